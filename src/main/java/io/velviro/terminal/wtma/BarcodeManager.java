package io.velviro.terminal.wtma;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.vision.barcode.Barcode;

import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;

import java.util.Collections;

/**
 * Codes the app acts on itself: an otpauth:// URL, scanned or opening the app, is stored as an
 * OTP token.
 */
public enum BarcodeManager {
    /**
     * An enum with no constants only holds static methods and can never be instantiated.
     */
    ;

    /**
     * An otpauth:// URL the activity was opened with.
     */
    public static void process(Activity activity) {
        // A missing intent or missing data leaves nothing to do, and the scheme check skips every
        // other link.
        final Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (data != null && "otpauth".equals(data.getScheme())) {
            processQRCODEOTP(activity, data.toString());
        }
    }

    /**
     * @return false for a code this class does not handle
     */
    public static boolean process(Activity activity, Barcode barcode) {
        // Null codes, codes without raw text and any other content return false, so the caller can
        // handle them itself.
        if (barcode == null || barcode.rawValue == null || !barcode.rawValue.startsWith("otpauth://")) {
            return false;
        }
        processQRCODEOTP(activity, barcode.rawValue);
        return true;
    }

    /**
     * Stores the token of the URL; a token of the same user and domain is replaced.
     */
    public static void processQRCODEOTP(Activity activity, String url) {
        final OtpModel model = OtpFactory.fromUrl(url);
        // A URL that OtpFactory cannot parse is dropped without any message.
        if (model == null) return;
        final OtpModel old = OtpFactory.find(model);
        // Taking over the old uid makes save overwrite that entry instead of adding a second one.
        if (old != null) model.setUid(old.getUid());
        OtpFactory.save(activity, Collections.singletonList(model));
    }
}
