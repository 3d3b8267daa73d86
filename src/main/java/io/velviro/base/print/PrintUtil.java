/*
 * Sends a local PDF or text file to the Android print framework. The File overloads check that the
 * file exists, wrap it as a file Uri and delegate to the Uri overloads. Those turn the Uri path
 * back into a File, check again, and hand a FilePrintAdapter or TextPrintAdapter to PrintManager,
 * using the file name as the job name. A missing file shows a toast; a null Uri returns silently.
 */
package io.velviro.base.print;

import android.content.Context;
import android.net.Uri;
import android.print.PrintManager;

import app.res.StringRes;

import io.velviro.base.util.FileUtil;
import io.velviro.base.util.Messenger;

import java.io.File;

import print.FilePrintAdapter;
import print.TextPrintAdapter;

public enum PrintUtil {
	;

	public static void printPdf(Context context, File file) {

		if (!FileUtil.exists(file)) {
			Messenger.toastSafe(context, context.getString(StringRes.no_file));
			return;
		}

		final Uri uri = Uri.fromFile(file);
		printPdf(context, uri);

	}

	public static void printText(Context context, File file) {

		if (!FileUtil.exists(file)) {
			Messenger.toastSafe(context, context.getString(StringRes.no_file));
			return;
		}

		final Uri uri = Uri.fromFile(file);
		printText(context, uri);

	}

	public static void printPdf(Context context, Uri uri) {

		if (uri == null)
			return;

		// The Uri path is used directly as a filesystem path, so only file-style Uris resolve to a
		// real file here.
		final File file = new File(uri.getPath());

		if (!FileUtil.exists(file)) {
			Messenger.toastSafe(context, context.getString(StringRes.no_file));
			return;
		}

		FilePrintAdapter adapter = new FilePrintAdapter(context, file);
		PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
		// Null attributes let the print dialog pick its defaults.
		printManager.print(file.getName(), adapter, null);
		
	}

	public static void printText(Context context, Uri uri) {

		if (uri == null)
			return;

		final File file = new File(uri.getPath());
		
		if (!FileUtil.exists(file)) {
			Messenger.toastSafe(context, context.getString(StringRes.no_file));
			return;
		}

		TextPrintAdapter adapter = new TextPrintAdapter(context, file);
		PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
		printManager.print(file.getName(), adapter, null);

	}

}
