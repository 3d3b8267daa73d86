/*
 * Lists two cache modes and a shared string constant for the cache setting key.
 */
package android.cachewebview;

public enum CacheType {
    NORMAL,
    FORCE;

    public static final String KEY_CACHE = "WebResourceInterceptor-Key-Cache";
}
