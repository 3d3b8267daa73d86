/*
 * Carries a dialog's result on the default EventBus: the dialog type, whether the user confirmed,
 * and optional text, integer value and caller tag. isType compares the type by identity.
 */
package io.velviro.dialogs;

import io.velviro.dialogs.DialogFactory.DialogType;

public class DialogEvent {

	public final DialogType type;
	public boolean confirmed = false;
	public String text = null;
	public int value = 0;
	public Object tag = null;
	
	public int getValue() {
		return value;
	}

	public Object getTag() {
		return tag;
	}

	public String getText() {
		return text;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public boolean isType(DialogType type) {
		return this.type == type;
	}

	public DialogEvent(DialogType type, boolean ok, String text, int value, Object tag) {
		this.confirmed = ok;
		this.text = text;
		this.type = type;
		this.value = value;
		this.tag = tag;
	}
}
