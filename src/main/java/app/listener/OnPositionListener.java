/*
 * Callback reporting a selected position as an int index.
 */
package app.listener;

public interface OnPositionListener {
    void onPositionSelected(int position);

}
