/*
 * Computes the current one-time code for a stored model by counting 30-second steps since the
 * epoch and passing that counter and the model's secret to TOTPFactory.
 */
package io.velviro.base.otp;

import io.velviro.base.db.OtpModel;

public enum OTPUtilities {
	;

	/** TOTP time step in seconds */
	public static final long STEP = 30;

	public static long secondsToMillis(long seconds) {
		return seconds * 1000;
	}

	public static long millisToSeconds(long millis) {
		return millis / 1000;
	}

	/**
	 * Current 6-digit TOTP of the model's secret as a number.
	 */
	public static int getToken(OtpModel model) {
		// Integer division floors the seconds, so every call within the same window gets the same
		// step; e.g. 95 s gives step 3.
		long step = millisToSeconds(System.currentTimeMillis()) / STEP;
		return Integer.parseInt(TOTPFactory.get(step, model.getSecret()));
	}

}
