/*
 * Runs a terminal session screen: onCreate builds the views, binds a TerminalHolder to the
 * TerminalView and loads the URL carried in the "T5250" extra, which the static startTerminal puts
 * there after its update and network checks. onResume registers this activity with EventBus and
 * its broadcast receivers, and onPause unregisters them, so the main-thread @Subscribe handlers
 * only run while the screen is resumed. Those handlers, the drawer buttons, the switches and the
 * key bar all route through the session's scripts, dialogs, key handler and web interface. onStop
 * stops the session, and onDestroy logs out, powers off and releases the session.
 */
package io.velviro.terminal.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;

import io.velviro.base.Constants;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.MacroFactory;
import io.velviro.base.events.DownloadEvent;
import io.velviro.base.events.KeyboardEvent;
import io.velviro.base.events.NetworkEvent;
import io.velviro.base.receivers.KeyboardNotificationFactory;
import io.velviro.base.receivers.KeyboardReceiver;
import io.velviro.base.receivers.NetworkDetector;
import io.velviro.base.receivers.NetworkReceiver;
import io.velviro.base.service.Downloader;
import io.velviro.base.service.JsonUtil;
import io.velviro.base.service.SessionServices;
import io.velviro.base.service.TransferService;
import io.velviro.base.util.DeviceFeature;
import io.velviro.base.util.DownloadUtil;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.PowerManagerUtil;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.UtilsMobile;
import io.velviro.base.util.ValidatePermissions;
import io.velviro.base.util.ZebraPrinter;
import io.velviro.dialogs.DialogEvent;
import io.velviro.dialogs.DialogFactory;
import io.velviro.dialogs.PrinterEvent;
import io.velviro.dialogs.TransferDialogEvent;
import io.velviro.preferences.PreferencesActivity;
import io.velviro.terminal.App;
import io.velviro.terminal.R;
import io.velviro.terminal.events.EventTerminal;
import io.velviro.terminal.services.CacheService;
import io.velviro.terminal.view.Action;
import io.velviro.terminal.view.terminal.TerminalView;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import events.MacroExecEvent;

import app.net.ConnectionKeepAlive;

import notification.KeyboardNotification;

import state.AppState;

import app.terminal.view.TerminalHolder;

import app.terminal.view.TerminalScripts;

public class TerminalActivity extends AppCompatActivity {

    /**
     * Set when a NetworkEvent reports the network disabled. While it is true, a re-enabled network
     * restarts the session, and the next keep-alive ping event clears it and resyncs the cookie,
     * the scripts and the session.
     */
    public boolean networkLost;
    /**
     * Read from the "demo" extra in onCreate. It makes the session fullscreen, loads the URL as a
     * page rather than a terminal, and makes printer events and macro recording show a toast
     * instead.
     */
    public boolean demoMode;

    public TerminalView terminalView;
    public ViewGroup mainLayout;

    public BroadcastReceiver keyboardReceiver;
    /**
     * Registered in onResume and unregistered in onPause; the select receiver is only created on
     * devices without a navigation bar, so it stays null otherwise and every use of it is
     * null-checked.
     */
    public KeyboardNotification keyboardShowReceiver;
    public KeyboardNotification keyboardSelectReceiver;

    /**
     * Registered and unregistered through this class's null-tolerant registerReceiver and
     * unregisterReceiver overrides.
     */
    public NetworkReceiver networkReceiver = null;

    public ViewGroup keybarLayout;
    public ViewGroup keybarVerticalLayout;

    public SwitchCompat keyboardBarSwitch;
    public SwitchCompat hotspotSwitch;
    public SwitchCompat splitScreenSwitch;
    public SwitchCompat lockRotateSwitch;
    public SwitchCompat macroSwitch;

    public DrawerLayout drawerLayout;

    /**
     * Holds the latest DownloadEvent until write-storage permission is available;
     * processPendingDownload consumes and clears it, so a second event arriving before the
     * permission result replaces the first.
     */
    public DownloadEvent pendingDownload;
    /**
     * Comes from the "mode" extra, a PrinterEvent or configurePrinter, and is passed to
     * Downloader.downloadReport for REPORT downloads.
     */
    public int printerMode;
    /**
     * Created in onCreate and set to null by releaseSession in onDestroy; almost every handler
     * dereferences it.
     */
    public TerminalHolder session;
    /**
     * Records whether the soft keyboard was visible when a drawer opened, so onDrawerClosed can
     * show it again; drawer menu actions reset it to false so the keyboard is not brought back
     * after them.
     */
    public boolean keyboardWasShown = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        App.clearActivityState(this);

        final boolean isHWEnabled = Preferences.isHWEnabled(this);
        Window window = getWindow();

        // The flag is applied to the window before setContentView, and only when the preference
        // enables it.
        if (isHWEnabled) window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        Intent intent = getIntent();
        demoMode = intent.getBooleanExtra("demo", false);

        AppState.splitScreen = Preferences.isSplitScreen(this);
        AppState.altKeyLayout = Preferences.isKeySwitch(this);

        io.velviro.keyboard.App.isTerminal = true;
        DownloadUtil.isZebraPrint = false;

        // requestWindowFeature has to run before setContentView, which is why it precedes it here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_terminal);

        setTitle("");

        keybarLayout = findViewById(R.id.kbarLayout);
        keybarVerticalLayout = findViewById(R.id.kbarLayoutVertical);

        mainLayout = findViewById(R.id.activity_main);

        hotspotSwitch = findViewById(R.id.switchHotspot);
        keyboardBarSwitch = findViewById(R.id.switchKbar);
        lockRotateSwitch = findViewById(R.id.switchLockRotate);
        splitScreenSwitch = findViewById(R.id.switchSplitScreen);
        macroSwitch = findViewById(R.id.switchMacro);

        terminalView = findViewById(R.id.webview);
        // The holder is built from this activity and the view, and the view is then set up with
        // that holder; fullscreen simply follows the demo flag.
        session = TerminalHolder.create(this, terminalView);
        session.setFullscreen(demoMode);

        terminalView.setup(session);

        // The stored orientation is what updateKeyboardBarLayout reads through isLandscape.
        final int orientation = getResources().getConfiguration().orientation;
        DeviceFeature.getInstance().setOrientation(orientation);

        setupKeyboardBar();
        setupDrawerListener();

        hotspotSwitch.setChecked(Preferences.isHotspotAvailable(this));
        lockRotateSwitch.setChecked(Preferences.isLockRotate(this));
        splitScreenSwitch.setChecked(AppState.splitScreen);

        keyboardShowReceiver = KeyboardNotificationFactory.getShow(this, mainLayout);
        // The select notification is only wired up when the device has no navigation bar.
        if (!UtilsMobile.hasNavBar(this)) keyboardSelectReceiver = KeyboardNotificationFactory.getSelect(this, mainLayout);

        networkReceiver = new NetworkReceiver();
        keyboardReceiver = new KeyboardReceiver();

        // Paired with powerOff in onDestroy; it is also retried when the wake lock permission
        // result comes back granted.
        PowerManagerUtil.powerOn(this, window);

        intent = this.getIntent();
        // Nothing is loaded unless the "T5250" extra is present; demo mode passes the same URL as
        // both arguments of loadPage.
        if (intent.hasExtra("T5250")) {

            final String url = intent.getStringExtra("T5250");
            printerMode = intent.getIntExtra("mode", 0);

            if (demoMode) {
                terminalView.loadPage(url, url);
            } else {
                terminalView.loadTerminal(url);
            }

        }

        terminalView.reset();

        PowerManagerUtil.setDoze(this);
    }

    /**
     * Always launches in non-demo mode; startUrl lets the caller choose.
     */
    public static void start(Activity me, String url, ConfigModel model) {
        startTerminal(me, url, model, false);
    }

    public static void startUrl(Activity me, String url, ConfigModel model, boolean demoMode) {
        startTerminal(me, url, model, demoMode);
    }

    /**
     * Launches only after two gates: when an update is needed it shows either the
     * unsupported-version message with a query for the download page or the WebView update dialog,
     * and returns; without a network it toasts and returns. Otherwise it puts the "T5250" and
     * "demo" extras, plus "printer", "mode" and "driver" when a model is given, which onCreate,
     * onPRTClick and loadPrinterFromIntent read back.
     */
    public static void startTerminal(Activity me, String url, ConfigModel model, boolean demoMode) {

        if (UtilsMobile.shouldUpdate(me)) {

            if (!UtilsMobile.isSupported(me)) {
                Messenger.message(me, "Info", me.getResources().getString(R.string.unsupported_version), R.style.AppDialogTheme);
                // isArm is true when any supported ABI name contains "arm". For a device listing
                // "arm64-v8a, armeabi-v7a" with 64-bit ABIs, query becomes "?arm=true&b64=true".
                final boolean isArm = TextUtils.join(", ", Build.SUPPORTED_ABIS).contains("arm");
                final boolean is64Bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;

                final String query = "?arm=".concat(Boolean.toString(isArm)).concat("&b64=").concat(Boolean.toString(is64Bit));

                UtilsMobile.openURL(me, R.string.old_android, query);

            } else {

                final PackageInfo info = UtilsMobile.getWebViewInfo(me);
                // The package name of the device's WebView is passed to the dialog.
                DialogFactory.showUpdateWebViewDialog(me, me.getResources().getString(R.string.update_webview), info.packageName); // Dialog to download webview
            }
            return;
        }

        final boolean isNetworkAvailable = NetworkDetector.isNetworkAvailable(me);

        if (!isNetworkAvailable) {
            Messenger.toastSafe(me, R.string.network_unavailable);
            return;
        }

        final Intent i = new Intent(me, TerminalActivity.class);
        i.putExtra("T5250", url);
        i.putExtra("demo", demoMode);

        if (model != null) {
            i.putExtra("printer", model.getPrinterName());
            i.putExtra("mode", model.getAction());
            i.putExtra("driver", model.getDriver());
        }

        me.startActivity(i);
    }

    /**
     * Mutates the terminal view's layout params in place; shown, the view gets a 225-pixel right
     * margin beside the vertical bar, hidden, the bar is INVISIBLE and the margin returns to 0.
     * updateKeyboardBarLayout requests the layout that applies it.
     */
    public final void setVerticalBarVisible(boolean isEnable) {

        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) terminalView.getLayoutParams();

        if (isEnable) {
            keybarVerticalLayout.setVisibility(View.VISIBLE);
            param.setMargins(0, 0, 225, 0);
        } else {
            keybarVerticalLayout.setVisibility(View.INVISIBLE);
            param.setMargins(0, 0, 0, 0);
        }

    }

    /**
     * Attaching ScrollingViewBehavior makes the CoordinatorLayout lay the terminal view out
     * relative to an AppBarLayout; clearing it with null removes that positioning when the bar is
     * hidden.
     */
    public final void setHorizontalBarVisible(boolean isEnable) {

        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) terminalView.getLayoutParams();

        param.getBehavior();

        if (isEnable) {
            keybarLayout.setVisibility(View.VISIBLE);
            param.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        } else {
            keybarLayout.setVisibility(View.INVISIBLE);
            param.setBehavior(null);
        }

    }

    /**
     * Decides from the switch's checked state. When locked, it picks the sensor variant of the
     * current orientation, so the screen can still turn 180 degrees; when unlocked, FULL_USER
     * follows the user's rotation setting.
     */
    public final void applyRotationLock(boolean enabled) {

        if (lockRotateSwitch.isChecked()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The session's key handler gets first chance at every key; only events it does not
        // consume reach the default dispatch.
        return session.getKeyHandler().handleKeyEvent(event) ? true : super.dispatchKeyEvent(event);
    }

    public void onAboutClick(View view) {
        // Drawer menu actions clear keyboardWasShown before closing the drawer, so onDrawerClosed
        // does not reopen the keyboard.
        keyboardWasShown = false;
        closeDrawers();
        TerminalScripts browser = session.getScripts();
        browser.showAbout();
    }

    /**
     * Each key-bar button carries its command as its view tag; untagged buttons are ignored. "RTL"
     * flips the current direction, "SYSR" and "PFnn" open dialogs, and any other tag, for example
     * "ENTER", is sent as is through sendCommand.
     */
    public void onActionButton(View view) {

        TerminalScripts browser = session.getScripts();

        String command = (String) view.getTag();

        if (command == null) return;

        switch (command) {
            case "RTL": {
                boolean rtl = !session.getKeyHandler().isRtl();
                session.getKeyHandler().setRtl(rtl, false);
                break;
            }
            case "SYSR": {
                session.getDialogs().showSystemRequest();
                break;
            }
            case "PFnn": {
                session.getDialogs().showFunctionKeys();
                break;
            }
            default:
                browser.sendCommand(command);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 50 is the request code used by onUploadClick for the file chooser
        if (resultCode == RESULT_OK && requestCode == 50 && data != null) {

            final Uri uri = data.getData();

            // The URI is kept on the dialogs so onTransferEvent can read it back with getUri when
            // the upload is confirmed.
            session.getDialogs().setUploadUri(uri);
            session.getDialogs().showUpload();
        }

        // The later branches read extras, so a missing result Intent ends here.
        if (data == null) return;

        // Request 97 returns the macro text in the "macro" extra, which is run directly.
        if (97 == requestCode && resultCode == RESULT_OK) {
            String macro = data.getStringExtra("macro");
            session.getScripts().executeMacro(macro);
        }

        // This branch does not check resultCode. An AUTO_SUBMIT value of 1 means true, and 0 or a
        // missing extra means false. PASTE mode pastes the value; otherwise a non-empty type
        // triggers it. Any exception is logged and sent to ACRA without ending the app.
        if (99 == requestCode) {

            try {

                String value = data.getStringExtra("io.velviro.VALUE");
                String mode = data.getStringExtra("io.velviro.MODE");
                String type = data.getStringExtra("io.velviro.TYPE");
                final int val = data.getIntExtra("io.velviro.AUTO_SUBMIT", 0);
                final boolean autoSubmit = val == 1;

                if ("io.velviro.PASTE".equals(mode)) {
                    session.getScripts().paste(value, type, autoSubmit);
                } else if (type != null && type.length() > 0) {
                    session.getScripts().trigger(type, value);
                }

            } catch (Exception e) {
                Log.e("T5250", String.valueOf(e.getMessage()), e);
                ACRA.getErrorReporter().handleException(e, false);
            }

        }

    }

    @Override
    public void onBackPressed() {

        // Each check can consume the back press in turn: an open drawer, a pending resize, then
        // the UI-back switch when that preference is on.
        if (closeDrawers()) return;
        if (terminalView.handleResize()) return;
        if (Preferences.isUIBack(this) && terminalView.handleSwitch()) return;

        String id = session.getWebInterface().getDisplayID();

        // With a display ID an open session exists, so the user is asked first; confirming arrives
        // in onDialogEvent as a CONFIRM event.
        if (id != null && id.length() > 0) {
            DialogFactory.showConfirmDialog(this, getString(R.string.info), getString(R.string.close_session_question));
        } else {
            super.onBackPressed();
        }

    }

    public void onBarcodeClick(View view) {
        keyboardWasShown = false;
        closeDrawers();
        BarcodeCameraActivity.startScan(this);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The orientation is stored before updateKeyboardBarLayout, because isLandscape reads it;
        // rotating to landscape with the bar enabled hides the horizontal bar and shows the
        // vertical one.
        DeviceFeature.getInstance().setOrientation(config.orientation);
        if (terminalView != null) {
            terminalView.reset();
        } else {
            session.getKeyHandler().hideKeyboard();
        }

        updateKeyboardBarLayout(Preferences.isKeyboardBar(this));
    }

    @Override
    public void onDestroy() {

        // The finally block makes super.onDestroy run even when logout, power-off, release or
        // cache clearing throws. The cache clear here passes -1 as the driver, while the printer
        // STOP branch passes the session's driver type.
        try {

            SessionServices.logoutAsync(getApplicationContext());

            PowerManagerUtil.powerOff();
            releaseSession();
            CacheService.requestClear(App.getInstance(), false, -1);

        } finally {
            super.onDestroy();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogEvent event) {

        // Only confirmed dialogs act.
        if (!event.isConfirmed()) return;

        if (event.isType(DialogFactory.DialogType.INPUT) && event.getValue() == DialogFactory.MACRO) {

            // A MACRO input dialog carries the macro path as its tag; without one the user is told
            // the macro is undefined, otherwise the entered text is stored under that path.
            String path = (String) event.getTag();
            if (path == null) {
                String err = getString(R.string.error);
                String msg = getString(R.string.msg_macro_undefined);
                DialogFactory.showInformDialog(getApplicationContext(), err, msg);
            } else {
                MacroFactory.insert(this, event.getText(), path);
            }
        }

        if (event.isType(DialogFactory.DialogType.CONFIRM)) {
            // Calls the superclass directly, so the drawer, resize and session checks in this
            // class's onBackPressed are not run again and no second dialog appears.
            super.onBackPressed();
        }

    }

    public void onDownloadClick(View view) {
        keyboardWasShown = false;
        closeDrawers();
        session.getDialogs().showDownload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {

        // Stored first so that onRequestPermissionsResult can finish it once the storage
        // permission is granted.
        this.pendingDownload = event;

        if (!ValidatePermissions.checkPermissionForWriteExternalStorage(this)) {
            ValidatePermissions.requestPermissionForWriteExternalStorage(this);
        } else {
            processPendingDownload();
        }

    }

    public void onHelpClick(View view) {
        keyboardWasShown = false;
        closeDrawers();
        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardEvent(KeyboardEvent event) {

        switch (event.getCommand()) {
            case NONE:
                // NONE carries the RTL and alignment settings rather than a show or select
                // request.
                session.getKeyHandler().setRtl(event.isRtl(), event.isAlign());
                break;
            case SHOW:
                session.getKeyHandler().showKeyboard();
                break;
            case SELECT:
                UtilsMobile.showInputMethodPicker(this);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacroEvent(MacroExecEvent event) {

        // Only EXEC runs a macro, and only when the event has a model.
        if (event.getAction() == Action.EXEC) {
            closeDrawers();
            if (event.getModel() != null) {
                session.getScripts().executeMacro(event.getModel().getValue());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {

        // Loss stops the session. Recovery restarts it with an interval of 3 only if a loss was
        // seen, and networkLost stays true until a ping event arrives.
        if (!event.isEnabled()) {
            networkLost = true;
            session.getSession().stop();
        } else if (networkLost) {
            session.getSession().setInterval(3);
            session.getSession().start();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent keeps returning the launch intent, whose extras
        // loadPrinterFromIntent and onPRTClick read.
        super.onNewIntent(intent);
    }

    public void onPRTClick(View view) {
        keyboardWasShown = false;
        closeDrawers();

        final String lastPrinter = DialogFactory.getLastPrinter();

        // A missing or blank last printer is seeded from the launch "printer" extra before the
        // printer list is shown.
        if (lastPrinter == null || lastPrinter.trim().length() == 0) {
            Intent intent = getIntent();
            String printer = intent.getStringExtra("printer");
            if (printer != null) DialogFactory.setLastPrinter(printer);
        }

        session.getDialogs().showPrinters();
    }

    @Override
    public void onPause() {
        // Undoes onResume: EventBus and every receiver are unregistered, the notifications stop
        // and the keyboard is hidden; the finally block still runs super.onPause if a step throws.
        try {

            io.velviro.keyboard.App.isTerminal = false;

            EventBus.getDefault().unregister(this);
            LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(getApplicationContext());

            unregisterReceiver(networkReceiver);

            unregisterReceiver(keyboardShowReceiver.getReceiver());

            if (keyboardSelectReceiver != null) {
                unregisterReceiver(keyboardSelectReceiver.getReceiver());
                keyboardSelectReceiver.stop();
            }

            keyboardShowReceiver.stop();

            lbc.unregisterReceiver(keyboardReceiver);

            session.getKeyHandler().hideKeyboard();
        } finally {
            super.onPause();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPingEvent(ConnectionKeepAlive.StatsSentEvent event) {

        // A keep-alive stats event after a loss is taken as proof the connection is back. The flag
        // is cleared first, so the cookie sync and the session reset run once per loss.
        if (networkLost) {

            networkLost = false;
            SessionServices.syncCookie();
            session.getScripts().setNetwork(true);
            session.getSession().reset();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrinterEvent(PrinterEvent event) {

        // In demo mode no printer event is acted on.
        if (demoMode) {
            Messenger.toast(this, R.string.not_in_demo);
            return;
        }

        if (event.isEnabled()) {

            printerMode = event.getMode();

            switch (event.getAction()) {
                case START: {
                    String name = event.getPrinterName();
                    // START configures the printer only when the event has a non-empty name.
                    if (name != null && name.length() > 0) {
                        configurePrinter(event.getPrinterName(), event.getDriver(), printerMode);
                    }
                    break;
                }
                case STOP: {
                    session.getScripts().stopPrinter(event.getPrinterName());
                    // STOP stops the named printer and requests a cache clear for the session's
                    // current driver type.
                    int driver = session.getWebInterface().getDriverType();
                    final App app = App.getInstance();
                    CacheService.requestClear(app, false, driver);
                    break;
                }
                default:
                    break;
            }

            // Focus returns to the terminal after either action.
            terminalView.requestFocus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case ValidatePermissions.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {

                // Granted, the denied flag is cleared and any stored download runs; denied, the
                // static flag is set and the stored event waits until a new one replaces it.
                if (ValidatePermissions.isGranted(grantResults)) {

                    Downloader.PERMISSION_DENIED = false;
                    processPendingDownload();

                } else {

                    Downloader.PERMISSION_DENIED = true;

                }
                break;
            }

            case ValidatePermissions.WAKE_LOCK_PERMISSION_REQUEST_CODE: {

                // A granted wake lock permission repeats the powerOn done in onCreate.
                if (ValidatePermissions.isGranted(grantResults)) {
                    PowerManagerUtil.powerOn(this, getWindow());
                }

                break;
            }
            default:
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        App.clearActivityState(this);
        io.velviro.keyboard.App.isTerminal = true;

        Constants.setReporting(Preferences.isErrorReporting(this));

        // Registration here, matched by the unregister in onPause, limits event delivery to the
        // resumed state.
        EventBus.getDefault().register(this);

        lockRotateSwitch.setChecked(Preferences.isLockRotate(this));
        splitScreenSwitch.setChecked(AppState.splitScreen);

        LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(getApplicationContext());

        AppState.splitScreen = Preferences.isSplitScreen(this);
        AppState.altKeyLayout = Preferences.isKeySwitch(this);

        // The network and keyboard-show receivers register with the system, while keyboardReceiver
        // goes through LocalBroadcastManager and only sees broadcasts from inside this app.
        registerReceiver(networkReceiver, NetworkReceiver.getFilter());

        registerReceiver(keyboardShowReceiver.getReceiver(), keyboardShowReceiver.getFilter());

        lbc.registerReceiver(keyboardReceiver, KeyboardReceiver.getFilter());

        if (keyboardSelectReceiver != null) {
            registerReceiver(keyboardSelectReceiver.getReceiver(), keyboardSelectReceiver.getFilter());
            keyboardSelectReceiver.start();
        }

        keyboardShowReceiver.start();

    }

    public void onSettingsClick(View view) {
        PreferencesActivity.launch(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate, onStart and onResume set this flag; onPause and onStop clear it.
        io.velviro.keyboard.App.isTerminal = true;
    }

    @Override
    public void onStop() {
        try {
            io.velviro.keyboard.App.isTerminal = false;
            // The session is stopped and the keyboard hidden whenever the activity leaves the
            // screen; the finally block guarantees super.onStop.
            session.getSession().stop();
            App.hideKeyboard(this);
        } finally {
            super.onStop();
        }
    }

    public void onTemplateClick(View view) {
        keyboardWasShown = false;
        closeDrawers();
        session.getDialogs().showTemplates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTerminalEvent(EventTerminal event) {

        switch (event.getAction()) {
            case SCREEN:
                // Each SCREEN event reapplies the printer from the launch intent, when its
                // "printer" extra is non-empty, before resetting the session.
                loadPrinterFromIntent();
                session.getSession().reset();
                break;
            default:
                break;
        }

    }

    public void onThemeClick(View view) {
        closeDrawers();
        session.getScripts().setTheme();
    }

    public void onToggleHotspot(View view) {
        closeDrawers();
        // The switch state is both stored and pushed to the scripts, so it survives restarts and
        // takes effect at once.
        Preferences.setHotspot(this, hotspotSwitch.isChecked());
        session.getScripts().setHotspotEnabled(hotspotSwitch.isChecked());
    }

    public void onToggleKbar(View view) {
        closeDrawers();
        Preferences.setKeyboardBar(this, keyboardBarSwitch.isChecked());
        // Stored first, then the bars are laid out again for the current orientation.
        updateKeyboardBarLayout(keyboardBarSwitch.isChecked());
    }

    public void onToggleLockRotate(View view) {
        closeDrawers();
        // The lock is applied from the switch before the preference is saved.
        applyRotationLock(lockRotateSwitch.isChecked());
        Preferences.setLockRotate(this, lockRotateSwitch.isChecked());
    }

    public void onToggleMacro(View view) {
        closeDrawers();
        if (demoMode) {
            Messenger.toast(this, R.string.not_in_demo);
        } else {
            // Macro recording follows the switch state, except in demo mode.
            session.getScripts().setMacroRecording(macroSwitch.isChecked());
        }
    }

    /**
     * Split screen switch clicked event
     */
    public void onToggleSplitScreen(View view) {
        AppState.splitScreen = ((SwitchCompat) view).isChecked();
        Preferences.setSplitScreen(this, AppState.splitScreen);
        // AppState and the preference are updated before the view reapplies its soft input mode.
        terminalView.updateSoftInputMode();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferEvent(TransferDialogEvent event) {

        // Only confirmed transfers run; the user, token and path are kept on the dialogs first.
        if (!event.isConfirmed()) return;

        session.getDialogs().setCredentials(event.getUser(), event.getToken(), event.getPath());

        final String recordID = session.getWebInterface().getDisplayID();

        // DOWNLOAD fetches into the given path; any other type uploads the URI saved by
        // onActivityResult, with the current display ID as record ID.
        if (event.isType(DialogFactory.DialogType.DOWNLOAD)) {
            TransferService.downloadAsync(this, recordID, event.getUser(), event.getToken(), event.getPath());
        } else {
            Uri uri = session.getDialogs().getUri();
            TransferService.uploadAsync(this, recordID, event.getUser(), event.getToken(), event.getPath(), uri);
        }

    }

    public void onUploadClick(View view) {
        keyboardWasShown = false;
        closeDrawers();
        // Request code 50 is the one onActivityResult checks for the chosen file.
        UtilsMobile.selectFile(this, 50);
    }

    /**
     * Looks the drawer up on each call. The start drawer is checked first, so at most one drawer
     * closes per call; it returns true only when a drawer was open, which lets onBackPressed
     * consume the press, and false when both were closed.
     */
    public final boolean closeDrawers() {
        drawerLayout = findViewById(R.id.rootLayout);
        boolean isClosed = false;
        isClosed = drawerLayout.isDrawerOpen(Gravity.START);
        if (isClosed) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            isClosed = drawerLayout.isDrawerOpen(Gravity.END);
            if (isClosed) drawerLayout.closeDrawer(Gravity.END);
        }
        return isClosed;
    }

    /**
     * Null-tolerant; clearing both fields lets onConfigurationChanged detect a released view.
     */
    public final void releaseSession() {

        if (session != null) {
            session.release(mainLayout);
        }

        session = null;
        terminalView = null;
    }

    /**
     * A no-op without a stored event; otherwise it dispatches on the event type and always clears
     * the event at the end, so each event is handled at most once.
     */
    public final void processPendingDownload() {

        if (this.pendingDownload == null) return;

        int action = pendingDownload.getCode();
        final String reportID = pendingDownload.getReportID();
        final String value = pendingDownload.getValue();

        switch (pendingDownload.getType()) {
            case FILE:
                Downloader.downloadFile(this, reportID, value);
                break;
            case REPORT:
                Downloader.downloadReport(this, reportID, value, action, printerMode);
                break;
            case LOG:
                Downloader.downloadLog(this, reportID);
                break;

            case DOWNLOAD:
                try {
                    // The value is a JSON object whose missing keys default to empty strings; for
                    // example {"user":"a"} gives user "a" and an empty password and ifs. A parse
                    // failure is only logged.
                    final JSONObject json = JsonUtil.parseJSONObject(value);
                    final String user = json.optString("user", "");
                    final String password = json.optString("password", "");
                    final String ifs = json.optString("ifs", "");

                    session.getDialogs().setCredentials(user, password, ifs);
                    session.getDialogs().showDownload();

                } catch (Exception e) {
                    Log.e("T5250", e.getMessage());
                    Log.d("T5250", e.getMessage(), e);
                }
            default:
                break;
        }

        pendingDownload = null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A null receiver is skipped and null is returned, so optional receivers can be passed
        // without checks.
        return receiver != null ? super.registerReceiver(receiver, filter) : null;
    }

    public final void setupDrawerListener() {
        drawerLayout = findViewById(R.id.rootLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                keyboardWasShown = session.getKeyHandler().isImeVisible();
                session.getKeyHandler().hideKeyboard();
                session.getTerminalView().stopPlugin();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (keyboardWasShown) {
                    session.getKeyHandler().showKeyboard();
                }
                keyboardWasShown = false;
            }
        });
    }

    /**
     * Binds only direct children that are AppCompatButton; buttons nested deeper or other views
     * are left unbound, and a null container does nothing.
     */
    public final void bindButtons(LinearLayoutCompat c, View.OnClickListener onClick) {
        if (c == null) return;
        int count = c.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = c.getChildAt(i);
            if (v instanceof AppCompatButton) {
                v.setOnClickListener(onClick);
            }
        }
    }

    public final void setupKeyboardBar() {

        // Without both bar layouts nothing is bound; otherwise the switch mirrors the preference
        // and both bars send their clicks to onActionButton.
        if (keybarLayout == null || keybarVerticalLayout == null) return;

        boolean isKeyboardBar = Preferences.isKeyboardBar(this);
        keyboardBarSwitch.setChecked(isKeyboardBar);

        View.OnClickListener onBtnClick = (View view) -> onActionButton(view);

        LinearLayoutCompat c = findViewById(R.id.keybar);
        bindButtons(c, onBtnClick);

        LinearLayoutCompat cV = findViewById(R.id.keybarVert);
        bindButtons(cV, onBtnClick);

        updateKeyboardBarLayout(isKeyboardBar);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null)
            super.unregisterReceiver(receiver);
    }

    /**
     * Mode and driver default to 0, and only a non-empty "printer" extra configures anything.
     */
    public final void loadPrinterFromIntent() {

        Intent intent = getIntent();

        if (intent != null) {

            String printer = intent.getStringExtra("printer");

            int mode = intent.getIntExtra("mode", 0);
            int driver = intent.getIntExtra("driver", 0);

            if (printer != null && printer.length() > 0) {
                configurePrinter(printer, driver, mode);
            }
        }

    }

    /**
     * Sets printerMode and the printer name, then reads the raster, compression, font, DPI, LPI
     * and width preferences fresh on each call before starting the printer through the scripts.
     */
    public void configurePrinter(String printer, int driver, int mode) {

        // driver 8 prints through the Zebra printer
        if (driver == 8)
            ZebraPrinter.start(this);

        printerMode = mode;
        session.getWebInterface().setPrinterName(printer);

        boolean isRaster = Preferences.isPrinterRaster(this);
        boolean isCompress = Preferences.isPrinterCompress(this);
        String font = Preferences.getPrinterFont(this);
        int dpi = Preferences.getPrinterDPI(this);
        int lpi = Preferences.getPrinterLPI(this);
        float width = Preferences.getPrinterWidth(this);

        session.getScripts().startPrinter(printer, driver, dpi, lpi, width, isRaster, isCompress, font);
    }

    /**
     * Landscape gives the flag to the vertical bar and hides the horizontal one, portrait the
     * reverse, so at most one bar is visible; in portrait with true the right margin becomes 0 and
     * the scrolling behavior is attached. requestLayout applies the changed margins and behavior.
     */
    public final void updateKeyboardBarLayout(boolean isVisible) {

        if (DeviceFeature.getInstance().isLandscape()) {
            setHorizontalBarVisible(false);
            setVerticalBarVisible(isVisible);
        } else {
            setVerticalBarVisible(false);
            setHorizontalBarVisible(isVisible);
        }

        terminalView.requestLayout();
    }

}
