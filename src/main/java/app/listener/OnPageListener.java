/*
 * Callback reporting which page, by int index, was selected.
 */
package app.listener;

public interface OnPageListener {
    void onPageSelected(int page);
}
