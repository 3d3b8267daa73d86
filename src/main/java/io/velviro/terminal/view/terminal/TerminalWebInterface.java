/*
 * Connects the terminal page running in the WebView to native Android features. Page script calls
 * the methods marked @JavascriptInterface on a bridge thread, not the UI thread, so most of them
 * either post work onto the terminal WebView or publish DownloadEvent and EventTerminal messages
 * on the default EventBus. Startup runs callSession, which applies the sound and vibrate options
 * and then calls initAuth; initAuth syncs the cookie and key off the calling thread, and
 * initWebView then passes the server values into the page scripts and posts READY. Page-reported
 * state such as display, printer, zoom, keyboard height and scale lives in volatile fields that
 * the host reads back. cleanup clears alive and the host, and the guarded entry points then do
 * nothing.
 */
package io.velviro.terminal.view.terminal;

import android.app.Activity;
import android.cachewebview.WebViewCacheInterceptor;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import io.velviro.base.Constants;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.base.events.DownloadEvent;
import io.velviro.base.otp.OTPUtilities;
import io.velviro.base.service.JsonUtil;
import io.velviro.base.service.RestServices;
import io.velviro.base.service.SessionServices;
import io.velviro.base.util.DeviceFeature;
import io.velviro.base.util.ForcedUpdateTask;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.SoundPlayer;
import io.velviro.base.util.UtilsMobile;
import io.velviro.dialogs.DialogFactory;
import io.velviro.terminal.R;
import io.velviro.terminal.events.EventTerminal;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.terminal.view.TerminalHolder;

import executors.AppExecutors;

/** This class represents the JavaScript interface to the system. */
public class TerminalWebInterface {

    /**
     * Changed from the page by setCodepage and read by the host through getCodepage; it starts as
     * UTF8.
     */
    public String codepage = "UTF8";
    /**
     * displayID, printerName and driverType are written together by updateID on the bridge thread.
     * They are volatile so that other threads reading them through the getters see the latest
     * values.
     */
    public volatile String displayID = null;
    public volatile String printerName = null;
    public volatile int driverType = 0;

    /**
     * Holds the query part of the launch address, starting at '?', as kept by setParams, or null
     * when there was none.
     */
    public String params = null;
    /**
     * Cleared only by cleanup; loadUrl, login, onMacro, plugin, keyb and the zoom methods return
     * early once it is false.
     */
    public boolean alive = true;
    /**
     * Both onZoom overloads do nothing unless this is true; only zoom sets it.
     */
    public volatile boolean zoomed = false;
    public volatile boolean switched = false;
    /**
     * resizer records that the page has called onResizer; resized holds the inverse of the flag
     * the page passed.
     */
    public volatile boolean resizer = false;
    public volatile boolean resized = false;
    /**
     * Height in pixels that onZoom subtracts from the view height and uses as a negative top
     * margin; switchUI(true) resets it to zero.
     */
    public volatile int keybHeight = 0;
    /**
     * Divides the visible row count in onZoom, so a scale of 2 halves the number of rows treated
     * as visible.
     */
    public volatile float scale = 1;
    /**
     * Created on first use by getPlayer and released and cleared by cleanup.
     */
    public SoundPlayer player = null;

    public TerminalHolder webHost = null;

    public TerminalWebInterface(final TerminalHolder webHost) {
        this.webHost = webHost;
    }

    /**
     * Builds the beep player on the first play call and reuses it for every later call.
     */
    private SoundPlayer getPlayer() {
        if (player == null) {
            player = new SoundPlayer(webHost.getContext(), R.raw.beep);
        }
        return player;
    }

    /**
     * In fullscreen mode the key setup is skipped and the page is initialised at once with iKey
     * false. Otherwise the cookie sync and key initialisation run on the shared executor. A false
     * key shows the invalid-URL toast, and the page then never gets init or READY.
     */
    private void initAuth() {

        if (webHost.isFullscreen()) {
            initWebView(false);
            return;
        }

        AppExecutors.getExecutor().execute(() -> {
            try {

                SessionServices.syncCookie();
                boolean iKey = RestServices.initKey(webHost.getContext());

                if (!iKey) {
                    show(webHost.getContext().getString(R.string.invalid_url));
                    return;
                }

                // iKey is always true at this point, because a false key returned above.
                initWebView(iKey);

            } catch (Exception e) {
                // Any failure replaces the page with the bundled error page, shows the message,
                // and sends it to ACRA when reporting is enabled.
                final String str = String.valueOf(e.getMessage());
                Log.e("WebAppInterface", str);
                Log.d("WebAppInterface", str, e);
                loadUrl("file:///android_asset/error.html");
                show(String.valueOf(e.getMessage()));
                if (Constants.isReporting()) {
                    ACRA.getErrorReporter().handleException(e);
                }
            }
        });

    }

    private void initWebView(boolean iKey) {

        // Posted to the UI thread because the page scripts must be driven there. Hotspot and
        // animation are set before init is called, and READY is posted only after init.
        webHost.getTerminalView().post(() -> {
            String codepage = RestServices.getCodepage();
            String key = RestServices.getKey();
            long timediff = RestServices.getTimeDifference();
            long ver = RestServices.getVer();
            String sid = RestServices.getSID();
            int srl = RestServices.getSRL();
            int build = RestServices.getBuild();
            boolean reattach = RestServices.getReattach();

            boolean enableHotspot = Preferences.isHotspotAvailable(webHost.getContext());
            boolean app_animate = Preferences.isAnimationEnabled(webHost.getContext());

            webHost.getScripts().setHotspotEnabled(enableHotspot);
            webHost.getScripts().setAnimation(app_animate);
            webHost.getScripts().init(key, timediff, ver, iKey, codepage, sid, srl, reattach, build);

            EventBus.getDefault().post(new EventTerminal(EventTerminal.ACTION.READY));
        });

    }

    /**
     * Shifts the WebView by setting its top margin to top and its bottom margin to |top|, so a top
     * of -300 gives margins (0,-300,right,300). The right margin is 225 only when the keyboard-bar
     * preference is on in landscape, otherwise 0. Afterwards it sets the scroll offsets to l and
     * t.
     */
    private void setZoom (final int top, final int l, final int t) {
        final WebView wv = webHost.getTerminalView();
        wv.post(() -> {
            boolean showBar = Preferences.isKeyboardBar(webHost.getContext());
            final boolean landscape = DeviceFeature.getInstance().isLandscape();
            final int bottom = (showBar && landscape) ? 225 : 0;
            final ViewGroup.MarginLayoutParams vml = (ViewGroup.MarginLayoutParams) wv.getLayoutParams();
            vml.setMargins(0, top, bottom, Math.abs(top));
            wv.setLayoutParams(vml);
            wv.setScrollX(l);
            wv.setScrollY(t);
        });

    }

    private void startActivity(Activity activity, Intent intent, int rc) {
        webHost.getTerminalView().post(() -> {
            try {
                // request codes 97 and 99 expect a result back
                if (97 == rc || 99 == rc) {
                    // Launch intents from getLaunchIntentForPackage carry FLAG_ACTIVITY_NEW_TASK,
                    // and a new-task launch sends back an immediate cancelled result. Clearing the
                    // flags lets the real result reach onActivityResult.
                    intent.setFlags(0);
                    activity.startActivityForResult(intent, rc);
                } else {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                final String msg = String.valueOf(e.getMessage());
                // Launch failures are only logged; the page gets no notice of them.
                Log.e("WebAppInterface", msg);
            }
        });
    }

    /**
     * alive and the host are checked before posting and again inside the runnable, because cleanup
     * can run between the post and its execution.
     */
    private void loadUrl(final String url) {
        if (!alive || Objects.isNull(webHost)) return;
        final WebView vw = webHost.getTerminalView();

        if (Objects.isNull(vw)) return;

        vw.post(() -> {
            if (!alive || Objects.isNull(webHost)) return;
            vw.loadUrl(url);
        });
    }

    public static TerminalWebInterface create(final TerminalHolder webHost) {
        return new TerminalWebInterface(webHost);
    }

    /**
     * Closes the hosting activity, and so assumes the host context is an Activity; fullscreen
     * hosts ignore the call.
     */
    @JavascriptInterface
    public void login() {
        if (!alive) return;
        if (webHost.isFullscreen()) {
            return;
        }
        ((Activity) webHost.getContext()).finish();
    }

    @JavascriptInterface
    public void report(final String data) {
        // Uses the printer name and driver type last set by updateID or the setters, so the page
        // should call updateID before asking for reports.
        EventBus.getDefault().post(new DownloadEvent(DownloadEvent.DownloadType.REPORT, data, printerName, driverType));
    }

    @JavascriptInterface
    public void promptTemplate() {
        webHost.getDialogs().showTemplates();
    }

    @JavascriptInterface
    public void promptDownload() {
        webHost.getDialogs().showDownload();
    }

    @JavascriptInterface
    public void promptPrinter() {
        webHost.getDialogs().showPrinters();
    }

    @JavascriptInterface
    public void promptUpload() {
        // 50 is the request code under which the activity receives the picked file.
        UtilsMobile.selectFile(webHost.getActivity(), 50);
    }

    @JavascriptInterface
    public void download(final String url) {
        // The URL goes in the slot that report uses for the printer name, with no data and driver
        // type 0.
        EventBus.getDefault().post(new DownloadEvent(DownloadEvent.DownloadType.DOWNLOAD, null, url, 0));
    }

    @JavascriptInterface
    public void openInBrowser(final String url) {
        // Runs on the UI thread; if no app can handle the URL, the failure is logged and nothing
        // else happens.
        webHost.getTerminalView().post(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                webHost.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("WebAppInterface", String.valueOf(e.getMessage()));
            }
        });
    }

    @JavascriptInterface
    public void getLog(final String user) {
        // -1 is passed where report passes the driver type.
        EventBus.getDefault().post(new DownloadEvent(DownloadEvent.DownloadType.LOG, user, null, -1));
    }

    @JavascriptInterface
    public void transfer(final String name, final String data) {
        EventBus.getDefault().post(new DownloadEvent(DownloadEvent.DownloadType.FILE, name, data, 0));
    }

    @JavascriptInterface
    public void onexport(final String name, final byte[] data) {

    }

    @JavascriptInterface
    public void onMacro(final String data) {

        if (!alive) return;

        // The dialog is shown on the UI thread because this call arrives on the bridge thread.
        webHost.getTerminalView().post(() -> webHost.getDialogs().showMacroInput(data));
    }

    @JavascriptInterface
    public void onPrinter() {
        EventBus.getDefault().post(new EventTerminal(EventTerminal.ACTION.PRINTER));
    }

    @JavascriptInterface
    public void onScreen() {
        EventBus.getDefault().post(new EventTerminal(EventTerminal.ACTION.SCREEN));
    }

    @JavascriptInterface
    public void about(final String version, final String revision, final String phone, final String android, final String network, final String screen, final String battery) {
        webHost.getTerminalView().post(() -> {
            DialogFactory.showAboutDialog(webHost.getActivity(), version, revision, battery, android, network, screen);
        });
    }

    @JavascriptInterface
    public String paste() {
        ClipboardManager clipboard = webHost.getClipboard();
        final ClipData clip = clipboard.getPrimaryClip();
        // getText is null for items without text, such as URI-only clips; that case, no clip and
        // an empty clip all return an empty string instead of null.
        final CharSequence text = (clip != null && clip.getItemCount() > 0) ? clip.getItemAt(0).getText() : null;
        return (Objects.isNull(text)) ? "" : text.toString();
    }

    /**
     * Copy this value to clipboard.
     *
     * @param str - String to copy to clipboard.
     */
    @JavascriptInterface
    public void copy(final String str) {
        ClipboardManager clipboard = webHost.getClipboard();
        // The clip is labelled "terminal" and replaces whatever was on the clipboard.
        ClipData clip = ClipData.newPlainText("terminal",  str);
        clipboard.setPrimaryClip(clip);
    }

    @JavascriptInterface
    public void plugin(final String name) {

        if (!alive) return;

        // Posted because selectPlugin works on the WebView, which must be touched on the UI
        // thread.
        webHost.getTerminalView().post(() -> webHost.getTerminalView().selectPlugin(name));
    }

    @JavascriptInterface
    public long getFingerprint() {
        return Preferences.getApplicationID(webHost.getContext());
    }

    /** Get unique id string. */
    @JavascriptInterface
    public String getUUID() {
        return Preferences.getUUID(webHost.getContext());
    }

    /**
     * Delete json document for specified key
     * @param key A key for whom document is saved
     */
    @JavascriptInterface
    public void delete(final String key) {

        if (key == null) return;

        // Every page key is stored under a "terminal_" prefix, shared with load and save, so page
        // data cannot clash with the app's other preferences. commit writes synchronously before
        // returning.
        final String prefKey = "terminal_" + key;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(webHost.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefKey);
        editor.commit();
    }

    @JavascriptInterface
    public String load(final String key) {

        // Returns null both for a null key and for a key that was never saved.
        if (key == null) return null;

        final String prefKey = "terminal_" + key;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(webHost.getContext());
        return prefs.getString(prefKey, null);
    }

    @JavascriptInterface
    public void log(final String msg) {
        // Null and empty messages are dropped; the rest are logged at error level under the tag
        // TWI.
        if (msg != null && msg.length() > 0) {
            Log.e("TWI", msg);
        }
    }

    /**
     * Save json document with provided key
     * @param key A key for whom document must be saved
     * @param data JSON Document
     */
    @JavascriptInterface
    public void save(final String key, final String data) {

        if (key == null) return;

        // commit writes synchronously, so a load right after sees the value. A null data value
        // acts like a removal in SharedPreferences.
        final String prefKey = "terminal_" + key;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(webHost.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey, data);
        editor.commit();
    }

    @JavascriptInterface
    public String getOTP (final String accountName, final String user) {

        List<OtpModel> list = OtpFactory.find(accountName, user);

        // Only the first matching entry is used when several accounts match.
        OtpModel model = list.size() > 0 ? list.get(0) : null;

        JSONObject json = new JSONObject();

        if (model == null) {
            // With no match the page receives "{}". On success it receives
            // {"user":name,"otp":token}. If token generation throws, fields already added stay and
            // the error is logged.
            return json.toString();
        }

        try {
            int token = OTPUtilities.getToken(model);
            json.put("user", model.getName());
            json.put("otp", token);
        } catch (Exception e) {
            final String msg = String.valueOf(e.getMessage());
            Log.e("WebAppInterface", msg);
            Log.d("WebAppInterface", msg, e);
        }

        return json.toString();
    }

    @JavascriptInterface
    public void service(final String val) {

        // Only these two exact strings do anything; any other value is ignored.
        if (val.equals("!#log:")) {
            // test of error reporting ACRA
            ACRA.getErrorReporter().handleSilentException(new Exception("Admin Triggered Exception"));
        } else if (val.equals("!#update:")) {
            // update apk
            ForcedUpdateTask.checkForUpdate(webHost.getActivity());
        }

    }

    @JavascriptInterface
    public void run(final String packageName, final String params) {

        // Null or blank package names are ignored.
        if (packageName == null || packageName.trim().length() <= 0) {
            return;
        }

        final Activity activity = webHost.getActivity();
        final PackageManager manager = activity.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(packageName);

        // The launch intent is null when the package is not installed or has no launcher activity.
        if (intent == null) return; // not found

        int scanner = -1;
        boolean addScreen = false;

        // Each key in the params JSON becomes a string extra, except two. "#RC" becomes the
        // request code and "#SCR" requests the screen data. For example {"#RC":"99","mode":"scan"}
        // adds extra mode=scan and starts for result with 99. After a parse error the extras added
        // so far are kept and the launch still goes ahead.
        if (params != null && params.trim().length() > 0) {
            try {
                final JSONObject json = JsonUtil.parseJSONObject(params);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    String v = json.getString(k);
                    if (v != null) {
                        if ("#RC".equals(k)) {
                            scanner = Integer.parseInt(v);
                        } else if ("#SCR".equals(k)) {
                            addScreen = true;
                        } else {
                            intent.putExtra(k, v);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                Log.d("TAG", e.getMessage());
            }
        }

        // The service URL and session cookie are always added, whatever params held.
        intent.putExtra("io.velviro.SERVICE", Constants.getSystemUrl());
        intent.putExtra("io.velviro.SESSION", SessionServices.getCookie());

        if (addScreen && Objects.nonNull(webHost.getTerminalView())) {
            // scanner is reassigned above, so it is not effectively final; the copy lets the
            // lambda capture it.
            int ss = scanner;
            // With "#SCR" set, the launch waits for getScreen's callback so that SCREEN_DATA is in
            // the intent before it starts.
            webHost.getScripts().getScreen(true, (data) -> {
                intent.putExtra("io.velviro.SCREEN_DATA", data);
                startActivity(activity, intent, ss);
            });
        } else {
            startActivity(activity, intent, scanner);
        }

    }

    @JavascriptInterface
    public void onResizer(final boolean resized) {
        resizer = true;
        this.resized = !resized;
    }

    @JavascriptInterface
    public void notify(final String msg) {
        Messenger.toastSafe(webHost.getContext(), msg);
    }

    @JavascriptInterface
    public void message(final String title, final String msg) {
        Messenger.message(webHost.getContext(), title, msg, R.style.AppDialogTheme);
    }

    @JavascriptInterface
    public void show(final String msg) {
        Messenger.toastSafe(webHost.getContext(), msg);
    }

    @JavascriptInterface
    public void clearCache() {
        WebViewCacheInterceptor.getInstance().clearCache();
    }

    @JavascriptInterface
    public void keyb(final int show) {
        if (!alive) return;

        webHost.getTerminalView().post(() -> {

            // 1 shows the soft keyboard, and 0 or any negative value hides it. 2 opens function
            // keys and 3 keyboard options, but only when no dialog is already showing; values
            // above 3 do nothing.
            if (show < 2) {
                if (show == 1) webHost.getKeyHandler().showKeyboard();
                else webHost.getKeyHandler().hideKeyboard();
                return;
            }

            if (webHost.getDialogs().isShowing()) {
                return ;
            }

            if (show == 2) {
                webHost.getDialogs().showFunctionKeys();
            } else if (show == 3) {
                webHost.getDialogs().showKeyboardOptions();
            }

        });
    }

    @JavascriptInterface
    public void onZoom (final int row, final int col, final int rows, final int cols) {

        if (!alive) return;
        if (!zoomed) return;

        final WebView wv = webHost.getTerminalView();

        int l = wv.getScrollX();
        int t = wv.getScrollY();

        int h = wv.getHeight();
        int w = wv.getWidth();

        int hh = (h - keybHeight);

        // Example with h=1000, rows=25, keybHeight=400 and scale=1. Then rowHeight=40, hh=600 and
        // visible=15. For row 20, 5 rows remain below, which is under 15, and the row is past 13,
        // so top=-400. For row 10 the overflow is -4 and the row is not past 13, so top=0. With
        // scale=2, visible is 7. Row 10 then has 15 rows below and an overflow of 4, so top=-160.
        float rowHeight = (float) h / rows;
        int visible = (int) (hh / (scale * rowHeight));
        int colWidth = w / cols;

        int overflow = row - visible + 1;

        int top = 0;

        if ((rows - row) < visible && row > 13) {
            // keyboard pushes terminal view to top
            top = keybHeight * -1;
        } else if (overflow > 0) {
            // scroll the view so the current row stays above the keyboard
            top = (int) (overflow * rowHeight * -1.0F);
        } else if (row > 13) {
            top = keybHeight * -1;
        }

        // The current scroll offsets are passed through so that changing the margin does not move
        // the content.
        setZoom(top, l, t);
    }

    /**
     * Called by the host instead of the page. A keyboard value above 13 shifts the view up by
     * keybHeight, anything else clears the shift, and the scroll always returns to 0,0.
     */
    public void onZoom (final int keyboard) {

        if (!alive) return;

        if (!zoomed) return;

        final int kh = keyboard > 13 ? keybHeight * -1 : 0;
        setZoom(kh, 0, 0);
    }

    public void zoom(boolean zoom) {
        if (!alive) return;
        // The layout is reset before zoomed is cleared, because onZoom returns early once zoomed
        // is false.
        if (!zoom) onZoom(0);
        zoomed = zoom;
    }

    /**
     * After this the guarded bridge methods become no-ops, and the beep player's resources are
     * released.
     */
    public void cleanup() {
        alive = false;
        webHost = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public String getCodepage() {
        return codepage;
    }

    public String getPrinterName() {
        return printerName;
    }

    public String getDisplayID() {
        return displayID;
    }

    public int getDriverType() {
        return driverType;
    }

    public void setDriverType(final int type) {
        driverType = type;
    }

    @JavascriptInterface
    public static String getSessionUrl() {
        return Constants.getSessionUrl();
    }

    @JavascriptInterface
    public static String getAuthUrl() {
        return Constants.getAuthUrl();
    }

    @JavascriptInterface
    public static String getSocketUrl() {
        return Constants.getSocketUrl();
    }

    @JavascriptInterface
    public static String getServiceURL() {
        return Constants.getSystemUrl();
    }

    public @JavascriptInterface String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        // Keeps the address from '?' onward, so "host/t?a=1" gives "?a=1". An address without '?',
        // or null, clears the params.
        if (params == null || params.indexOf("?") <= -1) {
            this.params = null;
            return;
        }

        this.params = params.substring(params.indexOf("?"));

    }

    @JavascriptInterface
    public void switchUI(final boolean switchedUI) {
        switched = switchedUI;
        // Switching UI drops any keyboard offset and restores the default margins and scroll.
        // updateSoftInputMode is always posted, whichever way the switch goes.
        if (switched) {
            keybHeight = 0;
            setZoom(0, 0, 0);
        }
        TerminalView view = webHost.getTerminalView();
        view.post(view::updateSoftInputMode);
    }

    @JavascriptInterface
    public void start(final boolean reattach) {
        // Goes through loadUrl, so the load is skipped once cleanup has run.
        loadUrl(Constants.getTerminalUrl());
    }

    @JavascriptInterface
    public void play() {
        // The beep plays only in MODE_NORMAL, not while the audio mode is a call or ringtone mode.
        if (webHost.getAudioManager().getMode() == AudioManager.MODE_NORMAL) {
            getPlayer().play();
        }
    }

    @JavascriptInterface
    public void callSession() {

        try {

            // Options are only ever turned off here, never set true, so the page defaults apply
            // when the preferences are enabled.
            if (!Preferences.isTerminalVibrator(webHost.getContext())) {
                webHost.getScripts().setOption("vibrate", false);
            }

            if (!Preferences.isTerminalSound(webHost.getContext())) {
                webHost.getScripts().setOption("sound", false);
            }

            // This catch handles only failures raised while initAuth runs on this thread; failures
            // on the executor are handled inside initAuth.
            initAuth();

        } catch (Exception e) {
            final String msg = String.valueOf(e.getMessage());
            Log.e("WebAppInterface", msg);
            loadUrl("file:///android_asset/error.html");
            show(String.valueOf(e.getMessage()));
            if (Constants.isReporting()) {
                ACRA.getErrorReporter().handleException(e);
            }
        }

    }

    @JavascriptInterface
    public void updateID(final String displayID, final String printerName, final int driverType) {
        // The three values are replaced together and read later by report and the host getters.
        this.displayID = displayID;
        this.printerName = printerName;
        this.driverType = driverType;
    }

    /**
     * Must be set before onZoom runs, or its keyboard adjustments use a stale height.
     */
    public void setKeybHeight(final int keybHeight) {
        this.keybHeight = keybHeight;
    }

    public boolean isSwitched() {
        return switched;
    }

    public boolean isResizer() {
        return resizer;
    }

    public boolean isResized() {
        return resized;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @JavascriptInterface
    public void setCodepage(String codepage) {
        this.codepage = codepage;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

}
