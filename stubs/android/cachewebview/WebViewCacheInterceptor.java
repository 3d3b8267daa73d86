/*
 * Stand-in for CacheWebView's WebViewCacheInterceptor (library not served): the members the app
 * calls. GET requests are fetched over OkHttp and kept in memory by URL until clearCache().
 */
package android.cachewebview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewCacheInterceptor {

    static final WebViewCacheInterceptor instance = new WebViewCacheInterceptor();

    final OkHttpClient client = new OkHttpClient();
    /**
     * Entries stay in memory with no size limit or expiry until clearCache(); the library instead
     * keeps its cache on disk under a size limit.
     */
    final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    public static WebViewCacheInterceptor getInstance() {
        return instance;
    }

    public void clearCache() {
        cache.clear();
    }

    /** the cached or fetched response of a GET, or null to let the WebView load it */
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (!"GET".equals(request.getMethod()) || !url.startsWith("http")) return null;
        Object[] entry = cache.get(url);
        if (entry == null) {
            try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!r.isSuccessful()) return null;
                String type = String.valueOf(r.header("Content-Type", "application/octet-stream")).split(";")[0].trim();
                entry = new Object[] {type, r.body().bytes()};
                cache.put(url, entry);
            } catch (Exception e) {
                return null;
            }
        }
        return new WebResourceResponse((String) entry[0], null, new ByteArrayInputStream((byte[]) entry[1]));
    }
}
