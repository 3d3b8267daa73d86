/* Stand-in for fetch2's com.tonyodev.fetch2.Request (fetch2 is not served): what to download (url) and where to (file). */
package com.tonyodev.fetch2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * There is no setEnqueueAction here, and Fetch always replaces a download of the same file,
 * whereas fetch2 defaults to UPDATE_ACCORDINGLY.
 */
public class Request {
    public final String url;
    public final String file;
    public Priority priority = Priority.NORMAL;
    public NetworkType networkType = NetworkType.ALL;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public int groupId;
    public long identifier;
    public String tag;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** fetch2's id: the same url and file give the same download */
    public int getId() {
        return url.hashCode() * 31 + file.hashCode();
    }

    public void setPriority(Priority priority) { this.priority = priority; }
    public void setNetworkType(NetworkType networkType) { this.networkType = networkType; }
    public void addHeader(String name, String value) { headers.put(name, value); }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public void setIdentifier(long identifier) { this.identifier = identifier; }
    public void setTag(String tag) { this.tag = tag; }
}
