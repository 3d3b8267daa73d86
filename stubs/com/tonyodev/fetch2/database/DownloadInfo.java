/*
 * Stand-in for fetch2's com.tonyodev.fetch2.database.DownloadInfo (fetch2 is not served): a download
 * as a row of the requests table (app.download.db.DownloadDaoImpl).
 */
package com.tonyodev.fetch2.database;

import android.net.Uri;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadInfo implements Download {
    int id, group, autoRetryMaxAttempts, autoRetryAttempts;
    String namespace = "", url = "", file = "", tag;
    Priority priority = Priority.NORMAL;
    Map<String, String> headers = new LinkedHashMap<>(), extras = new LinkedHashMap<>();
    long downloaded, total = -1, created = System.currentTimeMillis(), identifier;
    Status status = Status.NONE;
    Error error = Error.NONE;
    NetworkType networkType = NetworkType.ALL;
    EnqueueAction enqueueAction = EnqueueAction.REPLACE_EXISTING;
    boolean downloadOnEnqueue = true;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNamespace() { return namespace; }
    public void setNamespace(String namespace) { this.namespace = namespace; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFile() { return file; }
    public void setFile(String file) { this.file = file; }
    public int getGroup() { return group; }
    public void setGroup(int group) { this.group = group; }
    public Priority getPriority() { return priority; }
    public void setPriority(Priority priority) { this.priority = priority; }
    public Map<String, String> getHeaders() { return headers; }
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }
    public long getDownloaded() { return downloaded; }
    public void setDownloaded(long downloaded) { this.downloaded = downloaded; }
    public long getTotal() { return total; }
    public void setTotal(long total) { this.total = total; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public Error getError() { return error; }
    public void setError(Error error) { this.error = error; }
    public NetworkType getNetworkType() { return networkType; }
    public void setNetworkType(NetworkType networkType) { this.networkType = networkType; }
    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public EnqueueAction getEnqueueAction() { return enqueueAction; }
    public void setEnqueueAction(EnqueueAction enqueueAction) { this.enqueueAction = enqueueAction; }
    public long getIdentifier() { return identifier; }
    public void setIdentifier(long identifier) { this.identifier = identifier; }
    public boolean getDownloadOnEnqueue() { return downloadOnEnqueue; }
    public void setDownloadOnEnqueue(boolean downloadOnEnqueue) { this.downloadOnEnqueue = downloadOnEnqueue; }
    public Map<String, String> getExtras() { return extras; }
    public void setExtras(Map<String, String> extras) { this.extras = extras; }
    public int getAutoRetryMaxAttempts() { return autoRetryMaxAttempts; }
    public void setAutoRetryMaxAttempts(int autoRetryMaxAttempts) { this.autoRetryMaxAttempts = autoRetryMaxAttempts; }
    public int getAutoRetryAttempts() { return autoRetryAttempts; }
    public void setAutoRetryAttempts(int autoRetryAttempts) { this.autoRetryAttempts = autoRetryAttempts; }

    /**
     * fetch2's request also carries enqueueAction, downloadOnEnqueue, extras and
     * autoRetryMaxAttempts, but this one copies none of them and keeps their Request defaults.
     */
    public Request getRequest() {
        Request request = new Request(url, file);
        request.setPriority(priority);
        request.setNetworkType(networkType);
        request.headers.putAll(headers);
        request.setGroupId(group);
        request.setIdentifier(identifier);
        request.setTag(tag);
        return request;
    }

    public Uri getFileUri() {
        // fetch2 parses the file string as a Uri when it has a scheme, but here it is always taken
        // as a filesystem path.
        return Uri.fromFile(new File(file));
    }

    /** a new download of the request, queued */
    public static DownloadInfo of(Request request, String namespace) {
        DownloadInfo info = new DownloadInfo();
        info.id = request.getId();
        info.namespace = namespace;
        info.url = request.url;
        info.file = request.file;
        info.group = request.groupId;
        info.priority = request.priority;
        info.headers = new LinkedHashMap<>(request.headers);
        info.networkType = request.networkType;
        info.tag = request.tag;
        info.identifier = request.identifier;
        info.status = Status.QUEUED;
        return info;
    }
}
