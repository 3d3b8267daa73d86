/*
 * Checked exception carrying one TnErrors value and the JSON request it concerns, with its message
 * taken from TnErrors.getString; callers can sort it into the biometric or OTP group and ask
 * whether a fresh authorization step is due.
 */
package io.velviro.base;

import org.json.JSONObject;

public class ResponseException extends Exception {

	private final TnErrors error;
	private final JSONObject json;
	
	public ResponseException(TnErrors error, JSONObject request) {
		super(error.getString());
		this.error = error;
		this.json = request;
	}
	
	public TnErrors getError() {
		return error;
	}
	
	public JSONObject getRequest() {
		return json;
	}
	
	public boolean isFIDOException() {
		
		boolean success;
		success = TnErrors.ERR0041.equals(error);
		success |= TnErrors.ERR0042.equals(error);
		success |= TnErrors.ERR0043.equals(error);
		
		return success;
	}
	
	public boolean isOTPException() {
		
		boolean success;
		success = TnErrors.ERR0029.equals(error);
		success |= TnErrors.ERR0030.equals(error);
		success |= TnErrors.ERR0032.equals(error);
		success |= TnErrors.ERR0033.equals(error);
		
		return success;
	}
	
	/**
	 * True only for ERR0029 or ERR0043; every other code, including the rest of each group, gives
	 * false.
	 */
	public boolean shouldAuthorize() {

		if (isOTPException()) {
			return TnErrors.ERR0029.equals(error);
		} else if (isFIDOException()) {
			return TnErrors.ERR0043.equals(error);
		} else {
			return false;
		}
	}
}
