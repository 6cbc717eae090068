/*
 * Lays out only the cells that fall inside the view: each layout pass hands all current cells back
 * to the recycler, clamps the scroll offsets to the table's size, then asks the adapter for views
 * of the visible body cells, row headers, column headers and corner. Touch moves change scrollX
 * and scrollY and request a layout, and adapter data changes request one through the registered
 * observer. The cells and cellTypes lists are kept parallel: addCell appends to both and
 * recycleAll clears both.
 */
package com.valmeza.android.utils.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A table whose first row (row -1) and first column (column -1) stay in place while the body
 * scrolls in both directions. Cells come from a TableAdapter; cells scrolled out of sight are
 * handed back to it through a Recycler.
 */
public class TableFixHeaders extends ViewGroup {
    private TableAdapter adapter;
    private Recycler recycler;
    private int scrollX, scrollY, lastX, lastY;
    private final List<View> cells = new ArrayList<>();
    private final List<Integer> cellTypes = new ArrayList<>();
    /**
     * Registered only on the current adapter; a data change drops all cells and asks for a new
     * layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TableAdapter adapter) {
        // Cells go back to the old recycler, which is dropped next, so views of the old adapter
        // are never handed to the new one as convert views.
        recycleAll();
        recycler = null;
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        scrollX = 0;
        scrollY = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            // A fresh recycler, sized by the new adapter's view type count.
            recycler = new Recycler(adapter.getViewTypeCount());
        }
        rebuild();
    }

    private void rebuild() {
        recycleAll();
        requestLayout();
        invalidate();
    }

    private void recycleAll() {
        for (int i = 0; i < cells.size(); i++) {
            // Cells of a negative type are not recycled; they are just removed.
            if (recycler != null && cellTypes.get(i) >= 0) {
                recycler.addRecycledView(cells.get(i), cellTypes.get(i));
            }
        }
        cells.clear();
        cellTypes.clear();
        // The in-layout variant does not request another layout, which matters because onLayout
        // calls this.
        removeAllViewsInLayout();
    }

    /**
     * Starts at index -1 so the header is included: a header width of 100 and three columns of 50
     * give 250.
     */
    private int sum(boolean widths, int count) {
        int total = 0;
        for (int i = -1; i < count; i++) {
            total += widths ? adapter.getWidth(i) : adapter.getHeight(i);
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (adapter != null) {
            // With no size limit the table asks for its full extent; otherwise it takes the size
            // of the spec.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = sum(true, adapter.getColumnCount());
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = sum(false, adapter.getRowCount());
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        recycleAll();
        int width = r - l, height = b - t;
        int headerWidth = adapter.getWidth(-1), headerHeight = adapter.getHeight(-1);
        // Clamps the scroll to the part of the table past the view: a total width of 250 in a view
        // of 200 allows 0 to 50, and a table narrower than the view gives a negative bound that
        // max turns into 0.
        scrollX = Math.max(0, Math.min(scrollX, sum(true, adapter.getColumnCount()) - width));
        scrollY = Math.max(0, Math.min(scrollY, sum(false, adapter.getRowCount()) - height));
        // Body first, then the header column and row over it, and the corner last.
        int top = headerHeight - scrollY;
        // Stops once a row starts at or below the bottom edge; rows wholly under the header row
        // are skipped, but top still advances past them.
        for (int row = 0; row < adapter.getRowCount() && top < height; row++) {
            int rowHeight = adapter.getHeight(row);
            if (top + rowHeight > headerHeight) {
                int left = headerWidth - scrollX;
                for (int column = 0; column < adapter.getColumnCount() && left < width; column++) {
                    int columnWidth = adapter.getWidth(column);
                    // Drawn only if part of the column shows right of the header column: with
                    // header width 100 and a 50 wide column at left 70 it is drawn, at left 40 it
                    // is not.
                    if (left + columnWidth > headerWidth) {
                        addCell(row, column, left, top, columnWidth, rowHeight);
                    }
                    left += columnWidth;
                }
                // Added after its row's body cells, so it is drawn over them.
                addCell(row, -1, 0, top, headerWidth, rowHeight);
            }
            top += rowHeight;
        }
        int left = headerWidth - scrollX;
        for (int column = 0; column < adapter.getColumnCount() && left < width; column++) {
            int columnWidth = adapter.getWidth(column);
            if (left + columnWidth > headerWidth) {
                // Column headers sit at y 0 and move only sideways.
                addCell(-1, column, left, 0, columnWidth, headerHeight);
            }
            left += columnWidth;
        }
        // Added last so the corner covers both header strips.
        addCell(-1, -1, 0, 0, headerWidth, headerHeight);
    }

    private void addCell(int row, int column, int left, int top, int width, int height) {
        int type = adapter.getItemViewType(row, column);
        // Only cells of a non-negative type get a convert view; otherwise the adapter builds a new
        // one.
        View convertView = type >= 0 && recycler != null ? recycler.getRecycledView(type) : null;
        View cell = adapter.getView(row, column, convertView, this);
        // The cell gets exactly the adapter's size, whatever it would ask for itself.
        cell.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        addViewInLayout(cell, -1, generateDefaultLayoutParams(), true);
        cell.layout(left, top, left + width, top + height);
        cells.add(cell);
        cellTypes.add(type);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            return false;
        }
        // Takes over the gesture once the pointer has moved more than 16 pixels in x and y
        // together from the down point: 10 across and 7 down is 17, so the move is intercepted.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - lastX) + Math.abs(event.getY() - lastY) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moving the finger left makes x smaller and scrollX larger; onLayout clamps the
            // result.
            scrollX += lastX - (int) event.getX();
            scrollY += lastY - (int) event.getY();
            requestLayout();
        }
        // Interception does not update lastX and lastY, so the first move handled here is measured
        // from the down point and includes the 16 pixels.
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        return true;
    }
}
