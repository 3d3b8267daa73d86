/*
 * Opens TerminalActivity the way the app does after a sign-in at a local GatewayServer, then plays
 * the page's side through its TerminalWebInterface and checks the scripts the app evaluates in the
 * WebView. signIn resets shared state (service key, session cookie, server URL) and signs in a
 * profile through Authenticator. It takes the query from the AuthenticateEvent this test receives
 * over EventBus and starts the terminal screen with it. Tests then press keys and bar buttons,
 * drive dialogs and hand back activity results. They read the outcome through js, sent or the
 * started intents and services. stopServer unregisters, destroys the screen unless a test already
 * did, and stops the server.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.terminal.view.ClientCertLoader;
import app.terminal.view.PinchZoomListener;
import app.terminal.view.TerminalWebClient;

import io.velviro.base.Constants;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.DbTest;
import io.velviro.base.db.MacroFactory;
import io.velviro.base.db.MacroModel;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.base.events.AuthenticateEvent;
import io.velviro.base.otp.OTPUtilities;
import io.velviro.base.service.Authenticator;
import io.velviro.base.service.Downloader;
import io.velviro.base.service.RestServices;
import io.velviro.base.service.SessionServices;
import io.velviro.base.util.DeviceFeature;
import io.velviro.base.util.PowerManagerUtil;
import io.velviro.base.util.Preferences;
import io.velviro.dialogs.DialogFactory;
import io.velviro.terminal.R;
import io.velviro.terminal.Synchronizer;
import io.velviro.terminal.plugins.PluginFactory;
import io.velviro.terminal.view.terminal.TerminalWebInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.UploadTaskParameters;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.GatewayServer;

/** The terminal screen as MainActivity opens it after signing in at the gateway stand-in; the tests play the page. */
@RunWith(RobolectricTestRunner.class)
public class TerminalActivityTest extends DbTest {

    GatewayServer server;
    Activity main;
    String query;
    /**
     * volatile because onAuthenticated may run on the thread that posts the event, while await
     * polls the field from the test thread.
     */
    volatile AuthenticateEvent auth;
    ActivityController<TerminalActivity> controller;
    TerminalActivity term;
    TerminalWebInterface page;

    @Before
    public void signIn() throws Exception {
        server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
        main = Robolectric.buildActivity(Activity.class).setup().get();
        Preferences.setURL(main, server.getUrl());
        Constants.setSystemUrl(server.getUrl());
        // The key and the cookie are static, so both are cleared to keep a key or session from an
        // earlier test's server out of this sign-in.
        RestServices.resetKey();
        SessionServices.cookie = null;
        Synchronizer.initServices(main);
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.0";
        ShadowWebView.setCurrentWebViewPackage(webView);

        // Registered before authenticate, so the event it posts cannot be missed.
        EventBus.getDefault().register(this);
        ConfigModel cfg = profile("127.0.0.1", "QUSER", "quser1");
        Authenticator.authenticate(main, Authenticator.generateJSON(main, cfg, null, 0, null));
        await(() -> auth != null);
        // On failure the event's message is shown by the assertion; on success the same message is
        // the query the terminal screen is started with.
        assertTrue(auth.getMessage(), auth.isSuccess());
        query = auth.getMessage();

        TerminalActivity.startTerminal(main, query, cfg, false);
        // The screen is built from the intent startTerminal recorded on main, so it gets the same
        // extras the app passes.
        controller = Robolectric.buildActivity(TerminalActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        term = controller.get();
        page = term.session.getWebInterface();
    }

    @Subscribe
    public void onAuthenticated(AuthenticateEvent e) {
        auth = e;
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        // backAsksAndClosingLogsOut destroys the screen itself, hence the check.
        if (term != null && !term.isDestroyed()) controller.pause().stop().destroy();
        server.stop();
    }

    /** the script the app last sent to the page */
    String js() {
        ShadowLooper.idleMainLooper();
        // Only the last evaluated script is kept, so each check must follow its action directly;
        // before any script it is null, which pageLoadsAndStartsSession guards with
        // String.valueOf.
        return shadowOf((WebView) term.terminalView).getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadsAndStartsSession() throws Exception {
        assertTrue(shadowOf((WebView) term.terminalView).getLastLoadedUrl().startsWith(server.getUrl() + "/lite/mobile/?ver="));
        assertEquals(query, page.getParams());

        page.callSession();
        // The session start answers later, and the init script carries a PEM public key as its
        // first argument.
        await(() -> String.valueOf(js()).contains("Tn5250.init("));
        assertTrue(js().startsWith("if (window.Tn5250) {Tn5250.init('-----BEGIN PUBLIC KEY-----"));
    }

    void bar(String command) {
        // Keybar buttons carry their command name as their tag.
        term.findViewById(R.id.keybar).findViewWithTag(command).performClick();
    }

    void key(int action, int code, int scanCode) {
        // Argument order: down time, event time, action, key code, repeat, meta state, device id,
        // scan code. A scan code of 0 marks a key from the app's own keyboard.
        term.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, 0, 0, scanCode));
    }

    static String sent(String command) {
        return "if (window.Tn5250) {Tn5250.Keyboard.sendCommand('" + command + "');}";
    }

    @Test
    public void keysSendCommands() throws Exception {
        // The page first reports its display device DSP01, with no printer session and driver 0.
        page.updateID("DSP01", null, 0);
        bar("ENTER");
        assertEquals(sent("ENTER"), js());
        // Escape from a hardware key (scan code 1) sends ATT on release.
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE, 1);
        assertEquals(sent("ATT"), js());
        // from the app's keyboard (no scan code): its ENTER key (right Ctrl) is Enter, its ⏎ Field Exit
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_RIGHT, 0);
        assertEquals(sent("ENTER"), js());
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0);
        assertEquals(sent("FEX"), js());

        // actions chosen in the settings: 6 page up, 7 page down, 1 field exit
        PreferenceManager.getDefaultSharedPreferences(term).edit().putString("keyb_volup", "6")
                .putString("keyb_voldown", "7").putString("keyb_screen_swipe_left_3", "1").commit();
        // The volume keys act on key down, while the keys above act on key up.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertEquals(sent("PGUP"), js());
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals(sent("PGDOWN"), js());
        term.terminalView.gestureListener.onSwipeLeft(3);
        assertEquals(sent("FEX"), js());

        bar("PFnn");
        // A PF key is picked from the options view by its tag.
        term.session.getDialogs().optionsView.findViewWithTag("PF13:131:1").performClick();
        assertEquals(sent("PF13"), js());

        bar("SYSR");
        ShadowLooper.idleMainLooper();
        AlertDialog sysreq = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(sysreq).getView()).setText("3");
        sysreq.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The number typed into the system request dialog becomes the argument of startSysReq.
        assertEquals("if (window.Tn5250) {Tn5250.Application.startSysReq('3');}", js());
    }

    static Dialog shown() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static void type(int id, String text) {
        ((EditText) shown().findViewById(id)).setText(text);
    }

    static void click(int id) {
        shown().findViewById(id).performClick();
    }

    /** the viewer the finished download opened */
    Intent viewed() throws Exception {
        // A one-element array lets the lambda keep the intent. Each poll pops one started
        // activity, so starts without an EXTRA_INTENT are dropped until the chooser turns up.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(term).getNextStartedActivity()) != null
                && started[0].hasExtra(Intent.EXTRA_INTENT));
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void printerSessionAndReport() throws Exception {
        // the printer dialogs share the last choices (static fields): none yet
        DialogFactory.driverIndex = DialogFactory.modeIndex = -1;
        page.updateID("DSP01", null, 0);
        // With no printer session reported, onPRTClick opens the start dialog; the name typed
        // there goes to startPrinter with mode 0.
        term.onPRTClick(null);
        type(R.id.value, "PRT01");
        click(R.id.btnOk);
        assertTrue(js(), js().startsWith("if (window.Tn5250) {Tn5250.startPrinter('PRT01', 0, "));

        // with the page's printer session open the dialog changes the mode or stops it
        page.updateID("DSP01", "PRT01", 0);
        term.onPRTClick(null);
        ((Spinner) shown().findViewById(R.id.mode)).setSelection(2);
        click(R.id.btnChange);
        // Mode position 2 and Change set printerMode to 2; Close with the page's printer open
        // sends stopPrinter for it.
        assertEquals(2, term.printerMode);
        term.onPRTClick(null);
        ((Spinner) shown().findViewById(R.id.mode)).setSelection(0);
        click(R.id.btnClose);
        assertEquals("if (window.Tn5250) {Tn5250.Application.stopPrinter('PRT01');}", js());

        shadowOf(term.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Any report.pdf left in the download folder is removed first, so the viewer checked below
        // follows this call.
        new File(Downloader.getDownloadDir(term, false), "report.pdf").delete();
        page.report("report.pdf");
        assertEquals("application/pdf", viewed().getType());

        // driver 8 with Zebra's print app installed: a report printed goes to the Zebra printer
        ComponentName zebra = new ComponentName("com.zebra.printconnect", "com.zebra.printconnect.print.PassthroughService");
        // The print service component is registered so the package manager finds it installed.
        shadowOf(term.getPackageManager()).addServiceIfNotPresent(zebra);
        page.updateID("DSP01", null, 0);
        term.onPRTClick(null);
        ((Spinner) shown().findViewById(R.id.driverType)).setSelection(5);
        ((Spinner) shown().findViewById(R.id.mode)).setSelection(1);
        click(R.id.btnOk);
        page.updateID("DSP01", "PRT01", 8);
        page.report("label.zpl");
        Intent[] printed = new Intent[1];
        // The report reaches the added component as a started service; the poll skips other
        // started services until one targets it.
        await(() -> (printed[0] = shadowOf(term).getNextStartedService()) != null && zebra.equals(printed[0].getComponent()));
        // The bytes passed must equal the file the server serves from stubs/server/files, compared
        // as UTF-8 text.
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/files/label.zpl").toPath()), StandardCharsets.UTF_8),
                new String(printed[0].getByteArrayExtra("com.zebra.printconnect.PrintService.PASSTHROUGH_DATA"), StandardCharsets.UTF_8));
    }

    @Test
    public void macroIsRecordedAndRun() throws Exception {
        // Starting the recorder sends startMacro; page.onMacro then hands back the recorded keys,
        // and the app asks for a name in a dialog.
        term.macroSwitch.performClick();
        assertEquals("if (window.Tn5250) {Tn5250.startMacro();}", js());
        page.onMacro("['QUSER','ENTER']");
        type(R.id.value, "Sign on");
        click(R.id.btnOk);
        MacroFactory.sync(ctx);
        // The empty observer keeps the LiveData active, so its value is loaded and await can see
        // it.
        MacroFactory.getModels().observeForever(l -> { });
        await(() -> MacroFactory.getModels().getValue() != null && !MacroFactory.getModels().getValue().isEmpty());
        MacroModel macro = MacroFactory.getModels().getValue().get(0);
        assertEquals("Sign on", macro.getName());

        // the plugin list offers the macro list (request 97), which hands back the chosen one
        PluginFactory.plugins = null;
        page.plugin(null);
        ShadowLooper.idleMainLooper();
        ListView plugins = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("Macros", ((TextView) plugins.getAdapter().getView(0, null, plugins)).getText().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult started = shadowOf(term).getNextStartedActivityForResult();
        assertEquals(97, started.requestCode);
        // The macro's stored value comes back as the "macro" extra and is run through executeMacro
        // unchanged.
        shadowOf(term).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("macro", macro.getValue()));
        assertEquals("if (window.Tn5250) {Tn5250.executeMacro(['QUSER','ENTER']);}", js());
    }

    @Test
    public void pluginResultIsPasted() throws Exception {
        // without the app's own macro list no plugin is left
        shadowOf(term.getPackageManager()).clearIntentFilterForActivity(new ComponentName(term, MacroActivity.class));
        PluginFactory.plugins = null;
        page.plugin(null);
        ShadowLooper.idleMainLooper();
        assertEquals(term.getString(R.string.no_plugins_installed), ShadowToast.getTextOfLatestToast());

        ComponentName plugin = new ComponentName("org.example.plugin", "org.example.plugin.Scan");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // The plugin is found by ACTION_SEND plus this category, and an activity with both is
        // offered in the list.
        filter.addCategory("io.velviro.PLUGIN");
        shadowOf(term.getPackageManager()).addActivityIfNotPresent(plugin);
        shadowOf(term.getPackageManager()).addIntentFilterForActivity(plugin, filter);
        page.plugin("F1");
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult started = shadowOf(term).getNextStartedActivityForResult();
        assertEquals(plugin, started.intent.getComponent());
        // The argument given to page.plugin reaches the plugin as its VALUE extra.
        assertEquals("F1", started.intent.getStringExtra("io.velviro.VALUE"));

        shadowOf(term).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("io.velviro.VALUE", "4711")
                .putExtra("io.velviro.MODE", "io.velviro.PASTE").putExtra("io.velviro.TYPE", "KEYB").putExtra("io.velviro.AUTO_SUBMIT", 1));
        // The result's value and type are passed to paste, and AUTO_SUBMIT 1 becomes true.
        assertEquals("if (window.Tn5250) {Tn5250.paste('4711', 'KEYB', true);}", js());
    }

    @Test
    public void uploadAndDownloadFromDrawer() throws Exception {
        page.updateID("DSP01", null, 0);
        File local = new File(term.getCacheDir(), "orders.csv");
        Files.write(local.toPath(), "A1,10\n".getBytes());
        // Upload first asks for a file through an activity for result; handing back the cache
        // file's URI leads to the dialog for user, token and target path.
        term.onUploadClick(null);
        shadowOf(term).receiveResult(shadowOf(term).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(local)));
        type(R.id.txtUser, "QUSER");
        type(R.id.txtToken, "quser1");
        type(R.id.txtPath, "/home/quser");
        click(R.id.btnOk);
        Intent[] service = new Intent[1];
        await(() -> (service[0] = shadowOf(term).getNextStartedService()) != null);
        // the upload service sends it to the gateway (its storing there: TransferDownloadTest)
        UploadTaskParameters upload = service[0].getParcelableExtra("taskParameters");
        // The upload goes to Constants' transfer URL, with the chosen file as its first file.
        assertEquals(Constants.getTransferUrl(), upload.serverUrl);
        assertEquals(local.getPath(), upload.files.get(0).getPath());

        term.onDownloadClick(null);
        type(R.id.txtUser, "QUSER");
        type(R.id.txtToken, "quser1");
        type(R.id.txtPath, "/report.pdf");
        click(R.id.btnOk);
        // The download is queued rather than run in the click, and the toast confirms the
        // queueing.
        await(() -> "File transfer queued successfully!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backAsksAndClosingLogsOut() throws Exception {
        page.updateID("DSP01", null, 0);
        term.onBackPressed();
        // Back first shows a confirmation and keeps the screen open; its OK finishes the screen.
        assertFalse(term.isFinishing());
        click(R.id.btnOk);
        assertTrue(term.isFinishing());
        // The sign-in left one session open at the server; destroying the screen logs it out after
        // the call returns, hence the wait.
        assertEquals(1, server.getSessionCount());
        controller.pause().stop().destroy();
        await(() -> server.getSessionCount() == 0);
    }

    @Test
    public void faultsMended() throws Exception {
        // a chooser result without data is ignored
        term.onActivityResult(50, Activity.RESULT_OK, null);

        // the page reads the OTP as JSON text
        OtpFactory.initialize(ctx);
        // The token is saved from an otpauth URL whose uuid and host parameters are what find
        // matches on.
        OtpFactory.save(ctx, Collections.singletonList(OtpFactory.fromUrl(
                "otpauth://totp/Gateway:QUSER@0A1B2C3D.127.0.0.1?secret=JBFHX9CSUMMI2IFV&uuid=0A1B2C3D&host=127.0.0.1")));
        await(() -> OtpFactory.getModels().getValue() != null && !OtpFactory.find("0A1B2C3D", "127.0.0.1").isEmpty());
        OtpModel token = OtpFactory.find("0A1B2C3D", "127.0.0.1").get(0);
        // the code of the 30 s step before or after the call, should the step change meanwhile
        int before = OTPUtilities.getToken(token);
        // getOTP returns JSON text whose "otp" field holds the code as a number.
        int otp = new JSONObject(page.getOTP("0A1B2C3D", "127.0.0.1")).getInt("otp");
        assertTrue(otp == before || otp == OTPUtilities.getToken(token));

        // a client certificate request with no certificate stored is answered, not left waiting
        boolean[] cancelled = new boolean[1];
        new ClientCertLoader(term, new ClientCertRequest() {
            public String[] getKeyTypes() { return null; }
            public Principal[] getPrincipals() { return null; }
            public String getHost() { return "127.0.0.1"; }
            public int getPort() { return 443; }
            public void proceed(PrivateKey k, X509Certificate[] c) { }
            public void ignore() { }
            public void cancel() { cancelled[0] = true; }
        }).run();
        assertTrue(cancelled[0]);

        // the wake lock is asked for under its own request code, whose answer takes the lock
        ShadowActivity.PermissionsRequest wake = shadowOf(term).getLastRequestedPermission();
        // The wake-lock request is the last permission request the screen made during setup;
        // answering it under its own request code takes the lock.
        assertEquals(Manifest.permission.WAKE_LOCK, wake.requestedPermissions[0]);
        shadowOf(term.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK);
        term.onRequestPermissionsResult(wake.requestCode, wake.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PowerManagerUtil.wakeLock != null && PowerManagerUtil.wakeLock.isHeld());
    }

    /** an SSL error of the page's loads, and whether it was let through */
    boolean[] sslError(TerminalWebClient client, int error, String url) {
        // The handler records only proceed, and its cancel does nothing, so false means the error
        // was refused or is still waiting on a dialog.
        boolean[] proceeded = new boolean[1];
        client.onReceivedSslError((WebView) term.terminalView, new SslErrorHandler() {
            public void proceed() { proceeded[0] = true; }
            public void cancel() { }
        }, new SslError(error, new SslCertificate("CN=gateway", "CN=gateway", "", ""), url));
        return proceeded;
    }

    @Test
    public void certificateErrorsAndPageContent() throws Exception {
        TerminalWebClient client = term.session.getWebClient();
        // "Ask": the user lets an untrusted certificate through; the same error there is let through again
        client.sslMode = 2;
        boolean[] asked = sslError(client, SslError.SSL_UNTRUSTED, "https://gateway.example/lite/mobile/");
        Dialog dialog = shown();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // proceed runs only after the dialog's positive button is clicked and the main looper
        // idled.
        assertTrue(asked[0]);
        // The second URL shares the host and the error type with the first but has another path.
        assertTrue(sslError(client, SslError.SSL_UNTRUSTED, "https://gateway.example/lite/app.js")[0]);
        // an expired certificate of another host is not let through: the dialog shows, with only Cancel
        assertFalse(sslError(client, SslError.SSL_EXPIRED, "https://other.example/")[0]);
        // The refused error shows a new dialog whose positive button is hidden.
        assertNotSame(dialog, shown());
        assertEquals(View.GONE, ((androidx.appcompat.app.AlertDialog) shown()).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());

        // a plain http script or frame in the secure page is blocked
        WebSettings settings = ((WebView) term.terminalView).getSettings();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        // File URLs may not reach other origins either.
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }

    ScaleGestureDetector pinch(PinchZoomListener zoom, float factor) {
        return new ScaleGestureDetector(term, zoom) {
            // Fixing the factor lets the listener be driven without real touch events.
            public float getScaleFactor() { return factor; }
        };
    }

    void touch(int action) {
        // A single-pointer event at (100, 100) with no meta state.
        term.terminalView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 100, 0));
    }

    @Test
    public void gesturesAndLinks() throws Exception {
        // the page has a resizer, not resized yet: fingers closing ever slower leave it, spreading ever slower resizes
        page.resizer = true;
        PinchZoomListener zoom = term.terminalView.zoomListener;
        // Each round begins a pinch and scales twice: {0.9, 0.95} closes the fingers ever slower
        // and {1.1, 1.05} spreads them ever slower. Only the spreading round ends with
        // Resizer.toggle as the last script.
        for (float[] factors : new float[][] {{0.9f, 0.95f}, {1.1f, 1.05f}}) {
            zoom.onScaleBegin(pinch(zoom, factors[0]));
            zoom.onScale(pinch(zoom, factors[0]));
            zoom.onScale(pinch(zoom, factors[1]));
            zoom.onScaleEnd(pinch(zoom, factors[1]));
            assertEquals(factors[0] > 1, "if (window.Tn5250) {Tn5250.Resizer.toggle();}".equals(js()));
        }

        // a touch the parent takes over (cancel, no finger up) is no long press
        PreferenceManager.getDefaultSharedPreferences(term).edit().putString("keyb_screen_long_1", "8").commit();
        // With long press 1 set to action 8, a down followed by a cancel is idled for twice the
        // long-press timeout, and the last script must not be sent("ATT").
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_CANCEL);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        assertNotEquals(sent("ATT"), js());

        // a link or page request no app opens leaves the screen running
        shadowOf(term.getApplication()).checkActivities(true);
        // The override returns true, so the WebView does not try to load the unknown scheme
        // itself.
        assertTrue(term.session.getWebClient().shouldOverrideUrlLoading((WebView) term.terminalView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("unknown-scheme:x"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
        page.openInBrowser("unknown-scheme:x");
        ShadowLooper.idleMainLooper();
        // Neither the link nor openInBrowser may end the screen when nothing can open the URI.
        assertFalse(term.isFinishing());
    }

    @Test
    public void startInLandscapeShowsTheSideBar() throws Exception {
        // the bar chosen, the orientation stored earlier portrait, the screen now started in landscape
        PreferenceManager.getDefaultSharedPreferences(term).edit().putBoolean("config_keyb_bar", true).commit();
        DeviceFeature.getInstance().setOrientation(Configuration.ORIENTATION_PORTRAIT);
        RuntimeEnvironment.setQualifiers("+land");
        // "+land" changes the qualifiers for the next configuration, and recreate rebuilds the
        // screen under it; the new instance is read from the controller again.
        controller.recreate();
        term = controller.get();
        assertEquals(View.VISIBLE, term.keybarVerticalLayout.getVisibility());
        // The vertical bar shows, while the horizontal one is hidden but keeps its space
        // (INVISIBLE rather than GONE).
        assertEquals(View.INVISIBLE, term.keybarLayout.getVisibility());
    }
}
