/*
 * Acts as the terminal's web view client: it answers page resources from internal assets, hands
 * every page navigation to an external app, forwards client certificate requests, decides on SSL
 * errors and tracks the page zoom. onScaleChanged keeps baseScale and zoomedIn and passes the
 * resulting ratio to the web interface through applyScale; the gesture code reads the state back
 * through isScaled and getCurrentScale. SSL handling depends on sslMode, read once in the
 * constructor, and on sslAccepted, the last error let through, which isAccepted compares against
 * later errors.
 */
package app.terminal.view;

import android.annotation.TargetApi;
import android.cachewebview.WebViewCacheInterceptor;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.webkit.WebViewClientCompat;

import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.R;
import io.velviro.terminal.view.terminal.InternalResource;
import io.velviro.terminal.view.terminal.TerminalView;
import io.velviro.terminal.view.terminal.TerminalWebInterface;

import java.util.Objects;

public class TerminalWebClient extends WebViewClientCompat {

    public final boolean cacheEnabled = false;
    public TerminalHolder host;

    public boolean scaled = false;
    /**
     * Raw factor from the last scale event; baseScale is the factor before the first change and
     * serves as the unzoomed reference.
     */
    public float currentScale = 0;
    public float baseScale = 0;
    public boolean zoomedIn = false;
    public boolean firstScaleEvent = true;

    public SslError sslAccepted = null;   // the error the user or the setting let through
    /**
     * With 0 or 1, continuable errors pass without a dialog, and 0 also shows a toast; with 2 or
     * more the user is always asked.
     */
    public int sslMode = 1;


    /**
     * Constructs a web client for the terminal view and initializes SSL settings.
     *
     * @param terminalHolder host that provides context, view, and actions
     */
    public TerminalWebClient(TerminalHolder terminalHolder) {
        super();
        host = terminalHolder;
        // Read once, so a changed preference applies only to a newly created client.
        sslMode = Preferences.getSSLValidation(host.getContext());
    }

    public static TerminalWebClient create(TerminalHolder terminalHolder) {
        return new TerminalWebClient(terminalHolder);
    }

    /**
     * Callback for continuing after an SSL error.
     *
     * @param handler SSL error handler
     * @param error   the error the user lets through
     * @param dialog  dialog instance
     * @param which   which button was clicked
     */
    private void onSslContinue(SslErrorHandler handler, SslError error, DialogInterface dialog, int which) {
        // Recorded so that isAccepted lets the same error through later without asking again.
        sslAccepted = error;
        handler.proceed();
    }

    /**
     * Callback for cancelling navigation after an SSL error.
     *
     * @param handler SSL error handler
     * @param dialog  dialog instance
     * @param which   which button was clicked
     */
    private void onSslCancel(SslErrorHandler handler, DialogInterface dialog, int which) {
        handler.cancel();
        // Cancelling ends the whole activity, not just the page load.
        host.getActivity().finish();
    }

    public void release() {
        // onScaleChanged checks for a released host before applying the scale; the other callbacks
        // dereference host directly.
        host = null;
    }

    /**
     * Applies the scale state and informs the web interface.
     *
     * @param scaled whether the view is zoomed in
     * @param zoom   current zoom level
     * @param base   base zoom level
     */
    public final void applyScale(boolean scaled, float zoom, float base) {

        this.scaled = scaled;
        this.currentScale = zoom;

        TerminalWebInterface twi = host.getWebInterface();

        if (twi != null) {
            if (scaled) {
                // Example: zoom 3.0 over base 1.5 gives 2.0; an unscaled view always reports 1.
                twi.setScale(zoom / base);
            } else {
                twi.setScale(1);
            }
        }
    }

    /**
     * Returns current terminal scale
     */
    public float getCurrentScale() {
        return currentScale;
    }

    /**
     * Returns terminal scale state
     */
    public boolean isScaled() {
        return scaled;
    }


    /*
     * Forward client certificate requests to the certificate loader
     * */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView wv, ClientCertRequest ccr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passed to ClientCertLoader with the view's context; the base implementation is not
            // called on this path.
            ClientCertLoader.start(wv.getContext(), ccr);
        } else {
            super.onReceivedClientCertRequest(wv, ccr);
        }
    }

    /**
     * Callback invoked when a WebView error occurs.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only logs the failure.
        Log.e("WebClient", "Page load error : " + errorCode + ", " + description + " >> " + failingUrl);
    }


    /*
     * Process SSL errors
     * */
    @Override
    public void onReceivedSslError(final WebView wv, final SslErrorHandler handler, SslError error) {

        Context ctx = host.getContext();
        // A repeat of the accepted error proceeds without any message.
        if (isAccepted(error)) {
            handler.proceed();
            return;
        }

        int errcode = error.getPrimaryError();
        // Other primary errors keep the generic message.
        String msg = ctx.getString(R.string.ssl_certificate_error);
        switch (errcode) {
            case SslError.SSL_EXPIRED:
                msg = ctx.getString(R.string.cert_expired);
                break;
            case SslError.SSL_NOTYETVALID:
                msg = ctx.getString(R.string.cert_not_yet_valid);
                break;
            case SslError.SSL_IDMISMATCH:
                msg = ctx.getString(R.string.cert_mismatch);
                break;
            case SslError.SSL_UNTRUSTED:
                msg = ctx.getString(R.string.cert_authority_not_trusted);
                break;
        }

        // Only an untrusted authority or a host mismatch may be continued; expired, not-yet-valid
        // and other errors can only be cancelled.
        boolean allowContinue = (SslError.SSL_UNTRUSTED == errcode) || (SslError.SSL_IDMISMATCH == errcode);

        // A dialog appears when sslMode is 2 or more, or whenever the error cannot be continued.
        // The dialog always offers Cancel and adds Continue only for a continuable error. Example:
        // with sslMode 1, SSL_UNTRUSTED proceeds silently, while SSL_EXPIRED shows a dialog with
        // Cancel only.
        if ((sslMode >= 2) || (!allowContinue)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(wv.getContext(), R.style.AppDialogTheme);
            builder.setTitle(ctx.getString(R.string.ssl_certificate_error));
            builder.setMessage(msg);

            // Because the back key is swallowed, the handler is answered only through a button.
            builder.setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));

            if (allowContinue) {
                builder.setPositiveButton(R.string.continue_btn, (dialog, which) -> onSslContinue(handler, error, dialog, which));
            }

            builder.setNegativeButton(R.string.cancel, (dialog, which) -> onSslCancel(handler, dialog, which));

            builder.create().show();

        } else {
            if (sslMode == 0) {
                Messenger.toast(ctx, msg);
            }
            // Remembered like a user choice, so the same error is not reported again.
            sslAccepted = error;
            handler.proceed();
        }

    }

    /*
     * Same error, host and certificate as the one let through (before Android 10 the certificate
     * cannot be compared here, and only the web view's own memory of the choice applies)
     * */
    private boolean isAccepted(SslError error) {
        if (sslAccepted == null || sslAccepted.getPrimaryError() != error.getPrimaryError()) return false;
        // Both URLs are reduced to their host, so another path on the same host counts as
        // matching.
        if (!Objects.equals(Uri.parse(sslAccepted.getUrl()).getHost(), Uri.parse(error.getUrl()).getHost())) return false;
        SslCertificate a = sslAccepted.getCertificate(), b = error.getCertificate();
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && Objects.equals(a.getX509Certificate(), b.getX509Certificate());
    }

    @Override
    public void onScaleChanged(WebView view, float previousScaleFactory, float newScaleFactor) {

        super.onScaleChanged(view, previousScaleFactory, newScaleFactor);

        TerminalView terminal = null;

        if ((view != null) && (view instanceof TerminalView)) {
            terminal = (TerminalView) view;
        }

        // The first event only records the previous factor as the baseline, and the view counts as
        // unzoomed.
        if (firstScaleEvent) {
            baseScale = previousScaleFactory;
            firstScaleEvent = false;
            zoomedIn = false;
        } else {
            // A growing factor marks the view zoomed in; a shrinking one clears that only once it
            // reaches baseScale, so a partial zoom-out stays zoomed. Example with base 1.0: 1.0 to
            // 1.5 is zoomed, 1.5 to 1.2 is still zoomed, and 1.2 to 1.0 is unzoomed.
            if (newScaleFactor > previousScaleFactory) {
                zoomedIn = true;
            } else if (newScaleFactor <= baseScale) {
                zoomedIn = false;
            }
        }

        if ((terminal != null) && (host != null)) {

            // A zero factor is replaced by 1.
            float scale = (newScaleFactor == 0) ? 1 : newScaleFactor;
            applyScale(zoomedIn, scale, baseScale);

        }
    }


    /**
     * for Android versions >= 21 (lollipop) - intercept the requests
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // Internal assets are looked up by the full request URL; when none match, the base class
        // decides.
        String uri = request.getUrl().toString();

        //load internal assets
        WebResourceResponse webResourceResponse = InternalResource.shouldInterceptRequest(view.getContext(), host, uri);

        if (cacheEnabled && webResourceResponse == null) {
            webResourceResponse = WebViewCacheInterceptor.getInstance().interceptRequest(request);
        }

        //return a modified webResourceResult
        return (webResourceResponse == null) ? super.shouldInterceptRequest(view, request) : webResourceResponse;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Every navigation the page starts goes to an external app through ACTION_VIEW; a URL that
        // no app can open is only logged, and the page stays where it is.
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
        try {
            host.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("WebClient", "No app opens " + request.getUrl());
        }
        return true; // Prevent the WebView from loading the URL directly
    }

    // consume the back key so the dialog stays open
    public static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
