/*
 * Checks the profile store's round trip through its asynchronous writes. Each insert, update or
 * remove is followed by a wait until the sticky ConfigEvent with the SYNC action carries the
 * expected list. The lookups are then compared by identity against that list. Other tests require
 * lookups to return nothing before the database's first answer, and require refresh to move the
 * observer onto a new LiveData.
 */
package io.velviro.base.db;

import static org.junit.Assert.*;

import androidx.lifecycle.LiveData;

import app.dbsync.ConfigEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigFactoryTest extends DbTest {

    /**
     * Returns null while there is no sticky event or the latest one has another action, which is
     * why the first await condition tests for null before reading the size.
     */
    static List<ConfigModel> synced() {
        ConfigEvent e = EventBus.getDefault().getStickyEvent(ConfigEvent.class);
        return e == null || e.getAction() != AsyncAction.SYNC ? null : e.getModels();
    }

    @Test
    public void insertUpdateRemoveList() throws Exception {
        ConfigFactory.initialize(ctx);
        ConfigModel cfg = new ConfigModel();
        cfg.setUuid("ABC");
        cfg.setHost("PROD");
        cfg.setUser("alice");
        cfg.setPassword("secret");
        ConfigFactory.insert(ctx, cfg);
        await(() -> synced() != null && synced().size() == 1);

        ConfigModel stored = synced().get(0);
        assertTrue(stored.getUid() > 0);
        assertEquals("secret", stored.getPassword());
        // assertSame, not assertEquals: both lookups must hand out the very object held in the
        // synced list.
        assertSame(stored, ConfigFactory.getByID(stored.getUid()));
        assertSame(stored, ConfigFactory.find("ABC", "PROD"));

        stored.setDisplayName("Production");
        ConfigFactory.update(ctx, stored);
        await(() -> "Production".equals(synced().get(0).getDisplayName()));

        ConfigFactory.remove(ctx, stored);
        await(() -> synced().isEmpty());
        assertTrue(ConfigFactory.isEmpty());
    }

    @Test
    public void lookupsFindNothingBeforeRoomsFirstAnswer() {
        ConfigFactory.initialize(ctx);
        assertTrue(ConfigFactory.isEmpty());
        assertNull(ConfigFactory.getByID(1));
        assertNull(ConfigFactory.find("ABC", "PROD"));
        assertTrue(ConfigFactory.findAuto().isEmpty());
    }

    @Test
    public void refreshDropsTheOldObserver() throws Exception {
        ConfigFactory.initialize(ctx);
        LiveData<List<ConfigModel>> first = ConfigFactory.getModels();
        ConfigFactory.refresh(ctx);
        assertFalse(first.hasObservers());
        assertTrue(ConfigFactory.getModels().hasObservers());
    }
}
