/*
 * Drives the general settings screen through its own dialogs. Each value is typed into the
 * preference's edit dialog and confirmed. Acceptance is then judged by the stored value, the
 * latest toast, and the sticky PreferencesEvent. Sticky events are cleared before each case so
 * that posted() reflects only the latest entry. A last test checks the battery-exemption request
 * and that the app's manifest requests the matching permission.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import io.velviro.base.util.Preferences;
import io.velviro.preferences.PreferencesEvent;
import io.velviro.preferences.PreferencesGeneralActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneralPreferencesTest {

    GeneralPreferences screen;

    @Before
    public void open() {
        // The default bus keeps sticky events across tests, so clearing them stops an earlier
        // test's event from reading as posted.
        EventBus.getDefault().removeAllStickyEvents();
        PreferencesGeneralActivity activity = Robolectric.buildActivity(PreferencesGeneralActivity.class).setup().get();
        screen = (GeneralPreferences) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Types a value into the preference's dialog and presses OK; gives the dialog's field. */
    EditText enter(String key, String value) {
        screen.findPreference(key).performClick();
        // The first idle shows the dialog so getLatestDialog returns it. The second, after OK,
        // lets the change be validated and stored before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(android.R.id.edit);
        edit.setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    PreferencesEvent.TYPE posted() {
        PreferencesEvent event = EventBus.getDefault().getStickyEvent(PreferencesEvent.class);
        // Null means nothing was posted since the last clear, which is how a refused value shows.
        return event == null ? null : event.getType();
    }

    @Test
    public void serverUrlIsCheckedBeforeItIsStored() {
        enter("config_url", "http://127.0.0.1:8080/terminal");
        assertEquals("http://127.0.0.1:8080/terminal", Preferences.getURL(screen.getContext()));
        assertEquals(PreferencesEvent.TYPE.CONFURL, posted());

        EventBus.getDefault().removeAllStickyEvents();
        // A non-http scheme is refused. A toast shows, the earlier URL stays stored, and no event
        // is posted.
        enter("config_url", "ftp://127.0.0.1/");
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:8080/terminal", Preferences.getURL(screen.getContext()));
        assertNull(posted());
    }

    @Test
    public void configurationIdTakesUpToNineDigits() {
        EditText edit = enter("config_confid", "123456789");
        // The field accepts digits only. A ten-digit value exceeds the nine-digit limit and is
        // refused the same way the URL is.
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        assertEquals("123456789", Preferences.getConfID(screen.getContext()));
        assertEquals(PreferencesEvent.TYPE.CONFID, posted());

        EventBus.getDefault().removeAllStickyEvents();
        enter("config_confid", "1234567890");
        assertEquals("Max 9 digits", ShadowToast.getTextOfLatestToast());
        assertEquals("123456789", Preferences.getConfID(screen.getContext()));
        assertNull(posted());
    }

    @Test
    public void keepAliveAsksForTheBatteryExemptionTheAppDeclares() throws Exception {
        screen.findPreference("config_keep_alive").performClick();
        // The click starts the system's exemption request at once, its data naming the app as
        // "package:" followed by the package name.
        Intent asked = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:io.velviro.terminal", asked.getDataString());
        // Android answers that request only for an app that declares the permission
        String[] declared = screen.getContext().getPackageManager()
                .getPackageInfo("io.velviro.terminal", PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS));
    }
}
