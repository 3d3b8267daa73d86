/*
 * Declares the reads and single-row writes on OtpModel rows that OtpAsyncExecutor calls.
 */
package app.dbsync;

import androidx.lifecycle.LiveData;

import io.velviro.base.db.OtpModel;

import java.util.List;

public interface OtpDao {

    List<OtpModel> getAll();

    LiveData<List<OtpModel>> getAllLive();

    void delete(OtpModel model);

    void update(OtpModel model);

    void insert(OtpModel model);

}
