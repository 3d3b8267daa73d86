/*
 * Presents stored configurations as a browsable, read-only tree in the system document picker.
 * queryRoots publishes a single root. queryChildDocuments and queryDocument work out the tree
 * level from the "/"-separated parts of the document id, asking RootFactory to build the rows and
 * DataFactory for data. Creating, deleting and opening documents always fail with
 * FileNotFoundException, and search always returns no rows. Cursors register notification URIs
 * under one authority string, so a change notified for a document or for the roots refreshes open
 * views.
 */
package io.velviro.base.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.List;

public class WebDriveProvider extends DocumentsProvider {

	public final static String TAG = WebDriveProvider.class.getSimpleName();

	public final static Uri ROOTS_URI = DocumentsContract.buildRootsUri("io.velviro.terminal.drive_provider");

	/**
	 * A null projection means all DEFAULT_DOCUMENT_PROJECTION columns.
	 */
	public static String[] documentProjection(String[] projection) {
		return Projections.filter(projection, Projections.DEFAULT_DOCUMENT_PROJECTION);
	}

	public static String[] rootProjection(String[] projection) {
		return Projections.filter(projection, Projections.DEFAULT_ROOT_PROJECTION);
	}

	public final void watchDocument(MatrixCursor cursor, String documentId) {
		// Uses the same authority as ROOTS_URI; a notifyChange on this document URI makes the
		// cursor's observers reload.
		Uri fileUri = DocumentsContract.buildDocumentUri("io.velviro.terminal.drive_provider", documentId);
		cursor.setNotificationUri(getContext().getContentResolver(), fileUri);
	}

	/** 
	 * Called when file browser application creates a new file. 
	 * At the moment not supported
	 * 
	 */
	@Override
	public String createDocument(String documentId, String mimeType, String displayName) throws FileNotFoundException {
		Log.v(TAG, "createDocument");
		// Throwing FileNotFoundException is how the documents framework is told that the operation
		// failed.
		throw new FileNotFoundException("Failed to create document with name " + displayName + " and documentId " + documentId);

	}

	/** 
	 * Called when file browser application deletes a file. 
	 * At the moment not supported
	 */
	@Override
	public void deleteDocument(String documentId) throws FileNotFoundException {
		Log.v(TAG, "deleteDocument");
		throw new FileNotFoundException("Failed to delete document with id " + documentId);
	}


	/**
	 *  Checks if childDocumentId is Child of parentDocumentId
	 */
	@Override
	public boolean isChildDocument(String parentDocumentId, String childDocumentId) {
		Log.v(TAG, "isChildDocument, parentId: " + parentDocumentId + ", documentId:" + childDocumentId);
		// A plain prefix test: "/" is a prefix of every id, so every document counts as under the
		// root.
		return childDocumentId.startsWith(parentDocumentId);
	}

	/**
	 * Called when content provider is constructed 
	 */
	@Override
	public boolean onCreate() {
		Log.v(TAG, "onCreate");
		return DataFactory.init(getContext());
	}

	/** 
	 * Opening documents is not supported 
	 */
	@Override
	public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
		Log.v(TAG, "openDocument, mode: " + mode);
		throw new FileNotFoundException("Failed to open document with id " + documentId + " and mode " + mode);
	}

	/**
	 * Called to get data for directory
	 */
	@Override
	public Cursor queryChildDocuments(String documentId, String[] projection, String sortOrder) {

		Log.v(TAG, "queryChildDocuments, parentDocumentId: " + documentId + " sortOrder: " + sortOrder);

		MatrixCursor result = new MatrixCursor(documentProjection(projection));
		// String.split drops trailing empty strings, so "/" gives 0 parts, "/u1" gives ["", "u1"],
		// "/u1/h1" gives 3 parts and "/u1/h1/IFS" gives 4.
		final String[] paths = documentId.split("/");
		final int len = paths.length;

		switch (len) {
		// Zero or one part means the root, or an id without a slash, so the uuid folders are
		// listed.
		case 0:
		case 1:
			RootFactory.addUUID(getContext(), result);
			watchDocument(result, documentId);
			break;
		case 2:
			// paths[1] is the uuid, because the leading slash leaves paths[0] empty.
			RootFactory.addHOST(getContext(), result, paths[1]);
			watchDocument(result, documentId);
			break;
		case 3:
			RootFactory.addGroups(result, documentId);
			watchDocument(result, documentId);
			break;
		// Group folders and anything deeper have no children; they get an empty cursor with no
		// notification URI.
		default:
			break;
		}

		return result;

	}

	/**
	 * Called to get metadata for particular document
	 */
	@Override
	public Cursor queryDocument(String documentId, String[] projection) {

		Log.v(TAG, "queryDocument, documentId: " + documentId);

		MatrixCursor result = new MatrixCursor(documentProjection(projection));

		// Parse documentId to extract the display name
		Uri uri = Uri.parse(documentId);
		// Uri.parse treats the id as a path, so "/u1/h1" yields the segments [u1, h1].
		List<String> segments = uri.getPathSegments();
		int size = segments.size();
		Log.v(TAG, "queryDocument, path-segments: " + size);

		// No segments means "/", which gets the root row. One to three segments become a directory
		// named after the last segment, and deeper ids get an empty cursor.
		if (size == 0) {
			RootFactory.addRoot(getContext(), result);
		} else if (size < 4) {
			String displayName = uri.getLastPathSegment();
			RootFactory.addDir(result, documentId, displayName);
		}

		return result;
		
	}

	/**
	 * Called to get shown providers on file browser
	 */
	@Override
	public Cursor queryRoots(String[] projection) {

		Log.v(TAG, "queryRoots");
		MatrixCursor result = new MatrixCursor(rootProjection(projection));
		
		RootFactory.addMaster(getContext(), result);

		// A change notified on ROOTS_URI makes the picker query the roots again.
		result.setNotificationUri(getContext().getContentResolver(), ROOTS_URI);
		return result;

	}

	/**
	 * Search is not supported; returns an empty result.
	 */
	@Override
	public Cursor querySearchDocuments(String rootId, String query, String[] projection) {
		
		Log.v(TAG, "querySearchDocuments, rootId: " + rootId + " query: " + query);
		return new MatrixCursor(documentProjection(projection));
		
	}

}
