/*
 * Hosts the config list. It owns a ConfigAdapter, serves as that adapter's ConfigActionListener
 * and as the swipe listener, and turns row actions either into ConfigActionEvent posts on the
 * default EventBus or into deletes through ConfigViewModel. Rows are seeded from the view model's
 * current LiveData value when the view is created, and replaced when a SYNC ConfigEvent arrives.
 * It is subscribed to the bus only between onStart and onStop. Deletes from the icon, a swipe or a
 * DELETE event all go through deleteConfig and its undo snackbar.
 */
package app.config.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.VibratorFactory;
import io.velviro.terminal.R;
import io.velviro.terminal.ui.ContextMenuRecyclerView;
import io.velviro.terminal.view.Action;

import java.util.List;

import app.dbsync.ConfigEvent;

import config.ConfigActionEvent;

import recycler.ConfigActionListener;
import recycler.RecyclerItemListeners;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigListFragment extends Fragment
        implements ConfigActionListener<ConfigModel>,
        RecyclerItemListeners.SwipeListener {

    public ConfigViewModel viewModel;
    public ConfigAdapter adapter;

    /**
     * Maps the tapped index of the hostItemAction list to an Action, so that string array's order
     * must match these cases. An index above 4 posts nothing, but the dialog is dismissed either
     * way.
     */
    public static void handleDialogChoice(final ConfigModel model, DialogInterface dialog, int which) {

        Action action = null;

        switch (which) {
            case 0:
                action = Action.EXEC;
                break;
            case 1:
                action = Action.EDIT;
                break;
            case 2:
                action = Action.DELETE;
                break;
            case 3:
                action = Action.REGISTER_BIO;
                break;
            case 4:
                action = Action.REGISTER_OTP;
                break;
            default:
                break;
        }

        if (action != null) {
            EventBus.getDefault().post(new ConfigActionEvent(action, model));
        }

        dialog.dismiss();

    }

    @Override
    public void onDelete(ConfigModel model) {
        deleteConfig(model);
    }

    /**
     * Does nothing until onCreateView has built the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Removes through the view model at once and keeps the model only in the snackbar's undo
     * closure. UNDO inserts that same object back, so once the snackbar is gone this code can no
     * longer restore it.
     */
    public void deleteConfig(final ConfigModel model) {

        if (Preferences.isVibrator(getContext())) VibratorFactory.vibrateSimpleShortest();

        viewModel.removeConfig(model);

        Snackbar snackbar = Snackbar
                .make(getSnackBarParent(), R.string.data_removed, Snackbar.LENGTH_LONG);
        snackbar.setAction("UNDO", v -> undoDelete(model, v));
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();

    }

    private void undoDelete(final ConfigModel model, View view) {
        viewModel.insertConfig(model);
    }


    public void setConfigs(List<ConfigModel> models) {
        if (adapter != null) adapter.setConfigs(models);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        if (viewHolder instanceof ConfigAdapter.ConfigViewHolder) {
            // Reads the tag that ConfigAdapter.onBindViewHolder stores on holder.itemView, so swipe
            // deletes the row's own model.
            ConfigModel model = (ConfigModel) viewHolder.itemView.getTag();
            deleteConfig(model);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the adapter update needs; other
     * AsyncAction values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent evt) {
        if (evt.getAction() == AsyncAction.SYNC) {
            setConfigs(evt.getModels());
            this.refreshAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_config, container, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // Create the adapter
        adapter = new ConfigAdapter(getActivity(), this);
        ContextMenuRecyclerView mItemsRecyclerView = view.findViewById(R.id.recyclerViewConfig);
        // Set layout manager to position the items
        mItemsRecyclerView.setLayoutManager(linearLayoutManager);

        mItemsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set the adapter to RecyclerView to populate items
        mItemsRecyclerView.setAdapter(adapter);

        // The helper is configured with 0 and ItemTouchHelper.LEFT and reports swipes to this
        // fragment's onSwiped.
        new ItemTouchHelper(new RecyclerItemListeners(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(mItemsRecyclerView);

        // Scoped to this fragment, so the same view model instance survives configuration changes
        // for as long as the fragment does.
        viewModel = new ViewModelProvider(this).get(ConfigViewModel.class);

        // getValue is null before the LiveData has data; the adapter then keeps its empty list.
        if (viewModel.getConfigs() != null)
            adapter.setConfigs(viewModel.getConfigs().getValue());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshAdapter();
    }

    /**
     * Registration here pairs with unregister in onStop, so events posted while the fragment is
     * stopped are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Prefers a placeSnackBar container in the activity and falls back to rootLayout when that id
     * is not found.
     */
    public final ViewGroup getSnackBarParent() {

        FragmentActivity activity = getActivity();
        ViewGroup view = activity.findViewById(R.id.placeSnackBar);

        if (view == null) {
            view = activity.findViewById(R.id.rootLayout);
        }

        return view;
    }

    @Override
    public void onItemSelected(ConfigModel model, View view) {
    }

    @Override
    public void onEdit(ConfigModel model) {
        EventBus.getDefault().post(new ConfigActionEvent(Action.EDIT, model));
    }

    @Override
    public void onExecute(ConfigModel model) {
        EventBus.getDefault().post(new ConfigActionEvent(Action.EXEC, model));
    }

    /**
     * Takes DELETE events from any poster, including handleDialogChoice, so a delete chosen in the
     * dialog gets the same undo path; other actions are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigActionEvent evt) {
        if (evt.getAction() == Action.DELETE) {
            deleteConfig(evt.getModel());
        }
    }

    /**
     * Shows the action list; handleDialogChoice turns the chosen index into a bus event.
     */
    @Override
    public void onMore(View view, final ConfigModel model) {

        final String[] adapterData = getResources().getStringArray(R.array.hostItemAction);

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.selectAction)
                .setItems(adapterData, (dialog, which) -> handleDialogChoice(model, dialog, which)).create().show();
    }
}
