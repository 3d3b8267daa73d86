/*
 * Plays the dialer's secret-code broadcasts into SecretCodeReceiver and checks the lock reset they
 * lead to. One code makes the app produce a six-character reset code, which is found only in the
 * ACRA report waiting to be sent. Another code opens SecretActivity, whose dialog takes a code. A
 * wrong code closes the screen with the pin, gesture and fingerprint locks still set; the reported
 * code closes it with all three cleared.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import io.velviro.base.util.Preferences;
import io.velviro.terminal.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecretActivityTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** The dialer's broadcast for *#*#code#*#*, to the receiver the manifest names for it. */
    void dial(String code) {
        Intent dialed = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + code));
        // The first receiver the manifest resolves for this action and URI must be
        // SecretCodeReceiver; the test then calls it directly, with the application as context,
        // rather than through a broadcast.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(dialed, 0).get(0);
        assertEquals(SecretCodeReceiver.class.getName(), receiver.activityInfo.name);
        new SecretCodeReceiver().onReceive(app, dialed);
    }

    /** Opens the code screen by its dialer code and enters a code. */
    SecretActivity enter(String code) {
        dial("4773738");
        // The receiver starts the code screen from the application, so the intent is read from the
        // application's shadow, and the activity is built from it.
        Intent screen = shadowOf(app).getNextStartedActivity();
        SecretActivity activity = Robolectric.buildActivity(SecretActivity.class, screen).setup().get();
        // The code goes into the latest dialog, which SecretActivity shows during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.value)).setText(code);
        dialog.findViewById(R.id.btnOk).performClick();
        return activity;
    }

    @Test
    public void dialerCodeScreenClearsTheLocksWithTheRightCodeOnly() throws Exception {
        Preferences.setPinLocked(app, true);
        Preferences.setGestureLocked(app, true);
        Preferences.setFingerprintLocked(app, true);

        dial("47564");
        // the code leaves the device only in ACRA's report, sent by the job service
        // that ACRA schedules (Robolectric runs no job)
        File report = app.getDir("ACRA-approved", 0).listFiles()[0];
        // listFiles()[0] takes the first report in the approved-reports directory; its CUSTOM_DATA
        // object carries the code under "secret".
        String code = new JSONObject(new String(Files.readAllBytes(report.toPath()))).getJSONObject("CUSTOM_DATA").getString("secret");
        assertEquals(6, code.length());
        ComponentName sender = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService();
        // The pending job's service must require BIND_JOB_SERVICE, so only the system can bind it.
        assertEquals(JobService.PERMISSION_BIND, app.getPackageManager().getServiceInfo(sender, 0).permission);

        // A wrong code still finishes the screen, so the next line carries the check: all three
        // locks stay set.
        assertTrue(enter("123").isFinishing());
        assertTrue(Preferences.isPinLocked(app) && Preferences.isGestureLocked(app) && Preferences.isFingerprintLocked(app));

        assertTrue(enter(code).isFinishing());
        assertEquals("Access reset success!", ShadowToast.getTextOfLatestToast());
        // Only the reported code clears the locks, and it clears all three at once.
        assertFalse(Preferences.isPinLocked(app) || Preferences.isGestureLocked(app) || Preferences.isFingerprintLocked(app));
    }
}
