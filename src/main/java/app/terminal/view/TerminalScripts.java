package app.terminal.view;

import android.webkit.ValueCallback;

import io.velviro.terminal.view.terminal.TerminalView;

/**
 * Builds JavaScript calls against the page's Tn5250 object. After detach(), every call is dropped
 * silently.
 */
public class TerminalScripts {

    public TerminalHolder host;

    public TerminalScripts(TerminalHolder host) {
        this.host = host;
    }

    /**
     * Create methods to easy call JS functions
     */
    public static TerminalScripts of(TerminalHolder host) {
        return new TerminalScripts(host);
    }

    /**
     * Toggle automatic resizer
     */
    public void toggleResizer() {
        execute("Tn5250.Resizer.toggle()");
    }

    /**
     * Switch to desktop UI
     */
    public void switchUi() {
        execute("Tn5250.Application.switchUI()");
    }

    /**
     * Arbitrarily trigger java script event
     */
    public void trigger(String event, String keyname) {
        // String arguments go through escape() because they sit inside single-quoted JS literals;
        // for example, O'Neil becomes O\'Neil.
        execute("Tn5250.trigger('" + escape(event) + "', '" + escape(keyname) + "')");
    }

    /**
     * Detach from terminal holder
     */
    public void detach() {
        // After this, every execute call does nothing, including ones already posted, because
        // evaluate() checks host again.
        host = null;
    }

    /**
     * Enable / Disable screen animation
     */
    public void setAnimation(boolean enable) {
        execute("Tn5250.enableAnimation(" + enable + ")");
    }

    /**
     * Enable HTML Hot spot links
     */
    public void setHotspotEnabled(boolean enable) {
        execute("Tn5250.Hotspot.setEnabled(" + enable + ")");
    }

    /**
     * Execute a JavaScript
     */
    public void execute(String script) {
        executeWhenReady(script, null);
    }

    /**
     * Execute the script
     *
     * @param script the javascript
     * @param callback java script callback
     */
    public final void executeWhenReady(final String script, final ValueCallback<String> callback) {
        // A null script or a detached holder drops the call. Otherwise the script runs later on
        // the view's thread via post().
        if (null != script && null != host) {
            final TerminalView view = host.getTerminalView();
            view.post(() -> evaluate(view, script, callback));
        }
    }

    /**
     * Check java script and evaluate it
     */
    private void evaluate(final TerminalView view, final String script, final ValueCallback<String> callback) {

        // if terminal view is released, ignore call
        if (null == host || view == null) return;

        // The guard keeps anything from running before window.Tn5250 exists. A javascript: script
        // goes through loadUrl and its callback is never invoked; e.g. "javascript:Tn5250.x()"
        // becomes "javascript:if (window.Tn5250) {Tn5250.x();}".
        if (script.startsWith("javascript:")) {
            view.loadUrl(script.replace("javascript:", "javascript:if (window.Tn5250) {") + ";}");
        } else {
            view.evaluateJavascript("if (window.Tn5250) {" + script + ";}", callback);
        }
    }

    /**
     * Execute a macro script
     */
    public void executeMacro(String script) {
        execute("Tn5250.executeMacro(" + script + ")");
    }

    /**
     * Call function to return screen content as string
     */
    public void getScreen(boolean noFields, ValueCallback<String> callback) {
        executeWhenReady("Tn5250.getScreen(" + noFields + ")", callback);
    }

    /**
     * Call function to do initial connection
     */
    public void init(final String key, final long timeDifference, final long ver, final boolean keyReady, final String codepage, final String sid, final int srl, final boolean reattach, final int build) {

        // Strings are sanitized for single-quoted literals; ("h", 24, 80, true, "u", "p", 23,
        // false, 30) gives Tn5250.init('h', 24, 80, true, 'u', 'p', 23, false, 30).
        final String sCmd = String.format("Tn5250.init('%s', %d, %d, %b, '%s', '%s', %d, %b, %d)",
                sanitize(key), timeDifference, ver, keyReady, sanitize(codepage),
                sanitize(sid), srl, reattach, build);

        execute(sCmd);
    }

    /**
     * Notify script about network state
     */
    public void setNetwork(boolean on) {
        execute("Tn5250.Application.network(" + on + ")");
    }

    /**
     * Convert string to valid one line
     */
    public final String sanitize(final String txt) {
        // Null gives an empty string. CR and LF are removed rather than escaped, so the result
        // stays on one line: "a\r\nb" becomes "ab".
        if (null == txt) return "";
        return escape(txt.replaceAll("\r", "").replaceAll("\n", ""));
    }

    /**
     * Escape text for use inside a quoted JavaScript string literal
     */
    private static String escape(final String txt) {
        if (null == txt) return "";
        final StringBuilder sb = new StringBuilder(txt.length() + 16);
        for (final char c : txt.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 can end a string literal in older JavaScript engines, so they
                // are escaped like \n.
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Paste string to JS
     */
    public void paste(String data, String keyboard, boolean opts) {
        execute("Tn5250.paste('" + escape(data) + "', '" + escape(keyboard) + "', " + opts + ")");
    }

    public void showAbout() {
        execute("Tn5250.Dialogs.UI.about()");
    }

    /**
     * Reset DE modernizer object
     */
    public void resetModernizer() {
        execute("Tn5250.Modernizer.reset()");
    }

    public void click(float x, float y, float w, float h, float wx, float wy, float cstep, boolean focus) {
        execute("Tn5250.click(" + x + ", " + y + ", " + w + ", " + h + ", " + wx + ", " + wy + ", " + cstep + ", " + focus + ")");
    }

    /**
     * Send predefined command to the terminal script
     */
    public void sendCommand(String key) {
        execute("Tn5250.Keyboard.sendCommand('" + escape(key) + "')");

        // RESET additionally fires the keyboard RESET event, queued after the command itself.
        if ("RESET".equalsIgnoreCase(key)) {
            execute("Tn5250.Keyboard.trigger('RESET', null, Tn5250.Application.getConfig())");
        }

    }

    /**
     * Send key press to the terminal script
     */
    public void sendKeyPress(String keyname, int code) {
        execute("Tn5250.Keyboard.sendKeyPress(" + code + ", false, false, false, '" + sanitize(keyname) + "')");
    }

    /**
     * Set keyboard mode
     */
    public void setKeyboardMode(int mode) {
        execute("Tn5250.Keyboard.setMode(" + mode + ")");
    }

    /**
     * Send option to JS
     */
    public void setOption(final String key, boolean opts) {
        execute("Tn5250.opt." + key + "=" + opts);
    }

    /**
     * Send printer setup to JS
     */
    public void startPrinter(String host, int port, int res, int nCopies, float autoclose, boolean autoprint, boolean vertical, String template) {
        execute("Tn5250.startPrinter('" + escape(host) + "', " + port + ", " + res + ", " + nCopies + ", " + autoclose + ", " + autoprint + ", " + vertical + ", '" + escape(template) + "')");
    }

    /**
     * Stop to print to printer
     */
    public void stopPrinter(final String name) {
        execute("Tn5250.Application.stopPrinter('" + escape(name) + "')");
    }

    /**
     * Switch keyboard mode
     */
    public void switchKeyboardMode(boolean enabled, boolean force) {
        execute("Tn5250.switchKeyboardMode(" + enabled + ", " + force + ")");
    }

    /**
     * Set resizer state
     */
    public void setResized(boolean resized, boolean reload) {
        execute("Tn5250.Resizer.setResized(" + resized + ", " + reload + ")");
    }

    /**
     * Set text direction
     */
    public void setRtl(boolean rtl, boolean align) {
        execute("Tn5250.Keyboard.setRtl(" + rtl + ", " + align + ")");
    }

    /**
     * Set UI theme
     */
    public void setTheme() {
        execute("Tn5250.Theme.setTheme()");
    }

    /**
     * Enable / disable macro recorder
     */
    public void setMacroRecording(boolean enabled) {
        if (enabled) {
            execute("Tn5250.startMacro()");
        } else {
            execute("Tn5250.stopMacro()");
        }
    }
}
