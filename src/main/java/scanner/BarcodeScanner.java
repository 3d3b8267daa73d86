/*
 * Eagerly created singleton whose handleResult passes the activity to BarcodeManager.process,
 * which reads the activity's own intent data.
 */
package scanner;

import android.app.Activity;

import io.velviro.terminal.wtma.BarcodeManager;

/**
 * Hands a scan result for an activity to the processing a camera scan gets: an otpauth:// code
 * the activity was given is stored as an OTP token.
 */
public final class BarcodeScanner {

    static final BarcodeScanner instance = new BarcodeScanner();

    public static BarcodeScanner getInstance() {
        return instance;
    }

    /**
     * requestCode is not consulted; only the activity's intent decides what gets stored.
     */
    public void handleResult(Activity activity, int requestCode) {
        BarcodeManager.process(activity);
    }
}
