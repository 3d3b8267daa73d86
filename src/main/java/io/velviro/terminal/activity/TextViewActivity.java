/*
 * Shows a text document one form-feed-separated page at a time and lets the user share or print
 * it. onCreate sets up the toolbar, the bottom navigation and a monospace text view, then calls
 * loadFromIntent to pick a source. The source is either a string extra set by start, or a data URI
 * that is read only once storage permission is granted, possibly later in
 * onRequestPermissionsResult. Both paths fill text, split it into pages, reset pageIndex to -1 and
 * call nextPage, which moves to page 0 and renders it through showPage. The isZpl, isTxt and isHpt
 * flags set while loading later steer printCurrentText between Zebra printing and the Android
 * print service.
 */
package io.velviro.terminal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import io.velviro.base.util.DownloadUtil;
import io.velviro.base.util.FileUtil;
import io.velviro.base.util.FilePathResolver;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.ValidatePermissions;
import io.velviro.base.util.VibratorFactory;
import io.velviro.base.util.ZebraPrinter;
import io.velviro.shared.BaseActivity;
import io.velviro.terminal.R;
import io.velviro.terminal.ui.ZoomTextView;

import java.io.File;
import java.net.URLDecoder;

import print.TextPrintAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class TextViewActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener  {

    /**
     * Intent extra key for the text passed by start; it also serves as the log tag.
     */
    private static final String EXTRA = "TEXTVIEW";

    public Toolbar toolbar;
    public BottomNavigationView bottomNavigation;
    public ZoomTextView textView;
    public MenuItem pageItem;

    /**
     * The whole loaded text; Zebra printing and text sharing use this rather than the page on
     * screen.
     */
    public String text = "";
    /**
     * Pieces of text split on form feeds; String.split drops trailing empty pieces, so "a\f\f"
     * gives one page, while an empty text still gives one empty page.
     */
    public String[] pages = new String[0];
    /**
     * Zero-based index into pages; loaders set it to -1 so that the following nextPage lands on
     * page 0.
     */
    public int pageIndex = 0;

    /**
     * File kind flags, set only by loadFileFromUri; text passed as an extra leaves all three
     * false, so it always goes to the system print dialog.
     */
    public boolean isZpl = false;
    public boolean isTxt = false;
    public boolean isHpt = false;

    /**
     * Load content of text file, zoom, print
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Typeface tf;
        View shadow;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);

        VibratorFactory.init(this);
        Preferences.isVibrator(this);

        tf = Typeface.createFromAsset(this.getAssets(), "fonts/DejaVuSansMono.ttf");

        toolbar = findViewById(R.id.toolbar);

        bottomNavigation = findViewById(R.id.navigation);
        textView = findViewById(R.id.text);
        // The second bottom navigation item serves as the page counter label that showPage
        // rewrites.
        pageItem = bottomNavigation.getMenu().getItem(1);

        textView.setTypeface(tf);
        bottomNavigation.setOnItemSelectedListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        shadow = findViewById(R.id.shadow);
        if (shadow != null) shadow.setVisibility(View.GONE);

        // Any loading failure leaves the view empty; the error is logged and the user gets only a
        // short vibration.
        try {
            loadFromIntent();
        } catch (Exception err) {
            Log.e(EXTRA, err.getMessage());
            Log.d(EXTRA, err.getMessage(), err);
            VibratorFactory.vibrateSimpleShortest();
        }

    }

    /*
     * Display options menu from resources
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.print_menu, menu);
        return true;
    }

    /*
     * Handle toolbar selection items actions
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Handled share and print items return false; any other item goes to the superclass.
        switch (id) {

            case R.id.action_share:
                shareFile();
                break;
            case R.id.action_print:
                printCurrentText();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage read request is handled; when it is granted the intent's file is loaded
        // now, and when it is denied nothing is loaded or shown.
        if (requestCode == ValidatePermissions.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {

            if (ValidatePermissions.isGranted(grantResults)) {
                loadFileFromUri();
            }

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Display toast, file not found
     *
     * @param file file to check
     * @return true if exists
     */
    public final boolean fileExists(File file) {

        // A null file counts as missing; the snackbar is shown before false is returned, so
        // callers only need to stop.
        boolean exists = (null != file) && file.exists();

        if (!exists) {
            Messenger.snackbar(this, findViewById(R.id.scrollView), R.string.fileNotFound);
        }

        return exists;
    }


    /*
     * Process intents, file to load
     */
    public final void loadFromIntent() {

        // The text extra wins over any data URI, so a launch through start never touches storage
        // or permissions.
        if (getIntent().hasExtra(EXTRA)) {
            text = getIntent().getStringExtra(EXTRA);
            pages = text.split("\f");
            pageIndex = -1;
            nextPage();
            return;
        }

        // With neither an extra nor data there is nothing to show, and the page label keeps its
        // layout title.
        if (getIntent().getData() == null) return;

        // Without read permission the load is deferred; onRequestPermissionsResult calls
        // loadFileFromUri once the permission is granted.
        if (!ValidatePermissions.checkPermissionForReadExternalStorage(this)) {
            ValidatePermissions.requestPermissionForReadExternalStorage(this);
        } else {
            loadFileFromUri();
        }

    }

    /*
     * Load text file for processing
     */
    public final void loadFileFromUri() {

        String path, type, codepage;
        File file;

        try {

            Intent intent = getIntent();
            Uri uri = intent.getData();

            if (uri == null) {
                Messenger.snackbar(this, findViewById(R.id.scrollView), R.string.fileNotFound);
                return;
            }

            type = intent.getType();
            codepage = Preferences.getCodePage(this);
            // The resolved path may be null, in which case only the MIME type below sets the
            // flags.
            path = FilePathResolver.resolvePath(this, uri);

            // Plain suffix matches without a dot, so any path ending in "hpt", "zpl" or "txt" sets
            // the flag.
            if (path != null) {
                isHpt = path.endsWith("hpt");
                isZpl = path.endsWith("zpl");
                isTxt = path.endsWith("txt");
            }

            // The MIME type can only turn on flags the path left off; for example, "report.dat"
            // with type text/plain sets isTxt.
            if (type != null) {
                if (!isTxt) isTxt = "text/plain".equals(type);
                if (!isZpl) isZpl = type.contains("zpl");
                if (!isHpt) isHpt = type.contains("hpt");
            }

            // Only hpt files are decoded with the code page from preferences; every other file is
            // read as UTF8.
            codepage = isHpt ? codepage : "UTF8";
            
            // Content URIs are sized through the provider's SIZE column and read as a stream;
            // other schemes are treated as file paths, URL-decoded and checked on disk.
            if (uri.getScheme().equals("content")) {

                Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                returnCursor.moveToFirst();

                long fileSize = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                returnCursor.close();

                // Files over 25600000 bytes are refused with a toast, and the text already shown
                // stays.
                if (fileSize > 25600000L) {
                    Messenger.toast(this, R.string.file_too_big);
                    return;
                }

                text = FileUtil.loadTextFile(getContentResolver().openInputStream(uri), codepage);

            } else {

                // Percent escapes in the resolved path, such as %20, become literal characters
                // before the File is opened.
                path = URLDecoder.decode(path, "UTF-8");

                file = new File(path);
                if (!fileExists(file)) return;

                if (file.length() > 25600000L) {
                    Messenger.toast(this, R.string.file_too_big);
                    return;
                }

                text = FileUtil.loadTextFile(file, codepage);
            }


            if (text != null) {

                // A replacement character or U+009F followed by " -" becomes U+202D (left-to-right
                // override), and followed by " ," becomes U+202C (pop directional formatting).
                text = text.replaceAll("\uFFFD -", "\u202D");
                text = text.replaceAll("\uFFFD ,", "\u202C");
                text = text.replaceAll("\u009F -", "\u202D");
                text = text.replaceAll("\u009F ,", "\u202C");

                // With this preference on, the override markers just inserted are removed again.
                if (Preferences.isBDOOff(this)) {
                    text = text.replaceAll("\u202C", "").replaceAll("\u202D", "");
                }

                if (Preferences.isBidiHandle(this)) {
                    // fix bidi characters in text
                    text = FileUtil.fixText(text);
                }

            }

            // Paging restarts from the first page for every newly loaded file.
            pages = text.split("\f");
            pageIndex = -1;
            nextPage();

        } catch (Exception e) {
            Log.e(EXTRA, String.valueOf(e.getMessage()), e);
            VibratorFactory.vibrateSimpleShortest();
        }

    }

    /**
     * Advances only while another page exists, so further taps on the last page do nothing; from
     * -1 it shows page 0.
     */
    public final void nextPage() {

        if (pageIndex < (pages.length - 1)) {
            pageIndex++;
            showPage();
        }

    }

    /**
     * Stops at page 0, so at index 0 or -1 it does nothing.
     */
    public final void previousPage() {

        if (pageIndex > 0) {
            pageIndex--;
            showPage();
        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // The item is marked selected in every case; items other than prev and next, such as the
        // page label, change nothing.
        switch (item.getItemId()) {

            case R.id.action_prev:
                previousPage();
                break;
            case R.id.action_next:
                nextPage();
                break;
        }

        return true;
    }

    /**
     * Send current text to Zebra printer
     */
    private void zebraPrint(DialogInterface dialog, int which) {
        // Sends the whole text rather than the current page, then vibrates as confirmation.
        ZebraPrinter.linePrint(getContext(), text);
        VibratorFactory.vibrateSimpleShortest();
    }

    /**
     * Send data to Android print services
     */
    private void systemPrint(DialogInterface dialog, int which) {
        // The dialog's cancel button falls back to the Android print dialog instead of aborting.
        printDocument();
    }

    /**
     * Share current text file
     */
    public final void shareFile() {
        // When opened from a URI the file itself is shared; otherwise the loaded string is shared.
        final Uri uri = getIntent().getData();
        if (uri != null) DownloadUtil.shareText(this, uri);
        else DownloadUtil.shareText(this, text);
    }

    /**
     * Select Android print manager or Zebra Printer
     */
    public final void printCurrentText() {

        // The Zebra route needs a zpl, txt or hpt document and an available service. ZPL is sent
        // as passthrough with no prompt, and txt or hpt first asks the user. Everything else goes
        // to the system print dialog.
        if ((isZpl || isTxt || isHpt) && ZebraPrinter.isServiceAvailable(getContext())) {

            if (isZpl) {
                ZebraPrinter.passthroughPrint(getContext(), text);
            } else {
                showZebraPrompt();
            }

            return;
        }

        printDocument();
    }

    /**
     * Display Android print dialog
     */
    public final void printDocument() {

        Uri uri = getIntent().getData();
        // The job name is the last path segment of the URI, falling back to the app name for text
        // passed as an extra.
        String name = uri == null ? getString(R.string.app_name) : new File(uri.getPath()).getName();
        // The adapter gets the split pages, so form-feed page breaks carry over into the printout.
        TextPrintAdapter pda = new TextPrintAdapter(getContext(), name, pages);

        // Equal minimum margins on all four sides, in the mils that PrintAttributes.Margins uses.
        PrintAttributes.Margins margins = new PrintAttributes.Margins(196, 196, 196, 196);

        PrintAttributes attributes = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4.asPortrait())
                .setMinMargins(margins)
                .build();

        PrintManager printMng = (PrintManager) getContext().getSystemService(Context.PRINT_SERVICE);
        printMng.print(name, pda, attributes);
    }

    /**
     * Display answer dialog, use Zebra printer or system printing manager
     */
    public final void showZebraPrompt() {

        int btnOK = android.R.string.ok;
        int btnNo = android.R.string.cancel;

        // OK prints to Zebra and Cancel prints through the system, so either button prints;
        // dismissing the dialog with back prints nothing.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(TextViewActivity.this, R.style.AppDialogTheme);
        builder.setTitle("Printer").setMessage("Do you want to print to Zebra printer?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(btnOK, this::zebraPrint)
                .setNegativeButton(btnNo, this::systemPrint)
                .show();
    }

    /**
     * Display page
     */
    public final void showPage() {

        // Needs pageIndex inside pages, which the bounds checks in nextPage and previousPage
        // ensure; for example, the third of five pages shows the label "3/5".
        textView.setText(pages[pageIndex]);

        String cp = Integer.toString(pageIndex + 1);
        String tp = Integer.toString(pages.length);

        pageItem.setTitle(cp.concat("/").concat(tp));
    }

    /**
     * Start the text view activity with the given text
     */
    public static void start(final Context context, final String text) {
        // The text travels in the EXTRA extra, which loadFromIntent prefers over any data URI.
        Intent intent = new Intent(context, TextViewActivity.class);
        intent.putExtra(EXTRA, text);
        context.startActivity(intent);
    }

}
