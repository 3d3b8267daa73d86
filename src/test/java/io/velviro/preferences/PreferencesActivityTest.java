/*
 * Opens the main settings activity and checks that each of its entries leads to the right screen,
 * intent or activity. It also checks that five taps on the install id write an ACRA crash report
 * and show its dialog. shown runs the main looper before reading the fragment in
 * android.R.id.content, so pending fragment changes are done first. The crash test runs a second
 * thread that advances Robolectric's clock while the taps run, and stops it before asserting.
 */
package io.velviro.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.settings.BackupPreferences;
import app.settings.BarcodePreferences;
import app.settings.GeneralPreferences;
import app.settings.GraphicsPreferences;
import app.settings.KeyActionPreferences;
import app.settings.KeyboardPreferences;
import app.settings.MainPreferences;
import app.settings.PluginPreferences;
import app.settings.PrintingPreferences;

import io.velviro.base.util.Preferences;
import io.velviro.preferences.fragments.SecurityFragment;
import io.velviro.terminal.R;
import io.velviro.terminal.activity.AboutActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.acra.dialog.CrashReportDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    static Fragment shown(PreferencesActivity activity) {
        // Fragment transactions from a click are applied only when the main looper runs, so shown
        // idles the looper first.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void mainScreenShowsInstallIdAndLeadsToEachScreen() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        PreferenceFragmentCompat main = (MainPreferences) shown(activity);

        assertEquals(Preferences.getUUID(activity), main.findPreference("PREF_UNIQUE_ID").getSummary());

        // Each row pairs a preference key with the fragment class that clicking it should show.
        Object[][] screens = {{"general", GeneralPreferences.class}, {"actions", KeyActionPreferences.class},
                {"keyboard", KeyboardPreferences.class}, {"graphics", GraphicsPreferences.class},
                {"printing", PrintingPreferences.class}, {"plugin", PluginPreferences.class},
                {"barcode", BarcodePreferences.class}, {"backup", BackupPreferences.class}};
        for (Object[] screen : screens) {
            main.findPreference((String) screen[0]).performClick();
            assertEquals(screen[1], shown(activity).getClass());
            // Popping the back stack returns to the main screen, so the next preference is clicked
            // on main and not on the screen opened before it.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }

        main.findPreference("security").performClick();
        // Security opens in its own activity, so it is built from the started intent, and its
        // content fragment is checked.
        Intent security = shadowOf(activity).getNextStartedActivity();
        PreferencesSecurityActivity securityActivity = Robolectric.buildActivity(PreferencesSecurityActivity.class, security).setup().get();
        assertTrue(shown(securityActivity) instanceof SecurityFragment);

        main.findPreference("terms").performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().endsWith("/terms_and_conditions_mobile.html"));

        main.findPreference("about").performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(main.findPreference("about").getSummary().toString().startsWith("Version: "));
    }

    @Test
    public void fifthTapOnInstallIdShowsTheCrashDialogOfTheReportWritten() throws Exception {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        Preference installId = ((MainPreferences) shown(activity)).findPreference("PREF_UNIQUE_ID");
        // ACRA's toast holds the tap for its length on a looper of its own, whose time is Robolectric's
        // clock: a thread moves it on while the taps run
        AtomicBoolean tapping = new AtomicBoolean(true);
        // The thread moves the clock forward one second about every 10 ms until tapping is
        // cleared.
        Thread clock = new Thread(() -> {
            while (tapping.get()) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                LockSupport.parkNanos(10_000_000);
            }
        });
        clock.start();
        // Only the fifth tap is expected to trigger the report. The toast text and the started
        // intent are read after all five.
        for (int i = 0; i < 5; i++) {
            installId.performClick();
        }
        tapping.set(false);
        // join waits for the clock thread to see the cleared flag and stop, so no clock moves
        // happen during the assertions.
        clock.join();
        assertEquals(activity.getString(R.string.crash_toast_text), ShadowToast.getTextOfLatestToast());

        Intent crash = shadowOf(activity).getNextStartedActivity();
        // The intent is resolved through the package manager, which shows that it names ACRA's
        // crash dialog activity.
        assertEquals(CrashReportDialog.class.getName(), activity.getPackageManager().resolveActivity(crash, 0).activityInfo.name);
        Robolectric.buildActivity(CrashReportDialog.class, crash).setup();
        assertEquals(activity.getString(R.string.crash_dialog_title), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

        // the report waits for the dialog's answer; under Robolectric ACRA's BUILD, LOGCAT, DUMPSYS_MEMINFO
        // and DEVICE_FEATURES collectors give N/A
        File report = activity.getDir("ACRA-unapproved", 0).listFiles()[0];
        JSONObject data = new JSONObject(new String(Files.readAllBytes(report.toPath())));
        assertTrue(data.getString("STACK_TRACE").startsWith("java.lang.Exception: Manually Triggered Exception"));
        assertEquals("io.velviro.terminal", data.getString("PACKAGE_NAME"));
        // The report's custom data carries the same install id that the main screen shows as a
        // summary.
        assertEquals(Preferences.getUUID(activity), data.getJSONObject("CUSTOM_DATA").getString("AppUUID"));
    }
}
