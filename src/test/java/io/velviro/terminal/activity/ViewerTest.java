/*
 * Runs the text and SVG viewer activities under Robolectric, with two shadows replacing platform
 * parts. Printer records the job name, adapter and attributes that the app passes to
 * PrintManager.print. Pdf turns each finished PDF page into the text drawn on its canvas. Each
 * test makes a file or a text, opens the viewer with the intent the app itself would launch, pages
 * through it with the bottom navigation, reads the share intent out of the chooser, then clicks
 * print. It then calls print(File), which drives the recorded adapter through onLayout and
 * onWrite. setUp empties the static state of both shadows and FileProvider's path cache, so no
 * test sees another test's pages or folders.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import io.velviro.base.events.DownloadEvent;
import io.velviro.base.service.Downloader;
import io.velviro.base.util.DownloadUtil;
import io.velviro.base.util.FileUtil;
import io.velviro.terminal.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/** The text and SVG viewers: opening, pages, sharing, printing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ViewerTest.Printer.class, ViewerTest.Pdf.class})
public class ViewerTest {

    /** Android's print service: takes the document adapter the app hands it. */
    @Implements(PrintManager.class)
    public static class Printer {
        /**
         * These fields are static so the test can read what the activity passed once the menu
         * click returns. setUp resets only adapter, so name and attributes keep the last test's
         * values until the next print call.
         */
        static String name;
        static PrintDocumentAdapter adapter;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String jobName, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
            name = jobName;
            adapter = documentAdapter;
            attributes = printAttributes;
            // No PrintJob is returned; the tests only use the recorded adapter and attributes.
            return null;
        }
    }

    /** Skia's PDF writer, which Robolectric lacks: each finished page is kept as the lines drawn on it. */
    @Implements(PdfDocument.class)
    public static class Pdf {
        /**
         * Holds one entry per finishPage call, in page order; setUp clears it.
         */
        static final List<String> pages = new ArrayList<>();
        @RealObject PdfDocument real;

        @Implementation
        protected long nativeCreateDocument() {
            // A fixed non-zero value serves as the document handle in place of the native
            // document.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int width, int height, int left, int top, int right, int bottom) {
            // The page's canvas is built on the native pointer of a fresh Robolectric Canvas, so
            // page.getCanvas() has a ShadowCanvas that records each drawText call.
            return ReflectionHelpers.getField(new Canvas(), "mNativeCanvasWrapper");
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            ShadowCanvas canvas = Shadow.extract(page.getCanvas());
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < canvas.getTextHistoryCount(); i++) text.append(i > 0 ? "\n" : "").append(canvas.getDrawnTextEvent(i).text);
            pages.add(text.toString());
            // The real finishPage still runs, so PdfDocument's own page bookkeeping happens;
            // calling it directly would re-enter this shadow.
            reflector(Direct.class, real).finishPage(page);
        }

        @ForType(PdfDocument.class)
        interface Direct {
            /**
             * Direct makes the reflector call reach PdfDocument's real method, not the shadowed
             * one.
             */
            @org.robolectric.util.reflector.Direct
            void finishPage(PdfDocument.Page page);
        }
    }

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Printer.adapter = null;
        Pdf.pages.clear();
        // FileProvider keeps the folders of the first test's temporary storage
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The viewer Android picks for a file opened from the download folder, as a downloaded report is. */
    Intent open(File file, String mime) {
        // DownloadUtil.view starts an intent that wraps the actual view intent in EXTRA_INTENT,
        // and the next line unwraps it.
        DownloadUtil.view(app, file, mime);
        Intent view = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // resolveActivity picks the activity whose manifest filter matches the data and type.
        // setClassName makes the intent explicit so buildActivity can start it with the same data
        // URI.
        return view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    /** The item the chooser offers to share. */
    static Intent shared(Activity a, int item) {
        // clickMenuItem runs the activity's menu handling, which must start a chooser; the shared
        // intent is the one inside it.
        shadowOf(a).clickMenuItem(item);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Lays out and writes the printed document through the adapter; whether it wrote, and the PDF. */
    static boolean print(File pdf) throws Exception {
        // Index 0 records that the layout callback ran and index 1 the write callback. An array is
        // used because the anonymous callbacks can only capture effectively final locals.
        boolean[] done = new boolean[2];
        Printer.adapter.onLayout(null, Printer.attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                done[0] = true;
            }
        }, null);
        // All pages are requested, written into a file opened for create and read/write.
        Printer.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        done[1] = true;
                    }
                });
        // This is true only if both callbacks ran before onWrite returned. An adapter that
        // finishes later, or fails, makes it false.
        return done[0] && done[1];
    }

    @Test
    public void reportOpensInPagesIsSharedAndPrinted() throws Exception {
        // a report of the HPT driver, in the code page set for the host
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("config_codepage", "ISO-8859-7").commit();
        File report = new File(Downloader.getDownloadDir(app, false), "SALES.hpt");
        // Σ is encoded as a single ISO-8859-7 byte, so the viewer must decode with the configured
        // code page to show it again. The form feed splits the report into two pages, "SALES
        // Σ\nLINE 2" and "PAGE 2", giving the title "1/2".
        Files.write(report.toPath(), "SALES \u03a3\nLINE 2\fPAGE 2".getBytes(Charset.forName("ISO-8859-7")));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The MIME type comes from the file name, so the .hpt extension alone decides which viewer
        // resolves.
        Intent intent = open(report, FileUtil.getMimeType(report.getName()));
        assertEquals(TextViewActivity.class.getName(), intent.getComponent().getClassName());
        TextViewActivity a = Robolectric.buildActivity(TextViewActivity.class, intent).setup().get();
        assertEquals("SALES \u03a3\nLINE 2", a.textView.getText().toString());
        assertEquals("1/2", a.pageItem.getTitle());
        // Selecting next shows page 2 and its title "2/2"; selecting prev returns the title to
        // "1/2".
        a.bottomNavigation.setSelectedItemId(R.id.action_next);
        assertEquals("PAGE 2", a.textView.getText().toString());
        assertEquals("2/2", a.pageItem.getTitle());
        a.bottomNavigation.setSelectedItemId(R.id.action_prev);
        assertEquals("1/2", a.pageItem.getTitle());

        Intent share = shared(a, R.id.action_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the same URI the viewer was opened with.
        assertEquals(intent.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The print job is named after the file.
        shadowOf(a).clickMenuItem(R.id.action_print);
        assertEquals("SALES.hpt", Printer.name);
        File pdf = new File(app.getCacheDir(), "sales.pdf");
        assertTrue(print(pdf));
        // The printed pages follow the form feeds, not the page that happens to be on screen.
        assertEquals(Arrays.asList("SALES \u03a3\nLINE 2", "PAGE 2"), Pdf.pages);
    }

    @Test
    public void downloadedTextWithoutPageBreaksIsPrintedInPagesOfLines() throws Exception {
        File list = new File(Downloader.getDownloadDir(app, false), "LIST.txt");
        StringBuilder text = new StringBuilder();
        // 132 lines are written, with no form feed.
        for (int i = 1; i <= 132; i++) text.append("LINE ").append(i).append('\n');
        Files.write(list.toPath(), text.toString().getBytes());

        // Handling a TXT download goes straight to printing, with no viewer activity built, and
        // the job is named after the file.
        DownloadUtil.handle(app, Uri.fromFile(list), DownloadEvent.TYPE.TXT.ordinal(), 1, null);
        assertEquals("LIST.txt", Printer.name);
        // the print dialog's choice of paper
        Printer.attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // A4 paper with no margins is used here instead of the attributes recorded from the print
        // call.
        assertTrue(print(new File(app.getCacheDir(), "list.pdf")));
        assertEquals(2, Pdf.pages.size());
        assertTrue(Pdf.pages.get(1).startsWith("LINE 67\n"));
    }

    @Test
    public void textFromPublicStorageIsSharedAsContent() throws Exception {
        // This file sits in public storage, outside the app's own download folder.
        File notes = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "NOTE".getBytes());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(notes), "text/plain");
        view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        TextViewActivity a = Robolectric.buildActivity(TextViewActivity.class, view).setup().get();
        assertEquals("NOTE", a.textView.getText().toString());

        Uri stream = shared(a, R.id.action_share).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(FileUtil.getUriFromFile(app, notes), stream);
    }

    @Test
    public void scannedTextIsSharedAndPrintedEvenWithAnEmptyPage() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Two form feeds in a row give three pages, the middle one empty, hence "1/3".
        TextViewActivity.start(main, "CODE 1\f\fCODE 3");
        TextViewActivity a = Robolectric.buildActivity(TextViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("CODE 1", a.textView.getText().toString());
        assertEquals("1/3", a.pageItem.getTitle());

        // Text that has no file is shared whole, form feeds included, as EXTRA_TEXT instead of a
        // stream.
        assertEquals("CODE 1\f\fCODE 3", shared(a, R.id.action_share).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(a).clickMenuItem(R.id.action_print);
        // Without a file name, the job takes the app's name.
        assertEquals(a.getString(R.string.app_name), Printer.name);
        assertTrue(print(new File(app.getCacheDir(), "codes.pdf")));
        // The empty middle page is still printed, as a page with no text.
        assertEquals(Arrays.asList("CODE 1", "", "CODE 3"), Pdf.pages);
    }

    @Test
    public void svgOpensAfterReadPermissionIsSharedAndPrinted() throws Exception {
        File svg = new File(Downloader.getDownloadDir(app, false), "chart.svg");
        Files.write(svg.toPath(), "<svg xmlns='http://www.w3.org/2000/svg'><circle r='4'/></svg>".getBytes());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(svg), "image/svg+xml");
        // The manifest routes the SVG MIME type to SVGViewActivity.
        assertEquals(SVGViewActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        SVGViewActivity a = Robolectric.buildActivity(SVGViewActivity.class, view).setup().get();
        WebView web = a.findViewById(R.id.webview);
        // Nothing is loaded before read permission is granted; the activity asks for it with
        // request code 3.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission result is delivered by hand with the same request code, and only then is
        // the file URI loaded into the WebView.
        a.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Uri.fromFile(svg).toString(), shadowOf(web).getLastLoadedUrl());

        Intent share = shared(a, R.id.action_share);
        assertEquals("image/svg+xml", share.getType());
        // The WebView loads the file URI, but sharing hands out the content URI for the same file.
        assertEquals(FileUtil.getUriFromFile(app, svg), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(a).clickMenuItem(R.id.action_print);
        assertEquals("chart.svg", Printer.name);
    }
}
