/*
 * Passes OTP inserts and removals to OtpFactory with the application context, and returns
 * OtpFactory's LiveData list as is. It holds no state of its own, so every call reaches OtpFactory
 * directly.
 */
package app.otp.list;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;

import java.util.List;

/**
 * View model class for managing OTP data
 *
 */
public class OtpViewModel extends AndroidViewModel {

    public OtpViewModel(final Application app) {
        super(app);
    }

    public void addModel(final OtpModel model) {
        OtpFactory.insert(getApplication(), model);
    }

    public void removeModel(final OtpModel model) {
        OtpFactory.remove(getApplication(), model);
    }

    public LiveData<List<OtpModel>> getModels() {
        return OtpFactory.getModels();
    }

}
