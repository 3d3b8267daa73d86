/*
 * Application class that sets up process-wide state before any activity runs. In attachBaseContext
 * it publishes itself as a static instance, records whether this is a fresh install, initialises
 * DeviceFeature and configures ACRA crash reporting. onCreate then turns night mode off for the
 * whole app. Static helpers let any activity hide the soft keyboard or check Google Play services.
 * SplashScreen reads freshInstall to choose between creating demo configs and showing the lock
 * screen.
 */
package io.velviro.terminal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.velviro.base.Constants;
import io.velviro.base.util.DeviceFeature;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.UtilsMobile;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.DialogConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.config.ToastConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

import reporting.ReportConfig;

public class App extends Application {

    public static App instance;

    /**
     * Only ever set to true, from Preferences.isFreshInstall during attach. Nothing here resets
     * it, so it holds for the life of the process.
     */
    public static boolean freshInstall = false;

    public static App getInstance() {
        return instance;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing happens, not even the change
        // of soft-input mode.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public static boolean checkPlayServices(Activity activity) {

        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int result = googleAPI.isGooglePlayServicesAvailable(activity);

        if (result == ConnectionResult.SUCCESS) {
            return true;
        }

        // The method returns true only for SUCCESS. Every other status returns false, and a
        // user-resolvable one also shows the Play services error dialog, with request code 9000.
        if (googleAPI.isUserResolvableError(result)) {
            googleAPI.getErrorDialog(activity, result, 9000).show();
        }

        return false;
    }

    @Override
    public void attachBaseContext(final Context base) {
        super.attachBaseContext(base);

        // Assigned during attach rather than in onCreate, so the instance is available to
        // Preferences.getUUID(instance) inside initCrashReporting.
        instance = this;
        if (Preferences.isFreshInstall(this)) {
            App.freshInstall = true;
        }

        // Must run before initCrashReporting, which adds DeviceFeature.getInstance().toString() to
        // every report.
        DeviceFeature.init(this);
        if (Constants.DEBUG) {
            Log.d("DEVICE", DeviceFeature.getInstance().toString());
        }

        initCrashReporting();
    }

    public final void initCrashReporting() {

        ACRA.DEV_LOGGING = Constants.DEBUG;

        final Resources res = getResources();

        // @formatter:off
        final CoreConfigurationBuilder config = new CoreConfigurationBuilder(this);
        config.setBuildConfigClass(ReportConfig.class);
        config.setReportFormat(StringFormat.JSON);
        config.setParallel(true);

        final ToastConfigurationBuilder toast = config.getPluginConfigurationBuilder(ToastConfigurationBuilder.class);
        toast.setText(res.getString(R.string.crash_toast_text));
        toast.setEnabled(true);

        final DialogConfigurationBuilder dialog = config.getPluginConfigurationBuilder(DialogConfigurationBuilder.class);
        dialog.setTitle(res.getString(R.string.crash_dialog_title));
        dialog.setText(res.getString(R.string.crash_dialog_text));
        dialog.setCommentPrompt(res.getString(R.string.crash_dialog_comment_prompt));
        dialog.setResIcon(android.R.drawable.ic_dialog_info);
        dialog.setResTheme(R.style.AcraTheme);
        dialog.setEnabled(true);

        // Reports are POSTed as JSON. The toast, the dialog and the HTTP sender each need their
        // own setEnabled(true).
        final HttpSenderConfigurationBuilder http = config.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class);
        http.setUri("https://api.vendor.example/services/web/logs/terminal");
        http.setHttpMethod(HttpSender.Method.POST);
        http.setEnabled(true);

        // @formatter:on
        ACRA.init(this, config);

        // ACRA sends reports from a separate process, so the custom data and WebView setup are
        // added only in the app's own process.
        if (!ACRA.isACRASenderServiceProcess()) {
            final String uuid = Preferences.getUUID(instance);
            ACRA.getErrorReporter().putCustomData("AppUUID", uuid);
            ACRA.getErrorReporter().putCustomData("DeviceFeature", DeviceFeature.getInstance().toString());
            UtilsMobile.initAcraWebView(this);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void onTerminate() {
        // After termination getInstance returns null.
        instance = null;
        super.onTerminate();
    }

    public static void clearActivityState(final Activity activity) {
    }

}
