/*
 * Callback set for list rows in which every method is an empty default. Each fragment overrides
 * only the actions its adapter triggers, and the rest do nothing.
 */
package recycler;

import android.view.View;

/**
 * Row actions of the config, OTP and macro lists. Each list overrides the ones its adapter calls.
 */
public interface ConfigActionListener<T> {

    default void onDelete(T item) {}
    default void onEdit(T item) {}
    default void onExecute(T item) {}
    default void onMore(View view, T item) {}
    default void onItemSelected(T item, View view) {}

    default void showActionMenu(View view, T item) {}
    default void launchSession(T item) {}
    default void bindToken(T item, View view) {}
    default void onItemHidden(T item) {}
    default void onItemShown(T item) {}

    default void onItemClick(T item) {}
    default void onItemLongClick(T item, View view) {}
    default void onItemDelete(T item) {}
    default void onItemChanged(T item) {}
}
