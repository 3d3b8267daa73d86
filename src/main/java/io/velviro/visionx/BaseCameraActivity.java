/*
 * Scanning screen. onCreate builds a BarcodeDetector for the requested formats and a back-facing
 * CameraSource fed by it, and this activity receives both the detector's results and the preview
 * surface callbacks. The camera starts once permission is held and the surface is valid, whichever
 * happens last. The first code of each frame is recorded on the UI thread and delivered either
 * automatically or by tapping the preview. deliver() acts only once, then finishes.
 */
package io.velviro.visionx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import app.scanner.BeepPlayer;
import app.scanner.ScannerIntentConfig;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.ValidatePermissions;
import io.velviro.terminal.R;

import java.io.IOException;

/**
 * Camera screen reading barcodes (Play services vision). The caller's extras (BarcodeType,
 * io.velviro.*) choose the formats and how the code goes back: the Barcode itself for the login
 * scan, else value, type, paste mode and auto-submit for the terminal. Leaving without a code
 * gives RESULT_CANCELED.
 */
public class BaseCameraActivity extends AppCompatActivity implements Detector.Processor<Barcode>, SurfaceHolder.Callback {

    public ScannerIntentConfig config;
    public BarcodeDetector detector;
    public CameraSource camera;
    public SurfaceView preview;
    public BeepPlayer beep;
    /**
     * Latest code seen; it is written only on the UI thread and read by the tap handler.
     */
    public Barcode last;
    /**
     * Set by the first deliver(), so codes still queued from later frames cannot set a second
     * result or finish twice.
     */
    public boolean done;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // The result is set to cancelled up front with an empty intent, so back, a refused
        // permission or any other finish without a code reports RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());

        config = new ScannerIntentConfig(getIntent());
        beep = new BeepPlayer(this, R.raw.beep);
        // A BarcodeType of 0 means no format was requested, so every format is read; any other
        // value is passed through as the format flags.
        final int formats = config.getBarcodeType() == 0 ? Barcode.ALL_FORMATS : config.getBarcodeType();
        detector = new BarcodeDetector.Builder(this).setBarcodeFormats(formats).build();
        // Setting this activity as the processor routes frame results to receiveDetections().
        detector.setProcessor(this);
        // Frame rate and autofocus are read from preferences once, at creation; a change takes
        // effect the next time the screen opens.
        camera = new CameraSource.Builder(this, detector).setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(Preferences.getVisionFPS(this)).setAutoFocusEnabled(Preferences.isVisionAutoFocus(this)).build();

        preview = findViewById(R.id.preview);
        preview.getHolder().addCallback(this);
        // without automatic detection a tap takes the code in view
        preview.setOnClickListener(v -> {
            // A tap before any code has been seen does nothing.
            if (last != null) deliver(last);
        });

        // Without permission the answer arrives in onRequestPermissionsResult; with it already
        // granted, surfaceCreated starts the camera.
        if (!ValidatePermissions.checkPermissionForCamera(this)) {
            ValidatePermissions.requestPermissionForCamera(this);
        }
    }

    public void onSettingsClick(View view) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ValidatePermissions.CAMERA_PERMISSION_REQUEST_CODE) {
            // A refusal closes the screen with the cancelled result set in onCreate.
            if (ValidatePermissions.isGranted(grantResults)) startCamera(); else finish();
        }
    }

    public void startCamera() {
        // Called both from surfaceCreated and after permission is granted, it returns quietly
        // until both conditions hold, so whichever event comes second starts the preview.
        if (!ValidatePermissions.checkPermissionForCamera(this) || preview.getHolder().getSurface() == null
                || !preview.getHolder().getSurface().isValid()) {
            return;
        }
        try {
            camera.start(preview.getHolder());
        } catch (IOException | RuntimeException e) {
            Log.e("CAMERA", String.valueOf(e.getMessage()), e);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        startCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Stopping together with the surface lets the next surfaceCreated start the camera again
        // when the activity comes back.
        camera.stop();
    }

    @Override
    public void onDestroy() {
        // The camera is released before the detector it feeds.
        camera.release();
        detector.release();
        beep.release();
        super.onDestroy();
    }

    /**
     * Codes read from a camera frame (on the camera's thread)
     */
    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        final SparseArray<Barcode> codes = detections.getDetectedItems();
        // Empty frames are ignored; when a frame holds several codes, only the first in the array
        // is used.
        if (codes.size() > 0) {
            final Barcode barcode = codes.valueAt(0);
            // Moving to the UI thread keeps last and done on a single thread.
            runOnUiThread(() -> {
                last = barcode;
                if (Preferences.isVisionAutoDetect(this)) deliver(barcode);
            });
        }
    }

    @Override
    public void release() {
    }

    public void deliver(Barcode barcode) {
        if (done) return;
        done = true;
        // The beep needs both the caller's flag and the user's preference.
        if (config.isBeepEnabled() && Preferences.isVisionBeep(this)) {
            beep.play();
        }
        final Intent data = new Intent();
        // The login scan gets the whole parcelable Barcode under "Barcode". Other callers get the
        // raw text plus its numeric format as a string, e.g. format 32 becomes "32".
        if (config.isScreenLogin()) {
            data.putExtra("Barcode", barcode);
        } else {
            data.putExtra("io.velviro.VALUE", barcode.rawValue);
            data.putExtra("io.velviro.TYPE", String.valueOf(barcode.format));
            data.putExtra("io.velviro.MODE", "io.velviro.PASTE");
            // Auto-submit is sent as an int, 1 or 0, not as a boolean.
            data.putExtra("io.velviro.AUTO_SUBMIT", config.isAutoSubmit() ? 1 : 0);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
