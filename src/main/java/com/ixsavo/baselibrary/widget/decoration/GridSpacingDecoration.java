/*
 * Computes each cell's offsets from its adapter position. The column is the position modulo the
 * span count. The left and right insets are split so every cell loses the same width, and every
 * row after the first gets a top gap.
 */
package com.ixsavo.baselibrary.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid, none on the outer edges. Without a span count the grid
 * layout manager's is used (one column for other layout managers).
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(int spacing) {
        this(spacing, 0);
    }

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int span = spanCount;
        // A span count of zero or less means it is looked up from the layout manager on every
        // call.
        if (span <= 0) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        }
        int column = position % span;
        // Example with spacing 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets
        // 10 and 10, and column 2 gets 20 and 0. Each cell gives up 20 and every gap adds up to
        // 30. The column comes from the position alone, so each item must take exactly one column.
        outRect.left = column * spacing / span;
        outRect.right = spacing - (column + 1) * spacing / span;
        // Positions below the span count form the first row and get no top gap.
        if (position >= span) {
            outRect.top = spacing;
        }
    }
}
