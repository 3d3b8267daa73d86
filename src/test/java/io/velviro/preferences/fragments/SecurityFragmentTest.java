package io.velviro.preferences.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pingia.cn.gesturepassword.lib.GesturePasswordLoginActivity;
import com.pingia.cn.gesturepassword.lib.GesturePasswordSetActivity;

import io.velviro.base.util.Preferences;
import io.velviro.lockview.ActivityPin;
import io.velviro.lockview.ButtonView;
import io.velviro.preferences.PreferencesSecurityActivity;
import io.velviro.preferences.SHA1Crypt;
import io.velviro.terminal.R;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class SecurityFragmentTest {

    PreferencesSecurityActivity host;
    SecurityFragment screen;

    @Before
    public void open() {
        host = Robolectric.buildActivity(PreferencesSecurityActivity.class).setup().get();
        screen = (SecurityFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Runs the screen the switch starts (with act) and hands its result back to the fragment. */
    <T extends Activity> void setUp(Class<T> screenClass, Consumer<T> act) {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screenClass.getName(), request.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screenClass, request.intent).setup().get();
        act.accept(activity);
        assertTrue(activity.isFinishing());
        shadowOf(host).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    static <T extends Activity> T start(Class<T> screenClass, Intent intent) {
        return Robolectric.buildActivity(screenClass, intent).setup().get();
    }

    public static void press(ActivityPin activity, String keys) {
        ViewGroup pad = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.blurlockview)).getChildAt(2);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                ButtonView button = (ButtonView) pad.getChildAt(i);
                if (button.text.equals(String.valueOf(key))) {
                    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                }
            }
        }
    }

    /** Draws a pattern (dots 1-9) over the stand-in's grid. */
    static void draw(Activity activity, String pattern) {
        shadowOf(Looper.getMainLooper()).idle();
        View grid = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < pattern.length(); i++) {
            int dot = pattern.charAt(i) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    grid.getWidth() * (2 * (dot % 3) + 1) / 6f, grid.getHeight() * (2 * (dot / 3) + 1) / 6f, 0));
        }
    }

    static Intent result(Activity activity, int code) {
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void pinIsSetThenUnlocksAndThreeWrongTriesFail() {
        screen.pinPreference.performClick();
        setUp(ActivityPin.class, pin -> press(pin, "1234"));
        assertTrue(Preferences.isPinLocked(host));
        assertEquals(SHA1Crypt.SHA1("1234"), Preferences.getPin(host));

        // as SplashScreen asks for it
        Intent validate = new Intent(host, ActivityPin.class).putExtra("VALIDATE", true).putExtra("CODE", Preferences.getPin(host));
        ActivityPin unlock = start(ActivityPin.class, validate);
        press(unlock, "1234");
        assertTrue(result(unlock, 30197).getBooleanExtra("VALIDATE", false));
        assertTrue(result(unlock, 30197).getBooleanExtra("CODE", false));

        ActivityPin wrong = start(ActivityPin.class, validate);
        press(wrong, "0000");
        press(wrong, "1111");
        assertFalse(wrong.isFinishing());
        press(wrong, "4321");
        assertFalse(result(wrong, 30197).getBooleanExtra("CODE", true));
    }

    @Test
    public void gestureIsSetThenUnlocksAndThreeWrongTriesFail() {
        screen.gesturePreference.performClick();
        setUp(GesturePasswordSetActivity.class, set -> {
            draw(set, "1236");
            draw(set, "1236");
        });
        assertTrue(Preferences.isGestureLocked(host));
        assertFalse(Preferences.isPinLocked(host));
        String code = Preferences.getPin(host);

        Intent login = new Intent(host, GesturePasswordLoginActivity.class).putExtra("CODE", code);
        GesturePasswordLoginActivity unlock = start(GesturePasswordLoginActivity.class, login);
        draw(unlock, "1236");
        assertTrue(result(unlock, 30199).getBooleanExtra("CODE", false));

        GesturePasswordLoginActivity wrong = start(GesturePasswordLoginActivity.class, login);
        draw(wrong, "1254");
        draw(wrong, "3698");
        assertFalse(wrong.isFinishing());
        draw(wrong, "1263");
        assertFalse(result(wrong, 30199).getBooleanExtra("CODE", true));
    }

    @Test
    public void fingerprintLockIsDroppedWhenEnrolmentIsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Robolectric's biometric shadow answers canAuthenticate with the "type" set here
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class)))
                .setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        open();

        screen.fingerprintPreference.performClick();
        ShadowActivity.IntentForResult enrol = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, enrol.intent.getAction());
        shadowOf(host).receiveResult(enrol.intent, Activity.RESULT_CANCELED, null);

        assertFalse(screen.fingerprintPreference.isChecked());
        assertFalse(Preferences.isFingerprintLocked(host));
    }
}
