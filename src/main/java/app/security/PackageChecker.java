package app.security;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Interface for interacting with {@link android.content.pm.PackageManager}.
 *
 */
public class PackageChecker {

	public final Context context;

	/**
	 * Creates a wrapper around the given context.
	 */
	public PackageChecker(@NonNull final Context context) {
		this.context = context;
	}

	/**
	 * Checks whether a package uid and package name match,
	 *
	 * @param uid
	 *            Package uid to check
	 * @param packageName
	 *            Package name to check
	 * @return true if they are a match
	 */
	@TargetApi(19)
	public final boolean doesPackageMatchUid(final int uid, @NonNull final String packageName) {
		// When PlatformVersion.isAtLeastKitKat() is true, AppOpsManager.checkPackage decides the match. It throws
		// SecurityException on a mismatch, and that becomes false below.
		if (PlatformVersion.isAtLeastKitKat()) {
			try {
				final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				if (appOpsManager == null) {
					// A missing app-ops service is not treated as a mismatch. It escapes as
					// NullPointerException because only SecurityException is caught.
					throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
				}
				appOpsManager.checkPackage(uid, packageName);
				return true;
			} catch (final SecurityException e) {
				return false;
			}
		}
		// Otherwise list every package that shares the uid. An unknown uid (null list) or a null
		// name yields false.
		final PackageManager manager = context.getPackageManager();
		final String[] packages = manager.getPackagesForUid(uid);
		if (packageName != null && packages != null) {
			final int length = packages.length;
			for (int i = 0; i < length; i++) {
				if (packageName.equals(packages[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get an application's name.
	 *
	 * @param packageName
	 *            The package name of the application whose name is being
	 *            queried.
	 * @return The application name.
	 * @throws android.content.pm.PackageManager.NameNotFoundException
	 *             if the given application's package name is invalid.
	 */
	@NonNull
	public CharSequence getApplicationLabel(@NonNull final String packageName)
			throws PackageManager.NameNotFoundException {
		// Looks up ApplicationInfo with no flags and then resolves its label. An unknown package
		// throws NameNotFoundException before any label is read.
		return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(
				packageName,
				0));
	}

	/**
	 * Wrapper around {@link PackageManager#getApplicationInfo(String, int)}.
	 */
	@NonNull
	public ApplicationInfo getApplicationInfo(@NonNull final String packageName, final int flags)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getApplicationInfo(packageName, flags);
	}

	/**
	 * Get package info
	 *
	 * @param packageName
	 *            the package name
	 * @param flags
	 *            additional option flags to modify the data returned.
	 * @return package info
	 * @throws PackageManager.NameNotFoundException
	 *             if package not found
	 */
	@NonNull
	public PackageInfo getPackageInfo(@NonNull final String packageName, final int flags)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(packageName, flags);
	}

	/**
	 * Wrapper around {@link Context#checkCallingOrSelfPermission(String)}.
	 */
	public int checkPermission(@NonNull final String permission) {
		// Returns PERMISSION_GRANTED if either the calling process or this app holds the
		// permission, and PERMISSION_DENIED otherwise.
		return context.checkCallingOrSelfPermission(permission);
	}

}
