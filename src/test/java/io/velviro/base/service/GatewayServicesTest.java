/*
 * Runs the app's service calls against a local gateway server started on a free port before each
 * test. The calls covered are key fetch, login with and without a one-time code, config lists, OTP
 * registration, keep-alive and logout, mDNS discovery, SSL host checks and the WTMA post. Setup
 * points the stored URL and the system URL at the server. Results arrive as bus events, which the
 * catch-all subscriber queues and await picks out by type.
 */
package io.velviro.base.service;

import static io.velviro.base.db.DbTest.profile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.preference.PreferenceManager;

import app.net.ConnectionKeepAlive;
import app.security2.RsaCipher;

import io.velviro.base.Constants;
import io.velviro.base.TnErrors;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.base.events.AuthenticateEvent;
import io.velviro.base.events.DiscoveryEvent;
import io.velviro.base.security.SSLEngine;
import io.velviro.base.util.Preferences;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import server.GatewayServer;

/** The app's server calls against the gateway stand-in (stubs/server) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GatewayServicesTest {

    GatewayServer server;
    Activity act;
    final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port; getUrl reports the real one, which the
        // discovery test parses back out.
        server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
        act = Robolectric.buildActivity(Activity.class).create().get();
        Preferences.setURL(act, server.getUrl());
        Constants.setSystemUrl(server.getUrl());
        // Key and cookie are static, so without these resets a previous test's login would carry
        // over.
        RestServices.resetKey();
        SessionServices.cookie = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Subscribing to Object queues every posted event type; callback-based tests add their results
     * to the same queue.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    <T> T await(Class<T> type) throws InterruptedException {
        // One 20 s deadline covers the whole wait; items of other types are polled and dropped,
        // and poll returning null at the deadline ends the loop with the error.
        long end = System.currentTimeMillis() + 20000;
        for (Object e; (e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (type.isInstance(e)) return type.cast(e);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    AuthenticateEvent login(ConfigModel cfg, OtpModel otp) throws InterruptedException {
        Authenticator.authenticate(act, Authenticator.generateJSON(act, cfg, otp, 0, null));
        return await(AuthenticateEvent.class);
    }

    @Test
    public void initKeyFetchesKeyAndServerData() throws Exception {
        // One initKey call must fill the key, the RSA public key, build, IP and session id
        // together.
        assertTrue(RestServices.initKey(act));
        assertTrue(RestServices.getKey().startsWith("-----BEGIN PUBLIC KEY-----"));
        assertNotNull(RsaCipher.publicKey);
        assertEquals(20200101, RestServices.getBuild());
        assertEquals("127.0.0.1", RestServices.getIp());
        assertNotNull(RestServices.getSID());
    }

    @Test
    public void loginWithProfileOpensSession() throws Exception {
        AuthenticateEvent evt = login(profile("127.0.0.1", "quser", "quser1"), null);
        assertTrue(evt.getMessage(), evt.isSuccess());
        // A successful login's message starts with "?d=", and its cookie is kept both in the
        // static field and as the last-session preference.
        assertTrue(evt.getMessage().startsWith("?d="));
        assertTrue(SessionServices.getCookie().startsWith("JSESSIONID="));
        assertEquals(SessionServices.getCookie(), Preferences.getLastSession(act));
        assertEquals(1, server.getSessionCount());
    }

    @Test
    public void wrongPasswordGivesServerError() throws Exception {
        AuthenticateEvent evt = login(profile("127.0.0.1", "quser", "wrong"), null);
        assertFalse(evt.isSuccess());
        assertEquals("Invalid user or password", evt.getMessage());
        assertEquals(0, server.getSessionCount());
        assertNull(RestServices.getKey());
    }

    @Test
    public void otpProfileAsksForCodeThenSignsInWithToken() throws Exception {
        // This profile requires a one-time code: the first login without a token reports the OTP
        // flag and ERR0029, and the second login, with a token, must succeed.
        ConfigModel cfg = profile("localhost", "otpuser", "otp1");
        AuthenticateEvent evt = login(cfg, null);
        assertTrue(evt.isOTP());
        assertEquals(TnErrors.ERR0029, evt.getCode());

        OtpModel token = new OtpModel();
        token.setName("otpuser");
        token.setSecret("JBFHX9CSUMMI2IFV");
        assertTrue(login(cfg, token).isSuccess());
    }

    @Test
    public void configListForId() throws Exception {
        ConfigServices.ConfigCallback callback = new ConfigServices.ConfigCallback() {
            public void onResult(JSONArray ja) { events.add(ja); }
            public void onError(Exception e) { events.add(e); }
        };
        // The callback queues either the array or the exception, so await can take whichever
        // arrives; the second id must yield an exception with the message "Invalid JSON".
        ConfigServices.getAsync(act, "123456789XYZ", callback);
        JSONArray list = await(JSONArray.class);
        assertEquals(2, list.length());
        assertEquals("Sales", list.getJSONObject(0).getString("display"));

        ConfigServices.getAsync(act, "987654321", callback);
        assertEquals("Invalid JSON", await(Exception.class).getMessage());
    }

    @Test
    public void registerOtpReturnsOtpauthUrl() throws Exception {
        OTPServices.OtpCallback callback = new OTPServices.OtpCallback() {
            public void onReady(String url) { events.add(url); }
            public void onError(Exception ex) { events.add(ex); }
            public void onNotRequired() { events.add(Boolean.FALSE); }
        };
        OTPServices.registerOTPAsync(act, "0A1B2C3D", "localhost", "otpuser", "otp1", callback);
        // The returned URL passes through the same otpauth parser as stored tokens, and the user
        // name comes back upper-cased; the second profile needs no code, so onNotRequired queues
        // FALSE.
        OtpModel token = OtpFactory.fromUrl(await(String.class));
        assertEquals("127.0.0.1", token.getIssuer());
        assertEquals("OTPUSER", token.getName());
        assertEquals("JBFHX9CSUMMI2IFV", token.getSecret());
        assertEquals("localhost", token.getHost());

        OTPServices.registerOTPAsync(act, "0A1B2C3D", "127.0.0.1", "quser", "quser1", callback);
        assertEquals(Boolean.FALSE, await(Boolean.class));
    }

    @Test
    public void keepAlivePingsThenLogoutEndsSession() throws Exception {
        assertTrue(login(profile("127.0.0.1", "QUSER", "quser1"), null).isSuccess());
        ConnectionKeepAlive keepAlive = ConnectionKeepAlive.newInstance(act, true);
        // Waiting for two StatsSentEvents before stop means at least two pings were sent, which
        // the server's counter must confirm.
        keepAlive.setInterval(1);
        keepAlive.start();
        await(ConnectionKeepAlive.StatsSentEvent.class);
        await(ConnectionKeepAlive.StatsSentEvent.class);
        keepAlive.stop();
        assertTrue(server.getPings() >= 2);

        SessionServices.logoutAsync(act);
        // Logout posts no event, so this polls the server's sessions and the stored session every
        // 20 ms for up to 10 s, and the assertions then report whatever was left.
        long end = System.currentTimeMillis() + 10000;
        while ((server.getSessionCount() > 0 || Preferences.getLastSession(act) != null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(0, server.getSessionCount());
        assertNull(Preferences.getLastSession(act));
        assertNull(SessionServices.cookie);
    }

    @Test
    public void discoveryFindsAdvertisedGateway() throws Exception {
        WifiManager wifi = act.getSystemService(WifiManager.class);
        // The shadow Wi-Fi manager gets an enabled connection on the loopback address, the same
        // address the advertiser binds to.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        JmDNS advertiser = JmDNS.create(InetAddress.getLoopbackAddress(), "gateway");
        try {
            // The greedy .* removes everything up to the last colon, leaving only the port number
            // of a URL that ends with it.
            int port = Integer.parseInt(server.getUrl().replaceAll(".*:", ""));
            advertiser.registerService(ServiceInfo.create("_http._tcp.local.", "green-screens-service", port, "gateway"));
            DiscoveryServiceManager.discover(act);
            assertEquals(server.getUrl(), await(DiscoveryEvent.class).getUrl());
        } finally {
            advertiser.close();
        }
    }

    @Test
    public void sslValidationSettingChecksHostOrSkipsItForTheAppsClientAlone() throws Exception {
        // a certificate issued for other names than the server's
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        Certificate other = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers()[0];
        // The proxy answers getPeerCertificates with that certificate and null for every other
        // method, so verify sees a peer whose names don't match the host.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerCertificates") ? new Certificate[] {other} : null);
        assertFalse(HttpService.createOkHttpClient(act, null).hostnameVerifier().verify("127.0.0.1", session));

        // With ssl_cert_priv false, initSSL must leave the platform's default socket factory
        // untouched, while the app's own client gets another factory and a verifier that accepts
        // the mismatched host.
        PreferenceManager.getDefaultSharedPreferences(act).edit().putBoolean("ssl_cert_priv", false).commit();
        SSLSocketFactory system = HttpsURLConnection.getDefaultSSLSocketFactory();
        assertTrue(SSLEngine.initSSL(act));
        assertSame(system, HttpsURLConnection.getDefaultSSLSocketFactory());
        OkHttpClient client = HttpService.createOkHttpClient(act, null);
        assertNotSame(system, client.sslSocketFactory());
        assertTrue(client.hostnameVerifier().verify("127.0.0.1", session));
        // Cleared so later tests start without this static factory.
        SSLEngine.socketFactory = null;
    }

    @Test
    public void wtmaPostsDataAsJson() throws Exception {
        String[] type = new String[1];
        HttpService.initialize(act);
        // A network interceptor sees the request as sent and records its Content-Type; the
        // assertion right after wtma relies on the call having sent its request before returning.
        HttpService.okHttpClient = HttpService.getClient().newBuilder().addNetworkInterceptor(chain -> {
            type[0] = chain.request().header("Content-Type");
            return chain.proceed(chain.request());
        }).build();
        WTMAServices.wtma(act, server.getUrl() + Constants.getWTMAUrl(), null, "{\"code\":\"4012345678901\"}");
        HttpService.okHttpClient = null;
        assertEquals("application/json; charset=utf-8", type[0]);
    }
}
