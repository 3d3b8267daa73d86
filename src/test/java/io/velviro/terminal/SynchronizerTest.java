/*
 * Checks how Synchronizer keeps profiles: those with auto 1 come from the server and are replaced
 * on sync, while those with auto 0 are the user's own and stay. names gives a sorted set of
 * uuid/display-name pairs so that results compare as sets; a profile MINE with no display name,
 * for example, appears as MINE/null.
 */
package io.velviro.terminal;

import static org.junit.Assert.*;

import io.velviro.base.Constants;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.DbTest;
import io.velviro.base.util.Preferences;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SynchronizerTest extends DbTest {

    static ConfigModel profile(String uuid, int auto) {
        ConfigModel cfg = new ConfigModel();
        cfg.setUuid(uuid);
        // Every profile gets the host "host"; only uuid and auto vary.
        cfg.setHost("host");
        cfg.setAuto(auto);
        return cfg;
    }

    /** display names of the auto (1) or own (0) profiles */
    static Set<String> names(int auto) {
        Set<String> names = new TreeSet<>();
        List<ConfigModel> all = ConfigFactory.getModels().getValue();
        // A null list gives an empty set, so waits can begin before the data loads.
        if (all != null) all.stream().filter(c -> c.getAuto() == auto).forEach(c -> names.add(c.getUuid() + "/" + c.getDisplayName()));
        return names;
    }

    @Test
    public void syncConfigsReplacesAutoProfilesWithServers() throws Exception {
        GatewayServer server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
        try {
            Preferences.setURL(ctx, server.getUrl());
            // Both the stored URL and the system URL point at the server.
            Constants.setSystemUrl(server.getUrl());
            ConfigFactory.initialize(ctx);
            ConfigFactory.insert(ctx, profile("OLD", 1), profile("MINE", 0));
            await(() -> names(1).size() == 1 && names(0).size() == 1);

            Preferences.setConfID(ctx, "123456789");
            // With conf id 123456789 the sync must leave two auto profiles, Sales and Stock under
            // 0A1B2C3D, in place of OLD.
            Synchronizer.syncConfigs(ctx);
            await(() -> names(1).equals(new TreeSet<>(List.of("0A1B2C3D/Sales", "0A1B2C3D/Stock"))));
            assertEquals(Set.of("MINE/null"), names(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void autoProfilesGoWhileTheListIsRenewed() throws Exception {
        ConfigFactory.initialize(ctx);
        ConfigFactory.insert(ctx, profile("OLD", 1));
        await(() -> names(1).size() == 1);
        // each resume of the main screen renews the list, which has no value until the main thread runs
        ConfigFactory.refresh(ctx);
        // Runs on another thread while the list has no value; get waits until the call returns and
        // rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() -> Synchronizer.replaceAutoConfigs(ctx, new JSONArray())).get();
        // An empty array leaves no auto profile once the list has a value again.
        await(() -> ConfigFactory.getModels().getValue() != null && names(1).isEmpty());
    }
}
