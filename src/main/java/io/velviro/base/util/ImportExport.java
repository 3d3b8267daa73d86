/*
 * Round-trips the default shared preferences through one UTF-8 JSON file in the public Download
 * folder. Export tags each value with the simple name of its Java class, and import switches on
 * that tag to call the matching editor put method. The two methods therefore have to agree on the
 * tag strings.
 */
package io.velviro.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import androidx.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Backup of the app's settings (default shared preferences) as a JSON file: each key holds
 * [type, value] so that each comes back with the type it was stored as.
 */
public enum ImportExport {
    ;

    /**
     * The name is fixed, so each export replaces the previous file.
     */
    public static final String BACKUP_NAME = "velviro-settings.json";

    /**
     * Writes the settings into the Download folder; returns the file written.
     */
    public static File exportPreferences(final Context context) {

        JSONObject json = new JSONObject();

        try {

            for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
                Object value = entry.getValue();
                // A string set becomes a JSONArray and so is tagged JSONArray, which import reads
                // back as a string set.
                if (value instanceof Set) {
                    value = new JSONArray((Set<?>) value);
                }
                // Example: an int 5 under the key size is written as "size": ["Integer", 5].
                json.put(entry.getKey(), new JSONArray().put(value.getClass().getSimpleName()).put(value));
            }

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            File file = new File(dir, BACKUP_NAME);
            // toString(2) pretty-prints the JSON with a two-space indent.
            Files.write(file.toPath(), json.toString(2).getBytes(StandardCharsets.UTF_8));
            return file;

        } catch (IOException | JSONException e) {
            Log.e("ImportExport", String.valueOf(e.getMessage()));
            // null tells the caller that no file was written.
            return null;
        }
    }

    /**
     * Stores every setting of a file written by exportPreferences.
     */
    public static void importPreferences(final Context context, final File file) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray item = json.getJSONArray(key);
                // String values fall to the default case, and so does any unknown tag, whose value
                // is then stored as a string.
                switch (item.getString(0)) {
                    case "Boolean":
                        editor.putBoolean(key, item.getBoolean(1));
                        break;
                    case "Integer":
                        editor.putInt(key, item.getInt(1));
                        break;
                    case "Long":
                        editor.putLong(key, item.getLong(1));
                        break;
                    case "Float":
                        // JSON numbers come back as doubles, so the value is narrowed to float
                        // again; e.g. 0.5f round-trips exactly.
                        editor.putFloat(key, (float) item.getDouble(1));
                        break;
                    case "JSONArray":
                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < item.getJSONArray(1).length(); i++) {
                            set.add(item.getJSONArray(1).getString(i));
                        }
                        editor.putStringSet(key, set);
                        break;
                    default:
                        editor.putString(key, item.getString(1));
                }
            }

        } catch (IOException | JSONException e) {
            Log.e("ImportExport", String.valueOf(e.getMessage()));
            // Returning here skips commit, so a file that fails to parse partway changes no
            // setting.
            return;
        }

        // commit writes synchronously, so the settings are on disk when this returns. Keys that
        // are not in the file are left as they are.
        editor.commit();
    }
}
