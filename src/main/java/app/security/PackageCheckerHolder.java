/*
 * Builds one shared PackageChecker on the first getChecker call and returns that same instance
 * after it; initChecker is synchronized, so calls that race on first use still create only one.
 */
package app.security;

import android.content.Context;

import androidx.annotation.NonNull;

public class PackageCheckerHolder {

	public static PackageCheckerHolder instance = new PackageCheckerHolder();
	public PackageChecker checker = null;

	@NonNull
	public static PackageChecker getChecker(@NonNull final Context context) {
		return instance.initChecker(context);
	}

	public final synchronized PackageChecker initChecker(final Context context) {

		if (checker == null) {
			Context appContext = context;

			// The checker keeps the application context when one exists, and only the first
			// caller's context is used; contexts passed on later calls are ignored.
			if (context.getApplicationContext() != null) {
				appContext = context.getApplicationContext();
			}

			checker = new PackageChecker(appContext);
		}

		return checker;
	}

}
