/*
 * Runs network service discovery on the shared executor and posts the discovered service URLs as
 * DiscoveryEvents. A single static ServiceDiscovery is kept, and starting a new discovery stops
 * the previous one. Discovery starts only when ServiceDiscovery reports Wi-Fi as connected. In
 * single mode the first discovered service also queues a stop.
 */
package io.velviro.base.service;

import android.content.Context;
import android.util.Log;

import io.velviro.base.events.DiscoveryEvent;

import javax.jmdns.ServiceInfo;

import org.greenrobot.eventbus.EventBus;

import executors.AppExecutors;

public enum DiscoveryServiceManager {
  ;

  public static ServiceDiscovery discoverer = null;

  public static void discover(Context context) {
    discover(context, true);
  }

  /**
   * Discover network services async
   * @param context
   */
  public static void discover(final Context context, final boolean single) {
    AppExecutors.getExecutor().execute(() -> startDiscovery(context, single));
  }

  /**
   * Stop discovery
   *
   */
  public static void stop() {
    AppExecutors.getExecutor().execute(() -> cancelDiscovery());
  }

  public static void startDiscovery(final Context context, final boolean single) {

    // Any earlier discoverer is stopped before it is replaced, so only one runs at a time.
    if (discoverer != null) {
      discoverer.stop();
    }

    if (!ServiceDiscovery.isWifiConnected(context)) {
      return;
    }

    discoverer = new ServiceDiscovery(context);
    discoverer.startDiscovery(info -> onServiceDiscovered(single, info));
  }

  public static void onServiceDiscovered(final boolean single, final ServiceInfo info) {

    Log.i("Discovery", "Green Screen Services discovered");

    String[] devices = info.getURLs();

    // A service without URLs posts nothing, but it still triggers the stop in single mode.
    if ((devices != null) && (devices.length > 0)) {
      EventBus.getDefault().post(new DiscoveryEvent(devices));
    }

    if (single) {
      // The stop is queued on the executor rather than run inline.
      stop();
    }
  }

  public static void cancelDiscovery() {
    if (discoverer != null) {
      discoverer.stop();
    }
  }
}
