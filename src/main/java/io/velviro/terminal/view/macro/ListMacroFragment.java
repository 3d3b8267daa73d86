/*
 * Shows stored macros in a swipeable list and turns user gestures into actions. A tap posts an
 * EXEC MacroExecEvent on the default EventBus, and the action menu posts EXEC, EDIT or DELETE by
 * menu position. A long press opens a rename dialog that writes through MacroFactory.update. A
 * left swipe deletes through the view model and offers undo in a Snackbar. setupRecycler, run from
 * onCreateView, creates the adapter and view model that every other member relies on, and the list
 * is refilled whenever the view model's macro LiveData emits.
 */
package io.velviro.terminal.view.macro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.google.android.material.snackbar.Snackbar;

import io.velviro.base.db.MacroFactory;
import io.velviro.base.db.MacroModel;
import io.velviro.base.service.RestServices;
import io.velviro.base.util.Messenger;
import io.velviro.dialogs.DialogFactory;
import io.velviro.terminal.R;
import io.velviro.terminal.view.Action;

import events.MacroExecEvent;

import java.util.List;

import recycler.ConfigActionListener;
import recycler.RecyclerItemListeners;

import viewmodel.MacroViewModel;

public class ListMacroFragment extends Fragment implements ConfigActionListener<MacroModel>, RecyclerItemListeners.SwipeListener {

    public MacroViewModel viewModel;
    public MacroAdapter adapter;
    public View rootView;

    /**
     * Maps the menu position to an action: 0 is EXEC, 1 is EDIT and 2 is DELETE. Any other
     * position posts nothing, but the dialog is still dismissed.
     */
    public static void onActionChosen(MacroModel row, DialogInterface dialogInterface, int selectedActionId) {

        Action action = null;

        switch (selectedActionId) {
            case 0:
                action = Action.EXEC;
                break;
            case 1:
                action = Action.EDIT;
                break;
            case 2:
                action = Action.DELETE;
                break;
        }

        if (action != null) {
            EventBus.getDefault().post( new MacroExecEvent(action, row));
        }
        dialogInterface.dismiss();
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void showActionMenu(View v, final MacroModel row) {

        // Either array may be shown, but only its first three entries have an effect, because
        // onActionChosen reads them by position as EXEC, EDIT and DELETE.
        final int resId = RestServices.hasFIDOSupport() ? R.array.tokenAdd : R.array.tokenAddOld;
        String[] actions = getResources().getStringArray(resId);

        final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Select action");
        builder.setItems(actions, (dialogInterface, i) -> onActionChosen(row, dialogInterface, i))
                .create().show();

    }

    @Override
    public void onItemClick(MacroModel profile) {
        // A plain tap skips the menu and asks straight away for the macro to run.
        EventBus.getDefault().post( new MacroExecEvent(Action.EXEC, profile));
    }

    @Override
    public void onItemDelete(MacroModel o) {
        deleteMacro(o);
    }

    @Override
    public void onItemChanged(MacroModel o) {
        // nothing to do here
    }

    @Override
    public void onItemLongClick(final MacroModel profile, View view) {

        // Without a model there is no name to edit, so no dialog opens.
        if (null == profile) return;

        final Context ctx = getContext();
        final Dialog dialog = DialogFactory.getCustomDialog(ctx, R.layout.dialog_input, true, DialogFactory.DialogType.INPUT);
        final Button btnOk = dialog.findViewById(R.id.btnOk);
        final Button btnCancel = dialog.findViewById(R.id.btnCancel);
        final TextView msg = dialog.findViewById(R.id.message);
        final EditText edit = dialog.findViewById(R.id.value);

        // Prefills the field with the current name so that an unchanged OK keeps it.
        edit.setText(profile.getName());
        msg.setText(getContext().getText(R.string.msg_macro));
        btnCancel.setOnClickListener(v -> dismissDialog(dialog, v));
        btnOk.setOnClickListener(v -> saveName(edit, profile, dialog, v));
        dialog.show();

    }

    /**
     * Renames the model in place and saves it. An empty entry leaves the name as it was, and the
     * dialog closes either way.
     */
    private void saveName(EditText edit, MacroModel profile, Dialog dialog, View view) {

        String val = edit.getText().toString();

        if (val != null && val.length() > 0) {
            profile.setName(val);
            MacroFactory.update(getContext(), profile);
        }

        dialog.dismiss();
    }

    /**
     * Removes the item through the view model first, so the list updates from LiveData. It then
     * anchors an undo Snackbar on the activity's rootLayout. When the activity has no such view, a
     * toast is shown instead and no undo is offered.
     */
    public void deleteMacro(final MacroModel item) {

        viewModel.delete(item);
        rootView = getActivity().findViewById(R.id.rootLayout);

        if (null != rootView) {

            final Snackbar snackbar = Snackbar.make(rootView, R.string.data_removed, Snackbar.LENGTH_LONG);
            // Undo re-inserts the same model object that was deleted.
            snackbar.setAction("UNDO", v -> undoDelete(item, v));
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();

        } else {
            Messenger.toast(getContext(), R.string.data_removed);
        }

    }

    private void undoDelete(final MacroModel item, View v) {
        viewModel.insert(item);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        // The model comes back from the row's view tag, which MacroAdapter.onBindViewHolder sets
        // on every bind.
        if (viewHolder instanceof MacroAdapter.MacroViewHolder) {
            final MacroModel item = (MacroModel) (viewHolder.itemView.getTag());
            deleteMacro(item);
        }
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.list_macro, container, false);
        setupRecycler(view);
		return view;
	}

    public void loadMacros(String filter) {
        // A null filter shows the LiveData's current list, which is null if the LiveData has not
        // yet been given a value. Any other filter is passed to viewModel.filter.
        final List<MacroModel> temp = filter == null ? viewModel.getMacros().getValue() : viewModel.filter(filter);
        adapter.setItems(temp);
    }

    public final void setupRecycler(View v) {

        adapter = new MacroAdapter(getActivity(), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        RecyclerView recyclerView = v.findViewById(R.id.recyclerMacroView);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The 0 disables dragging, and ItemTouchHelper.LEFT allows only right-to-left swipes,
        // which reach onSwiped.
        RecyclerItemListeners touchCallback = new RecyclerItemListeners(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);

        // The view model is scoped to this fragment. The observer is bound to the view lifecycle,
        // so updates stop once the view is destroyed.
        viewModel = new ViewModelProvider(this).get(MacroViewModel.class);
        final Observer<List<MacroModel>> observer = this::setMacros;
        viewModel.getMacros().observe(getViewLifecycleOwner(), observer);

   }

    private void setMacros(List<MacroModel> items) {
        adapter.setItems(items);
    }


}
