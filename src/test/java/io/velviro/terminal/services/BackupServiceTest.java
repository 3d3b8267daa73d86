/*
 * Round-trips the default shared preferences through BackupService. A value of each stored type, a
 * string set included, is written and then exported to a JSON file in the public Downloads folder.
 * The preferences are then cleared, imported back from a content URI, and compared with a snapshot
 * taken before the export. onHandleWork is called directly, so both steps run on the test thread.
 */
package io.velviro.terminal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

    @Test
    public void settingsAreExportedAndImportedBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // 1L << 40 is beyond int range, so the import must restore it as a long, and 1.5f as a
        // float, for the maps to be equal.
        prefs.edit().putString("config_url", "http://127.0.0.1:8080/").putBoolean("config_pin_locked", true)
                .putInt("config_keyb_idx2", 300).putLong("PREF_ASSETS_TSTAMP", 1L << 40).putFloat("scale", 1.5f)
                .putStringSet("selected_languages", new HashSet<>(Arrays.asList("de", "fr"))).commit();
        // A copy is taken so that clearing the preferences cannot change the expected values.
        Map<String, ?> settings = new HashMap<>(prefs.getAll());

        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        service.onHandleWork(new Intent("EXPORT"));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "velviro-settings.json");
        assertTrue(file.exists());

        prefs.edit().clear().commit();
        // the file as the system's file chooser hands it over
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fvelviro-settings.json");
        // The registered stream lets the import read the exported file through the
        // ContentResolver, as it would for a picked document.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
        service.onHandleWork(new Intent("IMPORT", picked));

        assertEquals(settings, prefs.getAll());
    }
}
