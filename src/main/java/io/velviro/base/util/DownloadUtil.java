/*
 * Routes a downloaded file by its type and the chosen mode. Printing goes to ZebraPrinter when
 * isZebraPrint is set and the file is not a PDF, and to PrintUtil otherwise. Viewing opens PDFs
 * through HelpUtil and other files through a chooser. The share methods build ACTION_SEND intents
 * whose content Uris come from FileUtil.getUriFromFile, and share() adds the read grant.
 * isZebraPrint is static state that ZebraPrinter.start sets and every later handle call reads.
 */
package io.velviro.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import io.velviro.base.events.DownloadEvent;
import io.velviro.base.print.PrintUtil;

import java.io.File;
import java.io.IOException;

/**
 * What happens to a finished download
 */
public enum DownloadUtil {
    ;

    /**
     * Reports are printed on the Zebra printer (ZebraPrinter.start)
     */
    public static boolean isZebraPrint;

    /**
     * flags is the DownloadEvent.TYPE of the file, type the printer mode: 0 view, 1 print, 2 save
     * (the file stays in the download folder). charset is the code page of a report (HPT) printed
     * on the Zebra printer; the viewer and Android's printing read the file's code page themselves.
     */
    public static void handle(final Context context, final Uri uri, final int flags, final int type, final String charset) {

        // Only the path part of the Uri is used; its scheme is ignored.
        final File file = new File(uri.getPath());
        final boolean pdf = flags == DownloadEvent.TYPE.PDF.ordinal();

        // Mode 2 (save) matches no branch and does nothing, so the file stays where it is. PDFs
        // always skip the Zebra path, even when isZebraPrint is set.
        if (type == 1 && isZebraPrint && !pdf) {
            zebraPrint(context, file, flags, charset);
        } else if (type == 1) {
            if (pdf) {
                PrintUtil.printPdf(context, file);
            } else {
                PrintUtil.printText(context, file);
            }
        } else if (type == 0) {
            if (pdf) {
                showPdf(context, file);
            } else {
                view(context, file, FileUtil.getMimeType(file.getName()));
            }
        }
    }

    /**
     * Printer language (ZPL) goes to the Zebra printer as it is, text line by line
     */
    private static void zebraPrint(final Context context, final File file, final int flags, final String charset) {
        try {
            // Only HPT reports are decoded with the caller's code page; ZPL and other text are
            // read as UTF-8.
            final String text = FileUtil.loadTextFile(file, flags == DownloadEvent.TYPE.HPT.ordinal() ? charset : "UTF8");
            if (flags == DownloadEvent.TYPE.ZPL.ordinal()) {
                ZebraPrinter.passthroughPrint(context, text);
            } else {
                ZebraPrinter.linePrint(context, text);
            }
        } catch (IOException e) {
            // A read failure is only logged: nothing is printed and the caller is not told.
            Log.e("DownloadUtil", String.valueOf(e.getMessage()));
        }
    }

    public static void showPdf(final Context context, final File file) {
        HelpUtil.openHelpLocal(context, file, true);
    }

    public static void view(final Context context, final File file, final String mime) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtil.getUriFromFile(context, file), mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application.
        context.startActivity(Intent.createChooser(intent, "Open File").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Share a text file; a file Uri goes out through the app's FileProvider
     */
    public static void shareText(final Activity activity, final Uri uri) {
        // A file Uri becomes a provider content Uri so the receiving app can read it under the
        // grant; a content Uri passes unchanged.
        final Uri stream = "file".equals(uri.getScheme()) ? FileUtil.getUriFromFile(activity, new File(uri.getPath())) : uri;
        share(activity, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, stream));
    }

    public static void shareText(final Activity activity, final String text) {
        share(activity, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    public static void shareDocument(final Activity activity, final File file) {
        share(activity, new Intent(Intent.ACTION_SEND).setType(FileUtil.getMimeType(file.getName()))
                .putExtra(Intent.EXTRA_STREAM, FileUtil.getUriFromFile(activity, file)));
    }

    private static void share(final Activity activity, final Intent intent) {
        // The read grant is what lets the chosen app open EXTRA_STREAM content Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
