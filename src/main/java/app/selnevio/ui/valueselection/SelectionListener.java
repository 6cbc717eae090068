/*
 * Callback receiving the position of an item the user selected.
 */
package app.selnevio.ui.valueselection;

public interface SelectionListener {
    void onItemSelected(int position);
}
