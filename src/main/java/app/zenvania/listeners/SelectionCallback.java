/*
 * Generic select, deselect and clear operations on items of type E, with boolean results.
 */
package app.zenvania.listeners;

public interface SelectionCallback<E> {
    boolean select(E item);
    boolean deselect(E item);
    void clear();
}
