/*
 * Sends a GET with an Origin header to the stats URL on a java.util.Timer thread to keep the
 * terminal connection alive. When postOnSuccess was set at creation, a 200 reply is announced as a
 * StatsSentEvent. startKeepAlive cancels the current timer before scheduling a new one, so one
 * instance runs at most one timer. sendStats blocks on the network, and sendStatsAsync runs it on
 * the app executor instead.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import io.velviro.base.Constants;
import io.velviro.base.service.HttpService;
import io.velviro.base.util.FileUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;
import okhttp3.Response;

import executors.AppExecutors;

public class ConnectionKeepAlive {

    public Timer keepAliveTimer = null;
    public Context context;

    public static class StatsSentEvent {

    }

    /**
     * Set by newInstance; when true, each 200 response posts StatsSentEvent on the default
     * EventBus.
     */
    public boolean postOnSuccess = false;

    /** Seconds between pings for start() */
    public int interval = 10;

    public static ConnectionKeepAlive newInstance(Context context, boolean postOnSuccess) {
        ConnectionKeepAlive ins = new ConnectionKeepAlive();
        ins.postOnSuccess = postOnSuccess;
        ins.context = context;
        return ins;
    }

    public void sendStats() {
        if (!Constants.isSystemUrl())
            return;

        if (HttpService.getClient() == null) return;

        Request.Builder requestBuilder = new Request.Builder();
        Request request;

        requestBuilder.addHeader("Origin", Constants.getORIGIN());
        requestBuilder.url(Constants.getStatsUrl());
        request = requestBuilder.build();

        Response response = null;

        try {

            response = HttpService.execute(context, request);

            if (postOnSuccess && response.code() == 200) {
                EventBus.getDefault().post(new StatsSentEvent());
            }

            if (Constants.DEBUG) {
                Log.i(ConnectionKeepAlive.class.getSimpleName(), response.body().toString());
            }

        } catch (NullPointerException ex) {
            Log.e("Rest", String.valueOf(ex.getMessage()));
            Log.d("Rest", String.valueOf(ex.getMessage()), ex);
            stopKeepAlive();
        } catch (IOException ex) {
            Log.e("Rest", String.valueOf(ex.getMessage()));
            Log.d("Rest", String.valueOf(ex.getMessage()), ex);
        } finally {
            // Closes the response on every path, including after the caught exceptions.
            FileUtil.close(response);
        }
    }

    public void sendStatsAsync() {

        if (!Constants.isSystemUrl())
            return;

        AppExecutors.getExecutor().execute(this::sendStats);
    }

    public void startDefaultKeepAlive() {

        final int SECONDS_10 = 10;

        startKeepAlive(SECONDS_10);
    }

    public void startKeepAlive(int seconds) {

        stopKeepAlive();

        // The timer is started only while an HTTP client exists and a system URL is set
        boolean isNull = (HttpService.getClient() == null);
        String url = Constants.getSystemUrl();
        boolean canStart = !isNull && (url != null) && (url.trim().length() >= 8);

        if (!canStart) {
            Log.w("Rest", "Terminal connection keep-alive not started!");
            return;
        }

        // Timer takes milliseconds, so 10 seconds becomes 10000. A period of 0 or less makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        long timeout = TimeUnit.MILLISECONDS.convert(seconds, TimeUnit.SECONDS);

        keepAliveTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                sendStats();
            }
        };

        // The first ping runs at once (delay 0). With fixed-rate scheduling, runs delayed by a
        // slow request are followed by catch-up runs.
        keepAliveTimer.scheduleAtFixedRate(timerTask, 0, timeout);

    }

    /**
     * Only stored; it takes effect on the next start call.
     */
    public void setInterval(int seconds) {
        interval = seconds;
    }

    public void start() {
        startKeepAlive(interval);
    }

    public void stop() {
        stopKeepAlive();
    }

    /**
     * Restarts the pings at the default interval.
     */
    public void reset() {
        interval = 10;
        start();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared and startKeepAlive
     * builds a fresh one. With no timer running, this returns at once.
     */
    public void stopKeepAlive() {
        if (keepAliveTimer == null) return;
        keepAliveTimer.cancel();
        keepAliveTimer.purge();
        keepAliveTimer = null;
    }
}
