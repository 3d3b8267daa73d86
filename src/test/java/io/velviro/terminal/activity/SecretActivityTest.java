package io.velviro.terminal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import io.velviro.base.util.Preferences;
import io.velviro.terminal.R;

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
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(dialed, 0).get(0);
        assertEquals(SecretCodeReceiver.class.getName(), receiver.activityInfo.name);
        new SecretCodeReceiver().onReceive(app, dialed);
    }

    /** Opens the code screen by its dialer code and enters a code. */
    SecretActivity enter(String code) {
        dial("4773738");
        Intent screen = shadowOf(app).getNextStartedActivity();
        SecretActivity activity = Robolectric.buildActivity(SecretActivity.class, screen).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.value)).setText(code);
        dialog.findViewById(R.id.btnOk).performClick();
        return activity;
    }

    @Test
    public void dialerCodeScreenClearsTheLocksWithTheRightCodeOnly() {
        Preferences.setPinLocked(app, true);
        Preferences.setGestureLocked(app, true);
        Preferences.setFingerprintLocked(app, true);

        dial("47564");
        String code = Preferences.getLastSession(app);
        assertEquals(6, code.length());

        assertTrue(enter("123").isFinishing());
        assertTrue(Preferences.isPinLocked(app) && Preferences.isGestureLocked(app) && Preferences.isFingerprintLocked(app));

        assertTrue(enter(code).isFinishing());
        assertEquals("Access reset success!", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.isPinLocked(app) || Preferences.isGestureLocked(app) || Preferences.isFingerprintLocked(app));
    }
}
