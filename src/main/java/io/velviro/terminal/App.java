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
import androidx.appcompat.app.d_2;

import io.velviro.base.Constants;
import io.velviro.base.util.DeviceFeature;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.UtilsMobile;

import org.acra.ACRA;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

import reporting.ReportConfig;

import y9.i_2;
import y9.k_2;
import y9.l_2;
import y9.o_2;

import z2.a_2;

public class App extends Application {

    public static App instance;

    public static boolean freshInstall = false;

    public static App getInstance() {
        return instance;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public static boolean checkPlayServices(Activity activity) {

        final a_2 googleAPI = a_2.o();
        final int result = googleAPI.f(activity);

        // 0 means Play services are available
        if (result == 0) {
            return true;
        }

        if (googleAPI.i(result)) {
            googleAPI.l(activity, result, 9000).show();
        }

        return false;
    }

    @Override
    public void attachBaseContext(final Context base) {
        super.attachBaseContext(base);

        instance = this;
        boolean isNew = Preferences.isFreshInstall(this);
        if (isNew) {
            App.freshInstall = true;
        }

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
        final i_2 config = new i_2(this);
        config.G(ReportConfig.class);
        config.I(StringFormat.JSON);
        config.H(true);

        final o_2 toast = config.w(o_2.class);
        toast.h(res.getString(R.string.crash_toast_text));
        toast.g(true);

        final k_2 dialog = config.w(k_2.class);
        dialog.s(res.getString(R.string.crash_dialog_title));
        dialog.r(res.getString(R.string.crash_dialog_text));
        dialog.n(res.getString(R.string.crash_dialog_comment_prompt));
        dialog.p(android.R.drawable.ic_dialog_info);
        dialog.q(R.style.AcraTheme);
        dialog.o(true);

        final l_2 http = config.w(l_2.class);
        http.t("https://api.vendor.example/services/web/logs/terminal");
        http.s(HttpSender.Method.POST);
        http.r(true);

        // @formatter:on
        ACRA.init(this, config);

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
        d_2.H(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void onTerminate() {
        instance = null;
        super.onTerminate();
    }

    public static void clearActivityState(final Activity activity) {
    }

}
