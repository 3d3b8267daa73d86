package print;

import android.content.Context;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.DisplayMetrics;
import android.util.Log;

import io.velviro.base.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Renders plain text into a PDF with a monospace font. Text is either split into chunks, one per
 * page, or paged by line count.
 */
public class TextPrintAdapter extends PrintDocumentAdapter {

	public Context context;
	public String fileName;
	public String[] texts;
	public String text;
	public PrintAttributes attributes;
	/**
	 * Lines per page, used only by writeLinesPaged.
	 */
	public int linesPerPage = 66;

	public TextPrintAdapter(final Context context, final File file) {
		super();
		this.context = context;
		this.fileName = file.getName();
		this.text = FileUtil.load(context, file);
	} // contructor

	public TextPrintAdapter(final Context context, final String filename, final String[] texts) {
		super();
		this.context = context;
		this.fileName = filename;
		this.texts = texts;
	} // contructor

	public final TextLayoutPainter createTextWriter(final PrintedPdfDocument pdfDocument, final PdfDocument.Page page, final int maxLineLength) {
		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// For example, densityDpi 480 with scaledDensity 3.0 gives 160. scaledDensity follows the
		// user's font scale, so that setting changes the result.
		final int dpi = (int) (displayMetrics.densityDpi / displayMetrics.scaledDensity);
		// Integer division: 160 / 72 = 2. Any dpi below 72 gives 0, and then the text size becomes
		// 0.
		final int points = dpi / 72;
		// calculate pixels for 0,5cm margin for desktop print
		final int margin = (int) (dpi / 2.54f / 10.0f) * 5;
		// With dpi 160 the margin is (int) 6.3 * 5 = 30. The cast truncates before the multiply.
		final int contentWidthPt = pdfDocument.getPageContentRect().width() - margin * 2;
		// The text size below uses integer division. For example, 1000 px / 80 chars = 12, times
		// 0.9 = 10.8. A page whose lines are all empty counts as one character wide.
		final int contentWidthPixels = contentWidthPt * points;
		// text size (font size) calculated by diving available page width
		// to average max character count
		// and multiply by 0,9 to give some margin
		final float textSize = (contentWidthPixels / Math.max(maxLineLength, 1)) * 0.9f;
		// Each page gets a new painter, so its cursor restarts at the top margin.
		final TextLayoutPainter writer = new TextLayoutPainter(page.getCanvas());
		writer.withFontAsset(context, "fonts/DejaVuSansMono.ttf");
		writer.withTextSize(textSize);
		writer.withColor(Color.BLACK);
		writer.withMargin(margin);

		return writer;
	}

	/**
	 * Returns the longest line in characters, or 0 for an empty array. The font is sized so this
	 * line fits the content width.
	 */
	public final int maxLineLength(final String lines[]) {
		int max = 0;

		for (final String line : lines) {
			final int lineLength = line.length();

			if (lineLength > max) {
				max = lineLength;
			}
		}
		return max;
	}

	/**
	 * Fills pages of linesPerPage lines each, starting a page on its first line. For example, 150
	 * lines give pages of 66, 66 and 18.
	 */
	public final void writeLinesPaged(final PrintedPdfDocument pdfDocument, final String text) {
		final String[] lines = text.split("\n");

		PdfDocument.Page page = null;
		TextLayoutPainter writer = null;
		final int lineCount = lines.length;
		int linesOnPage = 0;
		int pageNumber = 0;
		final int maxLineLength = maxLineLength(lines);

		for (int i = 0; i < lineCount; i++) {
			// if no space on current page
			if (linesOnPage == linesPerPage) {
				// end current page
				pdfDocument.finishPage(page);
				linesOnPage = 0;
			}
			// if start of new page
			if (linesOnPage == 0) {
				// Page numbers start at 1.
				page = pdfDocument.startPage(++pageNumber);
				// create text writer for the new page
				writer = createTextWriter(pdfDocument, page, maxLineLength);
			}
			// write line on page
			// and move cursor for next line
			writer.drawLine(lines[i]);
			linesOnPage++;
		}
		// if a last page is still open, filled or not
		if (linesOnPage > 0) {
			// complete current (last page)
			pdfDocument.finishPage(page);
		}
	}

	/**
	 * Every line of the chunk goes on this one page, with the font sized to the chunk's own
	 * longest line.
	 */
	public final void writeSinglePage(final PrintedPdfDocument pdfDocument, final String text, final int pageNumber) {
		final String[] lines = text.split("\n");
		final int maxLineLength = maxLineLength(lines);
		final PdfDocument.Page page = pdfDocument.startPage(pageNumber);
		final TextLayoutPainter writer = createTextWriter(pdfDocument, page, maxLineLength);

		for (final String line : lines) {
			writer.drawLine(line);
		}
		pdfDocument.finishPage(page);
	}

	public final void writeDocument(final PrintedPdfDocument pdfDocument) {
		// The file constructor leaves texts null, so the loaded text is split into chunks here.
		if (texts == null) {
			texts = text.split("\f");
		}

		if (texts.length > 1) {
			// Each chunk becomes its own page, numbered from 1 in order.
			int pageNumber = 0;

			// print content per page
			for (final String text : texts) {
				pageNumber++;
				writeSinglePage(pdfDocument, text, pageNumber);
			}
		} else {
			// print all lines split into pages
			writeLinesPaged(pdfDocument, texts[0]);
		}
	}

	@Override
	public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes, final CancellationSignal cancellationSignal,
			final LayoutResultCallback callback, final Bundle metadata) {
		// Respond to cancellation request
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		// Layout fails only when both the chunk array and the single text are empty or absent.
		final boolean dataMissing = (texts == null || texts.length == 0) && (this.text == null || this.text.length() == 0);

		if (dataMissing) {
			callback.onLayoutFailed("No data");
			return;
		}

		// Store the current setup
		attributes = newAttributes;

		// Content layout reflow is complete
		final PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();

		callback.onLayoutFinished(info, oldAttributes != newAttributes);
	}

	@Override
	public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor fileDescriptor, final CancellationSignal cancellationSignal,
			final WriteResultCallback callback) {
		PrintedPdfDocument pdfDocument = null;

		try {

			// Page size and margins come from the attributes saved in onLayout, so layout must
			// have succeeded first.
			pdfDocument = new PrintedPdfDocument(context, attributes);
			// The whole document is rendered and reported as ALL_PAGES, whatever page ranges were
			// requested.
			writeDocument(pdfDocument);

			// write pdf data
			final OutputStream os = new FileOutputStream(fileDescriptor.getFileDescriptor());

			pdfDocument.writeTo(os);
			os.flush();

			// notify system on completion
			callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });

		} catch (final Exception e) {
			Log.e("PRINT", String.valueOf(e.getMessage()));
			Log.d("PRINT", e.getMessage(), e);
			callback.onWriteFailed(String.valueOf(e.getMessage()));
		} finally {
			try {
				// The descriptor is closed whether the write succeeded or failed.
				fileDescriptor.close();
				if (pdfDocument != null) {
					pdfDocument.close();
				}
			} catch (final Exception e) {
				Log.e("PRINT", String.valueOf(e.getMessage()));
				Log.d("PRINT", e.getMessage(), e);
			}
		} // finally

	}
}
