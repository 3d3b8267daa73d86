/*
 * Hands an existing file, byte for byte, to the Android print framework. onLayout reports the
 * file's name as one document, or fails when the file is missing. onWrite then copies the file
 * into the descriptor the framework supplies. The file is read only in onWrite, so it has to still
 * exist then, and the context passed to the constructor is not kept.
 */
package print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePrintAdapter extends PrintDocumentAdapter {

	public File file;

	public FilePrintAdapter(final Context context, final File file) {
		this.file = file;
	} // contructor

	@Override
	public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes,
			final CancellationSignal cancellationSignal, final LayoutResultCallback callback, final Bundle extras) {
		if (cancellationSignal.isCanceled()) { // cancellation detected, don't waste any time
			callback.onLayoutCancelled();
		} else {
			if (file != null && file.exists()) {
				// The layout is reported as changed whenever the two attribute objects are
				// different instances, even if their contents are equal.
				callback.onLayoutFinished(
						new PrintDocumentInfo.Builder(file.getName()).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), oldAttributes != newAttributes);
			} else {
				callback.onLayoutFailed("File do not exists");
			}

		} // else
	} // onLayout

	@Override
	public void onWrite(final PageRange[] pageRange, final ParcelFileDescriptor parcelFileDescriptor, final CancellationSignal cancellationSignal,
			final PrintDocumentAdapter.WriteResultCallback callback) {
		OutputStream out = null;
		InputStream asset = null;

		try {
			asset = new FileInputStream(file);
			out = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
			final byte[] buf = new byte[1024];
			int size;

			// read returns -1 at end of file, which ends the loop.
			while ((size = asset.read(buf)) > 0) {
				out.write(buf, 0, size);
			} // while

			// Every page is reported as written, whatever range was requested.
			callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
			parcelFileDescriptor.close();
		} catch (final Exception e) {
			Log.e("PRINT", String.valueOf(e.getMessage()), e);
			callback.onWriteFailed(String.valueOf(e.getMessage()));

			try {
				parcelFileDescriptor.closeWithError(String.valueOf(e.getMessage()));
			} catch (final Exception ex) {
				Log.e("PRINT", String.valueOf(ex.getMessage()), ex);
			}
		} finally {
			try {
				if (asset != null) {
					asset.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (final IOException e) {
				Log.e("PRINT", String.valueOf(e.getMessage()), e);
			}
		} // finally
	} // onWrite callback
}
