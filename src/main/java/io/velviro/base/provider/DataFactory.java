/*
 * Gives the providers the stored configurations through the app database's ConfigDao. A null
 * Context yields no DAO, so getData returns an empty list and init returns false, and callers
 * never deal with a null DAO.
 */
package io.velviro.base.provider;

import android.content.Context;

import io.velviro.base.db.AppDatabase;
import io.velviro.base.db.ConfigModel;

import java.util.Collections;
import java.util.List;

import app.dbsync.ConfigDao;

public enum DataFactory {
	;

	public static ConfigDao getDAO(Context context) {
		ConfigDao dao = null;
		if (context != null) {
			dao = AppDatabase.getInstance(context).configDao();
		}
		return dao;
	}

	public static List<ConfigModel> getData(Context context) {
		final ConfigDao dao = getDAO(context);
		if (dao == null) {
			return Collections.emptyList();
		}
		return dao.getAll();
	}

	public static boolean init(Context context) {
		final ConfigDao dao = getDAO(context);
		return dao != null;
	}

}
