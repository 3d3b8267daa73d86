/*
 * Turns key presses from a KeyboardView into editor actions and tracks which of several prebuilt
 * KeyboardLayouts is shown. setUp must run before createInputView and the rest, since it builds
 * the layouts that resetShift, applyKeyHeight and switchKeyboard read, and refreshPreferences
 * needs the view from createInputView. onKey dispatches each code: special codes switch layouts,
 * toggle modifiers or send editor keys through ImeCallback, and the rest go to sendHardKey or
 * handleCharacter depending on the latches in the static ModifierState. currentKeyboard changes
 * only in switchKeyboard and updateCurrentKeyboard, and switchKeyboard also broadcasts direction
 * changes and re-applies the view.
 */
package app.keyboard2;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.velviro.keyboard2.ColorThemes;
import io.velviro.keyboard2.CustomKeyboardView;
import io.velviro.keyboard2.KeyCode;
import io.velviro.keyboard2.KeyboardLayout;
import io.velviro.keyboard2.Preferences;

/**
 * Central keyboard behavior handler for IME.
 * Handles key events, layout switching, shift/alt/fn latches, and rendering.
 */
public class KeyboardHandler implements KeyboardView.OnKeyboardActionListener, View.OnTouchListener {

    public final Context context;
    public final ImeCallback imeCallback;
    /**
     * One Intent is reused for every broadcast; broadcastLayoutChange overwrites its rtl and align
     * extras each time.
     */
    public final Intent intent = new Intent("io.velviro.keyb");

    /**
     * Time in milliseconds of the last shift press that latched or cleared fn, used to detect a
     * second press within 250 ms.
     */
    public long lastShiftTime = 0;

    public CustomKeyboardView keyboardView;
    /**
     * Layout shown before the last switch; switchKeyboard uses it to return from the arrow keys to
     * the numbers keyboard, and updateCurrentKeyboard clears it.
     */
    public KeyboardLayout previousKeyboard;
    /**
     * Compared by identity in the is...Keyboard checks; null until updateCurrentKeyboard or
     * switchKeyboard sets it.
     */
    public KeyboardLayout currentKeyboard;

    /**
     * Target of reset, escape, standard switch and function keys; selectDefaultKeyboard always
     * points it at qwertyKeyboard.
     */
    public KeyboardLayout defaultKeyboard;
    public KeyboardLayout symbolsKeyboard;
    public KeyboardLayout symbolsShiftKeyboard;
    public KeyboardLayout numbersKeyboard;
    public KeyboardLayout arrowKeyboard;
    public KeyboardLayout qwertyKeyboard;
    /**
     * Stays null until a positive language layout code is set, and languageAltKeyboard is only
     * built for kbd2_qwerty_he, so both are null-checked where used.
     */
    public KeyboardLayout languageKeyboard;
    public KeyboardLayout languageAltKeyboard;

    public boolean vibrateEnabled;
    /**
     * When true, onKey ignores every key and onPress skips vibration.
     */
    public boolean inputLocked;
    /**
     * Size preference captured when the view is created; refreshPreferences compares against it to
     * decide on a full rebuild.
     */
    public int keyboardSize;

    public KeyboardHandler(Context context, ImeCallback imeCallback) {
        this.context = context;
        this.imeCallback = imeCallback;
    }

    /**
     * Closes the keyboard view, if there is one.
     */
    public void onClose() {
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    /**
     * Creates input view to show keyboards
     *
     * @return keyboard view
     */
    public View createInputView() {
        // Size and theme are recorded here so refreshPreferences can later tell whether the view
        // must be rebuilt; the theme layout id is stored on the view for that comparison.
        keyboardSize = Preferences.getSize(context);
        final int themedKeyboard = ColorThemes.getThemedLayout(context);
        keyboardView = (CustomKeyboardView) imeCallback.getLayoutInflater().inflate(themedKeyboard, null);
        keyboardView.setResID(themedKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setOnTouchListener(this);
        keyboardView.setPreviewEnabled(false);
        // defaultKeyboard is only set once selectDefaultKeyboard has run, which setUp does.
        keyboardView.setKeyboard(defaultKeyboard);
        return keyboardView;
    }

    /**
     * Clears latched modifiers and the shift state of all keyboards
     */
    public void resetShift() {
        // Runs first so a held shift on the arrow keyboard is released before its flag is cleared.
        sendShiftState(false);
        ModifierState.clearFnLatched();
        ModifierState.clearAltLatched();
        ModifierState.clearCtrlLatched();
        symbolsKeyboard.setShifted(false);
        symbolsShiftKeyboard.setShifted(false);
        numbersKeyboard.setShifted(false);
        arrowKeyboard.setShifted(false);
        qwertyKeyboard.setShifted(false);

        // Language layouts may not exist, so they are checked; the other five are expected from
        // createKeyboards.
        if (languageKeyboard != null) {
            languageKeyboard.setShifted(false);
        }

        if (languageAltKeyboard != null) {
            languageAltKeyboard.setShifted(false);
        }
    }

    /**
     * Assigns the qwerty keyboard as the default keyboard
     */
    public void selectDefaultKeyboard() {
        defaultKeyboard = qwertyKeyboard;
    }

    public void onBackspace() {
        imeCallback.sendKeyCode(KeyEvent.KEYCODE_DEL);
        // Afterwards the qwerty keyboard's shift follows the editor's shift state again.
        syncShiftState();
    }

    /**
     * Commits a character, handling shift/fn mapping and latched states.
     */
    public final void handleCharacter(int primaryCode, int[] keyCodes) {

        // Upper-casing applies only while the input view is shown; shift or a latched fn both
        // count.
        if (imeCallback.isInputViewShown()) {
            if (keyboardView.isShifted() || ModifierState.isFnLatched()) {
                primaryCode = Character.toUpperCase(primaryCode);
                // On right-to-left layouts the shifted character comes from the second alternate
                // code instead, only when the key lists more than two codes and that code is
                // positive; e.g. codes {a, b, c} with b > 0 commit toUpperCase(b).
                if (keyboardView.getCustomKeyboard().isRtl()) {
                    if (keyCodes.length > 2 && keyCodes[1] > 0) {
                        primaryCode = Character.toUpperCase(keyCodes[1]);
                    }
                }
            }
        }

        char ch = (char) primaryCode;

        // Also covers the case where the input view is hidden: a latched fn still upper-cases
        // letters.
        if (Character.isLetter(ch) && ModifierState.isFnLatched()) {
            ch = Character.toUpperCase(ch);
        }

        imeCallback.commitChar(ch);

        // Fn is one-shot and clears after this character, unless the current layout is shifted,
        // which is how the double-press caps lock keeps it.
        if (ModifierState.isFnLatched() && !isShifted()) {
            ModifierState.clearFnLatched();
            // Redraw so the keys show the cleared fn state.
            this.keyboardView.invalidateAllKeys();
        }
    }

    /**
     * Creates or rebuilds the language keyboard for given layout.
     */
    public final void createLanguageKeyboard(int layoutCode) {
        int kbdRes = getKeyboardLayoutId();
        // The number-row variant adds one row: 5 rows instead of 4.
        int rows = kbdRes == AnimResIds.keyboard_number ? 1 : 0;
        languageKeyboard = new KeyboardLayout(context, layoutCode, kbdRes);
        languageKeyboard.setRowCount(rows + 4);

        // Only kbd2_qwerty_he has an alternate; for other codes any earlier languageAltKeyboard is
        // left as it was.
        if (layoutCode == KeyboardResIds.kbd2_qwerty_he) {
            languageAltKeyboard = new KeyboardLayout(context, KeyboardResIds.kbd2_qwerty_he_alt, kbdRes);
            languageAltKeyboard.setRowCount(rows + 4);
        }
    }

    public void createKeyboards() {

        int kbdRes = getKeyboardLayoutId();
        int rows = kbdRes == AnimResIds.keyboard_number ? 1 : 0;

        qwertyKeyboard = new KeyboardLayout(context, KeyboardResIds.kbd2_qwerty, kbdRes);
        // Only qwerty gets the number-row resource; symbols, numbers and arrows always have 4
        // rows.
        symbolsKeyboard = new KeyboardLayout(context, KeyboardResIds.kbd2_symbols);
        symbolsShiftKeyboard = new KeyboardLayout(context, KeyboardResIds.kbd2_symbols_shift);
        numbersKeyboard = new KeyboardLayout(context, KeyboardResIds.kbd2_numbers);
        arrowKeyboard = new KeyboardLayout(context, KeyboardResIds.kbd2_arrow_keys);

        qwertyKeyboard.setRowCount(rows + 4);
        symbolsKeyboard.setRowCount(4);
        symbolsShiftKeyboard.setRowCount(4);
        numbersKeyboard.setRowCount(4);
        arrowKeyboard.setRowCount(4);

        int layoutCode = Preferences.getLanguageResID(context);

        // A code of zero or less builds no language keyboard here; switchToLanguageKeyboard can
        // build it later.
        if (layoutCode > 0) {
            createLanguageKeyboard(layoutCode);
        }
    }

    public final boolean isLanguageKeyboard() {
        return currentKeyboard == languageKeyboard;
    }

    public final boolean isLanguageAltKeyboard() {
        return currentKeyboard == languageAltKeyboard;
    }

    public final boolean isArrowKeyboard() {
        return currentKeyboard == arrowKeyboard;
    }

    public final boolean isShifted() {
        return currentKeyboard.isShifted();
    }

    public final boolean isNumbersKeyboard() {
        return currentKeyboard == numbersKeyboard;
    }

    public final boolean isSymbolsKeyboard() {
        return currentKeyboard == symbolsKeyboard;
    }

    public final boolean isSymbolsShiftKeyboard() {
        return currentKeyboard == symbolsShiftKeyboard;
    }

    public final void onSwipe(boolean swipe) {
    }

    /**
     * Sends hardware-like key with optional modifier flags.
     */
    public final void sendHardKey(int code) {
        // Modifier flags are combined into a single key event. Afterwards the alt and ctrl
        // latches are cleared but fn is kept.
        code = KeyCode.getHardKeyCode(code);
        // Fn adds META_SHIFT_ON here; e.g. KEYCODE_PROG_GREEN clears alt and ctrl before calling,
        // so only a fn latch can add flags in that case.
        int metaFlags = ModifierState.getModifierFlags();

        if (metaFlags != 0) {
            imeCallback.sendKeyWithMeta(code, metaFlags);
        } else {
            imeCallback.sendKeyCode(code);
        }

        ModifierState.clearAltLatched();
        ModifierState.clearCtrlLatched();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // A locked input drops the key before any latch is read or cleared.
        if (inputLocked) return;

        // Read once before the switch, so delete-process and enter see the latches as they were at
        // the press.
        int modifierFlags = ModifierState.getModifierFlags();

        switch (primaryCode) {
            // Ctrl and alt toggle, so a second press unlatches them; otherwise they stay until a
            // later key clears them.
            case KeyCode.KEYCODE_ALT -> ModifierState.toggleAlt();
            case KeyCode.KEYCODE_CTRL -> ModifierState.toggleCtrl();
            case Keyboard.KEYCODE_DELETE -> {
                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
                onBackspace();
            }
            // Shift acts per layout: the symbols pages swap, numbers and arrows toggle in place,
            // the kbd2_qwerty_he language layout swaps to its alternate, and every other layout
            // runs the fn latch logic.
            case Keyboard.KEYCODE_SHIFT -> {

                if (isSymbolsKeyboard()) {
                    switchKeyboard(symbolsShiftKeyboard);
                    // switchKeyboard clears shift, so the flag is set after the switch.
                    currentKeyboard.setShifted(true);

                } else if (isSymbolsShiftKeyboard()) {
                    switchKeyboard(symbolsKeyboard);

                } else if (isNumbersKeyboard()) {
                    currentKeyboard.setShifted(!currentKeyboard.isShifted());
                    keyboardView.invalidateAllKeys();

                } else if (isLanguageAltKeyboard()) {
                    switchKeyboard(languageKeyboard);

                } else if (isLanguageKeyboard() && currentKeyboard.matchesLayout(KeyboardResIds.kbd2_qwerty_he)) {

                    switchKeyboard(languageAltKeyboard);
                    currentKeyboard.setShifted(true);
                    setShifted(true);


                } else if (isArrowKeyboard()) {

                    // Must run before the toggle: sendShiftState reads the old flag, sending key
                    // up if it was shifted and key down if not.
                    sendShiftState(true);
                    currentKeyboard.setShifted(!currentKeyboard.isShifted());
                    keyboardView.invalidateAllKeys();

                } else {

                    // A press within 250 ms of the last latches fn and shifts; a press while fn is
                    // latched clears both; otherwise fn latches for one character. E.g. presses at
                    // 0 and 200 ms give caps lock, and since the second does not update
                    // lastShiftTime, a third at 300 ms clears it.
                    if (lastShiftTime + 250 > System.currentTimeMillis()) {
                        ModifierState.latchFn();
                        setShifted(true);

                    } else if (ModifierState.isFnLatched()) {
                        ModifierState.clearFnLatched();
                        setShifted(false);
                        lastShiftTime = System.currentTimeMillis();

                    } else {
                        ModifierState.latchFn();
                        lastShiftTime = System.currentTimeMillis();
                    }

                    keyboardView.invalidateAllKeys();
                }
            }

            case KeyCode.KEYCODE_RESET -> {
                imeCallback.sendKeyCode(KeyEvent.KEYCODE_CTRL_LEFT);
                switchKeyboard(defaultKeyboard);
                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
            }

            case KeyCode.KEYCODE_ESCAPE -> {
                imeCallback.sendKeyWithShift(KeyEvent.KEYCODE_ESCAPE, currentKeyboard.isShifted());
                switchKeyboard(defaultKeyboard);
                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
            }

            case KeyCode.KEYCODE_DPAD_R -> imeCallback.sendKeyWithShift(
                    KeyEvent.KEYCODE_DPAD_RIGHT, currentKeyboard.isShifted());

            // Passes the full flag set, fn included, as read before the switch.
            case KeyCode.KEYCODE_DELL_PROCESS -> imeCallback.sendDelete(modifierFlags);

            case KeyCode.KEYCODE_LANGUAGE_SWITCH -> {
                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
                switchToLanguageKeyboard();
            }

            case KeyCode.KEYCODE_FIELD_EXIT -> {
                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
                imeCallback.sendKeyCode(KeyEvent.KEYCODE_CTRL_RIGHT);
            }

            // Entering the arrow keys clears no latch; previousKeyboard then records where they
            // were opened from.
            case KeyCode.KEYCODE_LAYOUT_SWITCH -> switchKeyboard(arrowKeyboard);

            case KeyCode.KEYCODE_NUMERIC -> {
                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
                switchKeyboard(numbersKeyboard);
            }

            case Keyboard.KEYCODE_MODE_CHANGE -> {
                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
                switchKeyboard(symbolsKeyboard);
            }

            case KeyCode.KEYCODE_ENTER -> {

                // On kbd2_qwerty_he_alt or any shifted layout, enter is sent with shift only; the
                // assignment replaces the latched flags, so ctrl and alt are dropped in those
                // cases.
                if (currentKeyboard.matchesLayout(KeyboardResIds.kbd2_qwerty_he_alt)) {
                    modifierFlags = KeyEvent.META_SHIFT_ON;
                }

                if (currentKeyboard.isShifted()) {
                    modifierFlags = KeyEvent.META_SHIFT_ON;
                }

                imeCallback.sendEnter(modifierFlags);

                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
            }

            case KeyCode.KEYCODE_STANDARD_SWITCH -> switchKeyboard(defaultKeyboard);

            case KeyCode.KEYCODE_PROG_GREEN -> {
                ModifierState.clearAltLatched();
                ModifierState.clearCtrlLatched();
                // The non-negative code is mapped by sendHardKey, and the default layout is shown
                // afterwards.
                sendHardKey(Math.abs(primaryCode));
                switchKeyboard(defaultKeyboard);

            }
            case KeyCode.KEYCODE_DPAD_DO -> imeCallback.sendKeyWithShift(KeyEvent.KEYCODE_DPAD_DOWN, currentKeyboard.isShifted());

            case KeyCode.KEYCODE_DPAD_L -> imeCallback.sendKeyWithShift(KeyEvent.KEYCODE_DPAD_LEFT, currentKeyboard.isShifted());

            case KeyCode.KEYCODE_DPAD_U -> imeCallback.sendKeyWithShift(KeyEvent.KEYCODE_DPAD_UP, currentKeyboard.isShifted());

            case KeyCode.KEYCODE_FKEY_F12, KeyCode.KEYCODE_FKEY_F11, KeyCode.KEYCODE_FKEY_F10,
                 KeyCode.KEYCODE_FKEY_F9, KeyCode.KEYCODE_FKEY_F8, KeyCode.KEYCODE_FKEY_F7,
                 KeyCode.KEYCODE_FKEY_F6, KeyCode.KEYCODE_FKEY_F5, KeyCode.KEYCODE_FKEY_F4,
                 KeyCode.KEYCODE_FKEY_F3, KeyCode.KEYCODE_FKEY_F2, KeyCode.KEYCODE_FKEY_F1 -> {
                // The absolute key code is sent as the event code directly, without
                // KeyCode.getHardKeyCode.
                imeCallback.sendKeyWithShift(Math.abs(primaryCode), currentKeyboard.isShifted());
                switchKeyboard(defaultKeyboard);
            }

            default -> {
                // A latched ctrl or alt sends a key event instead of committing text. A latched
                // fn alone still commits text.
                if (ModifierState.isModifierActive()) {
                    // The absolute code is used in both paths, so negative key codes in the layout
                    // behave like their positive value.
                    sendHardKey(Math.abs(primaryCode));
                } else {
                    handleCharacter(Math.abs(primaryCode), keyCodes);
                }

                // A character from the shifted symbols page returns to the plain symbols page,
                // making that page one-shot.
                if (currentKeyboard == symbolsShiftKeyboard) {
                    switchKeyboard(symbolsKeyboard);
                }
            }
        }

    }

    @Override
    public void onPress(int primaryCode) {
        // Vibrates for 40 ms on each press unless disabled or input is locked.
        if (vibrateEnabled && !inputLocked) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        onSwipe(false);
    }

    /**
     * Synchronizes keyboard shift based on the current cursor's capital state on IME view
     */
    public final void syncShiftState() {
        boolean isUpper = imeCallback.isShiftActive();

        // Only qwerty-type layouts follow the editor's shift state, and the flag is set through
        // the view.
        if ((keyboardView != null) && keyboardView.getCustomKeyboard().isQwerty()) {
            keyboardView.setShifted(isUpper);
        }
    }

    @Override
    public void onText(CharSequence text) {
        // Multi-character key output is committed as one text, then shift is resynced as after a
        // backspace.
        imeCallback.commitText(text);
        syncShiftState();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes the touch only on ACTION_DOWN when handleBack returns true; returning false
        // lets the view process it normally.
        return keyboardView != null && event.getAction() == MotionEvent.ACTION_DOWN
                && keyboardView.handleBack();
    }


    @Override
    public void swipeDown() {
        onSwipe(true);
    }

    @Override
    public void swipeLeft() {
        onSwipe(true);
    }

    @Override
    public void swipeRight() {
        onSwipe(true);
    }

    @Override
    public void swipeUp() {
        onSwipe(true);
    }

    public final void setShifted(boolean flag) {
        // Acts on currentKeyboard, so a layout must already be current.
        currentKeyboard.setShifted(flag);
    }

    /**
     * Selects the numbers keyboard when the state class reported by the IME is 2,
     * otherwise the default keyboard.
     */
    public final void updateCurrentKeyboard() {

        // Clearing this stops a later switch from returning to numbers when leaving the arrow
        // keys.
        previousKeyboard = null;

        // Masks the input type to its class bits; e.g. a signed number field gives
        // TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED, and the mask leaves TYPE_CLASS_NUMBER, so
        // numbersKeyboard is picked.
        int mode = imeCallback.getInputType() & InputType.TYPE_MASK_CLASS;
        KeyboardLayout newKeyboard = defaultKeyboard;
        if (mode == InputType.TYPE_CLASS_NUMBER) {
            newKeyboard = numbersKeyboard;
        }
        // Only the field changes here; callers follow with applyKeyboard or a view rebuild to show
        // it.
        if (newKeyboard != currentKeyboard) {
            currentKeyboard = newKeyboard;
        }
    }

    public final void sendShiftState(boolean isSent) {
        // Acts only on the arrow-key layout and runs before its shift state changes. A shifted
        // arrow keyboard releases shift; otherwise shift is held down only when isSent is true.
        if (currentKeyboard != null && currentKeyboard.isArrowKeys()) {
            if (currentKeyboard.isShifted()) {
                imeCallback.sendKeyUp(KeyEvent.KEYCODE_SHIFT_LEFT);
            } else if (isSent) {
                imeCallback.sendKeyDown(KeyEvent.KEYCODE_SHIFT_LEFT);
            }
        }
    }

    public void switchKeyboard(KeyboardLayout layout) {
        // Releases a held arrow-key shift before the old layout is left.
        sendShiftState(false);
        // Uses the same arrow-to-numbers substitution as below, so the broadcast compares the old
        // layout with the one actually shown next.
        broadcastLayoutChange(isArrowKeyboard() && previousKeyboard == numbersKeyboard ? numbersKeyboard : layout, currentKeyboard);
        // Clears shift on the old layout and drops fn, so every switch starts unshifted; callers
        // that want shift set it afterwards.
        setShifted(false);
        ModifierState.clearFnLatched();

        // Leaving the arrow keys returns to the numbers keyboard when it was opened from there
        if (isArrowKeyboard() && previousKeyboard == numbersKeyboard) {
            layout = numbersKeyboard;
        }

        previousKeyboard = currentKeyboard;
        currentKeyboard = layout;

        // Rescales first, then puts the new layout on the view and hands the view to the host
        // again.
        applyKeyHeight();
        applyKeyboard();
    }

    /**
     * Sends broadcast messages on keyboard layout change
     *
     * @param keyboard new keyboard
     * @param oldKeyboard previous keyboard
     */
    public final void broadcastLayoutChange(KeyboardLayout keyboard, KeyboardLayout oldKeyboard) {
        boolean currentDirection = oldKeyboard.isRtl();
        boolean newDirection = keyboard.isRtl();

        // Only a change of text direction is broadcast.
        if (currentDirection == newDirection) {
            return;
        }

        intent.putExtra("rtl", newDirection);
        // Carries the fn latch as it stands before switchKeyboard clears it.
        intent.putExtra("align", ModifierState.isFnLatched() );
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public final void switchToLanguageKeyboard() {

        int layoutCode = Preferences.getLanguageResID(context);

        // With code zero the default layout is shown instead.
        if (layoutCode == 0) {
            switchKeyboard(defaultKeyboard);
            return;
        }

        // Rebuilt only when missing or when the preference names another layout, so repeated
        // switches reuse the same object.
        if (languageKeyboard == null || !languageKeyboard.matchesLayout(layoutCode)) {
            createLanguageKeyboard(layoutCode);
        }

        switchKeyboard(languageKeyboard);
    }

    /**
     * Updates stored preferences
     */
    public void refreshPreferences() {
        vibrateEnabled = Preferences.isVibrate(context);
        boolean refreshKeyboard = keyboardSize != Preferences.getSize(context);
        // Needs keyboardView from createInputView, since the theme is compared with the id stored
        // on it.
        refreshKeyboard = refreshKeyboard | ColorThemes.getThemedLayout(context) != keyboardView.getResID();
        // The number row is built into the keyboards, so turning it on or off rebuilds them too.
        refreshKeyboard = refreshKeyboard | Preferences.isNumrow(context) != (qwertyKeyboard.rowCount == 5);
        // Default and current layouts are chosen before rescaling, so the new key height reaches
        // the layout about to be shown.
        selectDefaultKeyboard();
        updateCurrentKeyboard();
        applyKeyHeight();

        // A size, theme or number-row change hands the view to the host to rebuild; otherwise the
        // existing view is re-bound to the current layout. keyboardSize only moves to the new
        // value in the rebuild case.
        if (refreshKeyboard) {
            keyboardSize = Preferences.getSize(context);
            imeCallback.updateInputView(keyboardView);
        } else {
            applyKeyboard();
        }
    }

    /**
     * Sets up the handler and initializes all keyboards
     */
    public void setUp() {
        // Order matters: layouts must exist before applyKeyHeight rescales them and before qwerty
        // can become the default.
        createKeyboards();
        applyKeyHeight();
        selectDefaultKeyboard();
    }

    /**
     * Determines the proper keyboard layout resource based on the number row preference
     *
     * @return resource id of keyboard
     */
    public final int getKeyboardLayoutId() {
        boolean isNumRow = Preferences.isNumrow(context);
        int kbd = AnimResIds.keyboard_normal;
        if (isNumRow) {
            kbd = AnimResIds.keyboard_number;
        }
        return kbd;
    }

    public final void applyKeyboard() {
        keyboardView.setKeyboard(currentKeyboard);
        // Listeners are re-attached on every apply, and setInputView hands the same view back to
        // the host.
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setOnTouchListener(this);
        imeCallback.setInputView(keyboardView);
    }

    /**
     * Applies key height from preferences
     */
    public final void applyKeyHeight() {
        double height = Preferences.getKeyHeight(context);
        symbolsKeyboard.rescale(height);
        symbolsShiftKeyboard.rescale(height);
        numbersKeyboard.rescale(height);
        arrowKeyboard.rescale(height);
        qwertyKeyboard.rescale(height);
        // Covers a current language layout, which the five calls above do not reach.
        if (currentKeyboard != null) {
            currentKeyboard.rescale(height);
        }
    }

}
