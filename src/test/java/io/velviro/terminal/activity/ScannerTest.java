/*
 * Starts BarcodeCameraActivity the two ways callers do, from a plain caller activity, then plays a
 * detected code into it and reads the result it returns. The PlayServices shadow answers SUCCESS
 * to the availability check, and its class's package is listed as instrumented so Robolectric can
 * shadow it. scan takes the launch the caller recorded, checks its request code, builds the camera
 * screen from that same intent and returns its result intent. Without the camera feature, the
 * start shows a toast and launches nothing.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.Barcode;

import io.velviro.terminal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import vision.BarcodeInView;

/** The camera scanner, started for the login scan (main screen) and for the terminal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScannerTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
public class ScannerTest {

    /** Play services' app, installed (it is not here). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Any context gets SUCCESS, so the scanner never takes its path for absent or outdated
            // Play services here.
            return ConnectionResult.SUCCESS;
        }
    }

    Application app;
    Activity caller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A bare Activity is enough, because only the launches it records through its shadow are
        // read.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The scanner the caller started, shown the code; the result it gives back. */
    Intent scan(int requestCode, int format, String value) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Built from the recorded intent, so the camera screen sees exactly the extras the start
        // method put in.
        BarcodeCameraActivity camera = Robolectric.buildActivity(BarcodeCameraActivity.class, started.intent).setup().get();
        BarcodeInView.show(camera, format, value);
        // Idling the main looper runs the work the detection posted, which is where the screen
        // sets its result and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        return shadowOf(camera).getResultIntent();
    }

    @Test
    public void loginAndTerminalScansReturnTheCodeAsEachCallerReadsIt() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        BarcodeCameraActivity.startLoginScan(caller);
        // The login scan uses request code 98 and hands back the whole Barcode parcelable under
        // "Barcode".
        Barcode login = scan(98, Barcode.QR_CODE, "otpauth://totp/QUSER?secret=JBFHX9CSUMMI2IFV").getParcelableExtra("Barcode");
        assertEquals(Barcode.QR_CODE, login.format);
        assertEquals("otpauth://totp/QUSER?secret=JBFHX9CSUMMI2IFV", login.rawValue);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("config_plugin_autosubmit", true).commit();
        BarcodeCameraActivity.startScan(caller);
        // The terminal scan uses request code 99 and flattens the code into string extras: the
        // value, the paste mode and the format as a decimal string. Because the autosubmit
        // preference was committed just before, AUTO_SUBMIT is 1.
        Intent terminal = scan(99, Barcode.EAN_13, "4006381333931");
        assertEquals("4006381333931", terminal.getStringExtra("io.velviro.VALUE"));
        assertEquals("io.velviro.PASTE", terminal.getStringExtra("io.velviro.MODE"));
        assertEquals(String.valueOf(Barcode.EAN_13), terminal.getStringExtra("io.velviro.TYPE"));
        assertEquals(1, terminal.getIntExtra("io.velviro.AUTO_SUBMIT", 0));
    }

    @Test
    public void withoutCameraSaysNoCamera() {
        // This test grants neither the camera feature nor the permission, so the start ends with
        // the no-camera toast and records no launch.
        BarcodeCameraActivity.startLoginScan(caller);
        assertEquals(app.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(caller).getNextStartedActivityForResult());
    }
}
