/*
 * Gives a RecyclerView per-row context menus. When a child asks for a menu, its adapter position
 * and item id are passed to a new RecyclerContextMenuInfo kept in lastContextMenuInfo, which
 * getContextMenuInfo returns while the menu is built.
 */
package io.velviro.terminal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view with context menu support for a row
 *
 */
public class ContextMenuRecyclerView extends RecyclerView {
	
    /**
     * Null until a row with a valid position requests a menu; a later request for an unbound row
     * leaves the previous value in place.
     */
    public RecyclerContextMenuInfo lastContextMenuInfo;

    public ContextMenuRecyclerView(Context context) {
        super(context);
    }

    public ContextMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return lastContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int position = getChildAdapterPosition(originalView);
        // getChildAdapterPosition is negative for a view with no adapter position, and then no
        // menu is shown and false is returned.
        if (position >= 0) {
            final long itemId = getAdapter().getItemId(position);
            this.lastContextMenuInfo = new RecyclerContextMenuInfo(position, itemId);
            try {
                return super.showContextMenuForChild(originalView);
            } catch (Exception e) {
                Log.e("CTXRECYCLE", e.getMessage(), e);
            }
        }
        return false;
    }

    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {

        public RecyclerContextMenuInfo(int position, long id) {
        }
    }
}
