/*
 * Answers whether the device currently has a usable network, using ConnectivityManager.
 * isNetworkAvailable picks the check by platform level. From API 23 it inspects the transports of
 * the active Network; below that it falls back to the connected state of the active NetworkInfo.
 * Every path returns false, rather than throwing, when no active network is reported.
 */
package io.velviro.base.receivers;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public enum  NetworkDetector {
  ;

  /**
   * check if network is available
   *
   * @param context
   * @return
   */
  public static boolean isNetworkAvailable(final Context context) {

    // getActiveNetwork exists only from API level 23 (M), so older devices must use the
    // NetworkInfo path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return isNetworkAvailableNew(context);
    } else {
      return isNetworkAvailableOld(context);
    }
  }

  /**
   * Check network status (older)
   *
   * @param context
   * @return
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static boolean isNetworkAvailableOld(final Context context) {
    final ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // A null NetworkInfo means there is no default network. The connected state must also hold, so
    // a network that is still connecting counts as unavailable.
    return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
  }

  /**
   * Check network status (newer)
   *
   * @param context
   * @return
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static boolean isNetworkAvailableNew(final Context context) {
    final ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final Network activeNetwork = connectivityManager.getActiveNetwork();

    // Without an active network there is nothing to inspect, so the answer is false at once.
    if (activeNetwork == null) {
      return false;
    }

    final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
    // The network may be gone by the time capabilities are queried, in which case null comes back
    // and the result is false.
    if (networkCapabilities == null) {
      return false;
    }
    final boolean isWiFiAware = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE);
    final boolean isWiFi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    final boolean isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    final boolean isEthernet = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    final boolean isVpn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    // Any one of these transports is enough. A network reporting only other transports counts as
    // unavailable. Internet validation is not checked, so a Wi-Fi link without internet access
    // still returns true.
    return (isWiFiAware || isWiFi || isCellular || isEthernet || isVpn);
  }
}
