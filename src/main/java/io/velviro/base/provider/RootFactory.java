/*
 * Builds MatrixCursor rows for a fixed document tree: "/" is the root, "/uuid" a folder for each
 * distinct configuration uuid, and "/uuid/host" a folder for each configuration, with five fixed
 * group folders below each host. Every node is a directory row made by addDir, and configuration
 * data is read from DataFactory on each call.
 */
package io.velviro.base.provider;

import android.content.Context;
import android.database.MatrixCursor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import app.res.DrawableRes;
import app.res.StringRes;

import io.velviro.base.db.ConfigModel;

import java.util.HashSet;
import java.util.Set;

public enum RootFactory {
	;

	public static final String MASTER = "/";

	// Unique ID for app
	public static final String ROOT = "io.velviro.drive";

	/**
	 * Last-modified time and size are left null; values for columns the cursor lacks are ignored
	 * by RowBuilder.
	 */
	public static MatrixCursor.RowBuilder addDir(MatrixCursor cursor, String id, String title) {

		MatrixCursor.RowBuilder row = cursor.newRow();
		row.add(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR);
		row.add(Document.COLUMN_DOCUMENT_ID, id);
		row.add(Document.COLUMN_DISPLAY_NAME, title);
		row.add(Document.COLUMN_LAST_MODIFIED, null);
		row.add(Document.COLUMN_SIZE, null);
		return row;

	}

	public static void addGroup(MatrixCursor cursor, String parent, String name) {
		// Joins the parts with "/", so parent /u1/h1 and IFS give /u1/h1/IFS.
		addDir(cursor, parent.concat(MASTER).concat(name), name);
	}

	public static void addGroups(MatrixCursor cursor, String parent) {
		addGroup(cursor, parent, "IFS");
		addGroup(cursor, parent, "LIBL");
		addGroup(cursor, parent, "OUTQ");
		addGroup(cursor, parent, "SPOOL");
		addGroup(cursor, parent, "GServer");
	}

	public static void addHOST(Context context, MatrixCursor cursor, String uuid) {

        for (ConfigModel item : DataFactory.getData(context)) {
            addHostForUuid(cursor, item, uuid);
        }

	}
	
	public static void addMaster(Context context, MatrixCursor cursor) {
		
		final String title = context.getString(StringRes.root_name);
		final String summary = context.getString(StringRes.root_summary);
		MatrixCursor.RowBuilder row = cursor.newRow();
		row.add(Root.COLUMN_ROOT_ID, ROOT);
		// The root's document is "/", which queryDocument answers through addRoot.
		row.add(Root.COLUMN_DOCUMENT_ID, MASTER);
		row.add(Root.COLUMN_TITLE, title);
		row.add(Root.COLUMN_SUMMARY, summary);
		row.add(Root.COLUMN_ICON, DrawableRes.ic_upload);
		addDirFlags(row);

	}

	public static MatrixCursor.RowBuilder addRoot(Context context, MatrixCursor cursor) {
		
		MatrixCursor.RowBuilder builder = addDir(cursor, MASTER, context.getString(StringRes.root_name));
		// Icon and flags are kept only if the cursor has those columns;
		// DEFAULT_DOCUMENT_PROJECTION lists flags but not icon.
		builder.add(Root.COLUMN_ICON, DrawableRes.ic_upload);
		builder.add(Root.COLUMN_FLAGS, 0);
		return builder;
		
	}

	public static void addUUID(Context context, MatrixCursor cursor) {
		
		// The set merges configurations that share a uuid into one folder; HashSet gives no fixed
		// order.
		final Set<String> set = new HashSet<>();
		
        for (ConfigModel item : DataFactory.getData(context)) {
			set.add(item.getUUIDSafe());
        }
        
        for (String uuid : set) {
        		addUuidDir(cursor, uuid);
        }

	}

	// IMPL methods

	public static void addHostForUuid(MatrixCursor cursor, ConfigModel item, String uuid) {
		if (!item.getUUIDSafe().equals(uuid))				
				return;
		// The id is built from the item's own uuid and host, in the /uuid/host form that
		// WebDriveProvider splits on.
		addDir(cursor, String.format("/%s/%s", item.getUUIDSafe(), item.getHostSafe()), item.getHostSafe());
	}

	public static void addUuidDir(MatrixCursor cursor, String uuid) {
		addDir(cursor, MASTER.concat(uuid), uuid);
	}

	/**
	 * FLAG_SUPPORTS_IS_CHILD makes the framework ask isChildDocument whether a document lies under
	 * this root.
	 */
	public static void addDirFlags(MatrixCursor.RowBuilder row) {
		int flag = 0;
		flag |= Root.FLAG_SUPPORTS_IS_CHILD;
		row.add(Root.COLUMN_FLAGS, flag);
	}
}
