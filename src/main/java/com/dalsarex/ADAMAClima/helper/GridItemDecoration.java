/*
 * Gives every cell of a grid with spanCount columns the same gap to its neighbours, and with
 * includeEdge also around the outside. The dp spacing is turned into pixels once, in the
 * constructor.
 */
package com.dalsarex.ADAMAClima.helper;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing between the cards of a grid, and at its edges when includeEdge is set. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridItemDecoration(Resources resources, int spanCount, int spacingDp, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, resources.getDisplayMetrics()));
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column is the position modulo spanCount, so each item counts as exactly one cell.
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and 12 px, columns get left/right 12/4, 8/8 and 4/12, so every gap
            // between cards adds up to 12 and each cell gives up 16.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // With 3 columns and 12 px, columns get 0/8, 4/4 and 8/0, so outer edges get nothing
            // while inner gaps still add up to 12.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
    }
}
