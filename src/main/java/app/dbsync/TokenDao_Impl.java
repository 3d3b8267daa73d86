/*
 * Persists OtpModel rows in the `tokens` table through Room. The constructor builds three
 * statement adapters once, and each binds the model's getters to the positional `?` slots of its
 * SQL. insert, update and delete each run their adapter inside a transaction that is committed
 * only if the adapter call returns normally. getAll reads every row on the calling thread, while
 * getAllLive wraps the same mapping in a LiveData that re-runs the query whenever Room's
 * invalidation tracker reports a change to `tokens`.
 */
package app.dbsync;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.velviro.base.db.OtpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TokenDao_Impl implements OtpDao {

	/**
	 * The single database handle shared by all three adapters and both queries, and used for every
	 * transaction.
	 */
	public final RoomDatabase database;
	public final EntityInsertionAdapter<OtpModel> insertionAdapter;
	public final EntityDeletionOrUpdateAdapter<OtpModel> deletionAdapter;
	public final EntityDeletionOrUpdateAdapter<OtpModel> updateAdapter;

	public TokenDao_Impl(RoomDatabase database) {
		this.database = database;
		// The binding order must match the column list in createQuery: slot 1 is uid, then uuid,
		// host, name, value, issuer and slot 7 is secret. Any null getter becomes SQL NULL instead
		// of throwing.
		this.insertionAdapter = new EntityInsertionAdapter<OtpModel>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, OtpModel model) {
				if (model.getUid() == null) {
					statement.bindNull(1);
				} else {
					// The Integer uid is bound through bindLong, which widens the int value to a
					// long.
					statement.bindLong(1, model.getUid().intValue());
				}
				if (model.getUuid() == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, model.getUuid());
				}
				if (model.getHost() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, model.getHost());
				}
				if (model.getName() == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, model.getName());
				}
				if (model.getValue() == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, model.getValue());
				}
				if (model.getIssuer() == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, model.getIssuer());
				}
				if (model.getSecret() == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, model.getSecret());
				}
			}

			@Override
			public String createQuery() {
				// With OR ABORT, a constraint conflict such as a duplicate key aborts just this
				// statement, and the error surfaces to the caller of insert.
				return "INSERT OR ABORT INTO `tokens` (`uid`,`uuid`,`host`,`name`,`value`,`issuer`,`secret`) VALUES (?,?,?,?,?,?,?)";
			}
		};
		// Delete binds only uid, so rows are matched by uid alone and the other fields are
		// ignored. A null uid binds NULL, and `uid = NULL` is never true in SQL, so no row is
		// deleted.
		this.deletionAdapter = new EntityDeletionOrUpdateAdapter<OtpModel>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, OtpModel model) {
				if (model.getUid() == null) {
					statement.bindNull(1);
				} else {
					statement.bindLong(1, model.getUid().intValue());
				}
			}

			@Override
			public String createQuery() {
				return "DELETE FROM `tokens` WHERE `uid` = ?";
			}
		};
		// Update binds eight slots: slots 1 to 7 follow the insert order for SET, and slot 8 is
		// the WHERE key. Both uid slots take the same value, so the row keeps its key. A null uid
		// matches no row.
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<OtpModel>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, OtpModel model) {
				if (model.getUid() == null) {
					statement.bindNull(1);
				} else {
					statement.bindLong(1, model.getUid().intValue());
				}
				if (model.getUuid() == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, model.getUuid());
				}
				if (model.getHost() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, model.getHost());
				}
				if (model.getName() == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, model.getName());
				}
				if (model.getValue() == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, model.getValue());
				}
				if (model.getIssuer() == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, model.getIssuer());
				}
				if (model.getSecret() == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, model.getSecret());
				}
				// WHERE clause key
				if (model.getUid() == null) {
					statement.bindNull(8);
				} else {
					statement.bindLong(8, model.getUid().intValue());
				}
			}

			@Override
			public String createQuery() {
				return "UPDATE OR ABORT `tokens` SET `uid` = ?,`uuid` = ?,`host` = ?,`name` = ?,`value` = ?,`issuer` = ?,`secret` = ? WHERE `uid` = ?";
			}
		};
	}

	/**
	 * No type converters are needed because every column maps straight to an Integer or a String.
	 */
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}

	@Override
	public List<OtpModel> getAll() {
		// The acquired query is pooled, and the finally block returns it to the pool even when
		// reading the rows throws.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tokens", 0);
		// Room rejects this blocking call when it is made from inside a suspending transaction.
		database.assertNotSuspendingTransaction();
		// No cursor copy is made and no cancellation signal is passed, so the cursor stays open
		// until the finally block.
		Cursor cursor = DBUtil.query(database, query, false, null);
		List<OtpModel> list;
		try {
			// Column indexes are resolved once by name, so the column order of `SELECT *` does not
			// matter. A missing column throws before any row is read.
			int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
			int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
			int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host");
			int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
			int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
			int issuerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issuer");
			int secretIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secret");
			// The list is sized from the row count. An empty table yields an empty list, never
			// null.
			list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				OtpModel model = new OtpModel();
				// The isNull check keeps SQL NULL as a Java null. Without it, getInt would return
				// 0 and getString would return null, so a missing uid would read as 0.
				model.setUid(cursor.isNull(uidIndex) ? null : Integer.valueOf(cursor.getInt(uidIndex)));
				model.setUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
				model.setHost(cursor.isNull(hostIndex) ? null : cursor.getString(hostIndex));
				model.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
				model.setValue(cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex));
				model.setIssuer(cursor.isNull(issuerIndex) ? null : cursor.getString(issuerIndex));
				model.setSecret(cursor.isNull(secretIndex) ? null : cursor.getString(secretIndex));
				list.add(model);
			}
		} finally {
			// The cursor is closed before the query is released back to the pool.
			cursor.close();
			query.release();
		}
		return list;
	}

	@Override
	public LiveData<List<OtpModel>> getAllLive() {
		// This query object is acquired once and reused for every recomputation of the LiveData,
		// so call() does not release it.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from tokens", 0);
		// The table list {"tokens"} sets which invalidations re-run the Callable, and false means
		// the query does not run inside a transaction. Room runs call() off the main thread while
		// the LiveData is observed and posts each fresh list to observers.
		return database.getInvalidationTracker().createLiveData(new String[]{"tokens"}, false, new Callable<List<OtpModel>>() {
			@Override
			public List<OtpModel> call() {
				Cursor cursor = DBUtil.query(database, query, false, null);
				List<OtpModel> list;
				try {
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
					int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
					int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host");
					int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
					int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
					int issuerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issuer");
					int secretIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secret");
					list = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						OtpModel model = new OtpModel();
						model.setUid(cursor.isNull(uidIndex) ? null : Integer.valueOf(cursor.getInt(uidIndex)));
						model.setUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
						model.setHost(cursor.isNull(hostIndex) ? null : cursor.getString(hostIndex));
						model.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
						model.setValue(cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex));
						model.setIssuer(cursor.isNull(issuerIndex) ? null : cursor.getString(issuerIndex));
						model.setSecret(cursor.isNull(secretIndex) ? null : cursor.getString(secretIndex));
						list.add(model);
					}
				} finally {
					cursor.close();
				}
				return list;
			}

			// the query is released once the LiveData source is collected
			@Override
			public void finalize() {
				query.release();
			}
		});
	}

	@Override
	public void delete(OtpModel token) {
		// The delete commits only when handle returns normally. If it throws, endTransaction in
		// the finally block rolls back instead.
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			deletionAdapter.handle(token);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void update(OtpModel token) {
		// The update uses the same pattern: setTransactionSuccessful is skipped on an exception,
		// so endTransaction rolls back.
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			updateAdapter.handle(token);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void insert(OtpModel token) {
		// insert uses the adapter's insert rather than handle, and the generated row id it could
		// return is discarded.
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			insertionAdapter.insert(token);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
