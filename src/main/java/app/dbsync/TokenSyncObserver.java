/*
 * Forwards each emitted token list to EventBus as a sticky SYNC OtpEvent, so subscribers that
 * register later still receive the latest list.
 */
package app.dbsync;

import androidx.lifecycle.Observer;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.OtpModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TokenSyncObserver implements Observer<List<OtpModel>> {

    @Override
    public void onChanged(List<OtpModel> tokens) {
    	EventBus.getDefault().postSticky( new OtpEvent(AsyncAction.SYNC, tokens));
    }
}
