/*
 * Binds a list of macros to rows that show their names, and forwards row taps and long presses to
 * a ConfigActionListener. Each bound row carries its MacroModel as the view tag, which onClick,
 * onLongClick and the fragment's swipe handler read back. setItems swaps the whole list and
 * redraws every row.
 */
package io.velviro.terminal.view.macro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.velviro.base.db.MacroModel;
import io.velviro.terminal.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseConfigViewHolder;
import recycler.ConfigActionListener;

public class MacroAdapter extends RecyclerView.Adapter<MacroAdapter.MacroViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public final ConfigActionListener<MacroModel> listener;
    public List<MacroModel> items = new ArrayList<>();

    /**
     * The context is not kept; only the listener is stored.
     */
    public MacroAdapter(Context context, ConfigActionListener<MacroModel> listener) {
        this.listener = listener;
    }

    @Override
    public MacroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_macro, parent, false);
        return new MacroViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MacroViewHolder holder, int position) {

        MacroModel token = items.get(position);

        holder.nameView.setText(token.getName());

        // The tag is reset on every bind because holders are recycled across positions.
        holder.itemView.setTag(token);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick((MacroModel)v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onItemLongClick((MacroModel) v.getTag(), v);
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Keeps the given list reference as it is, without copying it. A null list would make
     * getItemCount throw.
     */
    public void setItems(List<MacroModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class MacroViewHolder extends BaseConfigViewHolder {

        public final TextView nameView;

        public MacroViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.nameTextView);
            view.findViewById(R.id.view_background);
            // Fills the foreground field inherited from BaseConfigViewHolder with the row's
            // foreground layer.
            foreground = view.findViewById(R.id.view_foreground);
        }

    }

}
