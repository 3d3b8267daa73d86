/*
 * Checks and requests Android runtime permissions for an Activity. Each check compares
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED, and each request goes through
 * ActivityCompat with its own request code. The answer arrives later in the activity's
 * onRequestPermissionsResult, where the request code identifies the permission and isGranted reads
 * the results array.
 */
package io.velviro.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public enum ValidatePermissions {
    ;

    /**
     * The codes are distinct so the result callback can tell which request it is answering.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;
    public static final int FINGERPRINT_PERMISSION_REQUEST_CODE = 4;
    public static final int WAKE_LOCK_PERMISSION_REQUEST_CODE = 5;

    public static boolean checkPermissionForCamera(Activity context) {
        boolean result = false;
        int resultCamera = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (resultCamera == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    public static boolean checkPermissionForWriteExternalStorage(Activity context) {
        boolean result = false;
        int resultWriteExternalStorage = androidx.core.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (resultWriteExternalStorage == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    public static boolean checkPermissionForReadExternalStorage(Activity context) {
        boolean result = false;
        int resultReadExternalStorage = androidx.core.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (resultReadExternalStorage == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    public static boolean checkPermissionForFingerprint(Activity context) {
        boolean result = false;
        // The permission checked here is USE_BIOMETRIC.
        int resultFingerprint = androidx.core.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.USE_BIOMETRIC);
        if (resultFingerprint == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    public static boolean checkPermissionForWakeLock(Activity context) {
        boolean result = false;
        int resultWakeLock = androidx.core.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.WAKE_LOCK);
        if (resultWakeLock == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    public static void requestPermissionForCamera(Activity context) {
        androidx.core.app.ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA},
                ValidatePermissions.CAMERA_PERMISSION_REQUEST_CODE);
    }

    public static void requestPermissionForWriteExternalStorage(Activity context) {
        androidx.core.app.ActivityCompat.requestPermissions(context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                ValidatePermissions.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public static void requestPermissionForReadExternalStorage(Activity context) {
        androidx.core.app.ActivityCompat.requestPermissions(context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                ValidatePermissions
                        .READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }


    public static void requestPermissionForWakeLock(Activity context) {
        // The request is sent only when the system would not show a rationale; otherwise nothing
        // is requested and no result callback follows.
        if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WAKE_LOCK)) {
            androidx.core.app.ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WAKE_LOCK},
                    ValidatePermissions.WAKE_LOCK_PERMISSION_REQUEST_CODE);
        }
    }

    public static boolean isGranted(int[] grantResults) {
        boolean result = false;
        // Only the first result is read, which suits requests for a single permission; an empty
        // array, as when a request is interrupted, gives false.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }
}
