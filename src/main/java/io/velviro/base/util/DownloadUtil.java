package io.velviro.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.velviro.base.events.DownloadEvent;
import io.velviro.base.print.PrintUtil;

import java.io.File;

/**
 * What happens to a finished download
 */
public enum DownloadUtil {
    ;

    /**
     * flags is the DownloadEvent.TYPE of the file, type the printer mode: 0 view, 1 print, 2 save
     * (the file stays in the download folder). The viewer or printer reads the file's code page
     * itself, so charset is not used here.
     */
    public static void handle(final Context context, final Uri uri, final int flags, final int type, final String charset) {

        final File file = new File(uri.getPath());
        final boolean pdf = flags == DownloadEvent.TYPE.PDF.ordinal();

        if (type == 1) {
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

    public static void showPdf(final Context context, final File file) {
        HelpUtil.openHelpLocal(context, file, true);
    }

    public static void view(final Context context, final File file, final String mime) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtil.getUriFromFile(context, file), mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Open File").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
