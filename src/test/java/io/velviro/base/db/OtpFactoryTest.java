/*
 * Checks the token store. A token parsed from an otpauth URL is saved and read back from the
 * sticky OtpEvent with the SYNC action. It is then found by uuid and host and by its full key,
 * saved again with a new secret, and removed, with each step waiting for the list to change. A
 * second test lists URLs the parser must refuse.
 */
package io.velviro.base.db;

import static org.junit.Assert.*;

import app.dbsync.OtpEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtpFactoryTest extends DbTest {

    /**
     * The label supplies issuer and account name, and the query supplies secret, uuid and host;
     * the first test's assertions read these back from the stored token.
     */
    static final String URL = "otpauth://totp/Velviro:alice@ABC.PROD.example.com?secret=JBFHX9CSUMMI2IFV&uuid=ABC&host=PROD";

    static List<OtpModel> synced() {
        OtpEvent e = EventBus.getDefault().getStickyEvent(OtpEvent.class);
        return e == null || e.getAction() != AsyncAction.SYNC ? null : e.getModels();
    }

    @Test
    public void fromUrlSaveUpdateFindRemove() throws Exception {
        OtpFactory.initialize(ctx);
        // before Room's first answer
        assertTrue(OtpFactory.isEmpty());
        OtpModel parsed = OtpFactory.fromUrl(URL);
        OtpFactory.save(ctx, Collections.singletonList(parsed));
        await(() -> synced() != null && synced().size() == 1);

        OtpModel token = synced().get(0);
        assertNotNull(token.getUid());
        assertEquals("Velviro", token.getIssuer());
        assertEquals("alice", token.getName());
        assertEquals("JBFHX9CSUMMI2IFV", token.getSecret());
        assertEquals(1, OtpFactory.find("ABC", "PROD").size());
        assertSame(token, OtpFactory.find("ABC", "PROD", "alice", "example.com"));

        token.setSecret("GEZDGNBVGY3TQOJQ");
        // Saving a token that already has a uid must replace its row rather than add one, which
        // the size check of 1 after the wait confirms.
        OtpFactory.save(ctx, Collections.singletonList(token));
        await(() -> "GEZDGNBVGY3TQOJQ".equals(synced().get(0).getSecret()));
        assertEquals(1, synced().size());

        OtpFactory.remove(ctx, token);
        await(() -> synced().isEmpty());
        assertTrue(OtpFactory.find("ABC", "PROD").isEmpty());
    }

    @Test
    public void fromUrlWithoutAccountUuidOrHostGivesNull() {
        // From top to bottom the URLs lack the whole query, the account name in the label, the
        // uuid, and the host; any one of these missing makes fromUrl return null.
        assertNull(OtpFactory.fromUrl("otpauth://totp/Velviro:alice"));
        assertNull(OtpFactory.fromUrl("otpauth://totp/Velviro?secret=JBFHX9CSUMMI2IFV&uuid=ABC&host=PROD"));
        assertNull(OtpFactory.fromUrl("otpauth://totp/Velviro:alice?secret=JBFHX9CSUMMI2IFV&host=PROD"));
        assertNull(OtpFactory.fromUrl("otpauth://totp/Velviro:alice?secret=JBFHX9CSUMMI2IFV&uuid=ABC"));
    }
}
