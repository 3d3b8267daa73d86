/*
 * Links keyboard visibility to the terminal: each event first stores the keyboard height, then
 * showing runs KeyInputHandler.activate, and hiding runs reset and closes the terminal view's
 * connections.
 */
package app.terminal.view;

import app.input.KeyboardVisibilityWatcher.KeyboardListener;

/*
 * Activate webview after opening and close after hiding the soft keyboard
 * */
public class ZoomCallback implements KeyboardListener {

    public final TerminalHolder host;

    /**
     * Constructs a zoom callback for terminal keyboard visibility changes.
     *
     * @param terminalHolder host providing terminal and input services
     */
    public ZoomCallback(TerminalHolder terminalHolder) {
        host = terminalHolder;
    }

    public static ZoomCallback create(TerminalHolder terminalHolder) {
        return new ZoomCallback(terminalHolder);
    }

    /*
     * Disable web view when keyboard hides
     * */
    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        var handler = host.getKeyHandler();
        handler.setKeyboardHeight(keyboardHeight);
        // reset runs before the connections close, so the session's focus and zoom end first.
        handler.reset();
        host.getTerminalView().closeConnections();
    }

    /*
     * Activate web view when keyboard shows
     * */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        var handler = host.getKeyHandler();
        handler.setKeyboardHeight(keyboardHeight);
        handler.activate();
    }

}
