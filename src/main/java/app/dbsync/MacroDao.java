/*
 * Declares the reads and single-row writes on macro rows that MacroDaoImpl provides and
 * MacroAsyncExecutor calls.
 */
package app.dbsync;

import androidx.lifecycle.LiveData;

import io.velviro.base.db.MacroModel;

import java.util.List;

public interface MacroDao {

    List<MacroModel> getAll();

    LiveData<List<MacroModel>> getAllLive();

    void delete(MacroModel model);

    void insert(MacroModel model);

    void update(MacroModel model);

}
