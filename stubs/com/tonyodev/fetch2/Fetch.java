/*
 * Stand-in for fetch2's Fetch (fetch2 is not served): a download queue that fetches each request
 * over OkHttp into the file the request names, keeps the downloads in the requests table
 * (app.download.db.DownloadDaoImpl) of an in-memory database and calls the listeners on the main
 * thread. Its Factory is fetch2's Fetch.Impl, which holds the default instance.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import app.download.db.DownloadDao;
import app.download.db.DownloadDaoImpl;

import com.tonyodev.fetch2.database.DownloadDatabase;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class Fetch {

    public static class Factory {
        static FetchConfiguration config;
        static Fetch instance;

        public static synchronized void setConfig(FetchConfiguration fetchConfig) {
            config = fetchConfig;
        }

        /** the default instance, made anew when closed; throws when no configuration was set */
        public static synchronized Fetch get() {
            if (config == null) throw new IllegalStateException("Global Fetch Configuration not set");
            if (instance == null || instance.closed) instance = new Fetch(config);
            return instance;
        }

        public static synchronized Fetch getOrNull() {
            return instance == null || instance.closed ? null : instance;
        }
    }

    final FetchConfiguration config;
    final DownloadDatabase database;
    final DownloadDao dao;
    /** the list's work, in order */
    final ExecutorService queue = Executors.newSingleThreadExecutor();
    final ExecutorService workers;
    final Handler main = new Handler(Looper.getMainLooper());
    final List<AbstractFetchListener> listeners = new CopyOnWriteArrayList<>();
    /** ids cancelled or removed while queued or running */
    final Set<Integer> stopped = ConcurrentHashMap.newKeySet();
    volatile boolean closed;

    Fetch(FetchConfiguration config) {
        this.config = config;
        // Downloads last only as long as this instance, whereas fetch2 keeps them in a database on
        // disk across restarts.
        database = Room.inMemoryDatabaseBuilder(config.context, DownloadDatabase.class).build();
        dao = new DownloadDaoImpl(database);
        workers = Executors.newFixedThreadPool(config.maxConcurrent);
    }

    public void enqueue(Request request, Func<Request> func, Func<Error> func2) {
        queue.execute(() -> {
            DownloadInfo info = DownloadInfo.of(request, config.namespace);
            try {
                DownloadInfo old = dao.getByFile(info.getFile());
                if (old != null) {
                    stopped.add(old.getId());
                    dao.delete(old);
                }
                dao.insert(info);
            } catch (RuntimeException e) {
                Error error = Error.FETCH_DATABASE_ERROR;
                error.throwable = e;
                main.post(() -> func2.call(error));
                return;
            }
            stopped.remove(info.getId());
            // No listener hears of the new download here, whereas fetch2 reports it through
            // onAdded and onQueued.
            main.post(() -> func.call(request));
            workers.execute(() -> download(info));
        });
    }

    void download(DownloadInfo info) {
        if (stopped.contains(info.getId())) return;
        info.setStatus(Status.DOWNLOADING);
        update(info);
        File file = new File(info.getFile());
        try (Response response = config.downloader.execute(info)) {
            if (!response.isSuccessful()) {
                fail(info, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + response.code() + " for " + info.getUrl()));
                return;
            }
            info.setTotal(response.body().contentLength());
            file.getParentFile().mkdirs();
            try (BufferedSource in = response.body().source(); BufferedSink out = Okio.buffer(Okio.sink(file))) {
                for (long n; (n = in.read(out.getBuffer(), 8192)) != -1; ) {
                    if (stopped.contains(info.getId())) return;
                    out.emit();
                    // Progress reaches neither the listeners nor the notification while the stream
                    // runs, whereas fetch2 reports it through onProgress.
                    info.setDownloaded(info.getDownloaded() + n);
                }
            }
            info.setStatus(Status.COMPLETED);
            update(info);
            main.post(() -> listeners.forEach(l -> l.onCompleted(info)));
        } catch (IOException | RuntimeException e) {
            fail(info, Error.UNKNOWN, e);
        }
    }

    void fail(DownloadInfo info, Error error, Throwable throwable) {
        if (closed || stopped.contains(info.getId())) return;
        info.setStatus(Status.FAILED);
        info.setError(error);
        update(info);
        main.post(() -> listeners.forEach(l -> l.onError(info, error, throwable)));
    }

    void update(DownloadInfo info) {
        dao.update(info);
        if (config.notificationManager != null) config.notificationManager.postDownloadUpdate(info);
    }

    public void addListener(AbstractFetchListener listener) {
        listeners.add(listener);
    }

    /** stops the queued and running downloads; they stay in the list as cancelled */
    public void cancelAll() {
        // Cancelled downloads reach no listener here, whereas fetch2 reports each one through
        // onCancelled.
        queue.execute(() -> {
            for (DownloadInfo info : dao.get()) {
                if (info.getStatus() == Status.QUEUED || info.getStatus() == Status.DOWNLOADING) {
                    stopped.add(info.getId());
                    info.setStatus(Status.CANCELLED);
                    dao.update(info);
                }
            }
        });
    }

    /** removes a download from the list (a running one stops); its file stays */
    public void remove(int id) {
        stopped.add(id);
        queue.execute(() -> dao.deleteList(dao.getByIds(Collections.singletonList(id))));
    }

    public void removeAll() {
        queue.execute(() -> {
            List<DownloadInfo> all = dao.get();
            all.forEach(info -> stopped.add(info.getId()));
            dao.deleteList(all);
        });
    }

    public void getDownloadsInGroup(int group, Func<List<Download>> func) {
        queue.execute(() -> {
            List<Download> downloads = new ArrayList<>(dao.getByGroup(group));
            main.post(() -> func.call(downloads));
        });
    }

    public void close() {
        closed = true;
        workers.shutdownNow();
        queue.execute(database::close);
        queue.shutdown();
    }
}
