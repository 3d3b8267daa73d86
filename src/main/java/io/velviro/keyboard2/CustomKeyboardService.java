/*
 * An input method service that connects the editor to a KeyboardHandler. The handler is created
 * once in onInitializeInterface and builds the input view. It calls back through the ImeCallback
 * methods here to send key events and commit text on the current input connection. Lifecycle hooks
 * keep it in step: finishing input closes the handler and resets shift, and starting input
 * refreshes its preferences. updateInputView runs the whole finish and start sequence to rebuild
 * the keyboard. Key events are always sent as a down followed by an up.
 */
package io.velviro.keyboard2;

import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodSubtype;

import app.keyboard2.ImeCallback;
import app.keyboard2.KeyboardHandler;
import app.keyboard2.ModifierState;

public class CustomKeyboardService extends InputMethodService implements ImeCallback {

    /**
     * Created on the first onInitializeInterface and reused after that. The other lifecycle
     * methods assume it already exists.
     */
    public KeyboardHandler customKeyboard;

    // performs the editor's Go or Search action, otherwise sends Enter with the given meta state
    @Override
    public void sendEnter(int metaState) {

        final EditorInfo ed = getCurrentInputEditorInfo();
        final InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;

        // Only the action bits of imeOptions are compared. Go and Search run the editor action,
        // and every other action sends a plain Enter with the given meta state.
        switch (ed.imeOptions & EditorInfo.IME_MASK_ACTION) {

            case EditorInfo.IME_ACTION_GO:
                ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case EditorInfo.IME_ACTION_SEND:
                sendKeyWithMeta(KeyEvent.KEYCODE_ENTER, metaState);
                break;

            case EditorInfo.IME_ACTION_NONE:
                sendKeyWithMeta(KeyEvent.KEYCODE_ENTER, metaState);
                break;
            case EditorInfo.IME_ACTION_PREVIOUS:
                sendKeyWithMeta(KeyEvent.KEYCODE_ENTER, metaState);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                sendKeyWithMeta(KeyEvent.KEYCODE_ENTER, metaState);
                break;
            case EditorInfo.IME_ACTION_DONE:
                sendKeyWithMeta(KeyEvent.KEYCODE_ENTER, metaState);
                break;
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            default:
                sendKeyWithMeta(KeyEvent.KEYCODE_ENTER, metaState);
        }
    }

    @Override
    public void sendKeyWithMeta(int keyCode, int meta) {
        InputConnection ic = getCurrentInputConnection();
        // Both events carry fixed times of 100 and a repeat count of 0. The meta state lets
        // modifiers such as Ctrl combine with the key.
        KeyEvent evt = new KeyEvent(100, 100, KeyEvent.ACTION_DOWN, keyCode, 0, meta);
        ic.sendKeyEvent(evt);
        evt = new KeyEvent(100, 100, KeyEvent.ACTION_UP, keyCode, 0, meta);
        ic.sendKeyEvent(evt);
    }

    @Override
    public void sendDelete(int metaState) {

        // With a modifier active, Delete is sent only when a meta state is given, and a zero meta
        // state sends nothing. With no modifier active, a plain Delete is sent.
        if (ModifierState.isModifierActive()) {
            if(metaState == 0) return;
            InputConnection ic = getCurrentInputConnection();
            final KeyEvent evt =
                    new KeyEvent(100, 100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, metaState);
            ic.sendKeyEvent(evt);
            ic.sendKeyEvent(new KeyEvent(100, 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, metaState));
        } else {
            sendKeyWithMeta(KeyEvent.KEYCODE_DEL, 0);
        }
    }

    @Override
    public void commitText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();

        if (ic == null) return;

        // The batch groups the commit into one editor update, and a cursor position of 1 places
        // the cursor after the text.
        ic.beginBatchEdit();
        ic.commitText(text, 1);
        ic.endBatchEdit();
    }

    @Override
    public void sendKeyCode(int unicode) {
        InputConnection ic = getCurrentInputConnection();
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, unicode));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, unicode));
    }

    @Override
    public void sendKeyWithShift(int unicode, boolean shift) {
        if (shift) sendKeyWithMeta(unicode, KeyEvent.META_SHIFT_ON);
        else sendKeyCode(unicode);
    }

    @Override
    public boolean isShiftActive() {
        int flags = 0;
        EditorInfo ei = getCurrentInputEditorInfo();
        // Editors with TYPE_NULL are reported as unshifted. Otherwise a nonzero caps mode, meaning
        // the editor asks for capitals at the cursor, counts as shift active.
        if (ei != null && ei.inputType != InputType.TYPE_NULL) {
            flags = getCurrentInputConnection().getCursorCapsMode(ei.inputType);
        }
        return flags != 0;
    }

    @Override
    public int getInputType() {
        return getCurrentInputEditorInfo().inputType;
    }

    @Override
    public void sendKeyDown(int keyEventCode) {
        InputConnection ic = getCurrentInputConnection();
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
    }

    @Override
    public void sendKeyUp(int keyEventCode) {
        InputConnection ic = getCurrentInputConnection();
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    @Override
    public void updateInputView(View view) {
        // Finishing comes first so that the handler is closed and shift is reset before everything
        // is rebuilt.
        onFinishInputView(false);
        onFinishInput();
        // builds the keyboards and the view anew and starts them on the current editor
        onInitializeInterface();
        onStartInput(getCurrentInputEditorInfo(), true);
    }

    @Override
    public void commitChar(char ch) {

        final InputConnection ic = getCurrentInputConnection();

        if (ic == null) return;

        ic.commitText(String.valueOf(ch), 1);
        // Ends any composing region so that the next input starts from committed text.
        ic.finishComposingText();
    }

    @Override
    public View onCreateInputView() {
        // Create KeyboardView and set it up
        return customKeyboard.createInputView();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        setCandidatesViewShown(false);
        customKeyboard.onClose();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // Shift is reset before the framework finishes the view.
        customKeyboard.resetShift();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onInitializeInterface() {

        if (customKeyboard == null) {
            customKeyboard = new KeyboardHandler(getApplicationContext(), this);
        }

        // Runs on every call, including the first, so the handler is set up again and a new input
        // view is built each time the interface is initialized.
        customKeyboard.setUp();
        customKeyboard.createInputView();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor takes effect only with this flag set, and the bar is made
            // black for every editor.
            Window window = getWindow().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);
        }
        // Preferences are reloaded on every editor start, so changed settings apply the next time
        // a field is focused.
        customKeyboard.refreshPreferences();
    }

    @Override
    public void setInputView(View view) {
        // A view can have only one parent, so it is detached from its old container first.
        // Otherwise adding it again would throw.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);

        super.setInputView(view);
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype newSubtype) {
    }

}
