/*
 * Finds an mDNS HTTP service named green-screens-service on the Wi-Fi network and passes its
 * resolved info to a caller's callback. The constructor takes a Wi-Fi multicast lock and binds an
 * MdnsService to the device's Wi-Fi IPv4 address. startDiscovery then registers a listener for
 * "_http._tcp.local." and asks for that service by name. The listener, the MdnsService and the
 * lock are kept in fields so that stop() can unregister, close and release them after discovery
 * has run.
 */
package io.velviro.base.service;

import app.mdns.MdnsService;
import app.mdns.ServiceListener;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

public class ServiceDiscovery {

    public final String tag = ServiceDiscovery.class.getName();
    public MdnsService jmDns;
    public ServiceInfo serviceInfo;
    public Context context;
    public ServiceListener listener;
    public WifiManager.MulticastLock multicastLock;

    public interface ServiceResolvedListener {
        void onServiceResolved(final ServiceInfo serviceInfo);
    }

    public ServiceDiscovery(Context context) {
        this.context = context;
        createJmDns();
    }

    /**
     * The multicast lock is taken before binding so that multicast replies reach the app. If
     * address conversion or creation throws IOException, jmDns stays null and startDiscovery then
     * does nothing, while the lock stays held until stop().
     */
    public final void createJmDns() {
        try {
            acquireMulticastLock();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int intaddr = wifiInfo.getIpAddress();

            // The code takes the low byte of getIpAddress as the first octet and works upward. For
            // example, 0x0101A8C0 gives the bytes C0 A8 01 01, which is 192.168.1.1.
            byte[] byteaddr = new byte[] { (byte) (intaddr & 0xff), (byte) (intaddr >> 8 & 0xff),
                    (byte) (intaddr >> 16 & 0xff), (byte) (intaddr >> 24 & 0xff) };
            InetAddress addr = InetAddress.getByAddress(byteaddr);
            jmDns = MdnsService.create(addr);
        } catch (IOException e) {
            Log.d(tag, "Error in JmDNS creation: " + e);
        }
    }

    public void startDiscovery(final ServiceResolvedListener resolvedListener) {

        if (jmDns == null) {
            return;
        }

        listener = new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                // Only green-screens-service gets its info requested; serviceResolved forwards it.
                if ("green-screens-service".equals(event.getName())) {
                    jmDns.requestServiceInfo(event.getType(), event.getName(), 1L);
                }
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
                // Info is looked up for every resolved event, but only the event named
                // green-screens-service reaches the callback.
                ServiceInfo si = jmDns.getServiceInfo(event.getType(), event.getName());

                if ("green-screens-service".equals(event.getName())) {

                    resolvedListener.onServiceResolved(si);
                }
            }
        };

        // Add a listener for service types from the local domain.
        jmDns.addServiceListener("_http._tcp.local.", listener);
        // Asks for the named service right away as well, rather than only when serviceAdded fires.
        jmDns.requestServiceInfo("_http._tcp.local.", "green-screens-service");
    }

    /**
     * Needs no instance. Wi-Fi must be enabled and the connection must report a positive address;
     * a disconnected adapter reports 0, which gives false.
     */
    public static boolean isWifiConnected(Context context) {
        final WifiManager wifimgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipaddr = wifimgr.getConnectionInfo().getIpAddress();
        return wifimgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED && ipaddr > 0;

    }

    /**
     * Synchronized so that concurrent stops do not interleave. The listener is removed before the
     * service is closed, and any error from close is only logged.
     */
    public synchronized void stop() {

        if (null != jmDns) {

            if (listener != null) {
                jmDns.removeServiceListener("_http._tcp.local.", listener);
                listener = null;
            }

            if (serviceInfo != null) {
                jmDns.purge();
                serviceInfo = null;
            }

            try {
                jmDns.close();
            } catch (Exception e) {
                Log.e(tag, String.valueOf(e.getMessage()));
            }

        }

        // With reference counting on, each acquire needs its own release. The isHeld check keeps a
        // repeated stop() from releasing a lock that is no longer held, which Android rejects with
        // an exception.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    /**
     * Each call creates a new lock and overwrites the field, so stop() can release only the latest
     * lock.
     */
    public final void acquireMulticastLock() {
        WifiManager wifimgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifimgr.createMulticastLock("green-screens-service");
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();
    }
}
