/*
 * Lists the operations the keyboard logic needs from the host input method: sending plain, shifted
 * or meta key events, committing text, reading the editor's input type and shift state, and
 * setting the input view. KeyboardHandler reaches the editor through it.
 */
package app.keyboard2;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Provides callback methods the IME implementation must provide.
 */
public interface ImeCallback {

    void sendKeyCode(int code);

    void sendKeyDown(int keyCode);

    void sendKeyUp(int keyCode);

    void sendKeyWithShift(int code, boolean shift);

    void sendKeyWithMeta(int code, int metaFlags);

    void sendDelete(int metaFlags);

    void sendEnter(int metaFlags);

    void commitChar(char ch);

    void commitText(CharSequence text);

    LayoutInflater getLayoutInflater();

    int getInputType();

    boolean isShiftActive();

    boolean isInputViewShown();

    void updateInputView(View view);

    void setInputView(View view);

}
