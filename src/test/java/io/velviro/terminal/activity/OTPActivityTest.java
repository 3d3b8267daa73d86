/*
 * Fills in OTPActivity's fields and checks which token it stores. By hand, it saves only once
 * every field is set. In register mode it takes a ConfigModel extra and stores the token the local
 * gateway returns. The token helper reads the first stored token, or null while none is stored,
 * and the tests poll it because saving completes after the click.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest extends ScreenTest {

    static OtpModel token() {
        // Null while the factory is empty, so await can poll this until the save lands.
        return OtpFactory.isEmpty() ? null : OtpFactory.getModels().getValue().get(0);
    }

    @Test
    public void tokenByHandIsStoredOnceComplete() throws Exception {
        OtpFactory.initialize(ctx);
        OTPActivity a = open(OTPActivity.class, new Intent());
        type(a, R.id.input_uuid, "0a1b2c3d");
        type(a, R.id.input_host, "pub400");
        type(a, R.id.input_user, "alice");
        a.findViewById(R.id.saveBtn).performClick();
        // With domain and secret still empty, the screen stays open and shows this snackbar
        // instead of saving.
        assertEquals(a.getString(R.string.otp_data_required), snackbar(a));

        type(a, R.id.input_domain, "alice@0A1B2C3D.pub400");
        type(a, R.id.input_password, "JBFHX9CSUMMI2IFV");
        a.findViewById(R.id.saveBtn).performClick();
        assertTrue(a.isFinishing());
        await(() -> token() != null);
        // The typed "alice" and "0a1b2c3d" are stored upper-cased as "ALICE" and "0A1B2C3D"; the
        // secret is kept exactly as typed.
        assertEquals("ALICE", token().getName());
        assertEquals("0A1B2C3D", token().getUuid());
        assertEquals("JBFHX9CSUMMI2IFV", token().getSecret());
    }

    @Test
    public void registerModeStoresTheTokenTheServerReturns() throws Exception {
        gateway();
        ConfigModel cfg = new ConfigModel();
        cfg.setUuid("0A1B2C3D");
        cfg.setHost("localhost");
        cfg.setUser("otpuser");
        OTPActivity a = open(OTPActivity.class, new Intent().putExtra("otp_register", true).putExtra("otp_model", cfg));
        // In register mode the profile fixes the host, so only the password is typed.
        assertFalse(a.findViewById(R.id.input_host).isEnabled());
        type(a, R.id.input_password, "otp1");
        a.findViewById(R.id.saveBtn).performClick();
        await(a::isFinishing);
        await(() -> token() != null);
        // The name comes from the profile's user "otpuser", upper-cased; the secret comes from the
        // server's answer.
        assertEquals("OTPUSER", token().getName());
        assertEquals("JBFHX9CSUMMI2IFV", token().getSecret());
        assertEquals("localhost", token().getHost());
        // the account names the gateway as its domain
        assertEquals("127.0.0.1", token().getDomain());
    }
}
