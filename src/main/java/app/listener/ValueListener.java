/*
 * Generic callback passing a changed value of the chosen type T.
 */
package app.listener;

public interface ValueListener<T> {
    void onValueChanged(T value);
}
