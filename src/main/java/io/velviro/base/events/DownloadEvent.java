/*
 * Reports a download or generated document, tagged with a DownloadType and a result code. The two
 * constructors fill separate fields. One takes a numeric request id and a Uri and leaves reportID
 * and value null. The other takes a report id and a string value and leaves requestID 0 and uri
 * null. Read the getters that match how the event was built.
 */
package io.velviro.base.events;

import android.net.Uri;

public class DownloadEvent {

    public enum TYPE {
        LOG,
        TFR,
        PDF,
        TXT,
        RAW,
        JSX,
        HPT,
        ZPL
    };

    public enum DownloadType {
        REPORT,
        LOG,
        FILE,
        DOCUMENT,
        DOWNLOAD,
        HELP
    }

    private String reportID = null;
    private long requestID;
    private String value = null;
    private int code = 0;
    private DownloadType type;
    private Uri uri = null;

    public DownloadEvent(DownloadType type, long local, Uri remote, int code) {
        this.type = type;
        this.requestID = local;
        this.reportID = null;
        this.uri = remote;
        this.code = code;
    }

    public DownloadEvent(DownloadType type, String reportID, String value, int code) {
        this.type = type;
        this.requestID = 0;
        this.value = value;
        this.code = code;
        this.reportID = reportID;
    }

    public int getCode() {
        return code;
    }

    public String getReportID() {
        return reportID;
    }

    public long getRequestID() {
        return requestID;
    }

    public DownloadType getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getValue() {
        return value;
    }
}
