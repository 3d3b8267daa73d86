/*
 * Tests the security settings screen: setting a PIN, setting a gesture that then unlocks the
 * splash screen, and dropping the fingerprint lock when enrolment is cancelled. open builds the
 * host activity and finds the screen fragment before each test; a test that changes system shadows
 * calls it again so the screen is rebuilt with them. setUp runs the activity the caller started
 * for a result, lets the test act in it, and returns that activity's result to the caller. press
 * and draw feed touches to the PIN pad and the pattern grid.
 */
package io.velviro.preferences.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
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

import io.velviro.base.db.DbTest;
import io.velviro.base.util.Preferences;
import io.velviro.lockview.ActivityPin;
import io.velviro.lockview.ButtonView;
import io.velviro.preferences.PreferencesSecurityActivity;
import io.velviro.preferences.SHA1Crypt;
import io.velviro.terminal.R;
import io.velviro.terminal.SplashScreen;
import io.velviro.terminal.SplashScreenTest;
import io.velviro.terminal.activity.MainActivity;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class SecurityFragmentTest extends DbTest {

    PreferencesSecurityActivity host;
    SecurityFragment screen;

    @Before
    public void open() {
        // The fragment is looked up in android.R.id.content right after setup, so tests can click
        // its preferences directly.
        host = Robolectric.buildActivity(PreferencesSecurityActivity.class).setup().get();
        screen = (SecurityFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Runs the screen the caller started (with act) and hands its result back to the caller. */
    static <T extends Activity> void setUp(Activity caller, Class<T> screenClass, Consumer<T> act) {
        // Only the latest activity started for a result is taken, and it must be of the class
        // given.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screenClass.getName(), request.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screenClass, request.intent).setup().get();
        act.accept(activity);
        // The screen must have finished by itself after act; only then are its result code and
        // data passed to the caller's result handling.
        assertTrue(activity.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    public static void press(ActivityPin activity, String keys) {
        // The keypad is taken to be the third child of the lock view. Each character of keys is
        // matched against the buttons' text.
        ViewGroup pad = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.blurlockview)).getChildAt(2);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                ButtonView button = (ButtonView) pad.getChildAt(i);
                if (button.text.equals(String.valueOf(key))) {
                    // Only a down event at (0, 0) is sent, which is enough for the test to enter
                    // the digit. Every button whose text matches gets the event.
                    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                }
            }
        }
    }

    /** Draws a pattern (dots 1-9) over the stand-in's grid. */
    static void draw(Activity activity, String pattern) {
        // Pending main-thread work is run before the grid and its size are read.
        shadowOf(Looper.getMainLooper()).idle();
        View grid = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < pattern.length(); i++) {
            // Dots 1 to 9 map to index 0 to 8, read row by row on a 3 × 3 grid. Dot 6 is index 5,
            // which is column 2 and row 1, so it lands at 5/6 of the width and 3/6 of the height.
            int dot = pattern.charAt(i) - '1';
            // The first point is a down, the last is an up and the others are moves. A one-dot
            // pattern sends only the down, because the first check wins.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    grid.getWidth() * (2 * (dot % 3) + 1) / 6f, grid.getHeight() * (2 * (dot / 3) + 1) / 6f, 0));
        }
    }

    /** Set mode stores the PIN's SHA-1 (validate mode, at the start: SplashScreenTest). */
    @Test
    public void pinIsSetAsItsSha1() {
        screen.pinPreference.performClick();
        // Entering four digits in set mode finishes the PIN screen. The stored value is compared
        // with the SHA-1 of the same digits.
        setUp(host, ActivityPin.class, pin -> press(pin, "1234"));
        assertTrue(Preferences.isPinLocked(host));
        assertEquals(SHA1Crypt.SHA1("1234"), Preferences.getPin(host));
    }

    @Test
    public void gestureIsSetThenUnlocksTheStart() throws Exception {
        screen.gesturePreference.performClick();
        setUp(host, GesturePasswordSetActivity.class, set -> {
            // The same pattern is drawn twice, as a first entry and a confirmation, before the set
            // screen finishes.
            draw(set, "1236");
            draw(set, "1236");
        });
        // Setting a gesture leaves the PIN lock off.
        assertTrue(Preferences.isGestureLocked(host));
        assertFalse(Preferences.isPinLocked(host));

        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // The splash screen asks for the gesture screen only after some delay, so the test waits
        // until that request exists.
        await(() -> shadowOf(splash.get()).peekNextStartedActivityForResult() != null);
        setUp(splash.get(), GesturePasswordLoginActivity.class, login -> {
            // A wrong pattern comes first and then the one that was set; the login screen must
            // still finish after the correct one.
            draw(login, "1254");
            draw(login, "1236");
        });
        SplashScreenTest.follow(splash, MainActivity.class);
    }

    @Test
    public void fingerprintLockIsDroppedWhenEnrolmentIsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        // Fingerprint hardware is detected, one fingerprint is enrolled and the keyguard is
        // secure, while the biometric manager reports that nothing is enrolled.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Robolectric's biometric shadow answers canAuthenticate with the "type" set here
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class)))
                .setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        // The screen is opened again so that it is built with the shadows set above and not with
        // those from the @Before step.
        open();

        screen.fingerprintPreference.performClick();
        ShadowActivity.IntentForResult enrol = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, enrol.intent.getAction());
        // Cancelling the enrolment screen must leave the switch off and no fingerprint lock
        // stored.
        shadowOf(host).receiveResult(enrol.intent, Activity.RESULT_CANCELED, null);

        assertFalse(screen.fingerprintPreference.isChecked());
        assertFalse(Preferences.isFingerprintLocked(host));
    }
}
