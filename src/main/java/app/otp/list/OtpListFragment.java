/*
 * Lists OTP entries with live tokens and a shared countdown indicator. onCreateView builds the
 * step clock, the recycler with a left-swipe helper, and the view model. onStart registers on
 * EventBus and starts a PeriodicTicker; each tick updates every visible row's CounterView, and
 * each step change resets the countdown and recomputes the visible tokens. Sticky SYNC events
 * replace the adapter's items. Removing an entry, by swipe or by the long-press menu, deletes it
 * through the view model and offers an Undo that reinserts it. Tapping an entry posts an EXEC
 * ConfigActionEvent for the matching or a newly built config.
 */
package app.otp.list;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.dbsync.OtpEvent;
import app.timesync.PeriodicTicker;
import app.timesync.PeriodicTicker.TickListener;
import app.timesync.TimeCorrection;
import app.timesync.TimeStepper;
import config.ConfigActionEvent;
import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.OtpModel;
import io.velviro.base.otp.OTPUtilities;
import io.velviro.base.otp.TOTPFactory;
import io.velviro.terminal.R;
import io.velviro.terminal.ui.ContextMenuRecyclerView;
import io.velviro.terminal.view.Action;
import io.velviro.terminal.view.otp.CounterView;
import org.greenrobot.eventbus.EventBus;
import recycler.ConfigActionListener;
import recycler.RecyclerItemListeners;
import recycler.RecyclerItemListeners.SwipeListener;

import java.util.List;

/**
 * A list fragment representing a list of OTP entries.
 */
@SuppressWarnings("deprecation")
public class OtpListFragment extends Fragment implements ConfigActionListener<OtpModel>, SwipeListener, TickListener {

    /**
     * Turns wall-clock seconds into step indexes for tokens, and supplies the step length for the
     * countdown fraction.
     */
    public TimeStepper clock;
    public TimeCorrection store;

    public OtpViewModel viewModel;
    public OtpAdapter adapter;

    /**
     * The fraction of the current step still left: 1.0 right after a step change, smaller on later
     * ticks.
     */
    public double phase;

    public ContextMenuRecyclerView recyclerView;

    public PeriodicTicker countdownTimer;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Created here because startTicker in onStart uses clock and store, and onStart runs after
        // onCreateView.
        clock = new TimeStepper(OTPUtilities.STEP);
        store = TimeCorrection.getInstance(getContext());

        final View rootView = inflater.inflate(R.layout.list_otp, container, false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new OtpAdapter(getActivity(), this);
        recyclerView = rootView.findViewById(R.id.recyclerViewOtp);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Passes 0, ItemTouchHelper.LEFT and this fragment as the SwipeListener, so swipes on rows
        // reach onSwiped.
        final ItemTouchHelper helper = new ItemTouchHelper(new RecyclerItemListeners(0, ItemTouchHelper.LEFT, this));
        helper.attachToRecyclerView(recyclerView);

        viewModel = new ViewModelProvider(this).get((OtpViewModel.class));

        // getValue can still be null at this point, in which case setItems keeps the empty list.
        if (viewModel.getModels() != null) {
            adapter.setItems(viewModel.getModels().getValue());
        }

        return rootView;
    }

    private void onActionSelected(final OtpModel item, final DialogInterface dialog, final int which) {
        // `which` indexes R.array.otpItemAction: 0 launches and 1 removes. Any other index only
        // dismisses the dialog.
        switch (which) {
            case 0:
                launchSession(item);
                break;

            case 1:
                removeWithUndo(item);
                break;

        }
        dialog.dismiss();
    }

    private void undoRemove(final OtpModel item, final View view) {
        // Reinserts the same model object that removeWithUndo removed.
        viewModel.addModel(item);
    }

    public final void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void resetCountdown() {
        // A phase of 1.0 draws a full countdown for the new step, and the tokens are then
        // recomputed for that step.
        setCountdownPhase(1.0);
        refreshTokens();
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction, final int position) {
        // Removal uses the model tagged on the row during binding.
        if (viewHolder instanceof OtpAdapter.OtpViewHolder) {
            final OtpModel item = (OtpModel) viewHolder.itemView.getTag();
            removeWithUndo(item);
        }
    }

    @Override
    public void onStepChanged() {

        // Step changes that arrive while the activity is finishing are ignored.
        if (getActivity().isFinishing()) {
            return;
        }

        resetCountdown();
    }

    @Override
    public void onTick(long timeLeftMillis) {

        if (getActivity().isFinishing()) {
            return;
        }

        updatePhaseFromMillis(timeLeftMillis);
    }

    @Override
    public void showActionMenu(final View view, final OtpModel model) {
        // The order of this array must match the indexes handled in onActionSelected.
        final String[] data = getResources().getStringArray(R.array.otpItemAction);
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.selectAction);
        builder.setItems(data, (dlg, idx) -> onActionSelected(model, dlg, idx)).create().show();
    }

    @Override
    public void onItemHidden(final OtpModel item) {
    }

    @Override
    public void onItemShown(final OtpModel model) {
    }

    @Override
    public void launchSession(final OtpModel model) {

        // Looks for a saved config by uuid and host. If none exists, a config is built from the
        // OTP entry, with its name as the user; it is not saved here.
        ConfigModel config = ConfigFactory.find(model.getUuid(), model.getHost());

        if (config == null) {
            config = new ConfigModel();
            config.setUuid(model.getUuid());
            config.setHost(model.getHost());
            config.setUser(model.getName());
        }

        final ConfigActionEvent event = new ConfigActionEvent(Action.EXEC, config);
        EventBus.getDefault().post(event);
    }

    /**
     * Because the subscription is sticky, the last posted OtpEvent is delivered as soon as
     * register runs in onStart. The list therefore fills even if a sync finished before the
     * fragment started.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN, sticky = true)
    public void onOTPEvent(final OtpEvent event) {

        if (event.getAction() == AsyncAction.SYNC) {
            updateList(event.getModels());
            refreshList();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart, so rows are redrawn and tokens recomputed each time the fragment
        // returns to the foreground.
        refreshList();
        resetCountdown();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration and ticker start are undone in reverse in onStop, keeping bus delivery and
        // ticking limited to the started state.
        EventBus.getDefault().register(this);
        startTicker();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        stopTicker();
        super.onStop();
    }

    public final ViewGroup getSnackbarParent() {
        // Prefers a dedicated placeSnackBar container and falls back to rootLayout when the
        // activity has none.
        final ViewGroup parent = getActivity().findViewById(R.id.placeSnackBar);
        return (parent == null) ? getActivity().findViewById(R.id.rootLayout) : parent;
    }

    public void removeWithUndo(final OtpModel item) {

        // The entry is removed at once; Undo only adds it back afterwards.
        viewModel.removeModel(item);
        final Snackbar snackbar = Snackbar.make(getSnackbarParent(), R.string.data_removed, Snackbar.LENGTH_LONG);
        snackbar.setAction("UNDO", view -> undoRemove(item, view));
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();
    }

    public final void setCountdownPhase(double phase) {
        this.phase = phase;
        updateCounterViews();
    }

    public final void updatePhaseFromMillis(final long timeToNextTickMillis) {
        // The time left divided by the step length in milliseconds gives the phase. For example,
        // with a 30-second step and 15000 ms left, the phase is 15000 / 30000 = 0.5.
        final double phase = (double) timeToNextTickMillis / OTPUtilities.secondsToMillis(clock.getStepSeconds());
        setCountdownPhase(phase);
    }

    public final void stopTicker() {
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
    }

    public final void updateList(final List<OtpModel> list) {
        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    public final void startTicker() {
        // Stopping first means repeated calls never leave two tickers running.
        stopTicker();
        countdownTimer = new PeriodicTicker(getContext(), clock, store, 100);
        countdownTimer.setListener(this);
        countdownTimer.start();
    }


    public final void updateCounterViews() {
        // Only rows currently attached to the RecyclerView are updated, and rows without a
        // countdown_icon view are skipped.
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            final View view = recyclerView.getChildAt(i);
            CounterView counter = view.findViewById(R.id.countdown_icon);
            if (counter != null) {
                counter.setPhase(phase);
            }
        }
    }

    public final void refreshTokens() {
        // A row that was never bound has a null tag, and bindToken returns early for it.
        for (int i = 0, count = recyclerView.getChildCount(); i < count; ++i) {
            final View view = recyclerView.getChildAt(i);
            final OtpModel model = (OtpModel) view.getTag();
            bindToken(model, view);
        }
    }

    @Override
    public void bindToken(final OtpModel model, final View view) {

        final TextView tokenView = view.findViewById(R.id.tokenText);

        if (tokenView == null) {
            return;
        }

        if (model == null) {
            return;
        }

        String token = "";
        try {
            // The step index is taken from the device clock in seconds.
            long step = clock.stepIndexOf(OTPUtilities.millisToSeconds(System.currentTimeMillis()));
            token = TOTPFactory.get(step, model.getSecret());
            // Inserts a space after the third character, so "123456" becomes "123 456". A token
            // shorter than three characters makes substring throw, which is caught below.
            token = token.substring(0, 3) + " " + token.substring(3);
        } catch (Exception e) {
            Log.e("OTP", String.valueOf(e.getMessage()));
            // Any failure, whether from token generation or from the formatting above, shows the
            // invalid-token text in place of a code.
            token = getResources().getString(R.string.otp_invalid_token);
        }

        tokenView.setText(token);
    }

}
