/*
 * Carries one or more URLs; the single-URL constructor wraps its argument in a one-element array.
 */
package io.velviro.base.events;

public class DiscoveryEvent {

    public String[] urls;

    public DiscoveryEvent(String[] urls) {
        this.urls = urls;
    }

    public DiscoveryEvent(String url) {
        this.urls = new String[1];
        this.urls[0] = url;
    }

    /**
     * Returns the first URL, or an empty string when the array is null or empty.
     */
    public String getUrl() {
        if (urls != null && urls.length > 0) {
            return urls[0];
        }
        return "";
    }

    public String[] getAllUrl() {
        return urls;
    }



}
