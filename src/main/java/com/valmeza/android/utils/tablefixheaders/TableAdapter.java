/*
 * Defines what a table view needs from its data source: grid size, a view and type for each cell,
 * and column widths and row heights.
 */
package com.valmeza.android.utils.tablefixheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {
    static final int IGNORE_ITEM_VIEW_TYPE = -1;

    public int getRowCount();

    public int getColumnCount();

    public View getView(int row, int column, View convertView, ViewGroup parent);

    public int getWidth(int column);

    public int getHeight(int row);

    public int getItemViewType(int row, int column);

    /**
     * These two methods let the table register for data-change notices and remove its observer.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);

    public int getViewTypeCount();

}
