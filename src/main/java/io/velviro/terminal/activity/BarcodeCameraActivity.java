/*
 * Starts the BaseCameraActivity scanner for two flows and opens barcode settings from it.
 * startLoginScan and startScan first check for a camera and then for Play Services. If either is
 * missing they show a toast and return without launching. Login scans ask for QR and PDF417 and
 * use request code 98. General scans pass the auto-submit and auto-transfer preferences, the
 * service URL and the session cookie, and use request code 99, so the caller's onActivityResult
 * can tell the two apart. onCreate optionally turns on hardware acceleration.
 */
package io.velviro.terminal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.vision.barcode.Barcode;

import io.velviro.base.Constants;
import io.velviro.base.service.SessionServices;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.UtilsMobile;
import io.velviro.preferences.PreferencesBarcodeActivity;
import io.velviro.terminal.App;
import io.velviro.terminal.R;
import io.velviro.visionx.BaseCameraActivity;

/**
 * Camera activity for scanning barcodes
 */
public final class BarcodeCameraActivity extends BaseCameraActivity {

	public static final String logTag  = BarcodeCameraActivity.class.getSimpleName();
	
	public static void startLoginScan(final Activity parent) {

		try {
			
            // The checks run in order, camera before Play Services, so at most one toast is shown.
            if(!UtilsMobile.hasCamera(parent)) {
                Messenger.toast(parent, R.string.no_camera);
                return;
            }

			if(!App.checkPlayServices(parent)) {
				Messenger.toast(parent, R.string.common_google_play_services_install_text);
				return;
			}

            Intent i = new Intent(parent, BarcodeCameraActivity.class);

            // The two format constants are OR-ed into one bitmask that names both accepted
            // formats.
            i.putExtra("BarcodeType", Barcode.QR_CODE | Barcode.PDF417);
            i.putExtra("io.velviro.SCREEN_LOGIN", true);

            // Request code 98 is what the caller matches in onActivityResult to recognise a login
            // scan.
            parent.startActivityForResult(i, 98);

        } catch (Exception ex) {
            // Failures are only logged, and no scan starts. Prefixing "" turns a null exception
            // message into the text "null" so Log.e always receives a string.
            Log.e(logTag, "" + ex.getMessage());
        }

    }
	
	public static void startScan(final Activity parent) {

        try {

            if(!UtilsMobile.hasCamera(parent)) {
                Messenger.toast(parent, R.string.no_camera);
                return;
            }

			if(!App.checkPlayServices(parent)) {
				Messenger.toast(parent, R.string.common_google_play_services_install_text);
				return;
			}

			boolean isAutoSubmit = Preferences.isAutoSubmit(parent);
			boolean isAutoTransfer = Preferences.isAutoTransfer(parent);
			Preferences.isVisionAutoDetect(parent);

			Intent i = new Intent(parent, BarcodeCameraActivity.class);
			
			// Auto-submit is sent as an int (1 or 0) but auto-transfer as a boolean, so the
			// receiver must read each with the matching getter type.
			i.putExtra("io.velviro.AUTO_SUBMIT", isAutoSubmit ? 1 : 0);
			i.putExtra("io.velviro.AUTO_TRANSFER", isAutoTransfer);

			i.putExtra("io.velviro.SERVICE", Constants.getSystemUrl());
			// The scanner receives the current system URL and session cookie as they are at launch
			// time; later changes are not passed along.
			i.putExtra("io.velviro.SESSION", SessionServices.getCookie());

			i.putExtra("BarcodeType", 0);

            // Request code 99 separates general scans from login scans (98).
            parent.startActivityForResult(i, 99);

        } catch (Exception ex) {
            Log.e(logTag, "" + ex.getMessage());
        }

    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// The window flag is set only when the hardware preference is on. Otherwise the window
		// keeps its default setting.
		if(Preferences.isHWEnabled(this)) {
			// enable hardware acceleration
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
	}


	@Override
	public void onSettingsClick(View view) {
	    // The settings button opens the barcode preferences screen on top of the scanner.
	    PreferencesBarcodeActivity.launch(this);
    }
}
