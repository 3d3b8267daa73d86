/*
 * Opens help resources: the FAQ and tutorial web pages in a browser, and a PDF manual cached in
 * the app's external cache directory. openHelp ties the PDF file name to the app build, shows a
 * cached copy through a chooser, or else removes the previous build's copy and starts a download.
 */
package io.velviro.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.res.StringRes;

import io.velviro.base.service.Downloader;

import java.io.File;

public enum HelpUtil {
    ;

    /**
     * Chrome is tried first; if startActivity throws, for example when it is not installed, the
     * package is cleared so any app handling the view intent can open the page. That second
     * attempt is outside the try.
     */
    public static void openFAQ(final Context context) {
        final String url = context.getResources().getString(StringRes.faqURL);
        final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Prefer Chrome, fall back to any browser
        launchBrowser.setPackage("com.android.chrome");
        try {
            context.startActivity(launchBrowser);
        } catch (Exception e) {
            Log.e("HelpUtil", e.getMessage());
            Log.d("HelpUtil", e.getMessage(), e);
            launchBrowser.setPackage(null);
            context.startActivity(launchBrowser);
        }
    }

    /**
     * Same flow as openFAQ, with the tutorial URL resource.
     */
    public static void openTutorials(final Context context) {
        final String url = context.getResources().getString(StringRes.youtubeTutorial);
        final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Prefer Chrome, fall back to any browser
        launchBrowser.setPackage("com.android.chrome");
        try {
            context.startActivity(launchBrowser);
        } catch (Exception e) {
            Log.e("HelpUtil", e.getMessage());
            Log.d("HelpUtil", e.getMessage(), e);
            launchBrowser.setPackage(null);
            context.startActivity(launchBrowser);
        }
    }

    /**
     * With build 42, a cached product_mobile_manual_42.pdf opens at once; otherwise
     * product_mobile_manual_41.pdf is deleted if present and a download is started under the
     * build-42 name. Files from older builds are not removed.
     */
    public static void openHelp(final Context context) {

        int build = getBuild(context);
        File file = getHelpFile(context, build);

        if (file.exists()) {
            openHelpLocal(context, file, false);
            return;
        }

        File tmpFile = getHelpFile(context, build - 1);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        downloadHelp(context, file);

    }

    /**
     * Only the file name is passed to Downloader, not the full path.
     */
    public static void downloadHelp(final Context context, File file) {
        Messenger.toast(context, StringRes.help_download);
        String url = "https://www.product.example/doc/manual/Product%20Mobile%20Manual.pdf";
        Downloader.downloadHelp(context, url, file.getName());
    }

    /**
     * Returns 0 when the version lookup throws, giving the file name product_mobile_manual_0.pdf.
     */
    public static int getBuild(final Context context) {

        int build = 0;
        try {
            build = UtilsMobile.getAppVersion(context);
        } catch (Exception e) {
            Log.e("HelpUtil", String.valueOf(e.getMessage()));
            Log.d("HelpUtil", String.valueOf(e.getMessage()), e);
        }
        return build;
    }

    /**
     * Creates the external cache directory if it is missing, so a later write into it has a parent
     * directory.
     */
    public static File getHelpFile(final Context context, int build) {
        String template = "product_mobile_manual_";
        String fileName = template.concat(Integer.toString(build)).concat(".pdf");
        File file = new File(context.getExternalCacheDir(), fileName);
        if (!context.getExternalCacheDir().exists()) {
            context.getExternalCacheDir().mkdirs();
        }
        return file;
    }

    /**
     * isDelay true posts the viewer launch to the main looper, so the chooser is started on the
     * main thread whichever thread calls this.
     */
    public static void openHelpLocal(final Context context, File file, boolean isDelay) {
        Uri uri = FileUtil.getUriFromFile(context, file);
        if (isDelay) {
            openHelpLooper(context, uri);
        } else {
            openHelp(context, uri);
        }
    }

    public static void openHelpLooper(final Context context, Uri uri) {
        new Handler(Looper.getMainLooper()).post(() -> HelpUtil.openPdfUri(context, uri));
    }

    public static void openPdfUri(final Context context, Uri uri) {
        HelpUtil.openHelp(context, uri);
    }

    /**
     * Offers a chooser for any PDF viewer; the read grant lets the chosen app open the URI from
     * FileUtil, and any failure shows the no_pdf_viewer toast.
     */
    public static void openHelp(final Context context, Uri uri) {

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Open File"));

        } catch (Exception ex) {
            Messenger.toast(context, StringRes.no_pdf_viewer);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false here.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
