/*
 * Declares the reads and single-row writes on config rows that ConfigDaoImpl provides and the
 * async executor calls.
 */
package app.dbsync;

import androidx.lifecycle.LiveData;

import io.velviro.base.db.ConfigModel;

import java.util.List;

public interface ConfigDao {

    List<ConfigModel> getAll();

    LiveData<List<ConfigModel>> getAllLive();

    void insert(ConfigModel model);

    void update(ConfigModel model);

    void delete(ConfigModel model);

}
