/*
 * Callback reporting a new range through its min and max bounds.
 */
package app.listener;

public interface OnRangeChangedListener {
    void onRangeChanged(int min,int max);
}
