/*
 * A read-only provider that exposes each stored configuration as one row, together with the
 * app-wide URL and application ID. onCreate only confirms that a DAO can be obtained. query
 * narrows the requested columns to WEBDRIVE_PROJECTION, returns an empty cursor when no URL is
 * set, and otherwise reads all configurations on every call.
 */
package io.velviro.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract.Document;
import android.util.Log;

import app.res.StringRes;

import io.velviro.base.db.ConfigModel;
import io.velviro.base.util.Preferences;

/**
 * Content provider exposing stored connection configurations
 */
public class ConfigProvider extends ContentProvider {

	public final static String TAG = ConfigProvider.class.getSimpleName();

	/** 
	 * Called when content provider is constructed 
	 */
    @Override
    public boolean onCreate() {
    	Log.v(TAG, "onCreate");
    	return DataFactory.init(getContext());
    }

	/**
	 * Called to get data for provider from database
	 */
    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder) {

		// A null projection yields every WEBDRIVE_PROJECTION column and unknown names are dropped;
		// RowBuilder.add ignores values for columns the cursor lacks.
		projection = Projections.filter(projection, Projections.WEBDRIVE_PROJECTION);

		final MatrixCursor cursor = new MatrixCursor(projection);
		final String url = Preferences.getURL(getContext());

		if (url.length() == 0)
			return cursor;

		final String host = Uri.parse(url).getHost();
		MatrixCursor.RowBuilder row;

        // The Uri, selection, selection args and sort order are not used; rows follow the DAO's
        // order.
        for (ConfigModel item : DataFactory.getData(getContext())) {
            row = cursor.newRow();
            row.add(Document.COLUMN_DOCUMENT_ID, item.getUid());
            row.add(Document.COLUMN_DISPLAY_NAME, getContext().getString(StringRes.root_name));
            // The summary joins the item's uuid and host with the URL's host, in the form
            // uuid.host@urlhost.
            row.add(Document.COLUMN_SUMMARY, String.format("%s.%s@%s", item.getUUIDSafe(), item.getHostSafe(), host));
            row.add("url", url);
            row.add("uuid", item.getUUIDSafe());
            row.add("host", item.getHostSafe());
            row.add("user", item.getUser());
            row.add("password", item.getPassword());
            row.add("appid", Preferences.getApplicationID(getContext()));
        }

		return cursor;
        
    }

	/**
	 * Inserts, deletes and updates change nothing and report null or 0 rows, and getType gives no
	 * MIME type.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}}
