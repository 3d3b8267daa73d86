/*
 * Concrete Room database behind AppDatabase: it creates the version 6 tables on a fresh install,
 * checks the live schema against the expected one when the file is opened, and builds each DAO
 * lazily. createOpenHelper wires a RoomOpenHelper delegate into the SQLite open helper, and SQLite
 * then calls back into createAllTables, the migration hooks, onValidateSchema and onOpen. The
 * InvalidationTracker watches the three tables so that live queries rerun after writes, and
 * clearAllTables empties all three in one transaction.
 */
package io.velviro.base.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dbsync.ConfigDao;
import app.dbsync.ConfigDaoImpl;
import app.dbsync.MacroDao;
import app.dbsync.MacroDaoImpl;
import app.dbsync.OtpDao;
import app.dbsync.TokenDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
  // that read it without the lock in the accessors below.
  public volatile ConfigDao _configDao;

  public volatile MacroDao _macroDao;

  public volatile OtpDao _tokenDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 6 must equal the target of the last migration in AppDatabase. The two strings passed
    // after the delegate are the identity hash that room_master_table must hold and a legacy hash
    // that is also accepted.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the file is new, so it builds the final schema directly, including driver,
        // action and auto, and no migration runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `host` TEXT, `user` TEXT, `password` TEXT, `display_name` TEXT, `printer_name` TEXT, `program` TEXT, `menu` TEXT, `lib` TEXT, `codepage` TEXT, `driver` INTEGER NOT NULL, `action` INTEGER NOT NULL, `auto` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `macro` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tokens` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `host` TEXT, `name` TEXT, `value` TEXT, `issuer` TEXT, `secret` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // On open, the stored hash is compared with the identity hash, and a file whose hash
        // matches neither string given to RoomOpenHelper is refused.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'faa8917ec3584bc2aedb2a58f41dae79')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all three tables first and then tells each registered callback of the destructive
        // migration, so the callbacks see the tables already gone.
        _db.execSQL("DROP TABLE IF EXISTS `config`");
        _db.execSQL("DROP TABLE IF EXISTS `macro`");
        _db.execSQL("DROP TABLE IF EXISTS `tokens`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker set up before user callbacks run, so a
        // callback that queries finds a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked the same way. The expected columns are built as TableInfo (name,
        // type, not-null flag, primary-key position, default, origin), the actual table is read
        // from SQLite, and the two are compared. The map capacity equals the column count, which
        // is 14 here.
        final HashMap<String, TableInfo.Column> _columnsConfig = new HashMap<String, TableInfo.Column>(14);
        _columnsConfig.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsConfig.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        _columnsConfig.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
        _columnsConfig.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, 1));
        _columnsConfig.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsConfig.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        _columnsConfig.put("printer_name", new TableInfo.Column("printer_name", "TEXT", false, 0, null, 1));
        _columnsConfig.put("program", new TableInfo.Column("program", "TEXT", false, 0, null, 1));
        _columnsConfig.put("menu", new TableInfo.Column("menu", "TEXT", false, 0, null, 1));
        _columnsConfig.put("lib", new TableInfo.Column("lib", "TEXT", false, 0, null, 1));
        _columnsConfig.put("codepage", new TableInfo.Column("codepage", "TEXT", false, 0, null, 1));
        _columnsConfig.put("driver", new TableInfo.Column("driver", "INTEGER", true, 0, null, 1));
        _columnsConfig.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, 1));
        _columnsConfig.put("auto", new TableInfo.Column("auto", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfig = new TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        final TableInfo _existingConfig = TableInfo.read(_db, "config");
        // Tables are checked in the order config, macro, tokens, and the first mismatch is
        // returned. A config error therefore hides any later one. The message names the model
        // class and prints the expected and found layouts.
        if (! _infoConfig.equals(_existingConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "config(io.velviro.base.db.ConfigModel).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsMacro = new HashMap<String, TableInfo.Column>(3);
        _columnsMacro.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsMacro.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMacro.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMacro = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMacro = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMacro = new TableInfo("macro", _columnsMacro, _foreignKeysMacro, _indicesMacro);
        final TableInfo _existingMacro = TableInfo.read(_db, "macro");
        if (! _infoMacro.equals(_existingMacro)) {
          return new RoomOpenHelper.ValidationResult(false, "macro(io.velviro.base.db.MacroModel).\n"
                  + " Expected:\n" + _infoMacro + "\n"
                  + " Found:\n" + _existingMacro);
        }
        final HashMap<String, TableInfo.Column> _columnsTokens = new HashMap<String, TableInfo.Column>(7);
        // Unlike config and macro, tokens.uid is expected to be nullable, because both
        // createAllTables and the 3→4 migration declare it without NOT NULL. Adding NOT NULL in
        // only one of those places would fail this check.
        _columnsTokens.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, 1));
        _columnsTokens.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        _columnsTokens.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
        _columnsTokens.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTokens.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsTokens.put("issuer", new TableInfo.Column("issuer", "TEXT", false, 0, null, 1));
        _columnsTokens.put("secret", new TableInfo.Column("secret", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTokens = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTokens = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTokens = new TableInfo("tokens", _columnsTokens, _foreignKeysTokens, _indicesTokens);
        final TableInfo _existingTokens = TableInfo.read(_db, "tokens");
        if (! _infoTokens.equals(_existingTokens)) {
          return new RoomOpenHelper.ValidationResult(false, "tokens(io.velviro.base.db.OtpModel).\n"
                  + " Expected:\n" + _infoTokens + "\n"
                  + " Found:\n" + _existingTokens);
        }
        // Reached only when all three tables match, which lets the open go on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "faa8917ec3584bc2aedb2a58f41dae79", "c502cbdc25b7ed6ece3b4acb576160e9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the Room configuration builds the actual helper, so that
    // configuration chooses the SQLite implementation.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The three deletes share one transaction. If any of them throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls everything back. DELETE keeps the AUTOINCREMENT
    // counters, so new rows continue numbering after the highest uid ever used.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `config`");
      _db.execSQL("DELETE FROM `macro`");
      _db.execSQL("DELETE FROM `tokens`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Naming the three tables lets live queries such as getAllLive rerun when a write touches
    // them. The empty maps mean there are no FTS shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "config","macro","tokens");
  }

  @Override
  public ConfigDao configDao() {
    // Double-checked creation: the fast path returns the cached DAO without locking, and the
    // re-check under the lock makes sure only one ConfigDaoImpl is built even when two threads
    // arrive together. macroDao and tokenDao follow the same pattern.
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDaoImpl(this);
        }
        return _configDao;
      }
    }
  }

  @Override
  public MacroDao macroDao() {
    if (_macroDao != null) {
      return _macroDao;
    } else {
      synchronized(this) {
        if(_macroDao == null) {
          _macroDao = new MacroDaoImpl(this);
        }
        return _macroDao;
      }
    }
  }

  @Override
  public OtpDao tokenDao() {
    if (_tokenDao != null) {
      return _tokenDao;
    } else {
      synchronized(this) {
        if(_tokenDao == null) {
          // TokenDao_Impl is the OtpDao implementation returned by tokenDao().
          _tokenDao = new TokenDao_Impl(this);
        }
        return _tokenDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for, so Room can
    // check that each one is supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OtpDao.class, TokenDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfigDao.class, ConfigDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MacroDao.class, MacroDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
