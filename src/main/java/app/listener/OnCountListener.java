/*
 * Callback reporting a new count as a plain int value.
 */
package app.listener;

public interface OnCountListener {
    void onCountChanged(int count);
}
