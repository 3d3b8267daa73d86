/*
 * Carries the outcome of an authentication attempt. success and message come from the constructor.
 * The error code, JSON payload, FIDO and OTP flags and authorise flag are optional extras set
 * afterwards, and they stay null or false unless a setter is called.
 */
package io.velviro.base.events;

import io.velviro.base.TnErrors;

import org.json.JSONObject;

public class AuthenticateEvent {

	private boolean success;
	private String message;

	private boolean isFIDO;
	private boolean isOTP;

	private TnErrors code;
	private JSONObject json;

	private boolean authorise;

    public AuthenticateEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

	public TnErrors getCode() {
		return code;
	}

	public JSONObject getJson() {
		return json;
	}

	public String getMessage() {
        return message;
    }

	public boolean isFIDO() {
		return isFIDO;
	}

	public boolean isOTP() {
		return isOTP;
	}

	public boolean isSuccess() {
        return success;
    }

    public void setAuthorise(boolean authorise) {
        this.authorise = authorise;
    }

	public void setCode(TnErrors code) {
		this.code = code;
	}

	public void setFIDO(boolean fido) {
		isFIDO = fido;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public void setMessage(String message) {
        this.message = message;
    }

	public void setOTP(boolean otp) {
		isOTP = otp;
	}

	public void setSuccess(boolean success) {
        this.success = success;
    }

	/**
	 * Reads the flag stored by setAuthorise; it is false unless that setter was called with true.
	 */
	public boolean shouldAuthorise() {
		return authorise;
	}

}
