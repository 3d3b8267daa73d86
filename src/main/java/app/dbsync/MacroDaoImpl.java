package app.dbsync;

import a2.h0_2;
import a2.o_2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import io.velviro.base.db.MacroModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps MacroModel to the macro table. Neither read has ORDER BY, so callers must not rely on row
 * order.
 */
public final class MacroDaoImpl implements MacroDao {

  public final RoomDatabase __db;

  public final a2.p_2<MacroModel> __insertionAdapterOfMacroModel;

  public final o_2<MacroModel> __deletionAdapterOfMacroModel;

  public final o_2<MacroModel> __updateAdapterOfMacroModel;

  public MacroDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMacroModel = new a2.p_2<MacroModel>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) stores NULL instead of a uid of 0. OR ABORT fails the statement on a
        // conflicting row instead of replacing it.
        return "INSERT OR ABORT INTO `macro` (`uid`,`name`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void g(d2.f_2 statement, MacroModel entity) {
        // Positions 1 to 3 follow the column list uid, name, value; a change to one needs the
        // matching change to the other.
        statement.y0(1, entity.getUid());
        if (entity.getName() == null) {
          statement.W(2);
        } else {
          statement.K(2, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.W(3);
        } else {
          statement.K(3, entity.getValue());
        }
      }
    };
    // Delete matches on uid alone; an unknown uid deletes nothing.
    this.__deletionAdapterOfMacroModel = new o_2<MacroModel>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `macro` WHERE `uid` = ?";
      }

      @Override
      public void g(d2.f_2 statement, MacroModel entity) {
        statement.y0(1, entity.getUid());
      }
    };
    this.__updateAdapterOfMacroModel = new o_2<MacroModel>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `macro` SET `uid` = ?,`name` = ?,`value` = ? WHERE `uid` = ?";
      }

      @Override
      public void g(d2.f_2 statement, MacroModel entity) {
        // Position 4 is the WHERE uid and repeats position 1, so the key never changes. Example:
        // uid 3 binds 3 at positions 1 and 4.
        statement.y0(1, entity.getUid());
        if (entity.getName() == null) {
          statement.W(2);
        } else {
          statement.K(2, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.W(3);
        } else {
          statement.K(3, entity.getValue());
        }
        statement.y0(4, entity.getUid());
      }
    };
  }

  @Override
  public void insert(final MacroModel model) {
    // j() is in finally so it runs even if the write throws; B() is reached only after the write
    // returns.
    this.__db.d();
    this.__db.e();
    try {
      this.__insertionAdapterOfMacroModel.h(model);
      this.__db.B();
    } finally {
      this.__db.j();
    }
  }

  @Override
  public void delete(final MacroModel model) {
    this.__db.d();
    this.__db.e();
    try {
      this.__deletionAdapterOfMacroModel.h(model);
      this.__db.B();
    } finally {
      this.__db.j();
    }
  }

  @Override
  public void update(final MacroModel model) {
    this.__db.d();
    this.__db.e();
    try {
      this.__updateAdapterOfMacroModel.h(model);
      this.__db.B();
    } finally {
      this.__db.j();
    }
  }

  @Override
  public List<MacroModel> getAll() {
    final String _sql = "SELECT * FROM macro";
    final h0_2 _statement = h0_2.l(_sql, 0);
    this.__db.d();
    final Cursor _cursor = c2.c_2.b(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = c2.b_2.e(_cursor, "uid");
      final int _cursorIndexOfName = c2.b_2.e(_cursor, "name");
      final int _cursorIndexOfValue = c2.b_2.e(_cursor, "value");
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
      // Cursor and statement are released even when a row fails to map.
      _cursor.close();
      _statement.I();
    }
  }

  @Override
  public LiveData<List<MacroModel>> getAllLive() {
    final String _sql = "select * from macro";
    final h0_2 _statement = h0_2.l(_sql, 0);
    return __db.l().e(new String[]{"macro"}, false, new Callable<List<MacroModel>>() {
      @Override
      public List<MacroModel> call() throws Exception {
        // Each run reuses _statement and closes only its own cursor, so the query stays usable
        // until finalize().
        final Cursor _cursor = c2.c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = c2.b_2.e(_cursor, "uid");
          final int _cursorIndexOfName = c2.b_2.e(_cursor, "name");
          final int _cursorIndexOfValue = c2.b_2.e(_cursor, "value");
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
        _statement.I();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
