/*
 * Stores and loads ConfigModel rows in the config table of a Room database. The constructor builds
 * three statement adapters whose bind() methods fill SQL placeholders by position from the model's
 * getters. insert, update and delete each run one adapter inside their own transaction, so every
 * call commits or rolls back alone. getAll queries on the calling thread, while getAllLive wraps
 * the same row-to-model mapping in a LiveData that Room reruns when the config table changes. Both
 * reads order rows by uuid and then host.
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

import io.velviro.base.db.ConfigModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ConfigDaoImpl implements ConfigDao {

  /**
   * Shared by every adapter and query below, so all reads and writes go through this one database.
   */
  public final RoomDatabase __db;

  /**
   * Runs the INSERT below and is used only by insert().
   */
  public final EntityInsertionAdapter<ConfigModel> __insertionAdapterOfConfigModel;

  /**
   * The deletion and update adapters differ only in their SQL and bind(). handle() binds the
   * model, runs the statement and returns the number of rows changed, so a model whose uid matches
   * no row changes nothing and raises no error.
   */
  public final EntityDeletionOrUpdateAdapter<ConfigModel> __deletionAdapterOfConfigModel;

  public final EntityDeletionOrUpdateAdapter<ConfigModel> __updateAdapterOfConfigModel;

  public ConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insert binds 14 values. The positions used in bind() must follow the column list in
    // createQuery(), or values land in the wrong columns.
    this.__insertionAdapterOfConfigModel = new EntityInsertionAdapter<ConfigModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound uid of 0 into NULL, so a model with uid 0 is inserted without
        // an explicit key, while uid 7 is written as 7. OR ABORT makes a constraint clash throw
        // and undo this statement.
        return "INSERT OR ABORT INTO `config` (`uid`,`uuid`,`host`,`user`,`password`,`display_name`,`printer_name`,`program`,`menu`,`lib`,`codepage`,`driver`,`action`,`auto`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConfigModel entity) {
        // uid is bound first because the first placeholder is the one wrapped in nullif(?, 0).
        statement.bindLong(1, entity.getUid());
        // Every String column follows this pattern: a null getter result is bound as SQL NULL,
        // since bindString does not accept null.
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUuid());
        }
        if (entity.getHost() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHost());
        }
        if (entity.getUser() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUser());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPassword());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDisplayName());
        }
        if (entity.getPrinterName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPrinterName());
        }
        if (entity.getProgram() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getProgram());
        }
        if (entity.getMenu() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMenu());
        }
        if (entity.getLib() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLib());
        }
        if (entity.getCodePage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCodePage());
        }
        // The three int fields are bound with bindLong and are never written as NULL by this path.
        statement.bindLong(12, entity.getDriver());
        statement.bindLong(13, entity.getAction());
        statement.bindLong(14, entity.getAuto());
      }
    };
    this.__deletionAdapterOfConfigModel = new EntityDeletionOrUpdateAdapter<ConfigModel>(__db) {
      @Override
      public String createQuery() {
        // Deletes by uid alone and ignores every other field, so the passed model needs only the
        // uid of the stored row.
        return "DELETE FROM `config` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConfigModel entity) {
        statement.bindLong(1, entity.getUid());
      }
    };
    this.__updateAdapterOfConfigModel = new EntityDeletionOrUpdateAdapter<ConfigModel>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose uid is bound last, so the model must carry all
        // its fields: a field left null stores NULL over the old value.
        return "UPDATE OR ABORT `config` SET `uid` = ?,`uuid` = ?,`host` = ?,`user` = ?,`password` = ?,`display_name` = ?,`printer_name` = ?,`program` = ?,`menu` = ?,`lib` = ?,`codepage` = ?,`driver` = ?,`action` = ?,`auto` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConfigModel entity) {
        // Positions 1 to 14 mirror the insert bind exactly, so a column added to one must be added
        // to both and to the read mapping.
        statement.bindLong(1, entity.getUid());
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUuid());
        }
        if (entity.getHost() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHost());
        }
        if (entity.getUser() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUser());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPassword());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDisplayName());
        }
        if (entity.getPrinterName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPrinterName());
        }
        if (entity.getProgram() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getProgram());
        }
        if (entity.getMenu() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMenu());
        }
        if (entity.getLib() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLib());
        }
        if (entity.getCodePage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCodePage());
        }
        statement.bindLong(12, entity.getDriver());
        statement.bindLong(13, entity.getAction());
        statement.bindLong(14, entity.getAuto());
        // The fifteenth placeholder is the WHERE key. For a model with uid 5, position 1 sets uid
        // to 5 and position 15 selects the row with uid 5, so the key itself is left unchanged.
        statement.bindLong(15, entity.getUid());
      }
    };
  }

  @Override
  public void insert(final ConfigModel model) {
    // The adapter call sits between beginTransaction() and endTransaction(). endTransaction() is in
    // finally so it runs even when the write throws, while setTransactionSuccessful() is reached
    // only after the write returns.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Binds the model through bind() above and runs the INSERT. If it throws, the exception
      // propagates to the caller, such as the async executor's catch.
      this.__insertionAdapterOfConfigModel.insert(model);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final ConfigModel model) {
    // This is Room's guard against a blocking call clashing with a suspending (coroutine)
    // transaction on the same database; in that case it throws IllegalStateException.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Same transaction pattern as insert(), so a failed delete rolls back and rethrows.
      this.__deletionAdapterOfConfigModel.handle(model);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final ConfigModel model) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle() yields 1 when the uid exists and 0 when it does not. Updating a missing row is
      // therefore silent.
      this.__updateAdapterOfConfigModel.handle(model);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<ConfigModel> getAll() {
    // Sorts ascending by uuid and breaks ties by host. SQLite places NULL before any text, so rows
    // with a NULL uuid come first.
    final String _sql = "SELECT * FROM config order by uuid, host";
    // The query is taken from Room's shared pool with zero arguments and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and the null signal means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * maps correctly
      // whatever the stored column order. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfPrinterName = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_name");
      final int _cursorIndexOfProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "program");
      final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
      final int _cursorIndexOfLib = CursorUtil.getColumnIndexOrThrow(_cursor, "lib");
      final int _cursorIndexOfCodePage = CursorUtil.getColumnIndexOrThrow(_cursor, "codepage");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAuto = CursorUtil.getColumnIndexOrThrow(_cursor, "auto");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<ConfigModel> _result = new ArrayList<ConfigModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConfigModel _item;
        _item = new ConfigModel();
        final int _tmpUid;
        // Integer columns are read without a null check, so a NULL stored there comes back as 0.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpUuid;
        // String columns are checked with isNull first and copied as null, matching how bind()
        // writes null fields.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _item.setHost(_tmpHost);
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        _item.setUser(_tmpUser);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpPrinterName;
        if (_cursor.isNull(_cursorIndexOfPrinterName)) {
          _tmpPrinterName = null;
        } else {
          _tmpPrinterName = _cursor.getString(_cursorIndexOfPrinterName);
        }
        _item.setPrinterName(_tmpPrinterName);
        final String _tmpProgram;
        if (_cursor.isNull(_cursorIndexOfProgram)) {
          _tmpProgram = null;
        } else {
          _tmpProgram = _cursor.getString(_cursorIndexOfProgram);
        }
        _item.setProgram(_tmpProgram);
        final String _tmpMenu;
        if (_cursor.isNull(_cursorIndexOfMenu)) {
          _tmpMenu = null;
        } else {
          _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
        }
        _item.setMenu(_tmpMenu);
        final String _tmpLib;
        if (_cursor.isNull(_cursorIndexOfLib)) {
          _tmpLib = null;
        } else {
          _tmpLib = _cursor.getString(_cursorIndexOfLib);
        }
        _item.setLib(_tmpLib);
        final String _tmpCodePage;
        if (_cursor.isNull(_cursorIndexOfCodePage)) {
          _tmpCodePage = null;
        } else {
          _tmpCodePage = _cursor.getString(_cursorIndexOfCodePage);
        }
        _item.setCodePage(_tmpCodePage);
        final int _tmpDriver;
        _tmpDriver = _cursor.getInt(_cursorIndexOfDriver);
        _item.setDriver(_tmpDriver);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final int _tmpAuto;
        _tmpAuto = _cursor.getInt(_cursorIndexOfAuto);
        _item.setAuto(_tmpAuto);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and throw, closing the cursor and handing the pooled query back to
      // Room.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ConfigModel>> getAllLive() {
    // Same query and ordering as getAll.
    final String _sql = "select * from config order by uuid, host";
    // Acquired once here and reused by every run of the callable below, which is why call() closes
    // only its cursor and leaves the statement alone.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's invalidation tracker watches the config table. The LiveData runs call() on Room's
    // background executor when it gains an active observer, and again after writes to config,
    // delivering each new list to observers. false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"config"}, false, new Callable<List<ConfigModel>>() {
      @Override
      public List<ConfigModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The mapping below matches getAll field for field, so a column change must be made in
          // both.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfPrinterName = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_name");
          final int _cursorIndexOfProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "program");
          final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
          final int _cursorIndexOfLib = CursorUtil.getColumnIndexOrThrow(_cursor, "lib");
          final int _cursorIndexOfCodePage = CursorUtil.getColumnIndexOrThrow(_cursor, "codepage");
          final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfAuto = CursorUtil.getColumnIndexOrThrow(_cursor, "auto");
          final List<ConfigModel> _result = new ArrayList<ConfigModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ConfigModel _item;
            _item = new ConfigModel();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final String _tmpHost;
            if (_cursor.isNull(_cursorIndexOfHost)) {
              _tmpHost = null;
            } else {
              _tmpHost = _cursor.getString(_cursorIndexOfHost);
            }
            _item.setHost(_tmpHost);
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            _item.setUser(_tmpUser);
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _item.setPassword(_tmpPassword);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpPrinterName;
            if (_cursor.isNull(_cursorIndexOfPrinterName)) {
              _tmpPrinterName = null;
            } else {
              _tmpPrinterName = _cursor.getString(_cursorIndexOfPrinterName);
            }
            _item.setPrinterName(_tmpPrinterName);
            final String _tmpProgram;
            if (_cursor.isNull(_cursorIndexOfProgram)) {
              _tmpProgram = null;
            } else {
              _tmpProgram = _cursor.getString(_cursorIndexOfProgram);
            }
            _item.setProgram(_tmpProgram);
            final String _tmpMenu;
            if (_cursor.isNull(_cursorIndexOfMenu)) {
              _tmpMenu = null;
            } else {
              _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
            }
            _item.setMenu(_tmpMenu);
            final String _tmpLib;
            if (_cursor.isNull(_cursorIndexOfLib)) {
              _tmpLib = null;
            } else {
              _tmpLib = _cursor.getString(_cursorIndexOfLib);
            }
            _item.setLib(_tmpLib);
            final String _tmpCodePage;
            if (_cursor.isNull(_cursorIndexOfCodePage)) {
              _tmpCodePage = null;
            } else {
              _tmpCodePage = _cursor.getString(_cursorIndexOfCodePage);
            }
            _item.setCodePage(_tmpCodePage);
            final int _tmpDriver;
            _tmpDriver = _cursor.getInt(_cursorIndexOfDriver);
            _item.setDriver(_tmpDriver);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            _item.setAction(_tmpAction);
            final int _tmpAuto;
            _tmpAuto = _cursor.getInt(_cursorIndexOfAuto);
            _item.setAuto(_tmpAuto);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run, because the statement must survive for the next
          // rerun.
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
    // No type converters are needed, as every ConfigModel field maps straight to an int or String
    // column.
    return Collections.emptyList();
  }
}
