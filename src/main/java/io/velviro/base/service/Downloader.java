/*
 * Queues file, help, log and report downloads on the shared Fetch instance and opens each result
 * when it finishes. Every request gets the session cookie when there is one, and a group id equal
 * to a DownloadEvent.DownloadType ordinal. Report requests also carry a DownloadEvent.TYPE ordinal
 * as identifier and the caller's id as tag. The listener installed by init reads these values back
 * to choose how DownloadUtil opens the file. init must configure the Fetch factory before enqueue,
 * clear or release call Fetch.Factory.get(); only downloadLog checks for this and starts initAsync
 * instead.
 */
package io.velviro.base.service;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import app.net.ConfigurableNotificationManager;
import app.res.StringRes;

import io.velviro.base.Constants;
import io.velviro.base.events.DownloadEvent;
import io.velviro.base.util.DownloadUtil;
import io.velviro.base.util.FileUtil;
import io.velviro.base.util.HelpUtil;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;

import java.io.File;
import java.util.List;

import executors.AppExecutors;

/**
 * Application download manager.
 */
public enum Downloader {
    /**
     * No constants: the enum is only a holder for static members and can never be instantiated.
     */
    ;

    /**
     * Path is VelviRo for files download
     */
    public static final String CACHE = "VelviRo";

    /**
     * Read first by downloadLog, downloadReport and downloadFile; while it is true they show the
     * storage permission toast and queue nothing.
     */
    public static boolean PERMISSION_DENIED = false;

    /**
     * Cancels every active download, then deletes all records from Fetch.
     */
    public static void clear() {
        Fetch fetch = Fetch.Factory.get();
        fetch.cancelAll();
        fetch.removeAll();
    }

    /**
     * Uses the FILE group, so the file lands in Downloads/VelviRo and is passed to
     * DownloadUtil.handle on completion.
     */
    public static void downloadFile(Context context, String url, String file) {
        downloadFile(context, url, file, DownloadEvent.DownloadType.FILE);
    }

    /**
     * Uses the HELP group, which puts the file in the external cache directory; on completion the
     * listener calls HelpUtil.openHelp instead of opening the file.
     */
    public static void downloadHelp(Context context, String url, String name) {
        downloadFile(context, url, name, DownloadEvent.DownloadType.HELP);
    }

    /**
     * Downloads the server-side archive for a log id as "<logId>.zip" in Downloads/VelviRo.
     */
    public static void downloadLog(Context context, String logId) {

        if (PERMISSION_DENIED) {
            Messenger.toastSafe(context, context.getString(StringRes.local_storage_permission));
            return;
        }

        // When Fetch is not configured yet, this only starts a background init and asks the user
        // to wait; the log is not queued, so the caller has to request it again.
        if (Fetch.Factory.getOrNull() == null) {
            initAsync(context);
            Messenger.toastSafe(context, context.getString(StringRes.internal_initialization));
            return;
        }

        File mediaDir = getDownloadDir(context, false);
        // For example, logId "42" gives Downloads/VelviRo/42.zip under the app's external files
        // directory.
        File file = new File(mediaDir, logId.concat(".zip"));

        String fileName = file.getPath();
        String urlAddress = Constants.getDebugUrl().concat("?id=").concat(logId);
        Uri finalURI = Uri.parse(urlAddress);

        final Request request = new Request(finalURI.toString(), fileName);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);

        String session = SessionServices.getCookie();
        if(session != null) {
            request.addHeader("Cookie", session);
        }
        request.addHeader("Content-Type", "application/zip");

        request.setGroupId(DownloadEvent.DownloadType.LOG.ordinal());
        enqueue(request);
    }

    /**
     * Fetches a report by name and rid and records type and id so the completion listener can open
     * it with the right handler.
     */
    public static void downloadReport(Context context, String rptName, String rid, int type, int id) {

        if (PERMISSION_DENIED) {
            Messenger.toastSafe(context, context.getString(StringRes.local_storage_permission));
            return;
        }

        File mediaDir = getDownloadDir(context, false);
        // ".gzip" is stripped before ".gz" because the reverse order would turn "a.gzip" into
        // "aip"; for example "sales.pdf.gz" becomes the local name "sales.pdf". replace removes
        // every occurrence, not only a suffix.
        String name = rptName.replace(".gzip", "").replace(".gz", "");
        File file = new File(mediaDir, name);

        // Only PDFs (type 0) reuse a local copy that already exists; every other type is
        // downloaded again each time.
        if (file.exists() && file.isFile() && (type == 0)) {
            DownloadUtil.showPdf(context, file);
            return;
        }

        String fileName = file.getPath();
        String url = Constants.getReportUrl();
        // The query keeps the original rptName, including any .gz suffix, while the local file
        // uses the stripped name.
        url = url.concat("?rid=").concat(rptName).concat("&id=").concat(rid);
        Uri uri = Uri.parse(url);

        final Request request = new Request(uri.toString(), fileName);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);

        String session = SessionServices.getCookie();
        if(session != null) {
            request.addHeader("Cookie", session);
        }

        // PDF stays the result for type 0 and for any type number not handled below; those other
        // numbers also get no Content-Type or Accept header.
        DownloadEvent.TYPE nType = DownloadEvent.TYPE.PDF;

        if (type == 0) { //Pdf Document
            request.addHeader("Content-Type", "application/pdf");
        } else if (type == 2) { // Web Document

            request.addHeader("Accept-Encoding", "gzip");
            request.addHeader("Accept", "text/html");

            nType = DownloadEvent.TYPE.TXT;

        } else if (type == 4) {

            request.addHeader("Content-Type", "application/octet-stream");
            nType = DownloadEvent.TYPE.RAW;

        } else if (type == 6) { // JSX

            final String mime = FileUtil.getMimeType(name);
            request.addHeader("Content-Type", mime);
            nType = DownloadEvent.TYPE.JSX;

        } else if (type == 7) { // HPT

            request.addHeader("Content-Type", "application/octet-stream");
            nType = DownloadEvent.TYPE.HPT;

        } else if (type == 8) { // ZPL

            request.addHeader("Content-Type", "application/octet-stream");
            nType = DownloadEvent.TYPE.ZPL;

        }

        // The completion listener turns the group back into REPORT. It passes the identifier
        // (nType's ordinal) to DownloadUtil.handle as flags and parses the tag back into an int.
        // clear(TYPE) matches downloads on the same identifier.
        request.setGroupId(DownloadEvent.DownloadType.REPORT.ordinal());
        request.setIdentifier(nType.ordinal());
        request.setTag(Integer.toString(id));

        enqueue(request);
    }

    /**
     * With cache true this returns the app's external cache directory; otherwise it returns the
     * VelviRo folder inside the app's external Downloads directory.
     */
    public static File getDownloadDir(Context context, boolean cache) {

        File dir;

        if(cache) {
            dir = context.getExternalCacheDir();
        } else {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir = new File(dir, CACHE);
        }

        // mkdir creates only the last path element and its result is not checked.
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    /**
     * Hands the request to Fetch asynchronously. Queue failures are only logged through
     * logFetchError and are not reported back to the method that built the request.
     */
    public static void enqueue(Request request) {

        Fetch fetch = Fetch.Factory.get();

        fetch.enqueue(request, (queuedRequest) -> {
            onDownloadQueued(queuedRequest);
        }, (error) -> {
            logFetchError(error);
        });
    }

    /**
     * Removes each download whose identifier equals the TYPE ordinal; the int ordinal is widened
     * to compare with the long identifier.
     */
    public static void removeDownloadsOfType(DownloadEvent.TYPE type, Fetch fetch, List<? extends Download> downloads) {
        for (Download download : downloads) {
            if (download.getIdentifier() == type.ordinal()) {
                int id = download.getId();
                fetch.remove(id);
            }
        }
    }

    /**
     * Configures the Fetch factory and installs the listener that handles finished and failed
     * downloads; the other methods depend on this running first.
     */
    public static void init(Context context) {

        final ConfigurableNotificationManager notificationManager = new ConfigurableNotificationManager(context);

        // The downloader takes the client HttpService holds at this moment; a later
        // HttpService.initialize builds a new client that this Fetch configuration keeps ignoring.
        final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context)
                .setMaxConcurrent(3)
                .setEnableLogging(true)
                .setAutoStart(true)
                .setPersistent(false)
                .setRetryOnNetworkGain(true)
                .setMaxConcurrent(1)
                .setNetworkType(NetworkType.ALL)
                .setDownloader(new OkHttpDownloader(HttpService.getClient()))
                .setNamespace("VelviRo_Name_Space")
                .setNotificationManager(notificationManager)
                .setLogEnabled(false)
                .build();

        // The config has to be set before get() so the instance is built from it. The notification
        // manager then receives the instance it reports on.
        Fetch.Factory.setConfig(fetchConfiguration);
        final Fetch fetch = Fetch.Factory.get();
        notificationManager.setFetch(fetch);

        // Both callbacks remove the download from Fetch, so neither finished nor failed entries
        // stay in its list.
        final AbstractFetchListener fetchListener = new AbstractFetchListener() {

            @Override
            public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
                super.onError(download, error, throwable);

                final Fetch fetch = Fetch.Factory.get();

                fetch.remove(download.getId());

                // The throwable's message is preferred; the Error's own string is used when there
                // is no throwable or it has no message.
                String msg = throwable == null ? null : throwable.getMessage();
                if(msg == null) {
                    msg = error.toString();
                }
                Log.e("Downloader", msg);
            }

            @Override
            public void onCompleted(Download download) {
                super.onCompleted(download);

                Log.i("Downloader", download.getFile());
                // The group was set from a DownloadType ordinal by the enqueuing method.
                // values()[type] below throws for any number outside that range.
                int type = download.getGroup();
                int flags = (int) download.getIdentifier();

                // These resets happen after type and flags are read, so the switch still sees the
                // values the request was queued with.
                download.getRequest().setIdentifier(-1L);
                download.getRequest().setGroupId(-1);

                DownloadEvent.DownloadType dType = DownloadEvent.DownloadType.values()[type];

                switch (dType) {
                    case HELP:

                        HelpUtil.openHelp(context);

                        break;
                    case LOG:

                        Uri uri = download.getFileUri();
                        DownloadUtil.handle(context, uri, flags, 0, null);

                        break;
                    case FILE:

                        Uri fileUri = download.getFileUri();
                        DownloadUtil.handle(context, fileUri, flags, 0, null);

                        break;
                    case REPORT:

                        Messenger.toastSafe(context, StringRes.report_downloaded);

                        String charset = Preferences.getCodePage(context);

                        // Only downloadReport sets a tag, the caller's id as a decimal string; it
                        // becomes the fourth argument of DownloadUtil.handle.
                        int type1 = Integer.parseInt(download.getTag());

                        DownloadUtil.handle(context, download.getFileUri(), flags, type1, charset);

                        break;
                }

                fetch.remove(download.getId());
            }
        };

        fetch.addListener(fetchListener);
    }

    /**
     * Returns at once while init runs on the shared executor, so Fetch can still be unconfigured
     * right after this call.
     */
    public static void initAsync(Context context) {
        AppExecutors.getExecutor().execute(() -> {
            initInBackground(context);
        });
    }

    public static void logFetchError(com.tonyodev.fetch2.Error error) {
        Throwable throwable = error.getThrowable();
        String msg = throwable == null ? null : throwable.getMessage();
        Log.e("FETCH", msg == null ? error.toString() : msg);
    }

    public static void initInBackground(Context context) {
        init(context);
    }

    public static void onDownloadQueued(Request it) {
    }

    /**
     * Cancels and deletes every download before closing the Fetch instance.
     */
    public static void release() {
        clear();
        Fetch fetch = Fetch.Factory.get();
        fetch.close();
    }

    /**
     * HELP downloads go to the cache directory and every other group goes to Downloads/VelviRo;
     * fileName is relative to that directory. No identifier is set here.
     */
    public static void downloadFile(Context context, String url, String fileName, DownloadEvent.DownloadType gid) {

        if (PERMISSION_DENIED) {
            Messenger.toastSafe(context, context.getString(StringRes.local_storage_permission));
            return;
        }

        final File dir = getDownloadDir(context, gid == DownloadEvent.DownloadType.HELP);
        final String file = new File(dir, fileName).getPath();
        final Uri uri = Uri.parse(url);
        final Request request = new Request(uri.toString(), file);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        request.addHeader("Content-Type", "application/octet-stream");

        final String session = SessionServices.getCookie();
        if(session != null) {
            request.addHeader("Cookie", session);
        }

        request.setGroupId(gid.ordinal());
        enqueue(request);
    }

    /**
     * Fetch returns the REPORT group asynchronously, so the removal runs later in the callback,
     * not before this method returns.
     */
    public static void clear(final DownloadEvent.TYPE type) {

        Fetch fetch = Fetch.Factory.get();

        fetch.getDownloadsInGroup(DownloadEvent.DownloadType.REPORT.ordinal(), downloads -> {
            removeDownloadsOfType(type, fetch, downloads);
        });

    }
}
