/*
 * Keeps every observer a table registers in one DataSetObservable, so registering, unregistering
 * and notifying act on the same list; notifyDataSetChanged calls onChanged on each observer still
 * registered, which in TableFixHeaders rebuilds the table.
 */
package com.valmeza.android.utils.tablefixheaders;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Base of the table adapters: keeps the observers that TableFixHeaders registers.
 */
public abstract class BaseTableAdapter implements TableAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
