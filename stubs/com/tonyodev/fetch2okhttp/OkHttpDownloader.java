/* Stand-in for fetch2okhttp's OkHttpDownloader (not served): fetch2's downloads over the given OkHttp client. */
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2.database.DownloadInfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader {

    public final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /** GET of the download's url with its headers */
    public Response execute(DownloadInfo download) throws IOException {
        // fetch2okhttp's execute takes a Downloader.ServerRequest and an InterruptMonitor and
        // returns fetch2's Downloader.Response, not OkHttp's Response for a DownloadInfo.
        Request.Builder request = new Request.Builder().url(download.getUrl());
        for (Map.Entry<String, String> header : download.getHeaders().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return client.newCall(request.build()).execute();
    }
}
