/*
 * Tests how ConfigActivity saves profiles. Fields are filled through the pager adapter, saving is
 * triggered by the save button or the keyboard's done action, and the result is read back from
 * ConfigFactory's models by display name. A new profile also leads the gateway to register an OTP
 * token, which the app stores in OtpFactory. stored returns null until the profile appears, so the
 * tests wait on it.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import config.ConfigPagerAdapter;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest extends ScreenTest {

    static ConfigModel stored(String display) {
        List<ConfigModel> list = ConfigFactory.getModels().getValue();
        // A list with no value is treated as empty.
        for (ConfigModel c : list == null ? new ArrayList<ConfigModel>() : list) if (display.equals(c.getDisplayName())) return c;
        return null;
    }

    @Test
    public void newProfileIsSavedAndRegistersItsOtpToken() throws Exception {
        gateway();
        ConfigActivity a = open(ConfigActivity.class, new Intent());
        ConfigPagerAdapter pages = a.pagerAdapter;
        pages.field(R.id.input_uuid).setText("0A1B2C3D");
        a.findViewById(R.id.btnSave).performClick();
        // With only the uuid set, saving is refused with a snackbar and the screen stays open.
        assertEquals(a.getString(R.string.config_data_required), snackbar(a));
        assertFalse(a.isFinishing());

        pages.field(R.id.input_host).setText("localhost");
        pages.field(R.id.input_user).setText("OTPUSER");
        pages.field(R.id.input_password).setText("otp1");
        pages.field(R.id.input_display).setText("Stock");
        pages.field(R.id.input_lib).setText("QGPL");
        // Spinner position 5 is stored as driver 8, as the assertion below expects.
        pages.driver().setSelection(5);
        // saved while the token list reloads (as the main screen does when it comes back): no value yet
        OtpFactory.sync(ctx);
        a.findViewById(R.id.btnSave).performClick();
        assertTrue(a.isFinishing());
        await(() -> stored("Stock") != null);
        ConfigModel cfg = stored("Stock");
        assertEquals("localhost", cfg.getHost());
        assertEquals("otp1", cfg.getPassword());
        assertEquals("QGPL", cfg.getLib());
        assertEquals(8, cfg.getDriver());

        // the server registers the OTP token of the profile; the app stores it
        await(() -> OtpFactory.getModels().getValue() != null && !OtpFactory.isEmpty());
        OtpModel token = OtpFactory.getModels().getValue().get(0);
        assertEquals("JBFHX9CSUMMI2IFV", token.getSecret());
        assertEquals("OTPUSER", token.getName());
        assertEquals("localhost", token.getHost());
        assertEquals("0A1B2C3D", token.getUuid());
    }

    @Test
    public void editedProfileIsSavedFromTheKeyboard() throws Exception {
        ConfigFactory.initialize(ctx);
        ConfigModel cfg = new ConfigModel();
        cfg.setUuid("0A1B2C3D");
        cfg.setHost("127.0.0.1");
        cfg.setDisplayName("Sales");
        ConfigFactory.insert(ctx, cfg);
        await(() -> stored("Sales") != null);

        // The profile is opened by its uid, passed under ConfigModel's class name.
        ConfigActivity a = open(ConfigActivity.class, new Intent().putExtra(ConfigModel.class.getName(), stored("Sales").getUid()));
        assertEquals("127.0.0.1", a.pagerAdapter.field(R.id.input_host).getText().toString());
        a.pagerAdapter.field(R.id.input_display).setText("Orders");
        a.pagerAdapter.field(R.id.input_display).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> stored("Orders") != null);
        assertTrue(a.isFinishing());
        // Still one profile: the edit changed the stored one instead of adding another.
        assertEquals(1, ConfigFactory.getModels().getValue().size());
    }
}
