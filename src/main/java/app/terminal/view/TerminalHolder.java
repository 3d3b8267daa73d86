/*
 * Holds one terminal screen's parts and hands them out. The constructor builds the keep-alive
 * session, then the key handler, dialogs, script bridge, web interface and web client, each of the
 * last five given this holder, and the parts reach one another through its getters. The console
 * client is built last and stays null if creating it throws. release stops the keep-alive,
 * releases or detaches each part, then nulls every reference except the session and asset fields,
 * so the holder cannot be reused.
 */
package app.terminal.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import app.net.ConnectionKeepAlive;

import io.velviro.base.assets.AssetsSynchronizer;
import io.velviro.terminal.view.terminal.TerminalView;
import io.velviro.terminal.view.terminal.TerminalWebInterface;

import java.io.File;

public class TerminalHolder {

    /**
     * Only stored and read back here, through isFullscreen and setFullscreen.
     */
    public boolean fullscreen = false;

    /**
     * Decided once in the constructor. assetRoot is looked up only when assets do not come from
     * the app package; otherwise it stays null.
     */
    public boolean appAssets = true;
    public File assetRoot = null;
    public Activity activity = null;
    public TerminalView terminalView = null;
    public KeyInputHandler keyHandler = null;

    public final ConnectionKeepAlive session;
    public TerminalDialogs dialogs = null;
    public TerminalScripts scripts = null;
    public TerminalWebInterface webInterface = null;
    public TerminalWebClient webClient = null;
    public WebConsoleClient consoleClient = null;

    public TerminalHolder(Activity activity, TerminalView view) {
        this.activity = activity;
        this.terminalView = view;

        // The session is final and outlives release, which only stops its keep-alive.
        session = ConnectionKeepAlive.newInstance(activity, true);

        // Each part is created while the fields after it are still null. For example, the key
        // handler would get null from getScripts or getDialogs during its own creation.
        keyHandler = KeyInputHandler.create(this);
        dialogs = TerminalDialogs.of(this);
        scripts = TerminalScripts.of(this);
        webInterface = TerminalWebInterface.create(this);
        webClient = TerminalWebClient.create(this);

        appAssets = AssetsSynchronizer.isAppAssets(activity);
        if (!appAssets) assetRoot = AssetsSynchronizer.getRoot(activity);

        // If creating the console client fails, only the message is logged at error level and the
        // stack at debug level, and the holder carries on with the client null.
        try {
            consoleClient = WebConsoleClient.create(this);
        } catch (Exception e) {
            Log.e("TerminalHolder", String.valueOf(e.getMessage()));
            Log.d("TerminalHolder", String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Factory method
     */
    public static TerminalHolder create(Activity activity, TerminalView view) {
        return new TerminalHolder(activity, view);
    }

    /**
     * Release allocated objects
     */
    public void release(ViewGroup mainMenuV) {

        if (session != null) {
            // ensure to stop keep alive
            session.stopKeepAlive();
        }

        if (keyHandler != null) {
            keyHandler.release();
        }

        if (dialogs != null) {
            dialogs.release();
        }

        // Detaching clears the script bridge's holder, so any later execute through that bridge
        // does nothing.
        if (scripts != null) {
            scripts.detach();
        }

        if (webClient != null) {
            webClient.release();
        }

        if (webInterface != null) {
            webInterface.cleanup();
        }

        if (terminalView != null) {
            terminalView.release(mainMenuV);
        }

        // After this, every getter except getSession returns null. getAudioManager, getClipboard,
        // getInputMethodManager and getWindow then throw.
        terminalView = null;
        keyHandler = null;
        dialogs = null;
        scripts = null;
        webClient = null;
        consoleClient = null;
        webInterface = null;
        activity = null;
    }

    /**
     * Get activity context
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Get activity asset root
     */
    public File getAssetRoot() {
        return assetRoot;
    }

    /**
     * Return audio services
     */
    public AudioManager getAudioManager() {
        // Looked up through the activity on each call; no manager is cached.
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Get terminal scripts
     */
    public TerminalScripts getScripts() {
        return scripts;
    }

    public WebConsoleClient getConsoleClient() {
        return consoleClient;
    }

    /**
     * Get clipboard manager
     */
    public ClipboardManager getClipboard() {
        return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Provide always same context instance
     */
    public Context getContext() {
        // Returns the same object as getActivity, typed as a Context; it is null after release.
        return activity;
    }


    public TerminalDialogs getDialogs() {
        return dialogs;
    }

    /**
     * Get input manager
     */
    public InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Get key stroke handler
     */
    public KeyInputHandler getKeyHandler() {
        return keyHandler;
    }

    /**
     * Get keep alive session
     */
    public ConnectionKeepAlive getSession() {
        return session;
    }

    /**
     * Get terminal view
     */
    public TerminalView getTerminalView() {
        return terminalView;
    }

    /**
     * Get web client helper
     */
    public TerminalWebClient getWebClient() {
        return webClient;
    }

    /**
     * Used to communicate with HTML page
     */
    public TerminalWebInterface getWebInterface() {
        return webInterface;
    }

    /**
     * Return activity window
     */
    public Window getWindow() {
        return getActivity().getWindow();
    }

    /**
     * Whether assets are served from the app package
     */
    public boolean isAppAssets() {
        // Set once at construction from the asset synchronizer.
        return appAssets;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

}
