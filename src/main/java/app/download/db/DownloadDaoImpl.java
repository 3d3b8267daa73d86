package app.download.db;

import a2.h0_2;
import a2.j0_2;
import a2.o_2;
import a2.p_2;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps DownloadInfo objects to rows of the `requests` table. Every write method follows the same
 * order: __db.d(), __db.e(), the adapter call, __db.B(), then __db.j() in a finally block. Every
 * read method binds its arguments, calls __db.d(), maps the cursor, and releases the cursor and
 * statement in a finally block.
 */
@SuppressWarnings("unchecked")
public final class DownloadDaoImpl implements DownloadDao {

  public final RoomDatabase __db;

  public final p_2<DownloadInfo> __insertionAdapterOfDownloadInfo;

  public final o_2<DownloadInfo> __deletionAdapterOfDownloadInfo;

  public final o_2<DownloadInfo> __updateAdapterOfDownloadInfo;

  /**
   * One instance serves every binder and reader here, so writing and reading use the same
   * conversions.
   */
  public final TypeConverters __typeConverters = new TypeConverters();

  public DownloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadInfo = new p_2<DownloadInfo>(__db) {
      @Override
      public String d() {
        // With OR ABORT, an insert whose values clash with an existing unique key, such as a
        // repeated _id, fails with an exception and leaves the stored row as it was. The 20 column
        // names here must stay in the same order as the 20 bind indices in g().
        return "INSERT OR ABORT INTO `requests` (`_id`,`_namespace`,`_url`,`_file`,`_group`,`_priority`,`_headers`,`_written_bytes`,`_total_bytes`,`_status`,`_error`,`_network_type`,`_created`,`_tag`,`_enqueue_action`,`_identifier`,`_download_on_enqueue`,`_extras`,`_auto_retry_max_attempts`,`_auto_retry_attempts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(d2.f_2 stmt, DownloadInfo value) {
        // Indices are 1-based and follow the column list in d(): 1 is _id and 20 is
        // _auto_retry_attempts. Only reference-typed fields get a null check; int, long and
        // boolean values are bound directly.
        stmt.y0(1, value.getId());
        if (value.getNamespace() == null) {
          stmt.W(2);
        } else {
          stmt.K(2, value.getNamespace());
        }
        if (value.getUrl() == null) {
          stmt.W(3);
        } else {
          stmt.K(3, value.getUrl());
        }
        if (value.getFile() == null) {
          stmt.W(4);
        } else {
          stmt.K(4, value.getFile());
        }
        stmt.y0(5, value.getGroup());
        // Priority, status, error, network type and enqueue action are stored as the integers
        // returned by the fromX converters. They are read back with the matching toX converters,
        // so changing a mapping changes the meaning of rows already stored.
        stmt.y0(6, __typeConverters.fromPriority(value.getPriority()));
        final String _tmp;
        // The converter turns headers into a single String. A null result takes the W branch for
        // column 7 instead of K. Extras at column 18 follow the same rule.
        _tmp = __typeConverters.fromHeaders(value.getHeaders());
        if (_tmp == null) {
          stmt.W(7);
        } else {
          stmt.K(7, _tmp);
        }
        // Property and column names differ here: getDownloaded goes to _written_bytes and getTotal
        // goes to _total_bytes. The readers below use the same pairing.
        stmt.y0(8, value.getDownloaded());
        stmt.y0(9, value.getTotal());
        stmt.y0(10, __typeConverters.fromStatus(value.getStatus()));
        stmt.y0(11, __typeConverters.fromError(value.getError()));
        stmt.y0(12, __typeConverters.fromNetworkType(value.getNetworkType()));
        stmt.y0(13, value.getCreated());
        if (value.getTag() == null) {
          stmt.W(14);
        } else {
          stmt.K(14, value.getTag());
        }
        stmt.y0(15, __typeConverters.fromEnqueueAction(value.getEnqueueAction()));
        stmt.y0(16, value.getIdentifier());
        final int _tmp_1;
        // The flag is stored as 1 or 0.
        _tmp_1 = value.getDownloadOnEnqueue() ? 1 : 0;
        stmt.y0(17, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __typeConverters.fromExtras(value.getExtras());
        if (_tmp_2 == null) {
          stmt.W(18);
        } else {
          stmt.K(18, _tmp_2);
        }
        stmt.y0(19, value.getAutoRetryMaxAttempts());
        stmt.y0(20, value.getAutoRetryAttempts());
      }
    };
    this.__deletionAdapterOfDownloadInfo = new o_2<DownloadInfo>(__db) {
      @Override
      public String d() {
        // Only _id is bound, which matches the single placeholder.
        return "DELETE FROM `requests` WHERE `_id` = ?";
      }

      @Override
      public void g(d2.f_2 stmt, DownloadInfo value) {
        stmt.y0(1, value.getId());
      }
    };
    this.__updateAdapterOfDownloadInfo = new o_2<DownloadInfo>(__db) {
      @Override
      public String d() {
        // Both the SET list and the WHERE clause take the row's own id, so this statement never
        // moves a row to a different _id. It rewrites every other column of the row whose _id
        // matches. OR REPLACE means that if the new values clash with another row's unique key,
        // that other row is removed and the update does not fail.
        return "UPDATE OR REPLACE `requests` SET `_id` = ?,`_namespace` = ?,`_url` = ?,`_file` = ?,`_group` = ?,`_priority` = ?,`_headers` = ?,`_written_bytes` = ?,`_total_bytes` = ?,`_status` = ?,`_error` = ?,`_network_type` = ?,`_created` = ?,`_tag` = ?,`_enqueue_action` = ?,`_identifier` = ?,`_download_on_enqueue` = ?,`_extras` = ?,`_auto_retry_max_attempts` = ?,`_auto_retry_attempts` = ? WHERE `_id` = ?";
      }

      @Override
      public void g(d2.f_2 stmt, DownloadInfo value) {
        stmt.y0(1, value.getId());
        if (value.getNamespace() == null) {
          stmt.W(2);
        } else {
          stmt.K(2, value.getNamespace());
        }
        if (value.getUrl() == null) {
          stmt.W(3);
        } else {
          stmt.K(3, value.getUrl());
        }
        if (value.getFile() == null) {
          stmt.W(4);
        } else {
          stmt.K(4, value.getFile());
        }
        stmt.y0(5, value.getGroup());
        stmt.y0(6, __typeConverters.fromPriority(value.getPriority()));
        final String _tmp;
        _tmp = __typeConverters.fromHeaders(value.getHeaders());
        if (_tmp == null) {
          stmt.W(7);
        } else {
          stmt.K(7, _tmp);
        }
        stmt.y0(8, value.getDownloaded());
        stmt.y0(9, value.getTotal());
        stmt.y0(10, __typeConverters.fromStatus(value.getStatus()));
        stmt.y0(11, __typeConverters.fromError(value.getError()));
        stmt.y0(12, __typeConverters.fromNetworkType(value.getNetworkType()));
        stmt.y0(13, value.getCreated());
        if (value.getTag() == null) {
          stmt.W(14);
        } else {
          stmt.K(14, value.getTag());
        }
        stmt.y0(15, __typeConverters.fromEnqueueAction(value.getEnqueueAction()));
        stmt.y0(16, value.getIdentifier());
        final int _tmp_1;
        _tmp_1 = value.getDownloadOnEnqueue() ? 1 : 0;
        stmt.y0(17, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __typeConverters.fromExtras(value.getExtras());
        if (_tmp_2 == null) {
          stmt.W(18);
        } else {
          stmt.K(18, _tmp_2);
        }
        stmt.y0(19, value.getAutoRetryMaxAttempts());
        stmt.y0(20, value.getAutoRetryAttempts());
        // The 21st placeholder is the WHERE `_id` = ?, bound after the SET values. There are 20
        // SET columns, so the count is 20 + 1 = 21, and adding a column moves this index up by
        // one.
        stmt.y0(21, value.getId());
      }
    };
    // "Delete all" statement is created but not kept
    new j0_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM requests";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DownloadInfo requests) {
    __db.d();
    __db.e();
    try {
      // The finally block makes __db.j() run whether the adapter call returns or throws. __db.B()
      // is reached only after the write succeeds, so it must stay after the write and before the
      // return.
      long _result = __insertionAdapterOfDownloadInfo.i(requests);
      __db.B();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public void delete(final DownloadInfo requests) {
    __db.d();
    __db.e();
    try {
      // A row is matched on _id alone, so other fields of the passed object do not affect which
      // row is removed.
      __deletionAdapterOfDownloadInfo.h(requests);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public void update(final DownloadInfo requests) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfDownloadInfo.h(requests);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public void updateList(final List<? extends DownloadInfo> requests) {
    __db.d();
    __db.e();
    try {
      // The whole list is written inside one try block. __db.B() runs only if every element is
      // written; a failure part way through skips it, and the finally block still runs __db.j().
      __updateAdapterOfDownloadInfo.i(requests);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public void deleteList(final List<? extends DownloadInfo> requests) {
    __db.d();
    __db.e();
    try {
      // As in updateList, __db.B() is reached only after every element has gone through the
      // deletion adapter.
      __deletionAdapterOfDownloadInfo.i(requests);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public List<DownloadInfo> get() {
    // There is no ORDER BY, so callers must not rely on the order of the returned rows.
    final String _sql = "SELECT * FROM requests";
    final h0_2 _statement = h0_2.l(_sql, 0);
    __db.d();
    final Cursor _cursor = c2.c_2.b(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the column order
      // of SELECT * does not matter. Renaming a column means renaming it in these strings as well.
      final int _cursorIndexOfId = c2.b_2.e(_cursor, "_id");
      final int _cursorIndexOfNamespace = c2.b_2.e(_cursor, "_namespace");
      final int _cursorIndexOfUrl = c2.b_2.e(_cursor, "_url");
      final int _cursorIndexOfFile = c2.b_2.e(_cursor, "_file");
      final int _cursorIndexOfGroup = c2.b_2.e(_cursor, "_group");
      final int _cursorIndexOfPriority = c2.b_2.e(_cursor, "_priority");
      final int _cursorIndexOfHeaders = c2.b_2.e(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = c2.b_2.e(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = c2.b_2.e(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = c2.b_2.e(_cursor, "_status");
      final int _cursorIndexOfError = c2.b_2.e(_cursor, "_error");
      final int _cursorIndexOfNetworkType = c2.b_2.e(_cursor, "_network_type");
      final int _cursorIndexOfCreated = c2.b_2.e(_cursor, "_created");
      final int _cursorIndexOfTag = c2.b_2.e(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = c2.b_2.e(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = c2.b_2.e(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = c2.b_2.e(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = c2.b_2.e(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = c2.b_2.e(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = c2.b_2.e(_cursor, "_auto_retry_attempts");
      // The list is sized from the row count so it does not regrow while filling. No rows gives an
      // empty list, not null.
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
        // _identifier is read as a long, while _id and _group are read as ints.
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final boolean _tmpDownloadOnEnqueue;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
        // Any nonzero stored value reads as true, which matches the 1/0 written by insert and
        // update.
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
      // The cursor is closed and I() is called on the statement whether mapping finishes or
      // throws.
      _cursor.close();
      _statement.I();
    }
  }

  @Override
  public DownloadInfo getByFile(final String file) {
    final String _sql = "SELECT * FROM requests WHERE _file = ?";
    final h0_2 _statement = h0_2.l(_sql, 1);
    int _argIndex = 1;
    if (file == null) {
      _statement.W(_argIndex);
    } else {
      _statement.K(_argIndex, file);
    }
    __db.d();
    final Cursor _cursor = c2.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c2.b_2.e(_cursor, "_id");
      final int _cursorIndexOfNamespace = c2.b_2.e(_cursor, "_namespace");
      final int _cursorIndexOfUrl = c2.b_2.e(_cursor, "_url");
      final int _cursorIndexOfFile = c2.b_2.e(_cursor, "_file");
      final int _cursorIndexOfGroup = c2.b_2.e(_cursor, "_group");
      final int _cursorIndexOfPriority = c2.b_2.e(_cursor, "_priority");
      final int _cursorIndexOfHeaders = c2.b_2.e(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = c2.b_2.e(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = c2.b_2.e(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = c2.b_2.e(_cursor, "_status");
      final int _cursorIndexOfError = c2.b_2.e(_cursor, "_error");
      final int _cursorIndexOfNetworkType = c2.b_2.e(_cursor, "_network_type");
      final int _cursorIndexOfCreated = c2.b_2.e(_cursor, "_created");
      final int _cursorIndexOfTag = c2.b_2.e(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = c2.b_2.e(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = c2.b_2.e(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = c2.b_2.e(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = c2.b_2.e(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = c2.b_2.e(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = c2.b_2.e(_cursor, "_auto_retry_attempts");
      final DownloadInfo _result;
      // Only the first matching row is mapped. Any other rows with the same _file are ignored, and
      // no match returns null.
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
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.I();
    }
  }

  @Override
  public List<DownloadInfo> getByStatusDesc(final Status status) {
    // Rows with the highest stored priority integer come first, and equal priorities come newest
    // _created first. For example, rows with priorities 2, 2, 1 and created 10, 20, 5 return in
    // created order 20, 10, 5. The order follows the converter's integer for priority.
    final String _sql = "SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created DESC";
    final h0_2 _statement = h0_2.l(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = __typeConverters.fromStatus(status);
    // Status is matched by its converter integer, the same value insert and update write. A status
    // that no row holds yields an empty list.
    _statement.y0(_argIndex, _tmp);
    __db.d();
    final Cursor _cursor = c2.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c2.b_2.e(_cursor, "_id");
      final int _cursorIndexOfNamespace = c2.b_2.e(_cursor, "_namespace");
      final int _cursorIndexOfUrl = c2.b_2.e(_cursor, "_url");
      final int _cursorIndexOfFile = c2.b_2.e(_cursor, "_file");
      final int _cursorIndexOfGroup = c2.b_2.e(_cursor, "_group");
      final int _cursorIndexOfPriority = c2.b_2.e(_cursor, "_priority");
      final int _cursorIndexOfHeaders = c2.b_2.e(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = c2.b_2.e(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = c2.b_2.e(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = c2.b_2.e(_cursor, "_status");
      final int _cursorIndexOfError = c2.b_2.e(_cursor, "_error");
      final int _cursorIndexOfNetworkType = c2.b_2.e(_cursor, "_network_type");
      final int _cursorIndexOfCreated = c2.b_2.e(_cursor, "_created");
      final int _cursorIndexOfTag = c2.b_2.e(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = c2.b_2.e(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = c2.b_2.e(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = c2.b_2.e(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = c2.b_2.e(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = c2.b_2.e(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = c2.b_2.e(_cursor, "_auto_retry_attempts");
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
      _statement.I();
    }
  }

  @Override
  public List<DownloadInfo> getByStatusAsc(final Status status) {
    // Only the tie-break differs from getByStatusDesc: within one priority, the oldest _created
    // comes first. For example, rows with priorities 2, 2, 1 and created 10, 20, 5 return in
    // created order 10, 20, 5.
    final String _sql = "SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created ASC";
    final h0_2 _statement = h0_2.l(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = __typeConverters.fromStatus(status);
    _statement.y0(_argIndex, _tmp);
    __db.d();
    final Cursor _cursor = c2.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c2.b_2.e(_cursor, "_id");
      final int _cursorIndexOfNamespace = c2.b_2.e(_cursor, "_namespace");
      final int _cursorIndexOfUrl = c2.b_2.e(_cursor, "_url");
      final int _cursorIndexOfFile = c2.b_2.e(_cursor, "_file");
      final int _cursorIndexOfGroup = c2.b_2.e(_cursor, "_group");
      final int _cursorIndexOfPriority = c2.b_2.e(_cursor, "_priority");
      final int _cursorIndexOfHeaders = c2.b_2.e(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = c2.b_2.e(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = c2.b_2.e(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = c2.b_2.e(_cursor, "_status");
      final int _cursorIndexOfError = c2.b_2.e(_cursor, "_error");
      final int _cursorIndexOfNetworkType = c2.b_2.e(_cursor, "_network_type");
      final int _cursorIndexOfCreated = c2.b_2.e(_cursor, "_created");
      final int _cursorIndexOfTag = c2.b_2.e(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = c2.b_2.e(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = c2.b_2.e(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = c2.b_2.e(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = c2.b_2.e(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = c2.b_2.e(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = c2.b_2.e(_cursor, "_auto_retry_attempts");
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
      _statement.I();
    }
  }

  @Override
  public List<DownloadInfo> getByIds(final List<Integer> ids) {
    StringBuilder _stringBuilder = c2.f_2.b();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM requests WHERE _id IN (");
    // A null list throws here, before any SQL is built.
    final int _inputSize = ids.size();
    // one "?" placeholder per id
    c2.f_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: ids [3, 7, 9] build "... WHERE _id IN (?,?,?)" with an argument count of 0 + 3 = 3,
    // bound at indices 1 to 3 in list order. An empty list gives zero arguments.
    final int _argCount = 0 + _inputSize;
    final h0_2 _statement = h0_2.l(_sql, _argCount);
    int _argIndex = 1;
    // _argIndex advances once per element, whether the element is null or not, so each element
    // keeps the slot that matches its position.
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.W(_argIndex);
      } else {
        _statement.y0(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.d();
    final Cursor _cursor = c2.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c2.b_2.e(_cursor, "_id");
      final int _cursorIndexOfNamespace = c2.b_2.e(_cursor, "_namespace");
      final int _cursorIndexOfUrl = c2.b_2.e(_cursor, "_url");
      final int _cursorIndexOfFile = c2.b_2.e(_cursor, "_file");
      final int _cursorIndexOfGroup = c2.b_2.e(_cursor, "_group");
      final int _cursorIndexOfPriority = c2.b_2.e(_cursor, "_priority");
      final int _cursorIndexOfHeaders = c2.b_2.e(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = c2.b_2.e(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = c2.b_2.e(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = c2.b_2.e(_cursor, "_status");
      final int _cursorIndexOfError = c2.b_2.e(_cursor, "_error");
      final int _cursorIndexOfNetworkType = c2.b_2.e(_cursor, "_network_type");
      final int _cursorIndexOfCreated = c2.b_2.e(_cursor, "_created");
      final int _cursorIndexOfTag = c2.b_2.e(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = c2.b_2.e(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = c2.b_2.e(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = c2.b_2.e(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = c2.b_2.e(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = c2.b_2.e(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = c2.b_2.e(_cursor, "_auto_retry_attempts");
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
      _statement.I();
    }
  }

  @Override
  public List<DownloadInfo> getByGroup(final int groupId) {
    final String _sql = "SELECT * FROM requests WHERE _group = ?";
    final h0_2 _statement = h0_2.l(_sql, 1);
    int _argIndex = 1;
    // groupId is bound directly as an integer. A group with no rows returns an empty list, not
    // null.
    _statement.y0(_argIndex, groupId);
    __db.d();
    final Cursor _cursor = c2.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c2.b_2.e(_cursor, "_id");
      final int _cursorIndexOfNamespace = c2.b_2.e(_cursor, "_namespace");
      final int _cursorIndexOfUrl = c2.b_2.e(_cursor, "_url");
      final int _cursorIndexOfFile = c2.b_2.e(_cursor, "_file");
      final int _cursorIndexOfGroup = c2.b_2.e(_cursor, "_group");
      final int _cursorIndexOfPriority = c2.b_2.e(_cursor, "_priority");
      final int _cursorIndexOfHeaders = c2.b_2.e(_cursor, "_headers");
      final int _cursorIndexOfDownloaded = c2.b_2.e(_cursor, "_written_bytes");
      final int _cursorIndexOfTotal = c2.b_2.e(_cursor, "_total_bytes");
      final int _cursorIndexOfStatus = c2.b_2.e(_cursor, "_status");
      final int _cursorIndexOfError = c2.b_2.e(_cursor, "_error");
      final int _cursorIndexOfNetworkType = c2.b_2.e(_cursor, "_network_type");
      final int _cursorIndexOfCreated = c2.b_2.e(_cursor, "_created");
      final int _cursorIndexOfTag = c2.b_2.e(_cursor, "_tag");
      final int _cursorIndexOfEnqueueAction = c2.b_2.e(_cursor, "_enqueue_action");
      final int _cursorIndexOfIdentifier = c2.b_2.e(_cursor, "_identifier");
      final int _cursorIndexOfDownloadOnEnqueue = c2.b_2.e(_cursor, "_download_on_enqueue");
      final int _cursorIndexOfExtras = c2.b_2.e(_cursor, "_extras");
      final int _cursorIndexOfAutoRetryMaxAttempts = c2.b_2.e(_cursor, "_auto_retry_max_attempts");
      final int _cursorIndexOfAutoRetryAttempts = c2.b_2.e(_cursor, "_auto_retry_attempts");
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
      _statement.I();
    }
  }
}
