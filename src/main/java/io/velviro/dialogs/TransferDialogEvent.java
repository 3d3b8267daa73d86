/*
 * DialogEvent for the upload and download dialogs that adds the entered user, token and path. The
 * one-argument constructor builds the unconfirmed event posted on Cancel and leaves those three
 * fields null.
 */
package io.velviro.dialogs;

import io.velviro.dialogs.DialogFactory.DialogType;

public class TransferDialogEvent extends DialogEvent {

	public String user;
	public String token;
	public String path;
	
	public String getToken() {
		return token;
	}

	public String getPath() {
		return path;
	}

	public String getUser() {
		return user;
	}
	
	public TransferDialogEvent(DialogType type, boolean ok, String user, String token, String path) {
		super(type, ok, null, 0, null);
		this.user = user;
		this.token = token;
		this.path = path;
	}

	public TransferDialogEvent(DialogType type) {
		super(type, false, null, 0, null);
	}
	
}
