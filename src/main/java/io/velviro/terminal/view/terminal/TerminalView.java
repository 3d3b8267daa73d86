/*
 * A WebView that hosts the terminal page. It routes touch, key and IME input either to terminal
 * scripts or to normal web input, depending on whether the web interface reports switched (master
 * UI) mode. setup must receive a TerminalHolder before the view is used, because almost every
 * method dereferences host. setup configures cookies, settings, clients, the "Terminal" JavaScript
 * interface, gestures and the key listener. release undoes this, destroys the WebView and clears
 * host, after which the view cannot be used again. onPause closes the input connections, and
 * onResume re-applies the soft input mode and takes focus.
 */
package io.velviro.terminal.view.terminal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.pm.PackageInfoCompat;

import app.input.KeyboardVisibilityWatcher;

import io.velviro.base.Constants;
import io.velviro.base.service.SessionServices;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.UserAgentInterceptor;
import io.velviro.base.util.UtilsMobile;
import io.velviro.terminal.plugins.PluginFactory;

import app.terminal.view.InputConnectionWrapper;
import app.terminal.view.PinchZoomListener;
import app.terminal.view.PlaceholderBuilder;
import app.terminal.view.TerminalHolder;
import app.terminal.view.TerminalScripts;
import app.terminal.view.TouchGestureHandler;
import app.terminal.view.ZoomCallback;

/** 
 * custom web view for terminal display
 */
public class TerminalView extends WebView implements View.OnKeyListener {

	public TerminalHolder host;
	public ZoomCallback keyboardCallback = null;
	public TouchGestureHandler gestureListener = null;
	public PinchZoomListener zoomListener = null;
	public KeyboardVisibilityWatcher keyboardWatcher = null;
	public ScaleGestureDetector scaleDetector = null;
	public InputConnection inputConnection = null;
	public InputConnection terminalInputConnection = null;

	public TerminalView(Context context, AttributeSet attrs, int defStyle) { super(resolveContext(context), attrs, defStyle); }
	public TerminalView(Context context) { super(resolveContext(context)); }
	public TerminalView(Context context, AttributeSet attrs) { super(context, attrs); }

	public static Context resolveContext(Context context) {
		return context;
	}

	/**
	 * In switched mode this returns false so the WebView handles touches itself. With exactly two
	 * pointers, the scale detector sees the event and consumes it while zooming. Otherwise the
	 * gesture handler decides. This requires initGestures to have run.
	 */
	private boolean handleTouch(View view, MotionEvent event) {

		boolean result = false;

		if (host.getWebInterface().isSwitched()) {
			return result;
		}

		if (event.getPointerCount() == 2) {
			scaleDetector.onTouchEvent(event);
			result = zoomListener.isZooming();
		}

		if (!result) {
			result = gestureListener.onTouch(view, event);
		}

		return result;
	}

	/**
	 * Acts only when both the resized and resizer flags are true: it toggles the resizer script
	 * and resets zoom. It returns whether it acted.
	 */
	public boolean handleResize() {
		boolean result = false;

		final boolean isResizer = host.getWebInterface().isResizer();

		if (host.getWebInterface().isResized() && isResizer) {
			host.getScripts().toggleResizer();
			if (zoomListener != null) zoomListener.reset(true);
			result = true;
		}
		return result;
	}

	public boolean handleSwitch() {
		final boolean swt = host.getWebInterface().isSwitched();
		if (swt) host.getScripts().switchUi();
		return swt;
	}

	/**
	 * Clean resources on destroy
	 * @param view
	 */
	public void release(ViewGroup view) {

		// remove all callbacks
		if (host != null) {
			// Teardown needs host, so a view that was never set up skips straight to destroy. The
			// parent passed in must be the group that holds this view.
			final Handler handler = getHandler();
			if (handler != null) handler.removeCallbacksAndMessages(null);
			if (keyboardWatcher != null) keyboardWatcher.clearListeners();
			setOnTouchListener(null);
			setOnKeyListener(null);
			removeJavascriptInterface("Terminal");
			clearHistory();
			clearCache(true);
			removeAllViews();
			view.removeView(this);
		}

		try {
			destroy();
		} catch (Exception e) {
			Log.e("TerminalView", e.getMessage());
			Log.d("TerminalView", e.getMessage(), e);
		}

		host = null;

	}

	public InputConnection closeConnection(InputConnection conn) {
		// InputConnection.closeConnection exists only from API 24. The method always returns null
		// so that callers can clear their field with the result.
		if (conn != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			conn.closeConnection();
		}
		return null;
	}

	public void closeConnections() {
		inputConnection = closeConnection(inputConnection);
		terminalInputConnection = closeConnection(terminalInputConnection);
	}

	public void loadTerminal(String params) {		
		loadPage(Constants.getTerminalUrl(), params);
	}

	public void loadPage(String page, String params) {

		host.getWebInterface().setParams(params);

		PackageManager manager = host.getActivity().getPackageManager();
		boolean isCryptoApi = Preferences.isCryptoApi(host.getContext());

		// add version and crypto flag as params
		String verParam = page.contains("?") ? "&ver=" : "?ver=";
		String cryptoParam = isCryptoApi ? "&wca=1" : "";

		try {
			PackageInfo info = manager.getPackageInfo( host.getActivity().getPackageName(), 0);
			long ver = PackageInfoCompat.getLongVersionCode(info);
			verParam = verParam.concat(Long.toString(ver));
		} catch (Exception e) {
			Log.e("TerminalView", e.getMessage());
		}

		String address = page.concat(verParam)
				.concat(cryptoParam);

		loadUrl(address);

	}

	public void sendCommand(TerminalCommand command) {

		final TerminalScripts scripts = host.getScripts();

		// Most commands send script text. PSCR sends "PRINT" and REV sends "RTL", while PRT and
		// SYSR open host dialogs instead. Unlisted commands send their own text, so PGUP sends
		// "PGUP" and FLDHOME sends "FIELDSTART".
		switch (command) {
			case PSCR:
				scripts.sendCommand("PRINT");
				break;

			case FEX:
				scripts.sendCommand("FEX");
				break;

			case CLR:
				scripts.sendCommand("CLEAR");
				break;

			case HOME:
				scripts.sendCommand("HOME");
				break;

			case REV:
				scripts.sendCommand("RTL");
				break;

			case RESET:
				scripts.sendCommand("RESET");
				break;

			case ENTER:
				scripts.sendCommand("ENTER");
				break;

			case PRT:
				host.getDialogs().showPrinters();
				break;

			case SYSR:
				host.getDialogs().showSystemRequest();
				break;

			case ATT:
				scripts.sendCommand("ATT");
				break;

			default:
				scripts.sendCommand(command.toString());
				break;
		}


	}

	public void selectPlugin(String plugin) {
		PluginFactory.selectPlugin(host, plugin);
	}

	public void stopPlugin() {
		if (gestureListener != null) gestureListener.cancelLongPress();
	}

	/**
	 * Turning overview mode off and then on, with a scale of 0, lets the WebView fall back to its
	 * default fitting scale.
	 */
	public void resetZoom() {
		getSettings().setLoadWithOverviewMode(false);
		getSettings().setLoadWithOverviewMode(true);
		setInitialScale(0);
	}

	public final void initGestures() {

		keyboardCallback = ZoomCallback.create(host);
		gestureListener = TouchGestureHandler.create(host);
		zoomListener = PinchZoomListener.create(host);
		// The zoom listener must exist before the detector that wraps it is built.
		scaleDetector = new ScaleGestureDetector(getContext(), zoomListener);

		keyboardWatcher = new KeyboardVisibilityWatcher(this);
		keyboardWatcher.addListener(keyboardCallback);

		setOnTouchListener(this::handleTouch);

	}

	/**
	 * Reporting this view as a text editor makes the IME attach to it and ask
	 * onCreateInputConnection for a connection.
	 */
	@Override
	public boolean checkInputConnectionProxy(View view) {
		return true;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

		// A numeric keyboard is offered only outside switched mode, when the key handler asks for
		// one.
		final boolean masterUi = host.getWebInterface().isSwitched();
		if (masterUi) {
			outAttrs.inputType = InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT;
		} else if (host.getKeyHandler().isNumeric()) {
			outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
		} else {
			outAttrs.inputType = InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT;
		}

		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_FLAG_NO_FULLSCREEN;

		// In switched mode the WebView's own connection is wrapped. If it is null, no connection
		// is returned.
		if (masterUi) {
			inputConnection = super.onCreateInputConnection(outAttrs);
			if (inputConnection == null) {
				return inputConnection;
			}
		}

		// The wrapper is built once and reused until closeConnections clears it. The switched flag
		// it was built with stays in effect until then.
		if (terminalInputConnection == null) {
			terminalInputConnection = new InputConnectionWrapper(this, false, masterUi, inputConnection);
		}

		return terminalInputConnection;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean retval = false;

		// Only KEYCODE_UNKNOWN events carry text. Text shorter than three characters is ignored,
		// and the rest is upper-cased before matching, so "pgup" sends PGUP and "fieldstart" sends
		// FLDHOME. The method returns true only when a command was sent.
		if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {

			String key = event.getCharacters();
			if (key == null || key.length() < 3) return retval;

			key = key.toUpperCase();

			final TerminalCommand command = TerminalCommand.fromValue(key);

			if (command != null) {
				sendCommand(command);
				retval = true;
			}

		}

		return retval;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

		// Just send key to terminal

		host.getKeyHandler().notifyKeyInput();

		// The key code is taken from the event's unicode char, or from the first character when
		// that is 0. Placeholder text is left unconsumed, and null or empty text is consumed
		// without sending anything.
		int keyCodes = event.getUnicodeChar();
		String chars = event.getCharacters();

		if (PlaceholderBuilder.PLACEHOLDER.equals(chars)) return false;

		if (chars == null || chars.length() == 0 ) return true;
		if (keyCodes == 0) keyCodes = chars.charAt(0);

		boolean hasKeyEventHandled = onKey(null, keyCode, event);

		// Text that is not a command goes to normal WebView handling in switched mode; otherwise
		// it is sent to the terminal as a key press.
		if (!hasKeyEventHandled) {
			boolean masterUi = host.getWebInterface().isSwitched();
			if (masterUi) {
				return super.onKeyMultiple(keyCode, repeatCount, event);
			}
			host.getScripts().sendKeyPress(chars, keyCodes);
		}

		return true;
	}

	@Override
	public void onPause() {
		// Closing the connections here forces fresh ones to be built after resume.
		closeConnections();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateSoftInputMode();
		requestFocus();
	}

	public void updateSoftInputMode() {

		final boolean masterUi = host.getWebInterface().isSwitched();

		// Switched mode or split screen keeps the keyboard visible and resizes the window.
		// Otherwise the window pans to keep input in view.
		if (masterUi) {
			host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			return;
		}

		if (state.AppState.splitScreen) {
			host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

	}

	public void reset() {
		if (keyboardWatcher != null) { keyboardWatcher.updateNavBarHeight(); }
		host.getKeyHandler().reset();
		updateSoftInputMode();
	}

	/**
	 * Setup resources
	 * @param host - terminal holder
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void setup(TerminalHolder host) {

		// host is stored before the edit-mode return, so the preview still has its holder.
		this.host = host;

		// IDE cannot render WebView unless we leave now.
		if (isInEditMode()) {
			return ;
		}

		final int sdk = Build.VERSION.SDK_INT;

		clearCache(true);

		final CookieManager manager =  CookieManager.getInstance();
		manager.setAcceptCookie(true);

        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            manager.setAcceptThirdPartyCookies(this, true);
        }
        
        // Cookies are synced only after they are enabled, including third-party cookies for this
        // view.
        SessionServices.syncCookie();

		WebSettings settings = getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Pages loaded from file URLs get no access to other files or origins.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setMediaPlaybackRequiresUserGesture(false);
		settings.setUserAgentString(UserAgentInterceptor.USER_AGENT + "; " + UtilsMobile.getBuildInfo(host.getActivity()));
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTP content is never loaded into an HTTPS page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

		// hardware acceleration enabled
		if (Preferences.isHWEnabled(getContext())) {
			setLayerType(LAYER_TYPE_HARDWARE, null);
		} else {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		setFocusableInTouchMode(true);
		setFocusable(true);
		if (sdk >= Build.VERSION_CODES.O) setFocusedByDefault(true);

		setWebViewClient(host.getWebClient());

		try {
			setWebChromeClient(host.getConsoleClient());
		} catch (Exception e) {
			Log.e("TerminalView", e.getMessage());
			Log.d("TerminalView", e.getMessage(), e);
		}

		// This interface name must match the one removed in release.
		addJavascriptInterface(host.getWebInterface(), "Terminal");

		// initGestures needs host, so it has to come after host is stored.
		initGestures();
		setOnKeyListener(this);

		updateSoftInputMode();

		// Restarting input makes the IME ask again for a connection with the new settings.
		host.getInputMethodManager().restartInput(this);
		
	}

}
