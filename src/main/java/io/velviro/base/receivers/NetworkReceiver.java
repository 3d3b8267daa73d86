/*
 * Listens for connectivity-change broadcasts and re-evaluates availability with NetworkDetector.
 * It posts the result as a NetworkEvent on the default EventBus; getFilter supplies the matching
 * filter for registration.
 */
package io.velviro.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.velviro.base.events.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkReceiver extends BroadcastReceiver {

  public static final IntentFilter filter =
      new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

  public static IntentFilter getFilter() {
    return filter;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The intent's own extras are ignored, and the state is read fresh at receive time.
    final boolean isAvailable = NetworkDetector.isNetworkAvailable(context);
    EventBus.getDefault().post(new NetworkEvent(isAvailable));
  }
}
