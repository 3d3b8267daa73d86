package io.velviro.terminal.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import io.velviro.base.util.DownloadUtil;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.ValidatePermissions;
import io.velviro.shared.BaseActivity;
import io.velviro.terminal.R;

import java.io.File;

public class SVGViewActivity extends BaseActivity {

    public Toolbar toolbar;
    public File svgFile;
    public WebView webView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_svg);

        toolbar = this.findViewById(R.id.toolbar);
        webView = this.findViewById(R.id.webview);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final View box = findViewById(R.id.shadow);
        if (box != null) box.setVisibility(View.GONE);

        try {
            openFromIntent();
        } catch (Exception e) {
            Log.e("SVGTVIEW", e.getMessage());
            Log.d("SVGTVIEW", e.getMessage(), e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.print_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_print:
                printSvg();
                break;

            case R.id.action_share:
                shareSvg();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case ValidatePermissions.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:

                if (ValidatePermissions.isGranted(grantResults)) {
                    loadSvg();
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final boolean checkFileExists() {

        final boolean exists = svgFile != null && svgFile.exists();
        if (!exists) {
            Messenger.snackbar(this, R.string.fileNotFound);
        }
        return exists;
    }

    public final void openFromIntent() {

        final Intent myIntent = getIntent();
        final Uri fileUri = myIntent.getData();

        if (fileUri != null) {
            svgFile = new File(fileUri.getPath());
        }

        if (!checkFileExists()) {
            return;
        }

        if (!ValidatePermissions.checkPermissionForReadExternalStorage(this)) {
            ValidatePermissions.requestPermissionForReadExternalStorage(this);
            return;
        }

        loadSvg();
    }

    public final void loadSvg() {

        if (!checkFileExists()) {
            return;
        }

        try {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.loadUrl(Uri.fromFile(svgFile).toString());
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);
        } catch (Exception e) {
            Log.e("SVGTVIEW", String.valueOf(e.getMessage()), e);
        }
    }

    public final void printSvg() {

        if (!checkFileExists()) {
            return;
        }

        final String title = svgFile.getName();
        final PrintDocumentAdapter printAdapter = this.webView.createPrintDocumentAdapter(title);

        final PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        final PrintAttributes attrs = new PrintAttributes.Builder().build();

        printManager.print(svgFile.getName(), printAdapter, attrs);

    }

    public final void shareSvg() {

        if (!checkFileExists()) {
            return;
        }
        DownloadUtil.shareDocument(this, svgFile);
    }
}
