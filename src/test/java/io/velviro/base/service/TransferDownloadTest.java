/*
 * Exercises downloads through the Downloader queue and file transfers through the upload service
 * and transfer requests, against a local gateway server. Setup mirrors the service tests,
 * initializes the app's services and clears FileProvider's cache; teardown releases the downloader
 * before stopping the server. Results are observed through the viewer activity the code starts,
 * the written files, toasts and log entries. Each is polled with DbTest.await so the main looper
 * keeps running.
 */
package io.velviro.base.service;

import static io.velviro.base.db.DbTest.profile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.net.UploadCancelReceiver;

import io.velviro.base.Constants;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.util.HelpUtil;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.R;
import io.velviro.terminal.Synchronizer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipFile;

import net.gotev.uploadservice.UploadNotificationAction;
import net.gotev.uploadservice.UploadService;

import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.GatewayServer;

import static io.velviro.base.db.DbTest.await;

/** Downloads (fetch queue) and file transfers (upload service, transfer requests) against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferDownloadTest {

    GatewayServer server;
    Activity act;

    @Before
    public void startServer() throws Exception {
        server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
        act = Robolectric.buildActivity(Activity.class).create().get();
        Preferences.setURL(act, server.getUrl());
        Constants.setSystemUrl(server.getUrl());
        RestServices.resetKey();
        SessionServices.cookie = null;
        Synchronizer.initServices(act);
        // FileProvider keeps the folders of the first test's temporary storage
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        Downloader.release();
        server.stop();
    }

    static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** the file viewer the completion handling opened */
    Intent viewed() throws Exception {
        // getNextStartedActivity consumes the intent it returns, so every call waits for a new
        // start; the started intent carries the viewing intent as EXTRA_INTENT, and that inner
        // intent's type is what the tests compare.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(act).getNextStartedActivity()) != null);
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    void login() throws Exception {
        ConfigModel cfg = profile("127.0.0.1", "QUSER", "quser1");
        RestServices.initKey(act);
        // Logs in synchronously instead of through the bus: key first, then the login JSON encoded
        // as a URL query, and getSession must succeed before any transfer.
        String query = JsonUtil.buildUrl(act, JsonUtil.encodeJson(Authenticator.generateJSON(act, cfg, null, 0, null), true, true));
        assertTrue(SessionServices.getSession(act, query));
    }

    @Test
    public void reportByNameAndFileByUrlLandInDownloadFolderAndOpen() throws Exception {
        File dir = Downloader.getDownloadDir(act, false);
        // Each download is checked by the viewer's MIME type and by comparing its bytes with the
        // server's copy, and the report also by its toast.
        Downloader.downloadReport(act, "report.pdf", "R1", 0, 0);
        assertEquals("application/pdf", viewed().getType());
        assertArrayEquals(bytes(new File("stubs/server/files/report.pdf")), bytes(new File(dir, "report.pdf")));
        assertEquals(act.getString(R.string.report_downloaded), ShadowToast.getTextOfLatestToast());

        Downloader.downloadFile(act, server.getUrl() + "/services/files/assets.zip", "bundle.zip");
        assertEquals("application/zip", viewed().getType());
        assertArrayEquals(bytes(new File("stubs/server/files/assets.zip")), bytes(new File(dir, "bundle.zip")));
    }

    @Test
    public void logIsFetchedFromLogsUrl() throws Exception {
        // The log for a session id must arrive as a zip named after that id, holding an entry of
        // the same name with ".log".
        Downloader.downloadLog(act, "S1");
        viewed();
        try (ZipFile zip = new ZipFile(new File(Downloader.getDownloadDir(act, false), "S1.zip"))) {
            assertNotNull(zip.getEntry("S1.log"));
        }
    }

    @Test
    public void uploadStoresFileOnServer() throws Exception {
        login();
        File local = new File(act.getCacheDir(), "orders.csv");
        Files.write(local.toPath(), "A1,10\n".getBytes());
        File stored = new File("stubs/server/uploads/home/quser/orders.csv");
        // Deleting a previous run's copy stops the length check below from passing on an old file.
        stored.delete();

        TransferService.uploadAsync(act, "D1", "QUSER", "quser1", "/home/quser", Uri.fromFile(local));
        Intent[] start = new Intent[1];
        await(() -> (start[0] = shadowOf(act).getNextStartedService()) != null);
        // uploadAsync only requests a service start, so the test builds UploadService from that
        // intent and runs its start command to make the transfer happen.
        Robolectric.buildService(UploadService.class, start[0]).create().startCommand(0, 1);
        // the server creates the file before it writes the bytes
        await(() -> stored.length() == local.length());
        assertArrayEquals(bytes(local), bytes(stored));

        // the progress notification's cancel action goes to the receiver that stops the upload
        Field field = UploadNotificationAction.class.getDeclaredField("actionIntent");
        field.setAccessible(true);
        PendingIntent action = (PendingIntent) field.get(TransferService.getNotificationConfig(act, "D1", "orders.csv").getProgress().actions.get(0));
        Intent cancel = shadowOf(action).getSavedIntent();
        assertTrue(shadowOf(act.getApplication()).getReceiversForIntent(cancel).get(0) instanceof UploadCancelReceiver);
    }

    @Test
    public void uploadWithoutFileIsRefused() throws Exception {
        TransferService.uploadAsync(act, "D1", "QUSER", "quser1", "/home/quser", null);
        // A refused upload leaves only a log entry under TransferService.TAG; once that entry
        // appears, no service start may have been requested.
        await(() -> !ShadowLog.getLogsForTag(TransferService.TAG).isEmpty());
        assertNull(shadowOf(act).getNextStartedService());
    }

    @Test
    public void serverTransferShowsSuccessOrError() throws Exception {
        login();
        TransferService.downloadAsync(act, "D1", "QUSER", "quser1", "/report.pdf");
        // Each request shows exactly one toast, so waiting for counts 1 and 2 separates the two
        // results, and the second toast names the missing path.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("File transfer queued successfully!", ShadowToast.getTextOfLatestToast());

        TransferService.downloadAsync(act, "D1", "QUSER", "quser1", "/missing.txt");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("File not found: /missing.txt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpManualIsFetchedOverHttps() throws Exception {
        // the manual's host is fixed in the code: the client answers for it, and nothing leaves the test
        String[] fetched = new String[1];
        // Release and init bracket the client swap, so the downloader is set up again while the
        // intercepting client is in place.
        Downloader.release();
        HttpService.okHttpClient = HttpService.getClient().newBuilder().addInterceptor(chain -> {
            fetched[0] = chain.request().url().toString();
            // An application interceptor that answers 404 ends the chain without any network call;
            // only the recorded URL's scheme is checked.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(404).message("Not Found")
                    .body(ResponseBody.Companion.create("", null)).build();
        }).build();
        Downloader.init(act);
        HelpUtil.downloadHelp(act, HelpUtil.getHelpFile(act, 1));
        await(() -> fetched[0] != null);
        assertTrue(fetched[0], fetched[0].startsWith("https://"));
    }

    @Test
    public void enqueueErrorWithoutThrowableIsLogged() {
        // An error with no throwable must still log one line under FETCH whose text is the error's
        // name.
        Downloader.logFetchError(com.tonyodev.fetch2.Error.REQUEST_NOT_SUCCESSFUL);
        assertEquals("REQUEST_NOT_SUCCESSFUL", ShadowLog.getLogsForTag("FETCH").get(0).msg);
    }
}
