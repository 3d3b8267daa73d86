/*
 * The operations a list item can request; the macro screen uses EXEC, EDIT and DELETE.
 */
package io.velviro.terminal.view;

public enum Action {
	DELETE, INSERT, EDIT, EXEC, SAVE, REGISTER, REGISTER_OTP, REGISTER_BIO
}
