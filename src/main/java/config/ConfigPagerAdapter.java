/*
 * Holds both editor pages for a ViewPager. The constructor inflates every page once, fills the
 * fields from the config and hooks up the done keys. The pages are then reused, so edits survive
 * paging. getConfig copies the fields back into the same config object that the save event
 * carries.
 */
package config;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import io.velviro.base.db.ConfigModel;
import io.velviro.terminal.R;
import io.velviro.terminal.view.Action;

import org.greenrobot.eventbus.EventBus;

/**
 * The pages of the config editor: the connection (system, host, user, password, name) and the
 * session (printer, driver, program, menu, library, code page). The done key of a page's last
 * field saves the config.
 */
public class ConfigPagerAdapter extends PagerAdapter {

    public static final int[] PAGES = {R.layout.config_page_host, R.layout.config_page_session};
    public static final int[] TITLES = {R.string.config_tab_host, R.string.config_tab_session};

    public final Activity activity;
    public final ConfigModel config;
    public final View[] pages = new View[PAGES.length];

    public ConfigPagerAdapter(Activity activity, ConfigModel model) {
        this.activity = activity;
        // A null model starts a new ConfigModel, so getConfig never returns null.
        this.config = model == null ? new ConfigModel() : model;
        for (int i = 0; i < PAGES.length; i++) {
            // Each page is inflated with no parent; instantiateItem attaches it to the pager
            // later.
            pages[i] = activity.getLayoutInflater().inflate(PAGES[i], null);
        }
        field(R.id.input_uuid).setText(config.getUuid());
        field(R.id.input_host).setText(config.getHost());
        field(R.id.input_user).setText(config.getUser());
        field(R.id.input_password).setText(config.getPassword());
        field(R.id.input_display).setText(config.getDisplayName());
        field(R.id.input_printer).setText(config.getPrinterName());
        field(R.id.input_program).setText(config.getProgram());
        field(R.id.input_menu).setText(config.getMenu());
        field(R.id.input_lib).setText(config.getLib());
        field(R.id.input_codepage).setText(config.getCodePage());
        // The spinner position is found by matching the stored driver code against driverValue.
        // With no match the spinner keeps its initial selection, and with duplicate codes the last
        // match wins.
        final int[] drivers = activity.getResources().getIntArray(R.array.driverValue);
        for (int i = 0; i < drivers.length; i++) {
            if (drivers[i] == config.getDriver()) driver().setSelection(i);
        }
        field(R.id.input_display).setOnEditorActionListener(this::onEditorAction);
        field(R.id.input_codepage).setOnEditorActionListener(this::onEditorAction);
    }

    public boolean onEditorAction(TextView view, int actionId, android.view.KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        // The event carries this config object; its fields take the edited values only when
        // getConfig runs.
        EventBus.getDefault().post(new ConfigActionEvent(Action.SAVE, config));
        return true;
    }

    /**
     * Searches the pages in order and returns the first view with that id, cast to EditText, or
     * null when no page has it.
     */
    public EditText field(int id) {
        for (View page : pages) {
            final View view = page.findViewById(id);
            if (view != null) return (EditText) view;
        }
        return null;
    }

    public Spinner driver() {
        // The driver spinner is looked up only on the session page.
        return pages[1].findViewById(R.id.input_driver);
    }

    public String text(int id) {
        return field(id).getText().toString().trim();
    }

    /**
     * The edited config: the one given, or a new one (uid 0), with the values of the fields.
     */
    public ConfigModel getConfig() {
        config.setUuid(text(R.id.input_uuid));
        config.setHost(text(R.id.input_host));
        config.setUser(text(R.id.input_user));
        // The password is read untrimmed, so leading and trailing spaces stay part of it.
        config.setPassword(field(R.id.input_password).getText().toString());
        config.setDisplayName(text(R.id.input_display));
        config.setPrinterName(text(R.id.input_printer));
        config.setProgram(text(R.id.input_program));
        config.setMenu(text(R.id.input_menu));
        config.setLib(text(R.id.input_lib));
        config.setCodePage(text(R.id.input_codepage));
        // The selected spinner position indexes driverValue, so the spinner entries and that array
        // must be in the same order.
        config.setDriver(activity.getResources().getIntArray(R.array.driverValue)[driver().getSelectedItemPosition()]);
        return config;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getText(TITLES[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page views belong to the adapter: they are added here and removed in destroyItem,
        // but never recreated.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, so identity matches a view to its page.
        return view == object;
    }
}
