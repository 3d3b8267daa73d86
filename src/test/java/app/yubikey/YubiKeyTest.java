/*
 * End-to-end sign-in with a hardware OTP key held to the NFC reader. A local gateway server is
 * started from stub files, and the app is pointed at it with NFC and key support turned on. The
 * main activity then connects with an OTP profile until the code dialog shows. A mock ISO-DEP tag
 * is dispatched, and the KeyOnReader shadow sends every APDU to the static OathKey, which answers
 * from the credentials each test puts on it. Success shows as the terminal activity starting with
 * a session query that holds d=.
 */
package app.yubikey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.valletor.yubikit.DeviceManager;

import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.DbTest;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.base.otp.TOTPFactory;
import io.velviro.base.service.OTPServices;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.SplashScreenTest;
import io.velviro.terminal.activity.MainActivity;
import io.velviro.terminal.activity.TerminalActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowWebView;

import server.GatewayServer;
import yubikey.OathKey;

/** A YubiKey held to the NFC reader completes the main screen's OTP dialog with the code of the profile's credential. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YubiKeyTest.KeyOnReader.class)
public class YubiKeyTest extends DbTest {

    /** OTPUSER's secret at the gateway stand-in */
    static final String SECRET = "JBFHX9CSUMMI2IFV";
    /**
     * Static because Robolectric creates the shadow instance itself, and a static field is its
     * only way to reach test state. Each test assigns it before the tag is presented.
     */
    static OathKey key;

    /** The reader's ISO-DEP link: every frame goes to the key held to it. */
    @Implements(IsoDep.class)
    public static class KeyOnReader extends ShadowIsoDep {
        @Implementation
        @Override
        protected byte[] transceive(byte[] apdu) {
            return key.process(apdu);
        }
    }

    GatewayServer server;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen signs in with the gateway's OTP profile: the server asks for a code, the OTP dialog opens. */
    void signIn() throws Exception {
        // Port 0 lets the system pick a free port, which getUrl then reports to the app's
        // preferences.
        server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
        Preferences.setURL(ctx, server.getUrl());
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("config_yubico", true).apply();
        // The device is made to report NFC support and an installed WebView package before the
        // main activity starts.
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        ConfigModel config = profile("localhost", "OTPUSER", "otp1");
        ConfigFactory.insert(ctx, config);
        controller = SplashScreenTest.start();
        main = controller.get();
        // Waits until SplashScreenTest counts three profiles and the OTP list has loaded, so
        // connecting finds the profile and the tokens in place.
        await(() -> SplashScreenTest.profiles() == 3 && OtpFactory.getModels().getValue() != null);
        main.connectWithConfig(config);
        await(() -> MainActivity.getDialog(main) != null && MainActivity.getDialog(main).isShowing());
    }

    void present() {
        Tag tag = Tag.createMockTag(new byte[]{4, 1, 2, 3}, new int[]{3}, new Bundle[]{new Bundle()}, 0L); // 3: ISO-DEP
        // Dispatching through the adapter's shadow delivers the tag as the reader would, so the
        // app's IsoDep frames reach key.process.
        shadowOf(NfcAdapter.getDefaultAdapter(main)).dispatchTagDiscovered(tag);
    }

    /** The code the key gave completes the OTP dialog, and the gateway opens the session with it. */
    void signedIn() throws Exception {
        String query = SplashScreenTest.follow(controller, TerminalActivity.class).get().getIntent().getStringExtra("T5250");
        // The query itself is the failure message, so a missing d= shows what the terminal
        // received.
        assertTrue(query, query.contains("d="));
    }

    @Test
    public void keyOnReaderSignsInWithCodeOfMatchingCredential() throws Exception {
        signIn();
        // the token the gateway registers for the profile, put on the key as an authenticator app does
        OtpModel token = OtpFactory.fromUrl(OTPServices.registerOTP(main, "0A1B2C3D", "localhost", "OTPUSER", "otp1").getString("url"));
        // The key has no password and holds a second credential under another label, so the app
        // must select the one matching the profile.
        key = new OathKey(null)
                .put("Velviro:QSYSOPR@0A1B2C3D.localhost.x", TOTPFactory.decodeSecret("GEZDGNBVGY3TQOJQ"))
                .put(token.getIssuer() + ":" + token.getValue(), TOTPFactory.decodeSecret(token.getSecret()));
        present();
        signedIn();
    }

    @Test
    public void passwordProtectedKeyAsksForPasswordFirst() throws Exception {
        key = new OathKey("s3cret").put("OTPUSER@0A1B2C3D.localhost.x", TOTPFactory.decodeSecret(SECRET));
        signIn();
        present();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();

        // typed on the key's own thread, where the dialog was opened; the password is to be remembered
        new Handler(DeviceManager.YkIoWorker.getLooper()).post(() -> {
            ((EditText) ask.findViewById(app.res.ViewIds.password)).setText("s3cret");
            ((CheckBox) ask.findViewById(app.res.ViewIds.rememberPassword)).setChecked(true);
            // Clicking OK with the remember box checked is expected to store the password under
            // "yubikey".
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        await(() -> "s3cret".equals(PreferenceManager.getDefaultSharedPreferences(main).getString("yubikey", null)));

        // The first presentation ended at the password prompt. The key is presented again, and
        // this time it is expected to open with the stored password and complete the sign-in.
        present();
        signedIn();
    }
}
