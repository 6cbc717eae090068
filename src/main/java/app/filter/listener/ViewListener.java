/*
 * Callback receiving the view name string picked in the view spinner.
 */
package app.filter.listener;

public interface ViewListener {
    void onViewChanged(String viewType);
}
