/*
 * Holds the app's fixed texts and links plus process-wide mutable settings, and builds service
 * endpoint addresses by appending fixed paths to systemUrl. These settings are plain static
 * fields, so every getter reflects whatever setSystemUrl or direct assignment last stored, and
 * setSystemUrl must run before the URL getters give usable addresses.
 */
package io.velviro.base;

public enum Constants {
	;
	public static final String LICENSE = "LICENSE_KEY_PLACEHOLDER";
	public static final String TERMS_URL = "http://www.vendor.example/terms-and-conditions-mobile.html";
	public static final String ERROR_URL = "file:///android_asset/error.html";
	public static final String MANUAL_URL = "https://www.vendor.example/doc/manual/Product%20Mobile%20Manual.pdf";
	public static final String TRACKING_ID = "TRACKING_ID_PLACEHOLDER";

	public static boolean DEBUG = false;
	/**
	 * Link to remote server
	 */
	public static String systemUrl = "";
	public static String scheme = "";
	public static String clientCert = "";
	public static boolean reporting = false;
	public static boolean LOCAL = false;
	
	/**
	 * Joins systemUrl and scheme with no separator between them; setSystemUrl keeps the protocol
	 * inside scheme in step with systemUrl.
	 */
	public static String getORIGIN() {
		return systemUrl + scheme;
	}
	
	public static String getSystemUrl() {
		return systemUrl;
	}

	/**
	 * Unlike the other getters, this returns only the path, with no systemUrl prefix.
	 */
	public static String getWTMAUrl() {
		return "/services/wtma";
	}

	public static String getAuthUrl() {
		return systemUrl + "/services/auth";
	}

	public static String getSessionUrl() {
		return systemUrl + "/services/session";
	}

	public static String getTerminalUrl() {
		return systemUrl + "/lite/mobile/";
	}

	public static String getSecurityUrl() {
		return systemUrl + "/services/security";
	}

	public static String getDebugUrl() {
		return systemUrl + "/services/logs";
	}

	public static String getStatsUrl() {
		return systemUrl + "/services/stats";
	}

	public static String getReportUrl() {
		return systemUrl + "/services/reports";
	}

	public static String getConfUrl() {
		return systemUrl + "/services/conf";
	}

	public static String getOTPUrl() {
		return systemUrl + "/services/otp";
	}

	public static String getTransferUrl() {
		return systemUrl + "/services/transfer";
	}

	public static String getBiometricUrl() {
		return systemUrl + "/services/webauth/";
	}
	
	public static String getOverridesUrl() {
		return systemUrl + "/services/overrides";
	}
	
	public static String getSocketUrl() {
		String url = systemUrl.replace("http", "ws");
		url = url.replace("https", "wss");
		return url + "/services/socket";
	}
	
	/**
	 * True only when a non-null, non-blank server address is stored.
	 */
	public static boolean isSystemUrl() {
		return systemUrl != null && systemUrl.trim().length() > 0;
	}
	
	public static boolean isReporting() {
		return reporting;
	}

	public static void setReporting(boolean value) {
		reporting = value;
	}

	public static String getClientCert() {
		return clientCert;
	}

	public static void setClientCert(String clientCert) {
		Constants.clientCert = clientCert;
	}

	public static void setSystemUrl(String url) {
		systemUrl = url == null ? "" : url.trim();
		scheme = scheme.replace("https", "#").replace("http", "#");

		if (systemUrl.contains("https")) {
			scheme = scheme.replace("#", "https");
		} else {
			scheme = scheme.replace("#", "http");
		}
		
	}
}
