/*
 * Builds an NFC manager and a USB manager that share one Android Handler, and routes connection
 * listeners to them by connection type. Without a handler from the caller, both managers post to a
 * Handler on the single background looper that YkIoWorker starts on first use. Listeners are
 * attached through register, which both subscribe methods call with replay set to true; intents go
 * only to the USB manager.
 */
package com.valletor.yubikit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import core.ConnectionManager;
import core.ConnectionManager.ConnectionListener;
import nfc.NfcConnection;
import nfc.NfcManager;
import usb.UsbConnection;
import usb.UsbManager;

import java.util.concurrent.SynchronousQueue;

public final class DeviceManager {
    public final NfcManager nfcManager;
    public final UsbManager usbManager;

    public DeviceManager(Activity activity) {
        this(activity, null, null);
    }

    public boolean handleIntent(Intent intent) {
        return usbManager.handleIntent(intent);
    }

    public void subscribeAll(ConnectionListener<? super ConnectionManager> listener) {
        register(ConnectionManager.class, true, listener);
    }

    public <T extends ConnectionManager> void subscribe(Class<T> connectionType,
                                                        ConnectionListener<? super T> listener) {
        register(connectionType, true, listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends ConnectionManager> void register(
            Class<T> connectionType,
            boolean replay,
            ConnectionListener<? super T> listener) {

        // isAssignableFrom is true when connectionType is NfcConnection itself or a supertype of
        // it, so one call can reach both managers, and a type matching neither attaches nothing
        // and raises no error.
        if (connectionType.isAssignableFrom(NfcConnection.class)) {
            // replay reaches only the NFC manager, because the USB call below passes no such flag;
            // the raw ConnectionListener casts drop the type argument, which the unchecked
            // suppression covers.
            nfcManager.setListener(replay, (ConnectionListener) listener);
        }

        if (connectionType.isAssignableFrom(UsbConnection.class)) {
            usbManager.setListener((ConnectionListener) listener);
        }
    }

    public DeviceManager(Activity activity, Handler handler, UsbManager.Callback usbCallback) {
        // A null handler, as the one-argument constructor passes, gives both managers one shared
        // Handler on the YkIoWorker looper.
        if (handler == null) {
            handler = new Handler(YkIoWorker.getLooper());
        }
        nfcManager = new NfcManager(activity, handler);
        usbManager = new UsbManager(activity, handler, usbCallback);
    }

    public enum YkIoWorker {
        INSTANCE;

        private final Looper looper;

        YkIoWorker() {
            // A SynchronousQueue holds nothing, so put in the worker blocks until take below
            // receives the looper, and the constructor returns only once that looper exists.
            final SynchronousQueue<Looper> queue = new SynchronousQueue<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        queue.put(Looper.myLooper());
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }

                    // loop keeps this thread serving its message queue, so work posted through the
                    // handlers runs on it.
                    Looper.loop();
                }
            }).start();

            try {
                looper = queue.take();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        public static Looper getLooper() {
            // The first access to INSTANCE initializes the enum and starts the worker thread once;
            // every later call returns that same looper.
            return INSTANCE.looper;
        }
    }
}
