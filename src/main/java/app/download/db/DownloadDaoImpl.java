/*
 * Stores and loads download records in the SQLite table `requests` through Room, with DownloadInfo
 * as the in-memory form of one row. The constructor builds an insert adapter, a delete-by-id
 * adapter and an update-by-id adapter on the given RoomDatabase, and the write methods hand
 * DownloadInfo objects to them. The read methods build a SELECT, bind its arguments and copy each
 * result row into a new DownloadInfo, one column at a time. Columns that are not plain numbers or
 * strings on the object side pass through the shared __typeConverters: a fromX method on the way
 * into a statement and the matching toX method on the way out of a cursor. The adapters and the
 * converter instance are created once per DAO and reused by every call.
 */
package app.download.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps DownloadInfo objects to rows of the `requests` table. Every write method follows the same
 * order: assertNotSuspendingTransaction(), beginTransaction(), the adapter call,
 * setTransactionSuccessful(), then endTransaction() in a finally block. Every read method binds its
 * arguments, calls assertNotSuspendingTransaction(), maps the cursor, and releases the cursor and
 * statement in a finally block.
 */
@SuppressWarnings("unchecked")
public final class DownloadDaoImpl implements DownloadDao {

  /**
   * Database that every adapter and query runs against; the write methods begin and end their
   * transactions on it.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT statement that createQuery() below builds; insert() is the only method here
   * that uses it.
   */
  public final EntityInsertionAdapter<DownloadInfo> __insertionAdapterOfDownloadInfo;

  /**
   * Shared by delete() and deleteList(); for a list, Room acquires the one statement once and
   * rebinds it for each element.
   */
  public final EntityDeletionOrUpdateAdapter<DownloadInfo> __deletionAdapterOfDownloadInfo;

  /**
   * Rewrites all 20 columns of the row whose _id matches; used by update() and updateList().
   */
  public final EntityDeletionOrUpdateAdapter<DownloadInfo> __updateAdapterOfDownloadInfo;

  /**
   * One converter instance shared by the three adapters and every read method. Each column written
   * through a fromX method is read back through the matching toX method, so a value only
   * round-trips when each pair undoes the other.
   */
  public final TypeConverters __typeConverters = new TypeConverters();

  /**
   * Only builds the statement adapters; no SQL runs here. Each adapter turns its createQuery()
   * text into a statement when Room first acquires it, so an error in that text shows up at the
   * first write rather than at construction.
   */
  public DownloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter uses __typeConverters from the enclosing instance; that field is set
    // by its declaration, which runs before this constructor body, so it is ready by the time
    // bind() can be called.
    this.__insertionAdapterOfDownloadInfo = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, an insert whose values clash with an existing unique key, such as a
        // repeated _id, fails with an exception and leaves the stored row as it was. The 20 column
        // names here must stay in the same order as the 20 bind indices in bind().
        return "INSERT OR ABORT INTO `requests` (`_id`,`_namespace`,`_url`,`_file`,`_group`,`_priority`,`_headers`,`_written_bytes`,`_total_bytes`,`_status`,`_error`,`_network_type`,`_created`,`_tag`,`_enqueue_action`,`_identifier`,`_download_on_enqueue`,`_extras`,`_auto_retry_max_attempts`,`_auto_retry_attempts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        // Indices are 1-based and follow the column list in createQuery(): 1 is _id and 20 is
        // _auto_retry_attempts. Only reference-typed fields get a null check; int, long and
        // boolean values are bound directly.
        stmt.bindLong(1, value.getId());
        // Namespace, url and file may each be null and then become SQL NULL rather than a string.
        // If the table declares one of these columns NOT NULL, the whole insert fails with that
        // null.
        if (value.getNamespace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNamespace());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        // _file is the column that getByFile() searches, so a row stored here with a null file can
        // never be found by that method.
        if (value.getFile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFile());
        }
        // Group is stored as a plain number and is the value that getByGroup() later matches with
        // `_group = ?`.
        stmt.bindLong(5, value.getGroup());
        // Priority is stored as the int that fromPriority returns, and both getByStatus methods
        // sort by that stored int rather than by any order on the object side.
        stmt.bindLong(6, __typeConverters.fromPriority(value.getPriority()));
        final String _tmp;
        // The converter turns headers into a single String. A null result takes the bindNull branch
        // for column 7 instead of bindString. Extras at column 18 follow the same rule.
        _tmp = __typeConverters.fromHeaders(value.getHeaders());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // Downloaded and total go to _written_bytes and _total_bytes; the Java names differ from
        // the column names, and the read methods map them back by column name.
        stmt.bindLong(8, value.getDownloaded());
        stmt.bindLong(9, value.getTotal());
        // Status is stored as the int from fromStatus. getByStatusDesc and getByStatusAsc convert
        // their argument with the same method, so stored and queried values compare as int against
        // int.
        stmt.bindLong(10, __typeConverters.fromStatus(value.getStatus()));
        stmt.bindLong(11, __typeConverters.fromError(value.getError()));
        stmt.bindLong(12, __typeConverters.fromNetworkType(value.getNetworkType()));
        // _created is a sort key of both getByStatus queries, so its value decides the order among
        // rows that have equal priority.
        stmt.bindLong(13, value.getCreated());
        if (value.getTag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTag());
        }
        stmt.bindLong(15, __typeConverters.fromEnqueueAction(value.getEnqueueAction()));
        // Identifier is bound as a long and read back with getLong, so its full 64-bit range
        // survives the round trip.
        stmt.bindLong(16, value.getIdentifier());
        final int _tmp_1;
        // Booleans are stored as 1 or 0. The read methods treat any non-zero value as true, so
        // true is written as 1 and comes back as true.
        _tmp_1 = value.getDownloadOnEnqueue() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __typeConverters.fromExtras(value.getExtras());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        // The two retry counters are stored unchanged in slots 19 and 20, the last two
        // placeholders of the VALUES list.
        stmt.bindLong(19, value.getAutoRetryMaxAttempts());
        stmt.bindLong(20, value.getAutoRetryAttempts());
      }
    };
    this.__deletionAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by _id alone. An object whose id has no row deletes nothing and raises
        // no error, and stale values in its other fields do not affect which row is removed.
        return "DELETE FROM `requests` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Its bind() below fills 21 slots, one more than the insert adapter, because the WHERE clause
    // needs the id a second time.
    this.__updateAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new values would break a unique constraint held by another row,
        // SQLite deletes that other row and the update goes ahead instead of failing. If no row
        // has the _id in the WHERE clause, nothing is written and no row is inserted.
        return "UPDATE OR REPLACE `requests` SET `_id` = ?,`_namespace` = ?,`_url` = ?,`_file` = ?,`_group` = ?,`_priority` = ?,`_headers` = ?,`_written_bytes` = ?,`_total_bytes` = ?,`_status` = ?,`_error` = ?,`_network_type` = ?,`_created` = ?,`_tag` = ?,`_enqueue_action` = ?,`_identifier` = ?,`_download_on_enqueue` = ?,`_extras` = ?,`_auto_retry_max_attempts` = ?,`_auto_retry_attempts` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        // Slots 1 to 20 are the SET values in the same order as the insert adapter's binds; when a
        // column is added, both bind() bodies and both query strings must change together.
        stmt.bindLong(1, value.getId());
        if (value.getNamespace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNamespace());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getFile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFile());
        }
        stmt.bindLong(5, value.getGroup());
        stmt.bindLong(6, __typeConverters.fromPriority(value.getPriority()));
        final String _tmp;
        _tmp = __typeConverters.fromHeaders(value.getHeaders());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.getDownloaded());
        stmt.bindLong(9, value.getTotal());
        // Every column is rewritten on each update, so any field the object holds stale, status
        // included, replaces the stored value.
        stmt.bindLong(10, __typeConverters.fromStatus(value.getStatus()));
        stmt.bindLong(11, __typeConverters.fromError(value.getError()));
        stmt.bindLong(12, __typeConverters.fromNetworkType(value.getNetworkType()));
        stmt.bindLong(13, value.getCreated());
        if (value.getTag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTag());
        }
        stmt.bindLong(15, __typeConverters.fromEnqueueAction(value.getEnqueueAction()));
        stmt.bindLong(16, value.getIdentifier());
        final int _tmp_1;
        _tmp_1 = value.getDownloadOnEnqueue() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __typeConverters.fromExtras(value.getExtras());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        stmt.bindLong(19, value.getAutoRetryMaxAttempts());
        stmt.bindLong(20, value.getAutoRetryAttempts());
        // Slot 21 is the WHERE _id. It takes the same getId() as slot 1, so the SET leaves the
        // primary key as it was.
        stmt.bindLong(21, value.getId());
      }
    };
    // "Delete all" statement is created but not kept
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DownloadInfo requests) {
    // assertNotSuspendingTransaction() is a Room guard check. It comes before beginTransaction()
    // in every write method, so a rejected call leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The finally block makes endTransaction() run whether the adapter call returns or throws.
      // setTransactionSuccessful() is reached only after the write succeeds, so it must stay after
      // the write and before the return.
      long _result = __insertionAdapterOfDownloadInfo.insertAndReturnId(requests);
      __db.setTransactionSuccessful();
      // _result is the row id that insertAndReturnId reports for the new row; when the table's _id
      // is an INTEGER PRIMARY KEY, that number equals _id.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadInfo requests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() reports how many rows it removed, but that count is not passed on, so a delete
      // that removes zero rows ends the same way as one that removes a row.
      __deletionAdapterOfDownloadInfo.handle(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DownloadInfo requests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As in delete(), the affected-row count from handle() is not returned, so updating an id
      // that has no row completes without an error.
      __updateAdapterOfDownloadInfo.handle(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateList(final List<? extends DownloadInfo> requests) {
    // An empty list still opens and commits a transaction, with no statement executed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one try block. setTransactionSuccessful() runs only if
      // every element is written; a failure part way through skips it, and the finally block
      // still runs endTransaction().
      __updateAdapterOfDownloadInfo.handleMultiple(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<? extends DownloadInfo> requests) {
    // An empty list behaves as in updateList: the transaction commits and no row is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As in updateList, setTransactionSuccessful() is reached only after every element has gone
      // through the deletion adapter.
      __deletionAdapterOfDownloadInfo.handleMultiple(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadInfo> get() {
    // There is no WHERE and no ORDER BY, so every row is returned in whatever order SQLite scans
    // the table.
    final String _sql = "SELECT * FROM requests";
    // acquire takes the SQL and its argument count, zero here; the statement comes from Room's
    // pool and must go back through release() once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied first and has no cancellation
    // signal, so it stays open until close() in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once, before the loop, so the mapping does not depend on the
      // column order of SELECT *. A column absent from the table makes getColumnIndexOrThrow throw
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "_namespace");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_url");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "_file");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "_priority");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "_headers");
      // _written_bytes feeds setDownloaded, the counterpart of bind slot 8 on the write side.
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "_error");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "_network_type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = CursorUtil.getColumnIndexOrThrow(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
      // getCount() presizes the list to the row count; an empty table gives an empty list, never
      // null.
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext() visits each row once and returns
      // false after the last.
      while(_cursor.moveToNext()) {
        final DownloadInfo _item;
        _item = new DownloadInfo();
        final int _tmpId;
        // _id is read as an int, the same type as the List<Integer> that getByIds accepts.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNamespace;
        // getString returns null for a NULL column, so the null namespace, url and file bound by
        // the adapters come back as null.
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
        _item.setNamespace(_tmpNamespace);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final int _tmpGroup;
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
        _item.setGroup(_tmpGroup);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(__typeConverters.toPriority(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
        // Headers are read as their stored string and rebuilt by toHeaders; a NULL column reaches
        // toHeaders as null.
        _item.setHeaders(__typeConverters.toHeaders(_tmp_1));
        final long _tmpDownloaded;
        _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
        _item.setDownloaded(_tmpDownloaded);
        final long _tmpTotal;
        _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(__typeConverters.toStatus(_tmp_2));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfError);
        _item.setError(__typeConverters.toError(_tmp_3));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType);
        _item.setNetworkType(__typeConverters.toNetworkType(_tmp_4));
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction);
        _item.setEnqueueAction(__typeConverters.toEnqueueAction(_tmp_5));
        final long _tmpIdentifier;
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final boolean _tmpDownloadOnEnqueue;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
        // Any non-zero value counts as true. A NULL column reads as 0 through getInt and so
        // becomes false.
        _tmpDownloadOnEnqueue = _tmp_6 != 0;
        _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras);
        // Extras are rebuilt from their stored string by toExtras, the counterpart of fromExtras
        // at bind slot 18.
        _item.setExtras(__typeConverters.toExtras(_tmp_7));
        final int _tmpAutoRetryMaxAttempts;
        _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
        _item.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
        final int _tmpAutoRetryAttempts;
        _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
        _item.setAutoRetryAttempts(_tmpAutoRetryAttempts);
        // Each row gets its own new DownloadInfo, so the returned objects share no state with one
        // another or with the cursor.
        _result.add(_item);
      }
      // Only the list escapes; the cursor it was built from is closed before the caller receives
      // it.
      return _result;
    } finally {
      // The cursor is closed and release() is called on the statement whether mapping finishes or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadInfo getByFile(final String file) {
    // Matches on _file with no ORDER BY; if several rows hold the same file, the query does not
    // fix which of them comes back.
    final String _sql = "SELECT * FROM requests WHERE _file = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null file binds SQL NULL, and `_file = NULL` is never true in SQL. A null argument
    // therefore always yields a null result, even when some rows have a NULL _file.
    if (file == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, file);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column lookups run even when no row matches, so a table lacking any of the 20 columns
      // fails here before the empty check.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "_namespace");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_url");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "_file");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "_priority");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "_error");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "_network_type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = CursorUtil.getColumnIndexOrThrow(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
      final DownloadInfo _result;
      // Only the first row is read. On an empty result moveToFirst() returns false, which leads to
      // the null return below.
      if (_cursor.moveToFirst()) {
        _result = new DownloadInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNamespace;
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
        _result.setNamespace(_tmpNamespace);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result.setFile(_tmpFile);
        final int _tmpGroup;
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
        _result.setGroup(_tmpGroup);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPriority);
        _result.setPriority(__typeConverters.toPriority(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
        _result.setHeaders(__typeConverters.toHeaders(_tmp_1));
        final long _tmpDownloaded;
        _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmpDownloaded);
        final long _tmpTotal;
        _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        _result.setTotal(_tmpTotal);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(__typeConverters.toStatus(_tmp_2));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfError);
        _result.setError(__typeConverters.toError(_tmp_3));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType);
        _result.setNetworkType(__typeConverters.toNetworkType(_tmp_4));
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction);
        _result.setEnqueueAction(__typeConverters.toEnqueueAction(_tmp_5));
        final long _tmpIdentifier;
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
        _result.setIdentifier(_tmpIdentifier);
        final boolean _tmpDownloadOnEnqueue;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
        _tmpDownloadOnEnqueue = _tmp_6 != 0;
        _result.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras);
        _result.setExtras(__typeConverters.toExtras(_tmp_7));
        final int _tmpAutoRetryMaxAttempts;
        _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
        _result.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
        final int _tmpAutoRetryAttempts;
        _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
        _result.setAutoRetryAttempts(_tmpAutoRetryAttempts);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> getByStatusDesc(final Status status) {
    // Rows are ordered by the stored priority int, highest first, then by newest _created.
    // Example: rows (priority 1, created 100), (1, 200) and (0, 300) come back as (1, 200), (1,
    // 100), (0, 300).
    final String _sql = "SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The status argument becomes its stored int through the same fromStatus that the adapters use
    // when writing the column.
    _tmp = __typeConverters.fromStatus(status);
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "_namespace");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_url");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "_file");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "_priority");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "_error");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "_network_type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = CursorUtil.getColumnIndexOrThrow(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadInfo _item;
        _item = new DownloadInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNamespace;
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
        _item.setNamespace(_tmpNamespace);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final int _tmpGroup;
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
        _item.setGroup(_tmpGroup);
        // The numbering of the locals shifts by one here because _tmp already holds the bound
        // status; _tmp_1 is the priority column.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(__typeConverters.toPriority(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfHeaders);
        _item.setHeaders(__typeConverters.toHeaders(_tmp_2));
        final long _tmpDownloaded;
        _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
        _item.setDownloaded(_tmpDownloaded);
        final long _tmpTotal;
        _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(__typeConverters.toStatus(_tmp_3));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfError);
        _item.setError(__typeConverters.toError(_tmp_4));
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfNetworkType);
        _item.setNetworkType(__typeConverters.toNetworkType(_tmp_5));
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnqueueAction);
        _item.setEnqueueAction(__typeConverters.toEnqueueAction(_tmp_6));
        final long _tmpIdentifier;
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final boolean _tmpDownloadOnEnqueue;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
        _tmpDownloadOnEnqueue = _tmp_7 != 0;
        _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(__typeConverters.toExtras(_tmp_8));
        final int _tmpAutoRetryMaxAttempts;
        _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
        _item.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
        final int _tmpAutoRetryAttempts;
        _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
        _item.setAutoRetryAttempts(_tmpAutoRetryAttempts);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> getByStatusAsc(final Status status) {
    // This uses the same filter as getByStatusDesc, and priority is still sorted highest first;
    // only _created flips to oldest first. The rows from that example come back as (1, 100), (1,
    // 200), (0, 300).
    final String _sql = "SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // This conversion matches getByStatusDesc; the two methods differ only in their SQL text.
    _tmp = __typeConverters.fromStatus(status);
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "_namespace");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_url");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "_file");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "_priority");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "_error");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "_network_type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = CursorUtil.getColumnIndexOrThrow(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadInfo _item;
        _item = new DownloadInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNamespace;
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
        _item.setNamespace(_tmpNamespace);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final int _tmpGroup;
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
        _item.setGroup(_tmpGroup);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(__typeConverters.toPriority(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfHeaders);
        _item.setHeaders(__typeConverters.toHeaders(_tmp_2));
        final long _tmpDownloaded;
        _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
        _item.setDownloaded(_tmpDownloaded);
        final long _tmpTotal;
        _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(__typeConverters.toStatus(_tmp_3));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfError);
        _item.setError(__typeConverters.toError(_tmp_4));
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfNetworkType);
        _item.setNetworkType(__typeConverters.toNetworkType(_tmp_5));
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnqueueAction);
        _item.setEnqueueAction(__typeConverters.toEnqueueAction(_tmp_6));
        final long _tmpIdentifier;
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final boolean _tmpDownloadOnEnqueue;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
        _tmpDownloadOnEnqueue = _tmp_7 != 0;
        _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(__typeConverters.toExtras(_tmp_8));
        final int _tmpAutoRetryMaxAttempts;
        _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
        _item.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
        final int _tmpAutoRetryAttempts;
        _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
        _item.setAutoRetryAttempts(_tmpAutoRetryAttempts);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> getByIds(final List<Integer> ids) {
    // The SQL is built on each call because the number of placeholders depends on ids.size().
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM requests WHERE _id IN (");
    // ids must not be null, since size() is called on it directly. An empty list produces `IN ()`,
    // which SQLite accepts and which matches no row, so the result is an empty list.
    final int _inputSize = ids.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count. Each id takes one slot, so a long list
    // counts in full against SQLite's limit on bound parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Arguments are bound in list order starting at index 1. Example: ids [4, null, 9] give `IN
    // (?,?,?)` with 4, NULL and 9; the NULL slot matches nothing, so at most the rows for 4 and 9
    // come back.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds SQL NULL instead of being unboxed, which would throw.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        // The Integer unboxes to int and widens to long for bindLong, with no change in value.
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // There is no ORDER BY, so the rows do not follow the order of ids, and an id that appears
    // twice in the list still returns its row only once.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "_namespace");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_url");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "_file");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "_priority");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "_error");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "_network_type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = CursorUtil.getColumnIndexOrThrow(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The name _item_1 is used because _item already names the loop variable over ids above.
        final DownloadInfo _item_1;
        _item_1 = new DownloadInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpNamespace;
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
        _item_1.setNamespace(_tmpNamespace);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item_1.setUrl(_tmpUrl);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item_1.setFile(_tmpFile);
        final int _tmpGroup;
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
        _item_1.setGroup(_tmpGroup);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPriority);
        _item_1.setPriority(__typeConverters.toPriority(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
        _item_1.setHeaders(__typeConverters.toHeaders(_tmp_1));
        final long _tmpDownloaded;
        _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
        _item_1.setDownloaded(_tmpDownloaded);
        final long _tmpTotal;
        _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        _item_1.setTotal(_tmpTotal);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.setStatus(__typeConverters.toStatus(_tmp_2));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfError);
        _item_1.setError(__typeConverters.toError(_tmp_3));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType);
        _item_1.setNetworkType(__typeConverters.toNetworkType(_tmp_4));
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item_1.setCreated(_tmpCreated);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item_1.setTag(_tmpTag);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction);
        _item_1.setEnqueueAction(__typeConverters.toEnqueueAction(_tmp_5));
        final long _tmpIdentifier;
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
        _item_1.setIdentifier(_tmpIdentifier);
        final boolean _tmpDownloadOnEnqueue;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
        _tmpDownloadOnEnqueue = _tmp_6 != 0;
        _item_1.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras);
        _item_1.setExtras(__typeConverters.toExtras(_tmp_7));
        final int _tmpAutoRetryMaxAttempts;
        _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
        _item_1.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
        final int _tmpAutoRetryAttempts;
        _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
        _item_1.setAutoRetryAttempts(_tmpAutoRetryAttempts);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> getByGroup(final int groupId) {
    // Matches on the raw _group number that the adapters bound; no converter is involved on either
    // side.
    final String _sql = "SELECT * FROM requests WHERE _group = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // groupId widens from int to long for bindLong, with no change in value.
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "_namespace");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_url");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "_file");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "_priority");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "_error");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "_network_type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = CursorUtil.getColumnIndexOrThrow(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
      // With no ORDER BY, members of a group come back in SQLite's scan order, and a group with no
      // rows gives an empty list.
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadInfo _item;
        _item = new DownloadInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNamespace;
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
        _item.setNamespace(_tmpNamespace);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final int _tmpGroup;
        // _group is read back with getInt, the same width as this method's groupId parameter.
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
        _item.setGroup(_tmpGroup);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(__typeConverters.toPriority(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
        _item.setHeaders(__typeConverters.toHeaders(_tmp_1));
        final long _tmpDownloaded;
        _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
        _item.setDownloaded(_tmpDownloaded);
        final long _tmpTotal;
        _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(__typeConverters.toStatus(_tmp_2));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfError);
        _item.setError(__typeConverters.toError(_tmp_3));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType);
        _item.setNetworkType(__typeConverters.toNetworkType(_tmp_4));
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction);
        _item.setEnqueueAction(__typeConverters.toEnqueueAction(_tmp_5));
        final long _tmpIdentifier;
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final boolean _tmpDownloadOnEnqueue;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
        _tmpDownloadOnEnqueue = _tmp_6 != 0;
        _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(__typeConverters.toExtras(_tmp_7));
        final int _tmpAutoRetryMaxAttempts;
        _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
        _item.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
        final int _tmpAutoRetryAttempts;
        _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
        _item.setAutoRetryAttempts(_tmpAutoRetryAttempts);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
