/*
 * Runs the main screen: a tab pager of configs and tokens, a scanner, and the sign-in flow that
 * ends by opening TerminalActivity. onCreate sets the theme before inflating the layout, then
 * binds views and builds the OATH callback and device manager that onResume and onPause subscribe
 * with. Most of the flow is driven by EventBus events, received only between onStart and onStop.
 * Selecting a config stores it in the config field and calls authenticate; the auth, biometric and
 * dialog events then continue from that config and either open a session or show an error. The
 * loading panel blocks the UI and the back key until a handler clears it.
 */
package io.velviro.terminal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.valletor.yubikit.DeviceManager;

import smartcard.SmartCardConnection;
import app.yubikey.YubiKeyOathManager;
import pager.MainPagerAdapter;
import scanner.BarcodeScanner;
import scan.ScanHelper;
import config.ConfigActionEvent;

import io.velviro.base.Constants;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.MacroFactory;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.base.events.AuthenticateEvent;
import io.velviro.base.events.BiometricEvent;
import io.velviro.base.events.DiscoveryEvent;
import io.velviro.base.otp.OTPUtilities;
import io.velviro.base.receivers.NetworkDetector;
import io.velviro.base.service.Authenticator;
import io.velviro.base.service.DiscoveryServiceManager;
import io.velviro.base.service.Downloader;
import io.velviro.base.service.Fido2Services;
import io.velviro.base.service.JsonUtil;
import io.velviro.base.service.RestServices;
import io.velviro.base.util.DeviceFeature;
import io.velviro.base.util.Fido2Util;
import io.velviro.base.util.HelpUtil;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.UtilsMobile;
import io.velviro.base.util.ValidatePermissions;
import io.velviro.base.util.VibratorFactory;
import io.velviro.dialogs.DialogEvent;
import io.velviro.dialogs.DialogFactory;
import io.velviro.dialogs.DialogFactory.DialogType;
import io.velviro.dialogs.rating.RateDialog;
import io.velviro.preferences.PreferencesActivity;
import io.velviro.preferences.PreferencesEvent;
import io.velviro.preferences.PreferencesGeneralActivity;
import io.velviro.shared.BaseActivity;
import io.velviro.terminal.App;
import io.velviro.terminal.R;
import io.velviro.terminal.Synchronizer;
import io.velviro.terminal.wtma.BarcodeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public fields are shared state between the event handlers; config, dialog, sessionOpened and
 * biometricType carry one sign-in attempt across several events.
 */
public class MainActivity extends BaseActivity {

    /**
     * Log tag; the class's simple name.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Hidden and shown by setLoading; on small screens it is shrunk to the mini size in initViews.
     */
    public FloatingActionButton fab = null;

    /**
     * Its visibility doubles as the busy flag: onBackPressed passes the back key on only while it
     * is INVISIBLE.
     */
    public RelativeLayout loadingPanel;

    // preferences
    public ConfigModel config = null;
    /**
     * Theme index captured in onCreate; onResume restarts the activity when the stored preference
     * no longer matches it.
     */
    public int theme = 0;
    /**
     * Simple-UI flag captured in onCreate and compared the same way as theme in onResume.
     */
    public boolean uiSimple = false;
    /**
     * Set in onCreate before initViews, which uses it to pick the portrait, mini-button layout.
     */
    public boolean isSmallScreen;


    /**
     * Type of the latest biometric event, NA until one arrives; onResume keeps the loading panel
     * up while it is AUTHENTICATE_FINISH.
     */
    public BiometricEvent.TYPE biometricType = BiometricEvent.TYPE.NA;
    /**
     * The OTP dialog opened by onAuthenticateEvent; the YubiKey callback checks it to decide
     * whether a read code answers that dialog.
     */
    public Dialog dialog = null;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View bottomBarLayout;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    /**
     * Set when a session starts; onResume clears it and shows the rating dialog, so that dialog
     * appears once per session on return.
     */
    public boolean sessionOpened = false;

    public DeviceManager deviceManager;
    /**
     * OATH callback built in initOtpAndDevices and subscribed in onResume when the YubiKey
     * preference is on.
     */
    public YubiKeyOathManager otpCallback;

    public static void start(Context c) {
        c.startActivity(new Intent(c, MainActivity.class));
    }

    /**
     * The which index follows the order of the R.array.tokenAdd items shown by showTokenAddDialog;
     * an index outside 0 to 3 does nothing.
     */
    private void onAddActionSelected(DialogInterface dialog, int which) {

        switch (which) {
            case 0: // QR scan
                onCamera(null);
                break;
            case 1: // OTP
                openOtp(false, null);
                break;
            case 2: // OTP register
                openOtp(true, null);
                break;
            case 3: // BIO register
                openBiometric(true, null);
                break;
        }

    }

    private void onCameraClicked(View view) {
        onCamera(null);
    }

    private void onSettingsClicked(View view) {
        onSettings(null);
    }

    /**
     * Index 0 opens the biometric screen and 1 the OTP screen, both for the given config; the
     * dialog is dismissed whatever the index.
     */
    private void onRegisterActionSelected(boolean register, ConfigModel config, DialogInterface dialog, int which) {

        switch (which) {
            case 0: // FIDO register
                openBiometric(register, config);
                break;
            case 1: // OTP register
                openOtp(register, config);
                break;
        }

        dialog.dismiss();

    }

    /**
     * Static accessors let the anonymous OATH callback read the activity's current dialog and
     * config at the moment a code arrives, not when the callback was built.
     */
    public static Dialog getDialog(MainActivity act) {
        return act.dialog;
    }

    public static ConfigModel getConfig(MainActivity act) {
        return act.config;
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout; the pager
     * adapter is set before the tabs are linked so the tabs take their titles from it.
     */
    public final void initViews() {

        appBarLayout = findViewById(R.id.appbarLayout);
        bottomBarLayout = findViewById(R.id.bbarLayout);
        fab = findViewById(R.id.fab);
        toolbar = findViewById(R.id.toolbar_backTop);
        loadingPanel = findViewById(R.id.loadingPanel);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        final MainPagerAdapter adapter = new MainPagerAdapter(this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        final View shadow = findViewById(R.id.shadow);
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }

        // Small screens lock to portrait, drop the top toolbar and use a mini button; only larger
        // screens get a support action bar.
        if (isSmallScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            setViewVisibilityById(R.id.toolbar_backTop, View.GONE);
            fab.setSize(FloatingActionButton.SIZE_MINI);
        } else {
            // initialize the support toolbar with app bar
            setSupportActionBar(toolbar);
        }

        final View btnSettings = findViewById(R.id.btnSettings);
        View btnCamera = findViewById(R.id.btnCamera);

        final boolean hasCamera = UtilsMobile.hasCamera(this);

        // Without a camera the scan button is hidden, looking also under the second button id some
        // layouts use; INVISIBLE keeps its space in the layout.
        if (!hasCamera) {
            if (btnCamera == null) {
                btnCamera = findViewById(R.id.btnCamera2);
            }

            if (btnCamera != null) {
                btnCamera.setVisibility(View.INVISIBLE);
            }

        } else if (btnCamera != null) {
            // A click listener is attached only when the device has a camera and the first button
            // id exists.
            btnCamera.setOnClickListener(this::onCameraClicked);
        }

        if (btnSettings != null) {
            btnSettings.setOnClickListener(this::onSettingsClicked);
        }
    }

    /**
     * Must run in onCreate, before onResume subscribes otpCallback and calls deviceManager.
     */
    public final void initOtpAndDevices() {

        // OATH manager callback for YubiKey codes
        otpCallback = new YubiKeyOathManager(this) {
            @Override
            public void onCredentialMatched(String value) {

                // When the OTP dialog is open, a read code fills it: the dialog is closed and a
                // confirmed OTP DialogEvent is posted with the config's user and the config as
                // tag, which onDialogEvent turns into a new authenticate call.
                if (getDialog(MainActivity.this) != null && getDialog(MainActivity.this).isShowing()) {

                    getDialog(MainActivity.this).dismiss();

                    int otp = 0;
                    // A code that is not a plain integer is logged and sent as 0, so the attempt
                    // still goes ahead.
                    try {
                        otp = Integer.parseInt(value);
                    } catch (Exception e) {
                        Log.e("DLG", e.getMessage());
                    }

                    EventBus.getDefault().post(
                            new DialogEvent(DialogType.OTP, true, getConfig(MainActivity.this).getUser(), otp, getConfig(MainActivity.this)));

                } else {
                    // With no OTP dialog open, the code is only shown in a confirm dialog.
                    DialogFactory.showConfirmDialog(MainActivity.this, "OTP", value);
                }
            }

            @Override
            public void handleCredential(String credential, String value, String issuer) {

                // While the OTP dialog is open, the base class handles the credential; otherwise a
                // value of valid format is shown with its credential name and issuer, one per
                // line.
                if (getDialog(MainActivity.this) != null && getDialog(MainActivity.this).isShowing()) {
                    super.handleCredential(credential, value, issuer);
                    return;
                }

                if (isValidCredentialFormat(value)) {
                    DialogFactory.showInformDialog(MainActivity.this, null, credential + "\n" + value + "\n" + issuer);
                }
            }
        };

        deviceManager = new DeviceManager(this);

    }

    /**
     * Returns whether a network is available and warns with a toast when it is not; the open
     * methods stop early on false.
     */
    public final boolean checkNetwork() {

        boolean res = NetworkDetector.isNetworkAvailable(this);

        if (!res) {
            Messenger.toast(this, R.string.network_unavailable);
        }

        return res;
    }

    /**
     * true hides both bars and the button and shows the panel; false reverses each step. The
     * bottom bar may be missing from the layout, hence the null checks.
     */
    public final void setLoading(boolean loading) {

        if (loading) {
            appBarLayout.setVisibility(View.INVISIBLE);
            if (bottomBarLayout != null) {
                bottomBarLayout.setVisibility(View.INVISIBLE);
            }
            fab.hide();
            loadingPanel.setVisibility(View.VISIBLE);
        } else {
            loadingPanel.setVisibility(View.INVISIBLE);
            fab.show();
            appBarLayout.setVisibility(View.VISIBLE);
            if (bottomBarLayout != null) {
                bottomBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The config goes in as the "model" extra when present; the register flag is not put in the
     * intent.
     */
    public final void openBiometric(boolean register, ConfigModel config) {
        Intent i = new Intent(getApplicationContext(), BiometricActivity.class);
        if (config != null) {
            i.putExtra("model", config);
        }
        startActivity(i);
    }

    /**
     * With a config the editor opens in edit mode, keyed by the config's uid under the ConfigModel
     * class name; with null it opens empty, as openNewConfig does.
     */
    public final void openConfigEditor(ConfigModel config) {

        if (!checkNetwork()) {
            return;
        }

        final Intent i = new Intent(this, ConfigActivity.class);

        // open editor moded, pass config id
        if (config != null) {
            i.putExtra(ConfigModel.class.getName(), config.getUid());
        }
        startActivity(i);
    }

    /**
     * The system URL is refreshed from preferences first, then the register flag and optional
     * config are sent as extras.
     */
    public final void openOtp(boolean register, ConfigModel config) {

        if (!checkNetwork()) {
            return;
        }

        // Sets the system URL from the stored preference before OTPActivity starts.
        Constants.setSystemUrl(Preferences.getURL(this));

        final Intent i = new Intent(getApplicationContext(), OTPActivity.class);

        // pass register mode flag
        i.putExtra("otp_register", register);

        if (config != null) {
            i.putExtra("otp_model", config);
        }
        startActivity(i);
    }

    /**
     * Show the registration action selection dialog
     *
     * @param register Register mode flag
     * @param config   Config for which register key
     */
    public void showRegisterDialog(boolean register, ConfigModel config) {

        final Resources res = getResources();
        final String[] items = res.getStringArray(R.array.registerAction);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.selectAction);
        builder.setItems(items,
                (dialog, which) -> onRegisterActionSelected(register, config, dialog, which))
                .create().show();
    }

    /**
     * Authenticate with the selected config
     *
     * @param config
     */
    public final void connectWithConfig(ConfigModel config) {

        // Stored first, since the auth, biometric and dialog handlers read this.config later in
        // the same flow.
        this.config = config;

        final Context context = this;

        // URL must exist in order auth to work
        final String url = Preferences.getURL(context);

        // if URL is not set, URL cant be resolved and parsed, stop
        if (url.length() == 0) {
            Messenger.snackbar(this, getSnackbarParent(), R.string.service_not_set);
            if (Preferences.isVibrator(context)) {
                VibratorFactory.vibrateSimpleShort();
            }
            PreferencesGeneralActivity.launch(this);
            return;
        }

        // The stored URL becomes the system URL before any request is built from it.
        Constants.setSystemUrl(url);

        // local debugging mode, skip authentication
        if (Constants.DEBUG && Constants.LOCAL) {
            TerminalActivity.start(this, "", config);
            return;
        }

        // Only the URL's host is used, as the fourth key when looking up a saved OTP model.
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();

        // A saved token is searched by the config's uuid, host and user plus that host; with a
        // match its current token is generated, otherwise -1 and a null model are sent.
        final OtpModel otp = OtpFactory.findAny(config.getUUIDSafe(), config.getHostSafe(), config.getUserSafe(), host);
        int otpValue = otp != null ? OTPUtilities.getToken(otp) : -1;

        authenticate(config, otp, otpValue, config.getUserSafe());

    }

    /**
     * Demo configs skip sign-in: the host name TERMINAL, in any case, picks one demo page and any
     * other host picks the other; the system URL is set to the demo site root and the page opens
     * directly.
     */
    public final void openDemo(ConfigModel config) {

        String url = "https://www.vendor.example/offline/mobile5.html?d=0&k=0";

        if (!config.getHost().equalsIgnoreCase("TERMINAL")) {
            url = "https://www.vendor.example/modernization/mobile_gui5.html?d=0&k=0";
        }

        Constants.setSystemUrl("https://www.vendor.example");
        TerminalActivity.startUrl(this, url, null, true);
    }

    /**
     * Shows the loading panel, then sends the JSON built from the config, OTP model, token and
     * user; onAuthenticateEvent or onDialogEvent later clears the panel.
     */
    public final void authenticate(ConfigModel model, OtpModel otp, int otpValue, String user) {

        setLoading(true);
        Authenticator.authenticate(this, Authenticator.generateJSON(this, model, otp, otpValue, user));

    }


    /**
     * Returns false when the layout has no view with that id, so callers can tell a missing view
     * from a set one.
     */
    public boolean setViewVisibilityById(int id, int visibility) {
        boolean res = false;
        final View el = findViewById(id);
        if (el != null) {
            el.setVisibility(visibility);
            res = true;
        }
        return res;
    }

    /**
     * Preference values 0 to 3 map to the four schemes; any other value leaves the current theme
     * in place.
     */
    public final void applyTheme() {

        final int selectedTheme = Preferences.getTheme(this);

        switch (selectedTheme) {
            case 0:
                setTheme(R.style.AppTheme_SCHEME1);
                break;
            case 1:
                setTheme(R.style.AppTheme_SCHEME2);
                break;
            case 2:
                setTheme(R.style.AppTheme_SCHEME3);
                break;
            case 3:
                setTheme(R.style.AppTheme_SCHEME4);
                break;
        }

    }

    /**
     * Starts the scan helper; results go to the BarcodeScanner singleton with the request code,
     * and a cancel is ignored.
     */
    public final void initScanner() {

        ScanHelper.start(this, new ScanHelper.Callback() {
            @Override
            public void onResult(int requestCode, Intent data) {
                BarcodeScanner.getInstance().handleResult(MainActivity.this, requestCode);
            }

            @Override
            public void onCancel() {
            }

        });

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A null result clears the loading panel whatever the request was, and returns before the
        // FIDO handler sees it.
        if (data == null) {
            setLoading(false);
            return;
        }

        if (requestCode == 98) { // barcode

            // A cancelled scan clears loading and shows a snackbar, with a short vibration when
            // vibration is enabled.
            if (resultCode == RESULT_CANCELED) {

                setLoading(false);
                Messenger.snackbar(this, getSnackbarParent(), R.string.no_data_from_scanner);
                if (Preferences.isVibrator(this)) {
                    VibratorFactory.vibrateSimpleShort();
                }

            } else {

                final Barcode result = data.getParcelableExtra("Barcode");

                // BarcodeManager decides first; a PDF417 code it accepts keeps the loading panel
                // up, while a code it rejects is handled as a plain scanned code.
                boolean res = BarcodeManager.process(this, result);

                if (res) {
                    if (result.format == Barcode.PDF417) {
                        setLoading(true);
                    }

                } else {
                    handleScannedCode(result);
                }

            }

        } else {

            // Every other request code is handed to the FIDO2 helper.
            Fido2Util.onActivityResult(this, requestCode, resultCode, data);

        }

    }

    /**
     * Tab 0 adds a config and tab 1 opens the token add dialog; other tabs do nothing.
     */
    public void onAdd(View view) {

        final int position = tabLayout.getSelectedTabPosition();

        switch (position) {
            case 0:
                openNewConfig();
                break;
            case 1:
                showTokenAddDialog();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthenticateEvent(final AuthenticateEvent event) {

        if (Preferences.isVibrator(this)) {
            VibratorFactory.vibrateSimpleShort();
        }

        // Success clears loading, marks the session for the rating dialog in onResume and opens
        // the terminal with the event message.
        if (event.isSuccess()) {

            setLoading(false);
            sessionOpened = true;

            TerminalActivity.start(this, event.getMessage(), this.config);

        } else if (event.shouldAuthorise()) {

            // A second factor may be asked: FIDO starts a signature for the stored config, and OTP
            // arms the YubiKey callback with the config's identity and opens the OTP dialog. Both
            // run when both flags are set.
            if (event.isFIDO()) {
                Fido2Services.sign(this, BiometricEvent.TYPE.AUTHENTICATE,
                        config.getUUIDSafe(), config.getHostSafe(), config.getUserSafe(), config.getPassword());
            }

            if (event.isOTP()) {
                otpCallback.setCredentials(config.getUuid(), config.getHost(), config.getUser());
                // The dialog is kept in this.dialog so the YubiKey callback can fill and close it.
                this.dialog = DialogFactory.showOtpDialog(this, config.getUser(), this.config);
            }
        } else {
            setLoading(false);

            // On failure the error code is shown when present, otherwise the message.
            if (event.getCode() != null) {
                DialogFactory.showInformDialog(this, getString(R.string.error), event.getCode().toString());
            } else {
                DialogFactory.showInformDialog(this, getString(R.string.error), event.getMessage());
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while loading, so a running sign-in cannot be left half done.
        if (loadingPanel.getVisibility() == View.INVISIBLE) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBiometric(final BiometricEvent event) {

        // Stored before branching, so onResume sees the type even for failed events.
        biometricType = event.getType();

        if (event.isSuccess()) {

            switch (event.getType()) {

                case AUTHENTICATE:
                    // A successful AUTHENTICATE step moves on to signing, and AUTHENTICATE_FINISH
                    // to completing the signature; each step is chained by the next event.
                    Fido2Util.sign(this, event.getJsonObject(), event.getType());
                    break;
                case AUTHENTICATE_FINISH:
                    Fido2Services.signFinish(this, event.getJsonObject(), event.getType());
                    break;
                case SESSIION:
                    try {

                        // A session login carries no OTP model, a token of -1 and no user.
                        final OtpModel otp = null;
                        final int id = -1;

                        // With no OTP model, a -1 token and no user, the auth JSON is encrypted
                        // and built into a URL, and the session opens on it directly.
                        final String url = JsonUtil.buildUrl(this, JsonUtil.buildEncryptedNode(this,
                                Authenticator.generateJSON(this, this.config, otp, id, null)));
                        this.sessionOpened = true;

                        TerminalActivity.start(this, url, this.config);

                    } catch (Exception e) {
                        // A build failure shows the error and clears loading, so the screen is
                        // usable again.
                        DialogFactory.showInformDialog(this, getResources().getString(R.string.error), e.getMessage());
                        setLoading(false);
                    }
                    break;
                default:
                    break;
            }

        } else {

            // Any failed step clears loading; a null message shows nothing.
            setLoading(false);

            if (event.getMessage() != null) {

                if (event.isSuccess()) {
                    Messenger.snackbar(this, findViewById(R.id.rootLayout), event.getMessage());
                } else {
                    DialogFactory.showInformDialog(this, getResources().getString(R.string.error), event.getMessage());
                }

            }

        }

    }

    public void onCamera(View view) {
        // Opens the camera scanner in login mode; the view argument is unused, so code calls it
        // with null.
        BarcodeCameraActivity.startLoginScan(this);
    }

    /**
     * Handle an action selected on a config
     *
     * @param configEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfigEvent(final ConfigActionEvent configEvent) {

        // Sticky delivery means an action posted while the activity was not registered still
        // reaches it when onStart registers.
        if (Preferences.isVibrator(this)) {
            VibratorFactory.vibrateSimpleShortest();
        }

        final ConfigModel model = configEvent.getModel();

        // EDIT opens the editor, EXEC signs in or opens the demo, REGISTER asks which factor to
        // add, and the two REGISTER_ variants go straight to their screen.
        switch (configEvent.getAction()) {
            case EDIT:
                openConfigEditor(model);
                break;
            case EXEC:
                if (model.isDemo()) {
                    openDemo(model);
                } else {
                    connectWithConfig(model);
                }
                break;
            case REGISTER:
                // DIALOG - ACTION SELECT
                showRegisterDialog(true, configEvent.getModel());
                break;
            case REGISTER_OTP:
                // OPEN OTP
                openOtp(true, model);
                break;
            case REGISTER_BIO:
                // OPEN BIO
                openBiometric(true, model);
                break;
            default:
                // NOTHING
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Hardware acceleration is enabled only when the preference allows it.
        super.onCreate(savedInstanceState);

        if (Preferences.isHWEnabled(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        initScanner();

        // Size class is read before initViews, which depends on it.
        isSmallScreen = DeviceFeature.getInstance().getSize() == DeviceFeature.SIZE.SMALL;

        theme = Preferences.getTheme(this);
        uiSimple = Preferences.isUISimple(this);

        // The scheme applies only to views inflated after it is set.
        applyTheme();
        setContentView(R.layout.activity_main);

        setTitle("");

        initViews();
        styleBottomAppBar();

        // Lets BarcodeManager set itself up for this activity before scans arrive.
        BarcodeManager.process(this);
        /* vibrate control */
        VibratorFactory.init(this);

        // initialize OTP
        initOtpAndDevices();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is inflated only when a toolbar exists; returning true keeps the menu enabled
        // either way.
        if (toolbar != null) {
            final MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu, menu);
        }

        return true;
    }

    /**
     * DIALOG CALLBACK AFTER DIALOG INPUT
     *
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogEvent e) {

        // On confirm, the tag must be the ConfigModel passed to showOtpDialog. The dialog's number
        // becomes the OTP value and its text the user. On cancel, only the loading panel is
        // cleared.
        if (e.isType(DialogType.OTP)) {

            if (e.isConfirmed()) {
                authenticate((ConfigModel) e.getTag(), null, e.getValue(), e.getText());
            } else {
                setLoading(false);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoveryEvent(DiscoveryEvent e) {

        Context context = getApplicationContext();
        String url = Preferences.getURL(context);

        // Only a discovered URL fills an empty setting; a URL already stored is never replaced
        // here.
        if ((url == null || url.length() == 0) && !e.getUrl().equals(url)) {

            // The new URL is saved and made current, configs are synced and the service key is
            // reset and rebuilt in the background, then the user is told.
            Preferences.setURL(context, e.getUrl());
            Constants.setSystemUrl(e.getUrl());
            Synchronizer.syncConfigs(this);
            RestServices.resetKey();
            RestServices.initKeyAsync(this);
            Messenger.toast(this, "Service set to : " + e.getUrl());
            if (Preferences.isVibrator(this)) {
                VibratorFactory.vibrateSimpleShort();
            }
        }

    }

    public void onHelp(View view) {

        // Without storage write permission it asks for it; onRequestPermissionsResult opens help
        // once granted.
        if (!ValidatePermissions.checkPermissionForWriteExternalStorage(this)) {
            ValidatePermissions.requestPermissionForWriteExternalStorage(this);
        } else {
            HelpUtil.openHelp(this);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent is passed to the device manager, created in onCreate.
        if (deviceManager != null) {
            deviceManager.handleIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items only start their action; super's return value is the result, so unhandled items
        // reach the base class.
        switch (item.getItemId()) {
            case R.id.action_about:
                AboutActivity.launch(this);
                break;
            case R.id.action_demo:
                ConfigFactory.createDemos(this);
                break;
            case R.id.action_faq:
                HelpUtil.openFAQ(this);
                break;
            case R.id.action_tutorials:
                HelpUtil.openTutorials(this);
                break;
            case R.id.action_help:
                onHelp(null);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (deviceManager != null) {
            // Counterpart to the subscription made in onResume.
            deviceManager.subscribeAll(null);
        }
    }

    /**
     * Synchronize configs or reset the service key when preferences change
     *
     * @param e
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPreferencesEvent(final PreferencesEvent e) {

        // handled once: the next start is not handed the same change again
        EventBus.getDefault().removeStickyEvent(e);

        // A config id change syncs configs, and a URL change resets the service key; other types
        // do nothing.
        if (e.getType() == PreferencesEvent.TYPE.CONFID) {
            Synchronizer.syncConfigs(this);
        }

        if (e.getType() == PreferencesEvent.TYPE.CONFURL) {
            RestServices.resetKey();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Records the outcome in Downloader's static flag and opens help only when granted.
        if (requestCode == ValidatePermissions.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {

            if (ValidatePermissions.isGranted(grantResults)) {
                Downloader.PERMISSION_DENIED = false;
                HelpUtil.openHelp(this);
            } else {
                Downloader.PERMISSION_DENIED = true;
            }

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Resets the app's saved state for this activity on each return.
        App.clearActivityState(this);

        // keep loading panel while biometric signing finishes
        if (biometricType != BiometricEvent.TYPE.AUTHENTICATE_FINISH) {
            setLoading(false);
        }

        final int selectedTheme = Preferences.getTheme(this);
        final boolean isUISimple = Preferences.isUISimple(this);

        // A theme or simple-UI change since onCreate needs a fresh inflation, so the activity
        // finishes and starts again and skips the rest of resume.
        final boolean recreate = selectedTheme != theme || isUISimple != uiSimple;

        if (recreate) {
            finish();
            startActivity(new Intent(this, this.getClass()));
            return;
        }

        // The OATH callback listens for smart card connections only while the YubiKey preference
        // is on.
        if (Preferences.isYubico(this)) {
            deviceManager.subscribe(SmartCardConnection.class, otpCallback);
        }

        // Each resume reloads configs, tokens and macros into the pager, so edits made in other
        // screens show up.
        ConfigFactory.sync(this, viewPager);
        OtpFactory.sync(this, viewPager);
        MacroFactory.sync(this, viewPager);

        // The intro runs once: the flag is cleared before launching it.
        if (App.freshInstall) {
            App.freshInstall = false;
            IntroActivity.launch(this);
        }

        if (sessionOpened) {
            sessionOpened = false;
            RateDialog.show(this, R.style.AppDialogTheme);
        }

    }

    public void onSettings(View view) {
        PreferencesActivity.launch(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration enables every @Subscribe handler here, and the sticky ones get any pending
        // events right away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Discovery stops and handlers are unregistered before super, so no event reaches a
        // stopped activity.
        DiscoveryServiceManager.stop();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Open ConfigActivity to create a new config
     */
    public final void openNewConfig() {
        // Opens the editor with no extra, so it creates a new config.
        if (!checkNetwork()) {
            return;
        }
        startActivity(new Intent(this, ConfigActivity.class));
    }

    public final void showTokenAddDialog() {

        final Resources res = getResources();
        final String[] items = res.getStringArray(R.array.tokenAdd);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item order in R.array.tokenAdd must match the cases in onAddActionSelected.
        builder.setTitle("Select action");

        builder.setItems(items, (dialog, which) -> onAddActionSelected(dialog, which));

        builder.show();
    }


    public final void handleScannedCode(Barcode result) {

        final String value = result.displayValue;

        // Null or empty scans are ignored.
        if (value == null || value.length() <= 0) {
            return;
        }

        if (result.displayValue.indexOf("://") > 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result.displayValue));
                startActivity(intent);
            } catch (Exception e) {
                // An unopenable link is only logged.
                Log.e(TAG, e.getMessage());
                Log.d(TAG, e.getMessage(), e);
            }
        } else {
            // Non-link codes show the raw value, not the display value.
            TextViewActivity.start(this, result.rawValue);
        }

    }

    public final ViewGroup getSnackbarParent() {
        // Falls back to the root layout when the layout has no snackbar placeholder.
        ViewGroup vg = findViewById(R.id.placeSnackBar);
        if (vg == null) {
            vg = findViewById(R.id.rootLayout);
        }
        return vg;
    }


    /**
     * The top edge is replaced with a cradle edge built from the bar's own cradle settings. The
     * cast fails if the bar's background is not a MaterialShapeDrawable.
     */
    public final void styleBottomAppBar() {
        // Layouts without the bottom bar skip the styling.
        BottomAppBar bar = findViewById(R.id.bbarLayout);
        if (bar == null) {
            return;
        }
        BottomAppBarTopEdgeTreatment cradle = new BottomAppBarTopEdgeTreatment(bar.getFabCradleMargin(),
                bar.getFabCradleRoundedCornerRadius(),
                bar.getCradleVerticalOffset());
        MaterialShapeDrawable back = (MaterialShapeDrawable) bar.getBackground();
        back.setShapeAppearanceModel(back.getShapeAppearanceModel().toBuilder().setTopEdge(cradle).build());
    }

}
