/*
 * Holds the column sets the providers support, and intersects a caller's requested projection with
 * one of them.
 */
package io.velviro.base.provider;

import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.OpenableColumns;

import java.util.ArrayList;
import java.util.List;

public enum Projections {
	;

	public final static String[] WEBDRIVE_PROJECTION = new String[] { Document.COLUMN_DOCUMENT_ID,
			OpenableColumns.DISPLAY_NAME, Document.COLUMN_SUMMARY, "url", "uuid", "host", "user", "password", "appid" };

	public final static String[] DEFAULT_ROOT_PROJECTION = new String[] { 
			Root.COLUMN_ROOT_ID, 
			Root.COLUMN_FLAGS,
			Root.COLUMN_ICON, 
			Root.COLUMN_TITLE, 
			Root.COLUMN_SUMMARY,
			Root.COLUMN_DOCUMENT_ID };

	public final static String[] DEFAULT_DOCUMENT_PROJECTION = new String[] { Document.COLUMN_DOCUMENT_ID,
			Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS,
			OpenableColumns.SIZE, Document.COLUMN_SUMMARY };

	/**
	 * Keeps the requested columns in the caller's order and drops unknown ones: asking
	 * DEFAULT_DOCUMENT_PROJECTION for {SIZE, "foo", COLUMN_DOCUMENT_ID} gives {SIZE,
	 * COLUMN_DOCUMENT_ID}. A null projection returns the wanted array itself, and an empty one
	 * gives no columns.
	 */
	public static String[] filter(String[] projection, String[] wanted) {

		if (projection == null)
			return wanted;

		List<String> list = new ArrayList<>();
		// Iterate over each column in the projection array. If the column is
		// present in
		// the wanted array, add it to the allowed list.
		for (final String column : projection) {
			for (final String test : wanted) {
				if (column.equals(test)) {
					list.add(column);
					// Stopping at the first match adds each requested entry once; a name requested
					// twice still appears twice.
					break;
				}
			}
		}

		return list.toArray(new String[] {});

	}

}
