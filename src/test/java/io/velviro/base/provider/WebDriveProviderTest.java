/*
 * Checks the documents provider's tree over stored profiles. A profile is inserted and awaited,
 * then the provider is created for its authority. The roots query must give one root with the
 * app's title, the root folder must list the profile by its uuid path, that folder must list its
 * host, and the host folder must list five fixed folders in order.
 */
package io.velviro.base.provider;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.DbTest;
import io.velviro.terminal.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDriveProviderTest extends DbTest {

    static final String AUTHORITY = "io.velviro.terminal.drive_provider";

    /** one column of every row, queried as a file browser's worker thread would */
    List<String> column(Uri uri, String name) throws Exception {
        // A fresh single-thread executor plus a blocking get() reads the cursor away from the main
        // thread, and any failure inside reaches the test as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> {
            List<String> values = new ArrayList<>();
            try (Cursor c = ctx.getContentResolver().query(uri, null, (Bundle) null, null)) {
                while (c.moveToNext()) values.add(c.getString(c.getColumnIndexOrThrow(name)));
            }
            return values;
        }).get();
    }

    @Test
    public void listsRootThenFoldersOfStoredProfile() throws Exception {
        ConfigFactory.initialize(ctx);
        ConfigModel cfg = new ConfigModel();
        cfg.setUuid("0A1B2C3D");
        cfg.setHost("127.0.0.1");
        cfg.setUser("QUSER");
        ConfigFactory.insert(ctx, cfg);
        await(() -> ConfigFactory.getModels().getValue() != null && !ConfigFactory.isEmpty());
        // Created only after the wait, once the profile shows through the store's lookups;
        // resolveContentProvider supplies the manifest's ProviderInfo for the authority.
        Robolectric.buildContentProvider(WebDriveProvider.class).create(ctx.getPackageManager().resolveContentProvider(AUTHORITY, 0));

        assertEquals(Arrays.asList(ctx.getString(R.string.root_name)), column(DocumentsContract.buildRootsUri(AUTHORITY), Root.COLUMN_TITLE));
        // Document ids are paths: "/" is the root, "/" plus the uuid is a profile, and that path
        // plus "/" plus the host is its host folder, as the next two queries use.
        assertEquals(Arrays.asList("/0A1B2C3D"), column(DocumentsContract.buildChildDocumentsUri(AUTHORITY, "/"), Document.COLUMN_DOCUMENT_ID));
        assertEquals(Arrays.asList("127.0.0.1"), column(DocumentsContract.buildChildDocumentsUri(AUTHORITY, "/0A1B2C3D"), Document.COLUMN_DISPLAY_NAME));
        assertEquals(Arrays.asList("IFS", "LIBL", "OUTQ", "SPOOL", "GServer"),
                column(DocumentsContract.buildChildDocumentsUri(AUTHORITY, "/0A1B2C3D/127.0.0.1"), Document.COLUMN_DISPLAY_NAME));
    }
}
