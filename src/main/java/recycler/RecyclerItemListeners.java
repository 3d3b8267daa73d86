/*
 * ItemTouchHelper callback that turns off drag reordering and passes each swipe to a SwipeListener
 * together with the row's adapter position.
 */
package recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe callback of the lists: a swiped row is handed to the listener with its position.
 */
public class RecyclerItemListeners extends ItemTouchHelper.SimpleCallback {

    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    public final SwipeListener listener;

    public RecyclerItemListeners(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means a drag never moves a row.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe happens and can be RecyclerView.NO_POSITION (-1) if
        // the row is already being removed.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
