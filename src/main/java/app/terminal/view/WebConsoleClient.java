/*
 * Logs JavaScript console errors from the web view and, unless the build is a debug one, also
 * reports them silently through the crash reporter. Messages at other levels are not logged. The
 * holder passed to the constructor is not kept.
 */
package app.terminal.view;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import io.velviro.base.Constants;

import org.acra.ACRA;
import org.acra.ErrorReporter;

public class WebConsoleClient extends WebChromeClient {

	public WebConsoleClient(TerminalHolder host) {
	}

	/**
	 * Debugging utility to log and report javascript errors
	 */
	public static WebConsoleClient create(TerminalHolder host) {
		return new WebConsoleClient(host);
	}

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if (ConsoleMessage.MessageLevel.ERROR == consoleMessage.messageLevel()) {
			// The message, its source line and the source id are joined into one text, so each log
			// entry and report carries its origin.
			final StringBuilder sbError = new StringBuilder()
					.append(consoleMessage.message())
					.append(" -- From line ")
					.append(consoleMessage.lineNumber())
					.append(" of ")
					.append(consoleMessage.sourceId());

			Log.e("WEB", sbError.toString());

			if (!Constants.DEBUG) {
				final ErrorReporter reporter = ACRA.getErrorReporter();
				reporter.handleSilentException(new Exception(sbError.toString()));
			}
		}

		// The return value is left to the base class.
		return super.onConsoleMessage(consoleMessage);
    }
}
