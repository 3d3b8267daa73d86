/*
 * Binds a list of ConfigModel rows into a RecyclerView, picks a compact or detailed item layout
 * from a preference, and routes taps back to a ConfigActionListener. The adapter itself is the
 * click and long-click listener for the row views. Each bound row stores its model as the item
 * view's tag, and findModel walks up from the tapped view to that tag, so handlers need no
 * position lookup. toggleExpanded switches a row between its collapsed and expanded form by
 * rewriting ConstraintSet links in the holder, animating bounds inside the RecyclerView captured
 * in onCreateViewHolder.
 */
package app.config.ui;

import android.content.Context;
import android.content.res.Resources;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.R;
import io.velviro.terminal.view.Action;

import java.util.ArrayList;
import java.util.List;

import config.ConfigActionEvent;

import recycler.BaseConfigViewHolder;
import recycler.ConfigActionListener;

import org.greenrobot.eventbus.EventBus;

public class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ConfigViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    public final Context context;
    public final ConfigActionListener<ConfigModel> listener;
    /**
     * Backing list read by getItemCount and onBindViewHolder; setConfigs swaps in the caller's
     * list reference instead of copying it.
     */
    public List<ConfigModel> configs = new ArrayList<>();
    /**
     * The RecyclerView passed to onCreateViewHolder, used by toggleExpanded as the transition
     * scene root; it stays null until the first holder is created.
     */
    public ViewGroup parentGroup = null;

    public ConfigAdapter(Context context, ConfigActionListener<ConfigModel> listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onArrowClick(ConfigViewHolder holder, ConfigModel model, View view) {
        toggleExpanded(holder, model);
    }

    public final String formatUuid(String uuid) {
        return uuid.length() > 5 ? uuid : "UUID : ".concat(uuid);
    }

    /**
     * Fills the text fields from the model at position, then wires the shared listeners. Views
     * missing from the inflated layout come back null from findViewById, so each optional one is
     * checked before use.
     */
    @Override
    public void onBindViewHolder(ConfigViewHolder holder, int position) {

        if (configs.size() < position) return;

        final Context context = holder.itemView.getContext();

        ConfigModel model = configs.get(position);

        if (model == null) {
            return;
        }

        // Remove the demonstration entry
        if ("DEMONSTRATION".equals(model.getUUIDSafe())
                && model.getHostSafe().contains("MODERNIZATION 2")) {
            ConfigFactory.remove(context, model);
        }

        holder.uuidText.setText(formatUuid(model.getUUIDSafe()));
        holder.nameText.setText(model.getHost());
        holder.userText.setText(model.getUserSafe());
        holder.deviceText.setText(model.getDisplayNameSafe());
        holder.printerText.setText(model.getPrinterNameSafe());

        // The driver is shown only when a printer name is set; otherwise the view is INVISIBLE,
        // which keeps its space so the row does not shift.
        if (holder.driverText != null) {
            String name = model.getPrinterName();
            if (name == null || name.trim().length() == 0) {
                holder.driverText.setVisibility(View.INVISIBLE);
            } else {
                Resources res = context.getResources();

                int index = 0;
                String value;
                int driverId;

                // driverValue and driverTitle are read as parallel arrays: the title at the index
                // whose id equals the model's driver is shown. Example: ids {0, 1, 2} with driver
                // 1 sets names[1].
                final int[] ids = res.getIntArray(R.array.driverValue);
                final String[] names = res.getStringArray(R.array.driverTitle);

                for (int item : ids) {
                    driverId = model.getDriver();
                    if (item == driverId) {
                        value = names[index];
                        holder.driverText.setText(value);
                    }
                    index++;
                }
                holder.driverText.setVisibility(View.VISIBLE);
            }
        }

        // A null or blank code page shows "Default"; any other value gets a "Cp" prefix, so "1252"
        // displays as "Cp1252".
        if (holder.codePageText != null) {
            String name = model.getCodePage();
            if (name == null || name.trim().length() == 0) {
                name = "Default";
            } else {
                name = "Cp".concat(name);
            }
            holder.codePageText.setText(name);
        }

        // The tag lets click handlers find the model of the item
        holder.itemView.setTag(model);

        // Name and UUID take both gestures: a tap falls to onClick's default branch and runs the
        // config, and a long press opens it for editing.
        holder.nameText.setLongClickable(true);
        holder.nameText.setOnClickListener(this);
        holder.nameText.setOnLongClickListener(this);

        holder.uuidText.setLongClickable(true);
        holder.uuidText.setOnClickListener(this);
        holder.uuidText.setOnLongClickListener(this);

        // Listeners are set on every bind because holders are recycled across positions; the
        // handler resolves the model from the tag, not from a captured position.
        if (holder.moreIcon != null)
            holder.moreIcon.setOnClickListener(this);

        if (holder.startIcon != null)
            holder.startIcon.setOnClickListener(this);

        if (holder.editIcon != null)
            holder.editIcon.setOnClickListener(this);

        if (holder.otpIcon != null)
            holder.otpIcon.setOnClickListener(this);

        if (holder.deleteIcon != null)
            holder.deleteIcon.setOnClickListener(this);

        if (holder.arrowIcon != null)
            holder.arrowIcon.setOnClickListener(v -> onArrowClick(holder, model, v));
    }

    /**
     * The layout is chosen per holder from Preferences.isUISimple, so a preference change reaches
     * only holders created after it.
     */
    @Override
    public ConfigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        parentGroup = parent;

        int layoutId = Preferences.isUISimple(context) ? R.layout.item_config_small
                : R.layout.item_config_big;

        // Inflate the custom layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        // Return a new holder instance
        return new ConfigViewHolder(v);
    }

    /**
     * The direction comes from the detail view's current visibility, where GONE means expand,
     * while the model's expand flag is flipped alongside. The item view is marked activated while
     * expanded, and ChangeBounds runs for 75 ms over parentGroup.
     */
    public void toggleExpanded(ConfigViewHolder holder, ConfigModel model) {
        model.expand = !model.expand;

        final boolean expanding = holder.expandedView.getVisibility() == View.GONE;
        final Transition transition = new ChangeBounds();

        transition.setDuration(75);

        if (expanding) {
            holder.expand();
        } else {
            holder.collapse();
        }

        TransitionManager.beginDelayedTransition(parentGroup, transition);
        holder.itemView.setActivated(expanding);
    }

    @Override
    public int getItemCount() {
        return configs.size();
    }

    /**
     * Dispatches on the clicked view's id; any unlisted id, such as the name and UUID texts, runs
     * the config. The OTP icon skips the listener and posts a REGISTER event on the default
     * EventBus. A view with no tagged ancestor yields a null model, which is passed on as is.
     */
    @Override
    public void onClick(View v) {
        ConfigModel model = findModel(v);

        int viewId = v.getId();

        switch (viewId) {
            case R.id.icon_delete:
                listener.onDelete(model);
                break;
            case R.id.icon_edit:
                listener.onEdit(model);
                break;
            case R.id.icon_more:
                listener.onMore(v, model);
                break;
            case R.id.icon_start:
                listener.onExecute(model);
                break;
            case R.id.icon_otp:
                EventBus.getDefault().post(new ConfigActionEvent(Action.REGISTER, model));
                break;
            default:
                listener.onExecute(model);
                break;
        }
    }

    /**
     * Opens the edit flow; returning true consumes the gesture, so no click follows the long
     * press.
     */
    @Override
    public boolean onLongClick(View v) {
        ConfigModel model = findModel(v);
        listener.onEdit(model);
        return true;
    }

    /**
     * A null list keeps the current one but still redraws every row.
     */
    public void setConfigs(List<ConfigModel> configs) {
        if (configs != null) this.configs = configs;
        this.notifyDataSetChanged();
    }

    /**
     * Checks the view and then each parent in turn until a tag is a ConfigModel. The row's item
     * view carries that tag, so a tap on any nested icon resolves to its row. Returns null if the
     * chain ends first.
     */
    public final ConfigModel findModel(final View v) {

        ConfigModel model = null;

        View parent = v;

        while (model == null && parent != null) {
            Object tag = parent.getTag();
            if (tag instanceof ConfigModel) {
                model = (ConfigModel) tag;
            }
            if (model != null) {
                break;
            }
            parent = (View) parent.getParent();
        }

        return model;
    }

    /**
     * Looks up every child view once per inflation; fields for ids absent from the chosen layout
     * stay null.
     */
    public static class ConfigViewHolder extends BaseConfigViewHolder {
        public TextView nameText = null;
        public TextView uuidText = null;
        public TextView userText = null;
        public TextView deviceText = null;
        public TextView printerText = null;
        public TextView driverText = null;
        public TextView codePageText = null;
        public AppCompatImageView startIcon = null;
        public AppCompatImageView editIcon = null;
        public AppCompatImageView otpIcon = null;
        public AppCompatImageView deleteIcon = null;
        public final AppCompatImageView arrowIcon = null;
        public AppCompatImageView moreIcon = null;

        public ConstraintLayout expandedView = null;
        public ConstraintLayout foregroundView = null;

        public ConfigViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.nameTextView);
            uuidText = itemView.findViewById(R.id.uuidTextView);
            userText = itemView.findViewById(R.id.userTextView);
            deviceText = itemView.findViewById(R.id.deviceTextView);
            printerText = itemView.findViewById(R.id.printerTextView);
            driverText = itemView.findViewById(R.id.driverTextView);
            codePageText = itemView.findViewById(R.id.codePageTextView);

            moreIcon = itemView.findViewById(R.id.icon_more);
            startIcon = itemView.findViewById(R.id.icon_start);
            editIcon = itemView.findViewById(R.id.icon_edit);
            otpIcon = itemView.findViewById(R.id.icon_otp);
            deleteIcon = itemView.findViewById(R.id.icon_delete);

            expandedView = itemView.findViewById(R.id.expandedView);
            foregroundView = itemView.findViewById(R.id.view_foreground1);

            itemView.findViewById(R.id.view_background);
            foreground = itemView.findViewById(R.id.view_foreground);
        }

        /**
         * Puts the UUID beside the name on the top row: the name loses its end link, the UUID is
         * pinned 8 below the top and 8 after the name, and its bottom and end links are dropped.
         * The detail section is then hidden. Returns early when either container is missing.
         */
        public void collapse() {

            if (foregroundView == null || expandedView == null) return;

            final ConstraintSet c = new ConstraintSet();
            c.clone(foregroundView);
            c.clear(R.id.nameTextView, ConstraintSet.END);
            c.connect(R.id.uuidTextView, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, 8);
            c.connect(R.id.uuidTextView, ConstraintSet.START,
                    R.id.nameTextView, ConstraintSet.END, 8);
            c.clear(R.id.uuidTextView, ConstraintSet.BOTTOM);
            c.clear(R.id.uuidTextView, ConstraintSet.END);
            c.applyTo(foregroundView);
            expandedView.setVisibility(View.GONE);
            arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_down);
        }

        /**
         * Stacks the UUID under the name: the name stretches to the parent end, and the UUID spans
         * the full width from the name's bottom to the parent bottom. The detail section is then
         * shown, with the same early return as collapse.
         */
        public void expand() {

            if (foregroundView == null || expandedView == null) return;

            final ConstraintSet c = new ConstraintSet();
            c.clone(foregroundView);
            c.connect(R.id.nameTextView, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END, 8);
            c.connect(R.id.uuidTextView, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            c.connect(R.id.uuidTextView, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
            c.connect(R.id.uuidTextView, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            c.connect(R.id.uuidTextView, ConstraintSet.TOP, R.id.nameTextView,
                    ConstraintSet.BOTTOM, 0);
            c.applyTo(foregroundView);
            expandedView.setVisibility(View.VISIBLE);
            if (arrowIcon != null)
                arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_up);
        }

    }
}
