/*
 * Stores and loads MacroModel rows, each a uid with a name and a value, in the macro table of a
 * Room database. It has the same shape as ConfigDaoImpl: three positional-bind adapters built in
 * the constructor, one transaction per write, a blocking getAll, and a LiveData getAllLive that
 * Room reruns after changes to macro. Neither query has an ORDER BY, so row order is whatever
 * SQLite returns.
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

import io.velviro.base.db.MacroModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MacroDaoImpl implements MacroDao {

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MacroModel> __insertionAdapterOfMacroModel;

  public final EntityDeletionOrUpdateAdapter<MacroModel> __deletionAdapterOfMacroModel;

  public final EntityDeletionOrUpdateAdapter<MacroModel> __updateAdapterOfMacroModel;

  public MacroDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMacroModel = new EntityInsertionAdapter<MacroModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so that row is inserted without an explicit
        // key, while a nonzero uid such as 3 is written as is. OR ABORT turns a constraint clash
        // into a thrown exception.
        return "INSERT OR ABORT INTO `macro` (`uid`,`name`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MacroModel entity) {
        statement.bindLong(1, entity.getUid());
        // A null name or value is bound as SQL NULL, since bindString rejects null.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getValue());
        }
      }
    };
    this.__deletionAdapterOfMacroModel = new EntityDeletionOrUpdateAdapter<MacroModel>(__db) {
      @Override
      public String createQuery() {
        // Only the uid is bound, so the name and value in the passed model play no part.
        return "DELETE FROM `macro` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MacroModel entity) {
        statement.bindLong(1, entity.getUid());
      }
    };
    this.__updateAdapterOfMacroModel = new EntityDeletionOrUpdateAdapter<MacroModel>(__db) {
      @Override
      public String createQuery() {
        // All three columns are overwritten on the row matched by the fourth placeholder, so a
        // null name in the model clears the stored name.
        return "UPDATE OR ABORT `macro` SET `uid` = ?,`name` = ?,`value` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MacroModel entity) {
        statement.bindLong(1, entity.getUid());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getValue());
        }
        // This is the WHERE key. For uid 3, position 1 writes 3 back and position 4 finds the row
        // with uid 3, so the key is unchanged.
        statement.bindLong(4, entity.getUid());
      }
    };
  }

  @Override
  public void insert(final MacroModel model) {
    // endTransaction() is in finally so it runs even if the write throws; setTransactionSuccessful()
    // is reached only after the write returns.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A throw here skips setTransactionSuccessful(), so the insert rolls back and the exception
      // reaches the caller.
      this.__insertionAdapterOfMacroModel.insert(model);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final MacroModel model) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfMacroModel.handle(model);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final MacroModel model) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A uid with no matching row updates nothing and throws nothing.
      this.__updateAdapterOfMacroModel.handle(model);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<MacroModel> getAll() {
    // Without ORDER BY, the order of the returned list is not defined by the query.
    final String _sql = "SELECT * FROM macro";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. A missing one throws
      // IllegalArgumentException, and a NULL uid reads as 0.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<MacroModel> _result = new ArrayList<MacroModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MacroModel _item;
        _item = new MacroModel();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and throw, closing the cursor and returning the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MacroModel>> getAllLive() {
    final String _sql = "select * from macro";
    // Acquired once and shared by every rerun of call(), so each run closes only its cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns call() on its query executor while an observer is active and the macro table has
    // changed since the last run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"macro"}, false, new Callable<List<MacroModel>>() {
      @Override
      public List<MacroModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final List<MacroModel> _result = new ArrayList<MacroModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MacroModel _item;
            _item = new MacroModel();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query once the callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because name and value are Strings and uid is an int, all stored without converters.
    return Collections.emptyList();
  }
}
