package app.yubikey;

import static io.velviro.base.db.DbTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import ids.ViewIds;

import io.velviro.base.db.ConfigModel;
import io.velviro.base.otp.TOTPFactory;
import io.velviro.dialogs.DialogEvent;
import io.velviro.dialogs.DialogFactory;
import io.velviro.shared.BaseActivity;
import io.velviro.shared.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowIsoDep;

import smartcard.SmartCardConnection;
import yubikey.OathKey;

/** A YubiKey held to the NFC reader fills the OTP dialog with the code of the profile's credential. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YubiKeyTest.KeyOnReader.class)
public class YubiKeyTest {

    static final String SECRET = "JBSWY3DPEHPK3PXP";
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

    BaseActivity host;
    DeviceManager devices;

    @After
    public void tearDown() {
        devices.subscribeAll(null);
        Host.close();
    }

    /** The main screen's set-up: the profile's OTP dialog open and the YubiKey listener subscribed. */
    Host openOtpDialog() throws Exception {
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Host events = Host.record();
        ConfigModel config = new ConfigModel();
        config.setUuid("0A1B2C3D");
        config.setHost("IBMI");
        config.setUser("QUSER");
        Dialog otp = DialogFactory.showOtpDialog(host, config.getUser(), config);
        YubiKeyOathManager manager = new YubiKeyOathManager(host) {
            @Override
            public void onCredentialMatched(String code) {
                host.runOnUiThread(() -> {
                    ((EditText) otp.findViewById(ViewIds.txtToken)).setText(code);
                    otp.findViewById(ViewIds.btnOk).performClick();
                });
            }
        };
        manager.setCredentials(config.getUuid(), config.getHost(), config.getUser());
        devices = new DeviceManager(host);
        devices.subscribe(SmartCardConnection.class, manager);
        return events;
    }

    void present() {
        Tag tag = Tag.createMockTag(new byte[]{4, 1, 2, 3}, new int[]{3}, new Bundle[]{new Bundle()}, 0L); // 3: ISO-DEP
        shadowOf(NfcAdapter.getDefaultAdapter(host)).dispatchTagDiscovered(tag);
    }

    /** The code the key gives for the profile, read from the OTP event; checked against the app's own TOTP. */
    static int code(Host events) throws Exception {
        await(() -> events.last(DialogEvent.class) != null);
        DialogEvent event = events.last(DialogEvent.class);
        assertTrue(event.isConfirmed());
        long step = System.currentTimeMillis() / 30000;
        assertTrue(event.getValue() == Integer.parseInt(TOTPFactory.get(step, SECRET))
                || event.getValue() == Integer.parseInt(TOTPFactory.get(step - 1, SECRET)));
        return event.getValue();
    }

    @Test
    public void keyOnReaderFillsOtpDialogWithCodeOfMatchingCredential() throws Exception {
        key = new OathKey(null)
                .put("Velviro:QSYSOPR@0A1B2C3D.IBMI.x", TOTPFactory.decodeSecret("GEZDGNBVGY3TQOJQ"))
                .put("Velviro:QUSER@0A1B2C3D.IBMI.x", TOTPFactory.decodeSecret(SECRET));
        host = Host.activity();
        Host events = openOtpDialog();
        present();
        code(events);
    }

    @Test
    public void passwordProtectedKeyAsksForPasswordFirst() throws Exception {
        key = new OathKey("s3cret").put("QUSER@0A1B2C3D.IBMI.x", TOTPFactory.decodeSecret(SECRET));
        host = Host.activity();
        Host events = openOtpDialog();
        present();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(events.last(DialogEvent.class));

        // typed on the key's own thread, where the dialog was opened; the password is to be remembered
        new Handler(DeviceManager.YkIoWorker.getLooper()).post(() -> {
            ((EditText) ask.findViewById(app.res.ViewIds.password)).setText("s3cret");
            ((CheckBox) ask.findViewById(app.res.ViewIds.rememberPassword)).setChecked(true);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        await(() -> "s3cret".equals(PreferenceManager.getDefaultSharedPreferences(host).getString("yubikey", null)));

        present();
        code(events);
    }
}
