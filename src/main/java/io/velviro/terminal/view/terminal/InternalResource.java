/*
 * Serves WebView requests whose URL contains "**" from local files instead of the network.
 * shouldInterceptRequest classifies the path, opens a stream, picks a MIME type from the extension
 * and wraps them in a 200 response. Any other path, or a failure, yields null, and the WebView
 * then loads the URL normally. Files come from the holder's asset root when it is not using app
 * assets and the file lies inside that root; otherwise they come from APK assets, with a second
 * try under lib_old.
 */
package io.velviro.terminal.view.terminal;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import io.velviro.base.service.RestServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import app.terminal.view.TerminalHolder;

/**
 * An enum with no constants, used only as a holder for static helpers.
 */
public enum InternalResource {
	
	;
	
	public enum ASSET {NONE, TOKEN}

	/**
	 * Resource preparation with which it creates assets,
	 * depending on the query type
	 * 
	 * @param context
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static InputStream openStream(final Context context, final ASSET asset, final String path, TerminalHolder terminal) throws IOException {
		
		InputStream input = null;

		// Only TOKEN assets are opened; NONE gives a null stream.
		if (asset == ASSET.TOKEN) {
			input = openTokenStream(context, path, terminal);
		}

		return input;
	}

	/**
	 * Returns a stream pointing to retrieve files from the token info shared directory
	 * 
	 * @param context
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static InputStream openTokenStream(final Context context, final String path, TerminalHolder terminal) throws IOException {

		String pattern = "**";
		String fileName = path.substring(path.indexOf(pattern)+pattern.length());
		InputStream stream = null;
		
		if (fileName == null) {
			return stream;
		}

		if (fileName.contains("?")) {
			fileName = fileName.split("\\?")[0];
		}

		if (fileName.contains("#")) {
			fileName = fileName.split("#")[0];
		}

		final long ver = RestServices.getVer();
		final String pkg = String.valueOf(RestServices.getBuild());

		// Rewrites the package segment by version. For ver 1 to 3, "io.velviro/app.js" becomes
		// "3-io.velviro/app.js", and ver 4 gives "4-io.velviro/app.js". Version 5, and any value
		// outside 1 to 4, leaves the name unchanged. Every occurrence is replaced.
		if (ver != 5 && fileName.contains("io.velviro")) {
			
			String newPkg = null;
			if (ver < 4 && ver > 0) {
				newPkg = "3-io.velviro";
			} else if (ver == 4) {
				newPkg = "4-io.velviro";
			}
			
			if (newPkg != null) {
				fileName = fileName.replace("io.velviro", newPkg);
			}
		}
		
		try {
			
			if (!terminal.isAppAssets()) {				
				final File dir = terminal.getAssetRoot();				
				final File internalfile = new File(dir, fileName);
				// Both paths are made canonical, so a name with ".." cannot reach outside the
				// root. A file that is missing there falls through to the APK assets.
				if (isWithin(dir, internalfile) && internalfile.exists()) {
					stream = new FileInputStream(internalfile);
				}			
			}
			
			if (stream == null) {
				stream = context.getApplicationContext().getAssets().open(fileName);				
			}
			
		} catch (IOException e) {
			fileName = fileName.replace("/lib/", "/lib_old/");
			stream = context.getApplicationContext().getAssets().open(fileName);
		}

		return stream;
	}

	private static boolean isWithin(final File dir, final File file) throws IOException {
		// A null dir is checked against the process's working directory.
		final File base = dir == null ? new File("") : dir;
		final String root = base.getCanonicalPath();
		final String target = file.getCanonicalPath();
		// Appending the separator stops "/a/bc" from counting as inside "/a/b". It also means the
		// root itself is not within.
		final String prefix = root.endsWith(File.separator) ? root : root + File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * Calculates the type of mime to shoot
	 * 
	 * @param path
	 * @return
	 */
	public static String getMimeType(String path) {

		// The first substring match wins, and anything unmatched is served as text/plain. ".woff2"
		// is tested before ".woff" because the shorter extension is contained in the longer one.
		String type = "text/plain";

		if (path.contains(".js")) {
			type = "application/javascript";
		} else if (path.contains(".css")) {
			type = "text/css";
		} else if (path.contains(".mp3")) {
			type = "audio/mpeg3";
		} else if (path.contains(".png")) {
			type = "image/png";
		} else if (path.contains(".gif")) {
			type = "image/gif";
		} else if (path.contains(".svg")) {
			type = "image/svg+xml";
		} else if (path.contains(".ttf")) {
			type = "application/x-font-truetype";
		} else if (path.contains(".otf")) {
			type = "application/x-font-opentype";
		} else if (path.contains(".woff2")) {
			type = "application/font-woff2";
		} else if (path.contains(".woff")) {
			type = "application/font-woff";
		} else if (path.contains(".eot")) {
			type = "application/vnd.ms-fontobject";
		} else if (path.contains(".wasm")) {
			type = "application/octet-stream";
		}

		return type;
	}

	/**
	 * Obtain request intentions -> Assets
	 * 
	 * @param path
	 * @return
	 */
	public static ASSET getAssetType(String path) {
		
		ASSET result = ASSET.NONE;

		// Assets requests from APK
		if (path.contains("**")) {
			result = ASSET.TOKEN;
		}
		
		return result;
	}

	/**
	 * Interception of requests and attention to those that are
	 * Of assets to modify the resource obtaining process
	 * 
	 * @param context
	 * @param terminal
	 * @param path
	 * @return
	 */
	public static WebResourceResponse shouldInterceptRequest(final Context context, TerminalHolder terminal, String path) {
		
		WebResourceResponse wrr = null;
		if (path == null) return wrr;

		// Determines the type of assets
		final ASSET asset = getAssetType(path);
		if (asset == ASSET.NONE) return wrr;

		try {
			
			// Get stream of file according to type
			final InputStream input = openStream(context, asset, path, terminal);
			if (input == null) return wrr;

			final String mime = getMimeType(path);
			final Map<String, String> headers = Collections.emptyMap();

			// Every intercepted file is returned with status 200, charset "UTF8" and no extra
			// headers.
			wrr = new WebResourceResponse(mime, "UTF8", 200, "OK", headers, input);

		} catch (final IOException e) {
			Log.e("WebClient", String.valueOf(e.getMessage()));
			Log.d("WebClient", String.valueOf(e.getMessage()), e);
		}
		
		return wrr;
	}
	

}
