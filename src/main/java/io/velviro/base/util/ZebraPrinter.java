/*
 * Sends text to the printer app's services by explicit service intents. The text travels as UTF-8
 * bytes in an extra, together with a ResultReceiver for the outcome. start checks whether the
 * passthrough service resolves and stores the answer in DownloadUtil.isZebraPrint, which routes
 * later printing here. Errors the service reports appear as a toast.
 */
package io.velviro.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;

import app.res.StringRes;

import java.nio.charset.StandardCharsets;

/**
 * Printing on a Zebra printer through Zebra's PrintConnect app and its print services
 */
public enum ZebraPrinter {
    ;

    private static final String PACKAGE = "com.zebra.printconnect";
    /**
     * Every extra key starts with this prefix; e.g. line data goes under the prefix plus
     * LINE_PRINT_DATA.
     */
    private static final String EXTRA = "com.zebra.printconnect.PrintService.";

    /**
     * Reports of the session go to the Zebra printer; says so when PrintConnect is missing
     */
    public static void start(final Activity activity) {
        DownloadUtil.isZebraPrint = isServiceAvailable(activity);
        if (!DownloadUtil.isZebraPrint) {
            Messenger.toast(activity, StringRes.ZEBRA_NOT_FOUND);
        }
    }

    public static boolean isServiceAvailable(final Context context) {
        // Only the passthrough service is probed; the line service is not checked separately.
        return context.getPackageManager().resolveService(service("PassthroughService"), 0) != null;
    }

    /**
     * Text printed line by line in the printer's line mode
     */
    public static void linePrint(final Context context, final String text) {
        print(context, "LinePrintService", "LINE_PRINT_DATA", text);
    }

    /**
     * Printer language (ZPL) sent to the printer as it is
     */
    public static void passthroughPrint(final Context context, final String text) {
        print(context, "PassthroughService", "PASSTHROUGH_DATA", text);
    }

    private static void print(final Context context, final String service, final String extra, final String text) {
        final Intent intent = service(service);
        // The text is always sent as UTF-8, whatever code page the file was read in.
        intent.putExtra(EXTRA + extra, text.getBytes(StandardCharsets.UTF_8));
        intent.putExtra(EXTRA + "RESULT_RECEIVER", receiver(context));
        // startService returns at once; the result arrives later on the receiver.
        context.startService(intent);
    }

    private static Intent service(final String name) {
        // The service class name is the package, then .print., then the service name.
        return new Intent().setComponent(new ComponentName(PACKAGE, PACKAGE + ".print." + name));
    }

    /**
     * PrintConnect answers through a ResultReceiver (code 0 is success); it gets a plain one, as it
     * cannot load the app's classes
     */
    private static ResultReceiver receiver(final Context context) {
        final ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(final int resultCode, final Bundle data) {
                // Results are delivered on the main looper, and any non-zero code shows the
                // service's error message.
                if (resultCode != 0) {
                    Messenger.toastSafe(context, String.valueOf(data.getString(EXTRA + "ERROR_MESSAGE")));
                }
            }
        };
        // Writing the receiver to a parcel and reading it back gives a base ResultReceiver that
        // forwards to the anonymous one through its binder, so the other process never needs this
        // class.
        final Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final ResultReceiver plain = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return plain;
    }
}
