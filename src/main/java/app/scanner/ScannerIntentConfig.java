/*
 * Reads scanner options from an Intent's extras once, at construction, into final fields that the
 * getters return unchanged.
 */
package app.scanner;

import android.content.Intent;

public class ScannerIntentConfig {

	public final boolean beepEnabled;
	public final boolean flashEnabled;
	public final int barcodeType;
	public final boolean autoSubmit;
	public final boolean autoTransfer;
	public final boolean screenLogin;

	public ScannerIntentConfig(Intent extras) {
		// Beep defaults to on; every other flag defaults to off, and the barcode type to 0, when
		// its extra is missing.
		this.beepEnabled = extras.getBooleanExtra("io.velviro.BEEP", true);
		this.flashEnabled = extras.getBooleanExtra("io.velviro.FALSH", false);
		this.barcodeType = extras.getIntExtra("BarcodeType", 0);
		// Auto submit is read as an int extra, so only the value 1 turns it on; 0 or any other
		// number leaves it off.
		this.autoSubmit = extras.getIntExtra("io.velviro.AUTO_SUBMIT", 0) == 1;
		this.autoTransfer = extras.getBooleanExtra("io.velviro.AUTO_TRANSFER", false);
		this.screenLogin = extras.getBooleanExtra("io.velviro.SCREEN_LOGIN", false);
	}

	public int getBarcodeType() {
		return barcodeType;
	}

	public boolean isAutoSubmit() {
		return autoSubmit;
	}

	public boolean isAutoTransfer() {
		return autoTransfer;
	}

	public boolean isBeepEnabled() {
		return beepEnabled;
	}

	public boolean isScreenLogin() {
		return screenLogin;
	}

	public boolean isFlashEnabled() {
		return flashEnabled;
	}
}
