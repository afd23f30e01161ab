/*
 * Callback reporting a click on the item at a given position.
 */
package app.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
