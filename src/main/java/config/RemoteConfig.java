/*
 * Parses the bundle's release JSON, in which build, sha1 and url are all required.
 */
package config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Release data of the web assets bundle: its build, SHA-1 and download URL
 */
public class RemoteConfig {

    public int build;
    public String sha1;
    public String url;

    /**
     * A missing or mistyped key throws JSONException, so no partly filled object is ever returned.
     */
    public static RemoteConfig parse(JSONObject json) throws JSONException {
        final RemoteConfig config = new RemoteConfig();
        config.build = json.getInt("build");
        config.sha1 = json.getString("sha1");
        config.url = json.getString("url");
        return config;
    }
}
