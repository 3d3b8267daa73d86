/*
 * Shared row holder for RecyclerView lists; foreground stays null until an adapter or subclass
 * assigns it.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the lists; foreground is the row's view_foreground.
 */
public class BaseConfigViewHolder extends RecyclerView.ViewHolder {

    public View foreground;

    public BaseConfigViewHolder(View itemView) {
        super(itemView);
    }
}
