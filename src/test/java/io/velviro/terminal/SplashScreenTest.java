/*
 * Drives the app's start through real activities: SplashScreen is launched, each activity it
 * starts is built from the recorded intent, and follow replays the lifecycle steps in the order
 * Android uses. With no lock, the start goes straight to MainActivity, which then asks for
 * IntroActivity. With a PIN lock, SplashScreen starts ActivityPin for a result, and unlock presses
 * keys there and feeds its result back. With a fingerprint lock, the biometric prompt's answer
 * decides. Preferences and App.freshInstall are set before SplashScreen opens so that its setup
 * sees them.
 */
package io.velviro.terminal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.DbTest;
import io.velviro.base.service.HttpService;
import io.velviro.base.util.Preferences;
import io.velviro.lockview.ActivityPin;
import io.velviro.preferences.SHA1Crypt;
import io.velviro.preferences.fragments.SecurityFragmentTest;
import io.velviro.terminal.activity.IntroActivity;
import io.velviro.terminal.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** The start as Android runs it: SplashScreen (the launcher), its lock screen, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends DbTest {

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Opens the activity the given one started, as Android does: built from the started intent
     * and set up, while the one that started it pauses, stops and, when finishing, is destroyed.
     */
    public static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> type) throws InterruptedException {
        // The start may come from background work, so the test waits until one is recorded before
        // taking it.
        await(() -> shadowOf(from.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        // Fails at once when the app opened a different screen than the test expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        from.pause();
        ActivityController<T> to = open(type, next);
        from.stop();
        // Only a finishing activity is destroyed; one left running stays stopped below the new
        // one.
        if (from.get().isFinishing()) from.destroy();
        return to;
    }

    /** Launches the app and follows it to its main screen (no lock set); the first run's intro is left unopened. */
    public static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> main = follow(open(SplashScreen.class, null), MainActivity.class);
        // Taking the intro's intent consumes it, so later reads on the main screen see only what
        // came after it.
        assertEquals(IntroActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    public static int profiles() {
        // Zero both when the models LiveData does not exist yet and when it holds no value.
        return ConfigFactory.getModels() == null || ConfigFactory.getModels().getValue() == null ? 0 : ConfigFactory.getModels().getValue().size();
    }

    @Test
    public void firstStartCreatesDemosAndOpensMainScreen() throws Exception {
        assertTrue(App.freshInstall);
        // Cleared so that the wait below shows that the start built a new HTTP client.
        HttpService.okHttpClient = null;
        MainActivity main = start().get();
        await(() -> HttpService.getClient() != null);

        assertSame(main.getApplication(), App.getInstance());
        assertEquals(3, main.tabLayout.getTabCount());
        assertEquals(3, main.viewPager.getAdapter().getCount());
        // A fresh install ends with two profiles, the first with the uuid DEMONSTRATION; the list
        // on screen is awaited separately because it fills after the data.
        await(() -> profiles() == 2);
        await(() -> ((RecyclerView) main.findViewById(R.id.recyclerViewConfig)).getChildCount() == 2);
        assertEquals("DEMONSTRATION", ConfigFactory.getModels().getValue().get(0).getUuid());
        // The first start clears the flag it began with.
        assertFalse(App.freshInstall);
    }

    ShadowActivity.IntentForResult lockScreen(ActivityController<SplashScreen> splash) throws InterruptedException {
        // SplashScreen asks for its lock screen with startActivityForResult, which is recorded
        // apart from plain starts.
        await(() -> shadowOf(splash.get()).peekNextStartedActivityForResult() != null);
        return shadowOf(splash.get()).getNextStartedActivityForResult();
    }

    /** Enters the PIN in the lock screen that the start opened and hands its answer back. */
    void unlock(ActivityController<SplashScreen> splash, String... pins) throws InterruptedException {
        ShadowActivity.IntentForResult request = lockScreen(splash);
        assertEquals(ActivityPin.class.getName(), request.intent.getComponent().getClassName());
        assertTrue(request.intent.getBooleanExtra("VALIDATE", false));
        ActivityPin pin = open(ActivityPin.class, request.intent).get();
        // its title, dots and keys are centred across the width
        ViewGroup pad = pin.findViewById(R.id.blurlockview), dots = (ViewGroup) pad.getChildAt(1), keys = (ViewGroup) pad.getChildAt(2);
        TextView title = (TextView) pad.getChildAt(0);
        // The title's centre is its left edge plus the midpoint of its first text line, and it
        // must lie within one pixel of the pad's centre. The dots use their first and fourth child
        // and the keys their first and third, so the whole span of each row is what is centred.
        assertEquals(pad.getWidth() / 2f, title.getLeft() + (title.getLayout().getLineLeft(0) + title.getLayout().getLineRight(0)) / 2, 1);
        assertEquals(pad.getWidth() / 2f, dots.getLeft() + (dots.getChildAt(0).getLeft() + dots.getChildAt(3).getRight()) / 2f, 1);
        assertEquals(pad.getWidth() / 2f, keys.getLeft() + (keys.getChildAt(0).getLeft() + keys.getChildAt(2).getRight()) / 2f, 1);
        // Each string is pressed as one full PIN entry, in order.
        for (String p : pins) SecurityFragmentTest.press(pin, p);
        assertTrue(pin.isFinishing());
        // The PIN screen's result code and data are handed to SplashScreen as the answer to its
        // own request, as Android does when the lock screen returns.
        shadowOf(splash.get()).receiveResult(request.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-xxhdpi")
    public void pinLockOpensMainScreenOnlyWithTheRightPin() throws Exception {
        // Stored as the SHA1 of 2580, so 2580 is the right PIN and 1111, 2222 and 3333 are wrong.
        Preferences.setPin(ctx, SHA1Crypt.SHA1("2580"));
        Preferences.setPinLocked(ctx, true);

        ActivityController<SplashScreen> splash = open(SplashScreen.class, null);
        // One wrong PIN followed by the right one still reaches the main screen.
        unlock(splash, "1111", "2580");
        assertNotNull(follow(splash, MainActivity.class).get().tabLayout);

        // three wrong PINs end the start
        splash = open(SplashScreen.class, null);
        unlock(splash, "1111", "2222", "3333");
        assertTrue(splash.get().isFinishing());
        // the lock screen is the last screen it opened
        assertEquals(ActivityPin.class.getName(), shadowOf(splash.get()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledLockScreenEndsTheStart() throws Exception {
        Preferences.setPin(ctx, SHA1Crypt.SHA1("2580"));
        Preferences.setPinLocked(ctx, true);
        // Cleared, so this start is not a first run.
        App.freshInstall = false;

        ActivityController<SplashScreen> splash = open(SplashScreen.class, null);
        // The lock screen's answer is a cancel with no data, given without the lock screen being
        // opened.
        shadowOf(splash.get()).receiveResult(lockScreen(splash).intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void fingerprintLockLetsTheUserTryAgain() throws Exception {
        Preferences.setFingerprintLocked(ctx, true);
        App.freshInstall = false;

        ActivityController<SplashScreen> splash = open(SplashScreen.class, null);
        // Waits until SplashScreen has shown a biometric prompt.
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // a finger not recognized: the prompt stays for another try
        ShadowBiometricPrompt.failCurrentSessionOnce();
        // Runs what the failure posted on the main looper before the check.
        shadowOf(getMainLooper()).idle();
        assertFalse(splash.get().isFinishing());
        // The same prompt then succeeds, and the start goes on to the main screen.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertNotNull(follow(splash, MainActivity.class).get().tabLayout);
    }
}
