/*
 * Runs the CacheService and AssetsService jobs against a local GatewayServer that serves files
 * from stubs/server on a free port. startServer points the stored URL and the system URL at that
 * server, empties JobIntentService's static enqueuer map, then calls Synchronizer.initServices,
 * which enqueues the jobs that assertJob looks up. Each test calls onHandleWork itself, not
 * through the scheduler. stopServer releases the downloader, drops the shared OkHttp client and
 * stops the server.
 */
package io.velviro.terminal.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;

import io.velviro.base.Constants;
import io.velviro.base.assets.AssetsPreferences;
import io.velviro.base.assets.AssetsSynchronizer;
import io.velviro.base.events.DownloadEvent;
import io.velviro.base.service.Downloader;
import io.velviro.base.service.HttpService;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.Synchronizer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GatewayServer;

import static io.velviro.base.db.DbTest.await;

/** The cache and web-asset services as their jobs run them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    GatewayServer server;
    Application ctx;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which getUrl then reports.
        server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
        ctx = RuntimeEnvironment.getApplication();
        Preferences.setURL(ctx, server.getUrl());
        Constants.setSystemUrl(server.getUrl());
        // JobIntentService keeps the job scheduler of the first test that enqueued work
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // This must follow the clear, so the jobs it enqueues land in this test's scheduler.
        Synchronizer.initServices(ctx);
    }

    @After
    public void stopServer() {
        Downloader.release();
        // the client that redirects the release host stays with this test
        HttpService.okHttpClient = null;
        server.stop();
    }

    /** the job the service enqueued for itself */
    void assertJob(int id, Class<?> service) {
        // If the job was never enqueued, getPendingJob gives null and the next line fails the
        // test.
        JobInfo job = shadowOf(ctx.getSystemService(JobScheduler.class)).getPendingJob(id);
        assertEquals(service.getName(), job.getService().getClassName());
    }

    @Test
    public void clearByDriverRemovesThatTypeOfReportAndCachedFiles() throws Exception {
        // a host that never answers keeps both downloads running
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // This replaces the system URL set in startServer, for this test only.
            Constants.setSystemUrl("http://127.0.0.1:" + silent.getLocalPort());
            // The two reports differ in their third argument, 0 and 8; the clear below with driver
            // 0 is expected to remove only the first.
            Downloader.downloadReport(ctx, "a.pdf", "1", 0, 2);
            Downloader.downloadReport(ctx, "b.zpl", "2", 8, 2);
            File stale = new File(Downloader.getDownloadDir(ctx, false), "old.pdf");
            // A file with no download behind it, to check that the clear also deletes files in the
            // folder.
            Files.write(stale.toPath(), new byte[] {1});
            assertEquals(2, reports().size());

            CacheService.requestClear(ctx, true, 0);
            assertJob(1002, CacheService.class);
            // The job runs directly, with the same notify and driver extras the request carries.
            Robolectric.setupService(CacheService.class).onHandleWork(new Intent().putExtra("notify", true).putExtra("driver", 0));

            reports(); // the clear's own list callback runs before this one
            List<Download> left = reports();
            assertEquals(1, left.size());
            assertEquals(DownloadEvent.TYPE.ZPL.ordinal(), left.get(0).getIdentifier());
            assertFalse(stale.exists());
            // With notify set, the clear ends with this toast.
            assertEquals("Cache cleared!", ShadowToast.getTextOfLatestToast());
        }
    }

    List<Download> reports() throws Exception {
        List<Download> list = new ArrayList<>();
        boolean[] done = {false};
        // The callback arrives asynchronously, so the flag is polled with await before the list is
        // returned.
        Fetch.Factory.get().getDownloadsInGroup(DownloadEvent.DownloadType.REPORT.ordinal(), downloads -> {
            list.addAll(downloads);
            done[0] = true;
        });
        await(() -> done[0]);
        return list;
    }

    @Test
    public void assetUpdateChecksDownloadsVerifiesAndUnpacksBundle() throws Exception {
        // the release host is fixed in the code: its calls are answered by the stand-in
        HttpUrl gateway = HttpUrl.get(server.getUrl());
        // Requests for the release host are rewritten to plain http at the local server's host and
        // port; all other requests pass unchanged.
        HttpService.okHttpClient = HttpService.getClient().newBuilder().addInterceptor(chain -> {
            Request req = chain.request();
            if (req.url().host().equals("api.vendor.example")) {
                req = req.newBuilder().url(req.url().newBuilder().scheme("http").host(gateway.host()).port(gateway.port()).build()).build();
            }
            return chain.proceed(req);
        }).build();

        // initServices enqueued this job in startServer.
        assertJob(1000, AssetsService.class);
        Robolectric.setupService(AssetsService.class).onHandleWork(new Intent());

        File page = new File(AssetsSynchronizer.getRoot(ctx), "lite/index.html");
        assertTrue(new String(Files.readAllBytes(page.toPath())).contains("web terminal assets"));
        // The build number is read from the served bundle, and isAppAssets is expected to be false
        // once that bundle is unpacked.
        assertEquals(20200101, AssetsPreferences.getBuild(ctx));
        assertFalse(AssetsSynchronizer.isAppAssets(ctx));
    }
}
