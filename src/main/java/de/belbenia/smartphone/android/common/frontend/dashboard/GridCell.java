/*
 * A cell placed in a GridLayout by row, column and spans. Its view is built once by createView and
 * then cached by getView. createLayoutParams turns the position and spans into GridLayout params
 * sized to a share of the container, less the view's margins.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

public abstract class GridCell {
    /**
     * Integer.MIN_VALUE equals GridLayout.UNDEFINED, so an unset row or column lets the layout
     * place the cell; the end getters return 0 for it.
     */
    private int row = Integer.MIN_VALUE;
    private int rowSpan = 1;
    private int column = Integer.MIN_VALUE;
    private int columnSpan = 1;
    private View view;

    public abstract View createView();

    public void reload() {
    }

    public GridCell(int rowSpan, int columnSpan) {
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public GridCell() {
    }

    public final View getView() {
        if (this.view == null) {
            this.view = createView();
        }
        return this.view;
    }

    public final int getRowEnd() {
        return this.row == Integer.MIN_VALUE ? 0 : this.row + this.rowSpan;
    }

    public final int getColumnEnd() {
        return this.column == Integer.MIN_VALUE ? 0 : this.column + this.columnSpan;
    }

    public final int getColumnSpan() {
        return this.columnSpan;
    }

    /**
     * getView must have run first, because the cached view is read directly; columnCount and
     * rowCount must be nonzero. For example, width 1000 with 4 columns gives 250 per column, so a
     * span of 2 with left and right margins of 8 each gives 500 - 16 = 484. Height follows the
     * same rule with the top and bottom margins.
     */
    public final GridLayout.LayoutParams createLayoutParams(int containerWidth, int containerHeight, int columnCount, int rowCount) {
        int margin;
        int padding;
        ViewGroup.LayoutParams viewLp = this.view.getLayoutParams();
        GridLayout.LayoutParams result = new GridLayout.LayoutParams(GridLayout.spec(this.row, this.rowSpan), GridLayout.spec(this.column, this.columnSpan));
        if (viewLp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewLp;
            result.bottomMargin = mlp.bottomMargin;
            result.leftMargin = mlp.leftMargin;
            result.topMargin = mlp.topMargin;
            result.rightMargin = mlp.rightMargin;
            margin = result.leftMargin + result.rightMargin;
            padding = result.bottomMargin + result.topMargin;
        } else {
            padding = 0;
            margin = 0;
        }
        int collumnWidth = containerWidth / columnCount;
        int rowHeight = containerHeight / rowCount;
        result.width = (collumnWidth * this.columnSpan) - margin;
        result.height = (rowHeight * this.rowSpan) - padding;
        return result;
    }
}
