/*
 * Detects attached USB devices with vendor id 0x1050 and turns each one into a UsbConnection for
 * the listener. Devices arrive by two paths, and both funnel into attach. setListener sweeps the
 * system's current device list. handleIntent takes the device extra from an attach intent or from
 * the answer to a permission request. attach reports every matching device to the callback at
 * once. It then either posts a connection on the handler when permission is held, or requests
 * permission, whose answer comes back through handleIntent marked as already asked.
 */
package usb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import core.ConnectionManager.ConnectionListener;

/**
 * Finds YubiKeys plugged in over USB (Yubico's vendor id) and hands them to the listener on the
 * handler's thread, asking the user's permission first where needed
 */
public class UsbManager {

    public static final int YUBICO_VENDOR_ID = 0x1050;
    /**
     * Only intents carrying this action count as a permission answer, so attach gets asked=true
     * and a refused device is not asked about again in a loop.
     */
    public static final String ACTION_PERMISSION = "com.valletor.yubikit.USB_PERMISSION";

    /**
     * Told of each key found, and whether the app may use it yet
     */
    public interface Callback {
        void onDeviceAttached(UsbDevice device, boolean hasPermission);
    }

    public final Activity activity;
    public final Handler handler;
    public final Callback callback;
    public final android.hardware.usb.UsbManager system;
    public ConnectionListener<? super UsbConnection> listener;

    public UsbManager(Activity activity, Handler handler, Callback callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
        this.system = (android.hardware.usb.UsbManager) activity.getSystemService(Context.USB_SERVICE);
    }

    /**
     * A key already plugged in goes to the new listener at once
     */
    public void setListener(ConnectionListener<? super UsbConnection> listener) {
        this.listener = listener;
        if (listener != null && system != null) {
            for (UsbDevice device : system.getDeviceList().values()) {
                // Passed asked=false, so a matching device that is already plugged in but not yet
                // permitted triggers a permission request.
                attach(device, false);
            }
        }
    }

    /**
     * A USB attach intent, or the answer to the permission request, naming a YubiKey
     */
    public boolean handleIntent(Intent intent) {
        final UsbDevice device = intent.getParcelableExtra(android.hardware.usb.UsbManager.EXTRA_DEVICE);
        if (device == null || system == null) {
            return false;
        }
        return attach(device, ACTION_PERMISSION.equals(intent.getAction()));
    }

    public boolean attach(final UsbDevice device, final boolean asked) {
        if (device.getVendorId() != YUBICO_VENDOR_ID) {
            return false;
        }
        final boolean permitted = system.hasPermission(device);
        if (callback != null) {
            callback.onDeviceAttached(device, permitted);
        }
        if (permitted) {
            handler.post(() -> {
                // The listener is read when the posted task runs, not when it is posted, so a
                // listener cleared in between drops the connection and a replaced one receives it.
                final ConnectionListener<? super UsbConnection> target = listener;
                if (target != null) {
                    target.onTagDiscovered(new UsbConnection(system, device));
                }
            });
        } else if (!asked) {
            // the answer comes back to the activity (onNewIntent) and from there to handleIntent
            final Intent answer = new Intent(activity, activity.getClass()).setAction(ACTION_PERMISSION)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The system adds the device extra to this intent before delivering it, which is why
            // the pending intent is mutable. Request code 0 with FLAG_UPDATE_CURRENT means one
            // pending intent is shared by all devices.
            system.requestPermission(device, PendingIntent.getActivity(activity, 0, answer,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        }
        // True for every matching device, whether a connection was posted, a request was made, or,
        // after a refused answer, nothing happened.
        return true;
    }
}
