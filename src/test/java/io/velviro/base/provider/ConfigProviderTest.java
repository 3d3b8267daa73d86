/*
 * Checks that the config content provider exposes stored profiles. One profile is inserted and
 * awaited, the configs URI is queried off the main thread, and the single row's summary, user and
 * password columns are compared.
 */
package io.velviro.base.provider;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.DbTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest extends DbTest {

    @Test
    public void queryReturnsStoredProfiles() throws Exception {
        // commit() writes synchronously, so the preference is set before the query; the expected
        // summary is uuid, dot, profile host, "@" and the host part of this URL, without its port
        // or path.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("config_url", "http://127.0.0.1:9/gw").commit();
        ConfigFactory.initialize(ctx);
        ConfigModel cfg = new ConfigModel();
        cfg.setUuid("ABC");
        cfg.setHost("PROD");
        cfg.setUser("alice");
        cfg.setPassword("secret");
        ConfigFactory.insert(ctx, cfg);
        await(() -> ConfigFactory.getModels().getValue() != null && !ConfigFactory.isEmpty());

        // Room refuses the main thread, so the query runs as a caller's worker thread would
        Cursor c = Executors.newSingleThreadExecutor().submit(() -> ctx.getContentResolver()
                .query(Uri.parse("content://io.velviro.terminal.config_provider/configs"), null, null, null, null)).get();
        try (c) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("ABC.PROD@127.0.0.1", c.getString(c.getColumnIndex("summary")));
            assertEquals("alice", c.getString(c.getColumnIndex("user")));
            assertEquals("secret", c.getString(c.getColumnIndex("password")));
        }
    }
}
