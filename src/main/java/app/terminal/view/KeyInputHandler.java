/*
 * Turns key events, volume keys and screen gestures into terminal commands, and drives the soft
 * keyboard and zoom of the terminal view. handleKeyEvent is the single entry point. Volume keys
 * come first and are mapped through preferences into runCommand. After that, an event goes to
 * handleSwitchedKey while the web interface reports switched mode, to handleHardKey when it has a
 * positive scan code, and to handleNormalKey otherwise. Volume and gesture preferences all yield
 * the same integer command codes, which runCommand executes. activate and reset bracket a keyboard
 * session by setting and clearing resizeRequested, which toggleKeyboard reads together with the
 * IME visibility pair kept by setImeVisible.
 */
package app.terminal.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import state.AppState;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.R;
import io.velviro.terminal.plugins.PluginFactory;
import io.velviro.terminal.view.terminal.TerminalCommand;

public class KeyInputHandler {

    /**
     * Set by activate and cleared by reset; while it is set, toggleKeyboard acts only when the IME
     * visibility has changed.
     */
    public boolean resizeRequested = false;
    /**
     * Previous value of imeVisible, shifted in by setImeVisible so toggleKeyboard can tell whether
     * visibility changed.
     */
    public boolean wasImeVisible = false;
    public boolean imeVisible = false;
    /**
     * Last layout mode reported to the scripts by updateLayoutMode; it starts false, so the first
     * report happens only once AppState.altKeyLayout is true.
     */
    public boolean lastSwitched = false;
    public boolean resized = false;
    /**
     * Set by a Shift event of either action and kept through Enter, so Shift tapped before Enter
     * acts like Shift+Enter even when the Enter event carries no meta state; cleared by any other
     * key, by notifyKeyInput and by most handled events in handleKeyEvent.
     */
    public boolean modifierHeld = false;  // Tracks if Shift is being held
    public boolean rtl = false;
    public boolean numeric = false;

    /**
     * Supplies the view, dialogs, scripts and system services; null after release.
     */
    public TerminalHolder host;

    public KeyInputHandler(TerminalHolder terminalHolder) {
        host = terminalHolder;
    }

    public static KeyInputHandler create(TerminalHolder terminalHolder) {
        return new KeyInputHandler(terminalHolder);
    }

    /**
     * Only hideKeyboard checks host for null; every other method dereferences it, so none of them
     * may run after this.
     */
    public void release() {
        host = null;
    }

    /*
     * Execute command from settings
     * */
    public boolean runCommand(int val) {

        // Codes come from the volume-key and gesture preferences; 0 to 15 each run one action and
        // return true, and any other value returns false so callers can tell that nothing ran.
        // Example: 14 toggles the soft keyboard and 9 opens the preferences dialog.
        var view = host.getTerminalView();

        switch (val) {
            case 0:
                view.sendCommand(TerminalCommand.ENTER);
                break;
            case 1:
                view.sendCommand(TerminalCommand.FEX);
                break;
            case 2:
                view.sendCommand(TerminalCommand.FPLUS);
                break;
            case 3:
                view.sendCommand(TerminalCommand.FMINUS);
                break;
            case 4:
                view.sendCommand(TerminalCommand.NEXT);
                break;
            case 5:
                view.sendCommand(TerminalCommand.PREV);
                break;
            case 6:
                view.sendCommand(TerminalCommand.PGUP);
                break;
            case 7:
                view.sendCommand(TerminalCommand.PGDOWN);
                break;
            case 8:
                view.sendCommand(TerminalCommand.ATT);
                break;
            case 9:
                host.getDialogs().openPreferences();
                break;
            case 10:
                view.sendCommand(TerminalCommand.FLDHOME);
                break;
            case 11:
                view.sendCommand(TerminalCommand.FLDEND);
                break;
            case 12:
                host.getDialogs().openGotoDialog();
                break;
            case 13:
                host.getDialogs().openBottomMenu();
                break;
            case 14:
                toggleKeyboard();
                break;
            case 15:
                view.sendCommand(TerminalCommand.PASTEMODE);
                Messenger.toastSafe(host.getContext(), R.string.pasteModeInfo);
                break;
            default:
                return false;
        }

        return true;
    }

    public void hideKeyboard() {
        // Tolerates a released host or a missing view, so it can run during teardown.
        if (host != null) {
            var webv = host.getTerminalView();
            if (webv != null) {
                host.getInputMethodManager()
                        .hideSoftInputFromWindow(webv.getWindowToken(), 0);
            }
        }
    }

    public void showKeyboard() {
        var webv = host.getTerminalView();
        // Focus comes first because the input method serves the focused view; SHOW_IMPLICIT marks
        // the request as not made directly by the user.
        webv.requestFocus(View.FOCUS_DOWN);
        host.getInputMethodManager().showSoftInput(webv, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean isRtl() {
        return rtl;
    }

    /*
     * Right-to-left input, e.g. for a Hebrew or Arabic keyboard
     * */
    public void setRtl(boolean rtl, boolean align) {
        this.rtl = rtl;
        // The scripts receive the same flag together with align.
        host.getScripts().setRtl(rtl, align);
    }

    public boolean isNumeric() {
        return numeric;
    }

    /*
     * Text came from the input method: a Shift combination is over
     * */
    public void notifyKeyInput() {
        modifierHeld = false;
    }

    /**
     * @return the imeVisible
     */
    public boolean isImeVisible() {
        return imeVisible;
    }

    /**
     * @return the resized
     */
    public boolean isResized() {
        return resized;
    }

    /**
     * Returns whether a resize was requested
     */
    public boolean isResizeRequested() {
        return resizeRequested;
    }

    /*
     * Call when keyboard is hidden
     * */
    public void reset() {
        // Counterpart of activate: clearing resizeRequested makes the next toggleKeyboard restart
        // and toggle unconditionally, and zoom(false) undoes any zoom activate turned on.
        setResizeRequested(false);
        host.getTerminalView().clearFocus();
        host.getWebInterface().zoom(false); //deactivate
    }

    /*
     * Main entry point for processing key events
     * */
    public boolean handleKeyEvent(KeyEvent e) {

        //handle volume keys
        if (handleVolumeKey(e)) {
            // Volume keys are mapped and run before any layout-specific handling, and they end a
            // Shift combination.
            modifierHeld = false;
            return true;
        }

        // A positive scan code is taken as a physical key; every other event counts as
        // soft-keyboard input.
        boolean isHW = e.getScanCode() > 0;

        // Switched mode is checked before the hardware test, so in that mode no event reaches
        // handleHardKey or handleNormalKey, and unhandled events return false to the default
        // dispatch.
        if (host.getWebInterface().isSwitched()) {
            modifierHeld = false;
            if (handleSwitchedKey(e)) {
                return true;
            }
        } else if (isHW) {
            // Unlike switched mode, a hardware key clears modifierHeld only when it is handled.
            if (handleHardKey(e)) {
                modifierHeld = false;
                return true;
            }
        } else {
            return handleNormalKey(e);
        }

        return false;
    }

    public final boolean handleHardKey(final KeyEvent key) {

        int code = key.getKeyCode();
        var webv = host.getTerminalView();

        // Gamepad buttons and D-pad center are swallowed with no action. The other listed keys
        // send their command on ACTION_UP only, so their DOWN is consumed silently. BUTTON_3 fires
        // on ACTION_DOWN instead, so each auto-repeated DOWN sends FEX again. Unlisted keys return
        // false.
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_1:
            case KeyEvent.KEYCODE_BUTTON_2:
            case KeyEvent.KEYCODE_BUTTON_4:
            case KeyEvent.KEYCODE_BUTTON_5:
            case KeyEvent.KEYCODE_BUTTON_6:
            case KeyEvent.KEYCODE_BUTTON_7:
            case KeyEvent.KEYCODE_BUTTON_8:
            case KeyEvent.KEYCODE_BUTTON_9:
            case KeyEvent.KEYCODE_BUTTON_10:
            case KeyEvent.KEYCODE_BUTTON_11:
            case KeyEvent.KEYCODE_BUTTON_12:
            case KeyEvent.KEYCODE_BUTTON_13:
            case KeyEvent.KEYCODE_BUTTON_14:
            case KeyEvent.KEYCODE_BUTTON_15:
            case KeyEvent.KEYCODE_BUTTON_16:
                break;
            case KeyEvent.KEYCODE_SYSRQ:
                if (key.getAction() == KeyEvent.ACTION_UP) {
                    webv.sendCommand(TerminalCommand.SYSR);
                }
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                if (key.getAction() == KeyEvent.ACTION_UP) {
                    webv.sendCommand(TerminalCommand.ATT);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (key.getAction() == KeyEvent.ACTION_UP) {
                    PluginFactory.selectPlugin(host, null);
                }
                break;
            case KeyEvent.KEYCODE_CLEAR:
                if (key.getAction() == KeyEvent.ACTION_UP) {
                    webv.sendCommand(TerminalCommand.CLR);
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (key.getAction() == KeyEvent.ACTION_UP) {
                    webv.sendCommand(TerminalCommand.ENTER);
                }
                break;
            case KeyEvent.KEYCODE_BUTTON_3:
                if (key.getAction() == KeyEvent.ACTION_DOWN) {
                    webv.sendCommand(TerminalCommand.FEX);
                }
                break;
            default:
                return false;
        }

        return true;
    }

    public final boolean handleSwitchedKey(final KeyEvent key) {

        boolean processed = false;

        switch (key.getKeyCode()) {
            // right Ctrl goes to ENTER
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                // Only events with a non-negative scan code are remapped.
                if (key.getScanCode() < 0) {
                    return false;
                }

                processed = true;
                // Rebuilt as ENTER with the same action, times, repeat count, meta state and
                // device, so both the DOWN and the UP of right Ctrl become an Enter press,
                // dispatched through the activity.
                KeyEvent mappedKey = new KeyEvent(key.getDownTime(), key.getEventTime(),
                        key.getAction(), KeyEvent.KEYCODE_ENTER,
                        key.getRepeatCount(), key.getMetaState(),
                        key.getDeviceId(), -1);

                host.getActivity().dispatchKeyEvent(mappedKey);
                break;
        }


        return processed;

    }

    public final boolean handleNormalKey(final KeyEvent key) {

        int code = key.getKeyCode();
        boolean shift = key.isShiftPressed();
        var webv = host.getTerminalView();
        boolean consumed = false;

        // track Shift press
        if (code == KeyEvent.KEYCODE_SHIFT_LEFT || code == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            // Both the DOWN and the UP of Shift set this, so it stays set after the release until
            // another key arrives.
            modifierHeld = true;
        } else if (modifierHeld && code != KeyEvent.KEYCODE_ENTER) {
            // key combo completed, reset
            modifierHeld = false;
        }

        // Before the UP only Enter and Escape are consumed, which keeps their DOWN from the
        // default handling; commands are sent on the UP alone.
        if(key.getAction() != KeyEvent.ACTION_UP) {
            switch (code) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_ESCAPE:
                    consumed = true;
                    break;
            }
            return consumed;
        }

        // Plugin menu
        if (code == KeyEvent.KEYCODE_PROG_GREEN) {
            PluginFactory.selectPlugin(host, null);
            return true;
        }

        // Left Ctrl = reset
        if (code == KeyEvent.KEYCODE_CTRL_LEFT) {
            webv.sendCommand(TerminalCommand.RESET);
            return true;
        }

        // Right Ctrl, depends on key layout
        if (code == KeyEvent.KEYCODE_CTRL_RIGHT) {
            // In both layouts right Ctrl sends what Shift+Enter sends below.
            if (AppState.altKeyLayout) {
                webv.sendCommand(TerminalCommand.FEX);
            } else {
                webv.sendCommand(TerminalCommand.ENTER);
            }
            return true;
        }

        // Normal Enter
        if (code == KeyEvent.KEYCODE_ENTER) {

            // The layouts swap the two commands: the default layout sends FEX for Enter and ENTER
            // for Shift+Enter, and altKeyLayout does the reverse. modifierHeld counts as Shift, so
            // Shift tapped and then Enter on a soft keyboard gives ENTER in the default layout.
            if (AppState.altKeyLayout) {
                if (shift || modifierHeld) {
                    webv.sendCommand(TerminalCommand.FEX);
                } else {
                    webv.sendCommand(TerminalCommand.ENTER);
                }
            } else {
                if (shift || modifierHeld) {
                    webv.sendCommand(TerminalCommand.ENTER);
                } else {
                    webv.sendCommand(TerminalCommand.FEX);
                }
            }

            return true;
        }

        // Escape
        if (code == KeyEvent.KEYCODE_ESCAPE) {

            if (shift) {
                webv.sendCommand(TerminalCommand.SYSR);
            } else {
                // In switched mode a raw ESC character with key code 27 goes to the scripts
                // instead of ATT.
                if (host.getWebInterface().isSwitched()) {
                    host.getScripts().sendKeyPress("\u001b", 27);
                } else {
                    webv.sendCommand(TerminalCommand.ATT);
                }
            }

            return true;
        }


        // Other keys are left to the caller's default handling.
        return false;
    }

    public final boolean handleVolumeKey(final KeyEvent key) {
        int code = key.getKeyCode();
        var terminal = host.getTerminalView();

        int action = key.getAction();
        // Only the ACTION_DOWN of a volume key is taken, and code is reused to hold the command
        // number from preferences. The event counts as handled even when runCommand rejects that
        // number, while volume UP events return false and continue through handleKeyEvent.
        boolean processed = true;

        if (action == KeyEvent.ACTION_DOWN) {
            if (code == KeyEvent.KEYCODE_VOLUME_UP) {
                code = Preferences.getVolUpKeyAction(host.getContext());
            } else if (code == KeyEvent.KEYCODE_VOLUME_DOWN) {
                code = Preferences.getVolDownKeyAction(host.getContext());
            } else {
                processed = false;
            }
        } else {
            processed = false;
        }

        if (processed) {
            runCommand(code);
        }

        return processed;
    }

    /*
     * Keep current keyboard height
     * */
    public void setKeyboardHeight(int height) {
        host.getWebInterface().setKeybHeight(height);
    }

    public void setImeVisible(boolean visible) {
        // The old value is shifted first, so wasImeVisible differs from imeVisible only right
        // after a change.
        wasImeVisible = imeVisible;
        imeVisible = visible;
    }

    public void setResizeRequested(boolean value) {
        resizeRequested = value;
    }

    public void toggleKeyboard() {

        //do not toggle if dialog is on
        if (host.getDialogs().isShowing()) return;

        var mgr = host.getInputMethodManager();
        var webv = host.getTerminalView();

        boolean toggle = false;
        boolean restart = false;

        // During a session (resizeRequested), the input restarts and the keyboard toggles only if
        // IME visibility changed at the last setImeVisible; outside a session both always happen.
        // Example: resizeRequested true, wasImeVisible false and imeVisible true give a restart
        // and a toggle; with both flags false nothing happens.
        if (resizeRequested) {
            restart = (wasImeVisible != imeVisible);
        } else {
            toggle = true;
            restart = true;
        }

        if (toggle || restart) {

            //state change forces to restart input service
            if (restart) {
                mgr.restartInput(webv);
            }

            //return focus to terminal screen
            webv.requestFocus(View.FOCUS_DOWN);
            //show/hide keyboard
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }


    }

    /*
     * Set views to resized state
     * */
    public void setResized(boolean value, boolean reload) {
        resized = value;
        // Stores the flag and passes it to the scripts together with reload.
        host.getScripts().setResized(value, reload);
    }

    /*
     * Notify scripts when the key layout mode changes
     * */
    public void updateLayoutMode() {

        boolean isSwitched = AppState.altKeyLayout;
        if (isSwitched != lastSwitched) {
            lastSwitched = isSwitched;
            // Reports 2 for the alternative layout and 1 otherwise; nothing is sent while the mode
            // is unchanged.
            int val = isSwitched ? 2 : 1;
            host.getScripts().setKeyboardMode(val);
        }
    }

    public boolean runScreenLongAction(int numFingers) {
        // numFingers selects the per-finger preference, whose value runs like any other command
        // code; the result tells whether it matched.
        int val = Preferences.getScreenLongAction(host.getContext(), numFingers);
        return runCommand(val);
    }

    /*
     * Turn keyboard and terminal on
     * */
    public void activate() {

        // Marks the session active for toggleKeyboard; reset clears it again.
        setResizeRequested(true);

        var webv = host.getTerminalView();
        webv.requestFocus(View.FOCUS_DOWN);

        // Zoom is switched on only outside switched mode and while AppState.zoomDisabled is false.
        if (host.getWebInterface().isSwitched()) {
            host.getWebInterface().zoom(false);
        } else if (AppState.zoomDisabled) {
            host.getWebInterface().zoom(false);
        } else {
            host.getWebInterface().zoom(true);
        }
    }

    public boolean runSwipeDownAction(int numFingers) {
        // Same lookup as the long-press action, using the swipe-down preference; the other swipe
        // directions below follow the same pattern.
        int val = Preferences.getScreenSwipeDownAction(host.getContext(), numFingers);
        return runCommand(val);
    }

    public boolean runSwipeLeftAction(int numFingers) {
        int val = Preferences.getScreenSwipeLeftAction(host.getContext(), numFingers);
        return runCommand(val);
    }

    public boolean runSwipeRightAction(int numFingers) {
        int val = Preferences.getScreenSwipeRightAction(host.getContext(), numFingers);
        return runCommand(val);
    }

    public boolean runSwipeUpAction(int numFingers) {
        int val = Preferences.getScreenSwipeUpAction(host.getContext(), numFingers);
        return runCommand(val);
    }

}
