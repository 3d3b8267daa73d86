/*
 * Static helpers for the Android runtime: WebView provider and version checks, installed and
 * running app lookups, URL and file-picker intents, navigation bar sizing, network addresses,
 * build info, crash-report tagging and file loading. The WebView checks all start from
 * getWebViewInfo. getWebViewVersion parses that package's versionName to a major number, which
 * shouldUpdate and isES6Supported compare with fixed thresholds. Several helpers catch failures
 * and return a neutral value such as null, 0 or the empty string instead of throwing.
 */
package io.velviro.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import androidx.webkit.WebViewCompat;

import org.acra.ACRA;

public enum UtilsMobile {
    ;

    private static final String TAG = UtilsMobile.class.getSimpleName();

    /**
     * FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera reports
     * false.
     */
    public static boolean hasCamera(Context context){
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean shouldUpdate(Context context) {
        int ver = getWebViewVersion(context);
        // With no readable provider the version is 0, so this returns true.
        return (ver < 66);
    }

    public static boolean isES6Supported(Context context) {
        int ver = getWebViewVersion(context);
        // The test is strictly greater than 70, so major version 70 returns false, and no provider
        // (version 0) does too.
        return (ver > 70);
    }

    public static boolean isSupported(Context context) {
        PackageInfo webviewPackage = getWebViewInfo(context);

        if( webviewPackage != null) {
            // False when no provider can be read and when the provider is the com.android.webview
            // package; any other provider package gives true.
            return !"com.android.webview".equals(webviewPackage.packageName);
        } else {
            return false;
        }
    }

    public static PackageInfo getWebViewInfo(Context context) {
        try {
            // Any exception from the lookup becomes null, which callers treat as no WebView.
            return WebViewCompat.getCurrentWebViewPackage(context);
        } catch (Exception e) {
            return null;
        } 
    }

    public static int getWebViewVersion(Context context) {
        String build = getWebViewBuild(context);
        return getWebViewVersion(build);
    }

    public static int getWebViewVersion(String build) {

        if (build == null || build.length() <= 0) return 0;

        int idx = build.indexOf(".");

        // Without a dot, the text before the first space is parsed, so "96 beta" gives 96.
        if (idx < 0) {
            String parts[] = build.split(" ");
            return Integer.parseInt(parts[0]);
        }

        // With a dot, the part before the first dot is the major version, so "96.0.4664.45" gives
        // 96; a non-numeric prefix throws NumberFormatException.
        build = build.substring(0, idx);
        return Integer.parseInt(build);
    }

    public static String getWebViewBuild(Context context) {
        PackageInfo packageInfo = getWebViewInfo(context);
        // Returns the empty string when there is no provider, which getWebViewVersion maps to 0.
        return (packageInfo != null) ? packageInfo.versionName : "";
    }
  
    public static boolean isAppInstalled(Context context, String data) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        // data is compared with each installed application's package name, class name and name,
        // and the method returns on the first match.
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {

            if (packageInfo.packageName != null && packageInfo.packageName.equals(data))
                return true;
            if (packageInfo.className != null && packageInfo.className.equals(data))
                return true;
            if (packageInfo.name != null && packageInfo.name.equals(data))
                return true;
        }
        return false;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder buff = new StringBuilder();
        for (byte single : bytes) {
            // Masking with 0xFF turns the signed byte into 0..255, and values below 16 get a
            // leading zero so each byte takes two uppercase digits; {0x0A, (byte) 0xFF} gives
            // "0AFF".
            int b = single & 0xFF;
            if (b < 0x10) buff.append('0');
            buff.append(Integer.toHexString(b).toUpperCase());
        }
        return buff.toString();
    }

    public static boolean isAppRunning(Context context, String pkgName) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list counts as no match; process names are compared, not package names.
        List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();

        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(pkgName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void requestDemo(Context context) {
        String url = "https://www.demo-vendor.example/gplaydemo.html";
        openURL(context, url);
    }

    public static void openURL(Context context, int res, String part) {
        // When part is non-null it is appended to the resource string with no separator.
        String url = context.getResources().getString(res);

        if (part != null) {
            openURL(context, url + part);
        } else {
            openURL(context, url);
        }
    }

    public static void openURL(Context context, String url) {

        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        //Prefer Chrome if it is available
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setPackage("com.android.chrome");

        try {
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException ex) {
            // When no activity in the pinned package handles the intent, the package is cleared so
            // any viewer can take it; a second failure propagates to the caller.
            launchIntent.setPackage(null);
            context.startActivity(launchIntent);
        }

    }

    public static int getNavigationBarHeight(Context context, boolean force) {
        Resources resources = context.getResources();
        // The platform's navigation_bar_height dimension is looked up by name; an id of 0 means
        // the resource is absent, and the method then returns 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // force skips the hasNavBar test, which is how hasNavBar calls this method without
        // recursing back into itself.
        if (id > 0 && (force || hasNavBar(context))) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    public static boolean hasNavBar(Context context) {
        // Builds whose fingerprint starts with "generic" always report a navigation bar.
        if (Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }

        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // With no permanent menu key and no back key, the keys must be on screen.
        boolean hasSoftwareKeys = !hasMenuKey && !hasBackKey;
        Resources resources = context.getResources();

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean showNavigationBar = id > 0 && resources.getBoolean(id);

        // Any one signal is enough, and the height probe is forced, so a device whose dimension
        // resource exists and is non-zero always reports true.
        return (showNavigationBar || hasSoftwareKeys || getNavigationBarHeight(context, true) > 0);
    }

    public static byte[] getUTF8Bytes(String str) {
        try {
            // A null str throws inside the try, and the method returns null instead.
            return str.getBytes(StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
    }
    
    public static void selectFile(Activity activity, int code) {
        Intent intent = new Intent().setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chosen file reaches the activity's onActivityResult with this request code.
        activity.startActivityForResult(Intent.createChooser(intent, "Select a file"), code);
    }

    public static void initAcraWebView(Context context) {
        try {
            PackageInfo webviewPackage = getWebViewInfo(context);

            if (webviewPackage != null) {
                String verWebview = webviewPackage.versionName;
                // Later ACRA crash reports carry the WebView package and version; any failure here
                // is only logged.
                ACRA.getErrorReporter().putCustomData("WebView", webviewPackage.packageName);
                ACRA.getErrorReporter().putCustomData("WebView_Build", verWebview);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Log.d(TAG, e.getMessage(), e);
        }
    }

    public static String getBuildInfo(Context context) {
        StringBuilder info = new StringBuilder();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String verName = packageInfo.versionName;
            String verCode = Integer.toString(getAppVersion(context));
            // Builds text such as "Version: 1.2 Build: 34"; if any lookup throws, the result is
            // the empty string.
            info.append("Version: ").append(verName).append(" ").append("Build: ").append(verCode);
        } catch (Exception ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()), ex);
        }

        return info.toString();
    }

    public static int getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The long version code is narrowed to int, which keeps only its low 32 bits.
        return (int) androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(pInfo);
    }

    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // IPv6 host addresses contain colons and IPv4 ones never do.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                // The first matching address in interface order is returned, so
                                // fe80::1%wlan0 gives FE80::1.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        // Returns the empty string when nothing matches or the enumeration throws.
        return "";
    }

    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // A null name matches the first interface; otherwise names are compared ignoring
                // case.
                if (interfaceName != null && !intf.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = intf.getHardwareAddress();
                // Returns at the first matching interface, even when that interface has no
                // hardware address.
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits followed by a colon, and the trailing
                // colon is then removed, giving for example 0A:1B:2C:3D:4E:5F.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return "";
    }

    public static final File getExternalFilesDir(final Context context) {
        return UtilsMobile.getExternalFilesDir(context, null);
    }

    public static final File getExternalFilesDir(final Context context, final String type) {
        // Index 0 of getExternalFilesDirs is the primary external storage location; the entry can
        // be null while that storage is unavailable.
        return androidx.core.content.ContextCompat.getExternalFilesDirs(context, type)[0];
    }

    public static String loadFileAsString(String filePath) throws java.io.IOException{
        boolean hasMask = false;
        final int BUFLEN = 1024;
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(filePath), BUFLEN);
        int cnt = 0;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFLEN);
            byte[] buffer = new byte[BUFLEN];
            int read;

            // Only the first read, while cnt is still 0, is checked for the three-byte UTF-8 BOM,
            // and the BOM is skipped when found.
            while ((read = is.read(buffer)) != -1) {

                // Checks BOM sequence in UTF-8
                if (cnt == 0 && buffer[0] == (byte) 0xEF && buffer[1] == (byte) 0xBB && buffer[2] == (byte) 0xBF) {
                    hasMask = true; // mask bom char
                    baos.write(buffer, 3, read - 3);
                } else {
                    baos.write(buffer, 0, read);
                }

                cnt += read;
            }

            // With a BOM the bytes are decoded as UTF-8; without one the platform default charset
            // is used.
            return hasMask ? new String(baos.toByteArray(), StandardCharsets.UTF_8) : new String(baos.toByteArray());
        } finally {
            // The stream is closed whether reading succeeds or throws.
            FileUtil.close(is);
        }
    }
    
    public static boolean showInputMethodPicker(Context context) {
    	
		// Returns false only when the input method service is unavailable; otherwise the system
		// input method picker is shown.
		InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (imeManager != null) {
			imeManager.showInputMethodPicker();
			return true;
		}
		
		return false;
    }   
}
