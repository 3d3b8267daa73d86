/*
 * Wraps an input connection so that, in the default mode, a one-character backspace from the
 * keyboard reaches the view as a DEL key press and release instead of a text deletion. The
 * constructor picks the delegate. In pass-through mode it is the supplied default connection, and
 * deleteSurroundingText goes straight to it. Otherwise a new BaseInputConnection on the target
 * view is used. Every other InputConnection method forwards to the delegate, except
 * getCursorCapsMode, which reports no caps mode.
 */
package app.terminal.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

/**
 * Input connection that turns a single character backspace into
 * DEL key events unless it passes calls through to the default connection.
 */
public class InputConnectionWrapper implements InputConnection {

	/**
	 * Receives every forwarded call; it is chosen once in the constructor from the pass-through
	 * flag.
	 */
	public InputConnection delegate;
	/**
	 * When true, deletions are not rewritten and the caller's default connection is used as it is.
	 */
	public boolean passThrough = false;

	public InputConnectionWrapper(View targetView, boolean fullEditor, boolean passtrough, InputConnection defConnection) {
		this.passThrough = passtrough;
		// defConnection is read only in pass-through mode; otherwise a BaseInputConnection on
		// targetView with the fullEditor flag becomes the delegate.
		this.delegate = passtrough ? defConnection : new BaseInputConnection(targetView, fullEditor);
	}

	/**
	 * For beforeLength 1 and afterLength 0, a DEL down and a DEL up are sent, and the result is
	 * true only if both sends return true. Any other span, for example 2 and 0 or 1 and 1, falls
	 * back to deleteSurroundingText on the delegate, as does every call in pass-through mode.
	 */
	public final boolean sendBackspaces(int beforeLength, int afterLength) {

		if (!passThrough) {
			if (beforeLength == 1 && afterLength == 0) {
				KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
				// Because of the &&, the up event is not sent when the down event returns false.
				return (delegate.sendKeyEvent(down) && delegate.sendKeyEvent(up));
			}
		}

		return delegate.deleteSurroundingText(beforeLength, afterLength);
	}

	@Override
	public boolean beginBatchEdit() {
		return delegate.beginBatchEdit();
	}

	@Override
	public boolean clearMetaKeyStates(int states) {
		return delegate.clearMetaKeyStates(states);
	}

	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public void closeConnection() {
		delegate.closeConnection();
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		return delegate.commitCompletion(text);
	}

	@TargetApi(Build.VERSION_CODES.N_MR1)
	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
		return delegate.commitContent(inputContentInfo, flags, opts);
	}

	@Override
	public boolean commitCorrection(CorrectionInfo correctionInfo) {
		return delegate.commitCorrection(correctionInfo);
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		// Implement if alternative implementation necessary.
		return delegate.commitText(text, newCursorPosition);
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {

		// Pass-through skips the backspace conversion entirely.
		if (passThrough) return delegate.deleteSurroundingText(beforeLength, afterLength);

		return sendBackspaces(beforeLength, afterLength);
	}

	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
		// Code-point deletions are never converted; only the char-based variant above is.
		return delegate.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
	}

	@Override
	public boolean endBatchEdit() {
		return delegate.endBatchEdit();
	}

	@Override
	public boolean finishComposingText() {
		return delegate.finishComposingText();
	}

	@Override
	public int getCursorCapsMode(int reqModes) {
		// Always returns 0, meaning no caps mode, without asking the delegate.
		return 0;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		return delegate.getExtractedText(request, flags);
	}

	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public Handler getHandler() {
		return delegate.getHandler();
	}

	@Override
	public CharSequence getSelectedText(int flags) {
		return delegate.getSelectedText(flags);
	}

	@Override
	public CharSequence getTextAfterCursor(int length, int flags) {
		return delegate.getTextAfterCursor(length, flags);
	}

	@Override
	public CharSequence getTextBeforeCursor(int length, int flags) {
		return delegate.getTextBeforeCursor(length, flags);
	}

	@Override
	public boolean performContextMenuAction(int id) {
		return delegate.performContextMenuAction(id);
	}

	@Override
	public boolean performEditorAction(int actionCode) {
		return delegate.performEditorAction(actionCode);
	}

	@Override
	public boolean performPrivateCommand(String action, Bundle data) {
		return delegate.performPrivateCommand(action, data);
	}

	@Override
	public boolean reportFullscreenMode(boolean enabled) {
		return delegate.reportFullscreenMode(enabled);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean requestCursorUpdates(int cursorUpdateMode) {
		return delegate.requestCursorUpdates(cursorUpdateMode);
	}

	@Override
	public boolean sendKeyEvent(KeyEvent ev) {
		return delegate.sendKeyEvent(ev);
	}

	@Override
	public boolean setComposingRegion(int start, int end) {
		return delegate.setComposingRegion(start, end);
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		return delegate.setComposingText(text, newCursorPosition);
	}

	@Override
	public boolean setSelection(int start, int end) {
		return delegate.setSelection(start, end);
	}
}
