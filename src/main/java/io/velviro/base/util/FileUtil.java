/*
 * Small file helpers the other utilities share: FileProvider Uris for handing files to other apps,
 * mime lookup, recursive delete, hashing and text loading. The text loaders read the whole content
 * into memory. load and sha1 turn failures into an empty string, while loadTextFile passes
 * IOException up to callers such as DownloadUtil.
 */
package io.velviro.base.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * File and stream helpers
 */
public enum FileUtil {
    ;

    /**
     * Close quietly; null is ignored
     */
    public static void close(final Closeable closeable) {
        try {
            // Any exception from close is swallowed, not just IOException.
            if (closeable != null) closeable.close();
        } catch (Exception e) {
            // nothing to do
        }
    }

    public static boolean exists(final File file) {
        return file != null && file.exists();
    }

    /**
     * Content Uri of a file in the download or external cache folder, readable by other apps
     */
    public static Uri getUriFromFile(final Context context, final File file) {
        // The authority is the package name plus .fileprovider and has to match a provider
        // declared for the app. For a file outside the provider's configured folders,
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Mime type by file extension; application/octet-stream when unknown
     */
    public static String getMimeType(final String name) {
        // The extension is taken from the name as if it were a URL; e.g. report.pdf gives pdf,
        // which maps to application/pdf.
        final String ext = MimeTypeMap.getFileExtensionFromUrl(name);
        final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "application/octet-stream" : mime;
    }

    public static void deleteDir(final File dir) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion there, and the entry itself is then deleted. The results of delete are
        // ignored.
        final File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    /**
     * Lowercase hex SHA-1 of the file's bytes
     */
    public static String sha1(final File file) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()));
            final StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte gives two characters and the result is 40
                // characters long; e.g. a byte of -1 prints as ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a missing file, gives the empty string.
            return "";
        }
    }

    /**
     * Text of a file (UTF-8)
     */
    public static String load(final Context context, final File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Text of a stream in the given code page (a Java charset name); the stream is closed
     */
    public static String loadTextFile(final InputStream in, final String codepage) throws IOException {
        try (InputStream stream = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // An unknown code page name makes toString throw UnsupportedEncodingException, which
            // is an IOException.
            return out.toString(codepage);
        }
    }

    public static String loadTextFile(final File file, final String codepage) throws IOException {
        return loadTextFile(new FileInputStream(file), codepage);
    }

    /**
     * Each line starts with a left-to-right mark, so right-to-left text keeps the report's columns
     */
    public static String fixText(final String text) {
        return text.replaceAll("(?m)^", "\u200E");
    }
}
