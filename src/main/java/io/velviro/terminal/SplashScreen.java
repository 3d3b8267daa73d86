/*
 * Start-up activity that prepares services off the main thread and then gates entry to
 * MainActivity behind whichever lock the preferences choose: gesture pattern, PIN screen or
 * biometrics. A PIN dialog is also answered through DialogEvent. onCreate registers the result
 * launcher and the event bus, then runs initServices on a background executor. A returning install
 * goes straight to checkLockScreen on the UI thread. A fresh install instead creates demo configs
 * and reaches checkLockScreen through the first INSERT ConfigEvent. Every successful path ends in
 * openMainActivity, which finishes this activity; failures finish it too.
 */
package io.velviro.terminal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.pingia.cn.gesturepassword.lib.GesturePasswordLoginActivity;

import app.dbsync.ConfigEvent;

import executors.AppExecutors;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.service.DiscoveryServiceManager;
import io.velviro.base.service.RestServices;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.dialogs.DialogEvent;
import io.velviro.dialogs.DialogFactory;
import io.velviro.lockview.ActivityPin;
import io.velviro.preferences.SHA1Crypt;
import io.velviro.terminal.activity.MainActivity;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashScreen extends FragmentActivity implements ActivityResultCallback<ActivityResult> {

    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Makes onConfigEvent act only once: the first INSERT runs checkLockScreen, and later INSERTs
     * are ignored.
     */
    public boolean configLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, as AndroidX requires before the activity starts. The gesture and
        // PIN screens share this one launcher, and both report to onActivityResult.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);

        // on the bus before the start-up work, whose ConfigEvent can come before onStart
        EventBus.getDefault().register(this);
        AppExecutors.getExecutor().execute(this::initInBackground);
    }

    private void initInBackground() {
        initServices();
    }

    public final void discoverServiceIfNeeded() {

        // Discovery runs only when auto discovery is on and no service URL is stored, so an
        // existing URL is left as it is.
        if (!Preferences.isAutoDicovery(this)) {
            return;
        }

        String url = Preferences.getURL(this);
        if (url.length() == 0) {
            Log.i("SplashScreen", "Detecting service...");
            DiscoveryServiceManager.discover(this);
        }
    }

    @Override
    public void onDestroy() {
        if (resultLauncher != null) {
            resultLauncher.unregister();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(final DialogEvent event) {
        if (event.isType(DialogFactory.DialogType.PIN)) {
            handlePinDialog(event);
        }
    }

    public final void openMainActivity() {
        discoverServiceIfNeeded();
        MainActivity.start(this);
        // Finishing here removes the splash screen, so going back from MainActivity does not
        // return to it.
        finish();
    }

    public final void initServices() {

        boolean isNew = App.freshInstall;

        Synchronizer.initSystem(this);
        Synchronizer.initPreferences(this);
        Synchronizer.initDatabaseFiles(this);

        RestServices.resetKey();
        RestServices.initKeyAsync(this);

        if (isNew) {
            ConfigFactory.createDemos(this);
        } else {
            // Posted to the UI thread because this method runs on the background executor and
            // checkLockScreen launches screens and prompts.
            runOnUiThread(this::checkLockScreen);
        }

    }

    /******
     * Handles the result returned by the lock screen activity.
     *
     * @param result As returned from the launched activity
     */
    @Override
    public void onActivityResult(ActivityResult result) {

        final int resultCode = result.getResultCode();
        final Intent intent = result.getData();

        // For result code 30199 the boolean extra CODE decides: true opens MainActivity, while
        // false or a missing extra finishes.
        if (30199 == resultCode) {
            boolean isValidated = intent.getBooleanExtra("CODE", false);

            if (isValidated) {
                openMainActivity();
            } else {
                finish();
            }
        }

        if (30197 == resultCode) {
            // Result code 30197 is acted on only when VALIDATE is true. CODE then chooses between
            // MainActivity and finishing.
            boolean isValidated = intent.getBooleanExtra("VALIDATE", false);

            if (isValidated) {
                boolean ok = intent.getBooleanExtra("CODE", false);

                if (ok) {
                    openMainActivity();
                } else {
                    finish();
                }
            }

        }

        // a cancelled lock screen ends the start too
        if (!isFinishing()) {
            // On success openMainActivity has already finished the activity. This step therefore
            // catches every other result code, and 30197 without VALIDATE.
            finish();
        }
    }

    public final void handlePinDialog(final DialogEvent event) {

        if (!event.isConfirmed()) {
            finish();
            return;
        }

        // Input of only spaces trims to length 0 and reopens the dialog. The trim applies only to
        // this check: the hash below is taken of the text exactly as typed.
        if (event.getText().trim().length() == 0) {
            Messenger.toast(this, R.string.pin_not_set);
            DialogFactory.showPINDialog(this);
            return;
        }

        String pin = Preferences.getPin(this);

        // The entry is hashed with SHA-1 before comparing, so it matches only if the stored value
        // is that hash. A mismatch shows a toast and reopens the dialog, with no limit on tries.
        if (pin.equals(SHA1Crypt.SHA1(event.getText()))) {
            openMainActivity();
        } else {
            Messenger.toast(this, R.string.pin_not_matched);
            DialogFactory.showPINDialog(this);
        }

    }

    public void checkLockScreen() {

        // The locks are checked in a fixed order, gesture, then PIN screen, then fingerprint, so
        // only the first enabled one is shown. If none is enabled, MainActivity opens at once.
        if (Preferences.isGestureLocked(this)) {

            final String pin = Preferences.getPin(this);
            final Intent activity = new Intent(SplashScreen.this, GesturePasswordLoginActivity.class);

            // The gesture screen receives the stored PIN as CODE only when it is non-null. The PIN
            // screen always receives it, along with VALIDATE set to true.
            if (pin != null) {
                activity.putExtra("CODE", pin);
            }

            resultLauncher.launch(activity);

        } else if (Preferences.isPinLocked(this)) {

            final String pin = Preferences.getPin(this);
            final Intent activity = new Intent(SplashScreen.this, ActivityPin.class);
            activity.putExtra("VALIDATE", true);
            activity.putExtra("CODE", pin);
            resultLauncher.launch(activity);

        } else if (Preferences.isFingerprintLocked(this)) {

            showBiometricPrompt(this);

        } else {
            openMainActivity();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(final ConfigEvent event) {

        if (event.getAction() == AsyncAction.INSERT && !configLoaded) {
            configLoaded = true;
            checkLockScreen();
        }

    }

    public void showBiometricPrompt(final @NonNull FragmentActivity activity) {

        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle("Biometric Authorize")
                .setSubtitle("Log in using your biometric credential").setNegativeButtonText("Use account password").build();

        // The main executor runs the callbacks on the UI thread, where finish and openMainActivity
        // belong.
        final Executor executor = ContextCompat.getMainExecutor(activity);

        final BiometricPrompt prompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Any error ends start-up, including a press of the negative button, which
                // BiometricPrompt reports as an error.
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                // a finger not recognized: the prompt stays open for another try
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                continueToMain(SplashScreen.this);
            }

        });

        prompt.authenticate(promptInfo);
    }

    public static void continueToMain(SplashScreen activity) {
        activity.openMainActivity();
    }

}
