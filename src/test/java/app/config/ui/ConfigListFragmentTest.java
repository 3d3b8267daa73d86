/*
 * Robolectric tests for the config list fragment against DbTest's database. Profiles are stored
 * through ConfigFactory, and each test waits for the factory's LiveData to reach the expected
 * count before hosting the fragment through Host. The tests cover row texts, the events row
 * buttons post, the overflow dialog, delete with undo, swipe deletion, and the full row layout.
 * Host.close after each test undoes what Host set up.
 */
package app.config.ui;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import config.ConfigActionEvent;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.DbTest;
import io.velviro.shared.Host;
import io.velviro.terminal.R;
import io.velviro.terminal.view.Action;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigListFragmentTest extends DbTest {

    /**
     * Every profile gets the same uuid, so rows differ only by host, and the uuid check on the
     * second row reads that shared value.
     */
    static ConfigModel profile(String host) {
        ConfigModel m = new ConfigModel();
        m.setUuid("ABC");
        m.setHost(host);
        m.setUser("alice");
        return m;
    }

    @After
    public void close() {
        Host.close();
    }

    /**
     * -1 stands for not loaded yet, kept apart from an empty list, so waiting for 0 after a delete
     * cannot pass before the list has loaded.
     */
    int count() {
        return ConfigFactory.getModels().getValue() == null ? -1 : ConfigFactory.getModels().getValue().size();
    }

    @Test
    public void listsProfilesAndTurnsRowActionsIntoEvents() throws Exception {
        ConfigFactory.initialize(ctx);
        ConfigFactory.insert(ctx, profile("PROD"), profile("TEST"));
        // Insertion is asynchronous; waiting here means the fragment renders both rows on its
        // first layout.
        await(() -> count() == 2);

        ConfigListFragment f = Host.add(new ConfigListFragment());
        RecyclerView list = f.requireView().findViewById(R.id.recyclerViewConfig);
        assertEquals(2, list.getChildCount());
        assertEquals("PROD", Host.text(list.getChildAt(0), R.id.nameTextView));
        assertEquals("UUID : ABC", Host.text(list.getChildAt(1), R.id.uuidTextView));

        // From here posted events are recorded, and last returns the newest of a class, so each
        // assertion sees the event of the click just made.
        Host bus = Host.record();
        list.getChildAt(0).findViewById(R.id.nameTextView).performClick();
        assertEquals(Action.EXEC, bus.last(ConfigActionEvent.class).getAction());
        assertEquals("PROD", bus.last(ConfigActionEvent.class).getModel().getHost());
        list.getChildAt(1).findViewById(R.id.icon_edit).performClick();
        assertEquals(Action.EDIT, bus.last(ConfigActionEvent.class).getAction());
        assertEquals("TEST", bus.last(ConfigActionEvent.class).getModel().getHost());
        list.getChildAt(1).findViewById(R.id.icon_otp).performClick();
        assertEquals(Action.REGISTER, bus.last(ConfigActionEvent.class).getAction());

        list.getChildAt(1).findViewById(R.id.icon_more).performClick();
        // The overflow button of the second row opens a five-item dialog, and the item at index 3
        // is expected to post REGISTER_BIO.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(5, items.getCount());
        items.performItemClick(null, 3, 3);
        assertEquals(Action.REGISTER_BIO, bus.last(ConfigActionEvent.class).getAction());

        list.getChildAt(0).findViewById(R.id.icon_delete).performClick();
        await(() -> count() == 1);
        // The idle lets the undo offer appear in the fragment's content before Host.undo presses
        // it, which brings the count back to two.
        Host.idle(100);
        Host.undo(Host.content(f));
        await(() -> count() == 2);
    }

    @Test
    public void swipeDeletesTheRow() throws Exception {
        ConfigFactory.initialize(ctx);
        ConfigFactory.insert(ctx, profile("PROD"));
        await(() -> count() == 1);
        ConfigListFragment f = Host.add(new ConfigListFragment());
        Host.swipe(f.requireView().findViewById(R.id.recyclerViewConfig), 0);
        await(() -> count() == 0);
    }

    @Test
    public void fullRowShowsDriverAndCodePage() throws Exception {
        // Turning the simple layout off before the fragment is added makes rows show the driver
        // and code page fields.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("config_ui_simple", false).commit();
        ConfigFactory.initialize(ctx);
        ConfigModel printing = profile("PROD");
        printing.setPrinterName("PRT01");
        printing.setDriver(8);
        printing.setCodePage("37");
        ConfigFactory.insert(ctx, printing, profile("TEST"));
        await(() -> count() == 2);
        RecyclerView list = Host.add(new ConfigListFragment()).requireView().findViewById(R.id.recyclerViewConfig);
        assertEquals("Zebra ZPL", Host.text(list.getChildAt(0), R.id.driverTextView));
        assertEquals("Cp37", Host.text(list.getChildAt(0), R.id.codePageTextView));
        // A profile with no driver keeps the driver field INVISIBLE, so it holds its space, and
        // its code page shows "Default" instead of a Cp-prefixed number.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.driverTextView).getVisibility());
        assertEquals("Default", Host.text(list.getChildAt(1), R.id.codePageTextView));
    }
}
