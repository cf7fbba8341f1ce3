/*
 * Adds spacing to a grid-managed RecyclerView and draws nothing. Every cell gets bottom space, and
 * cells in the first row also get top space. The horizontal space is split across columns so the
 * outer edges get none.
 */
package com.milerio.cleaner.other;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public GridSpaceDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        // Column is 1-based and comes from the adapter position, counting one span per item; with
        // spanCount 3, position 4 gives column 2.
        int column = (position % spanCount) + 1;
        if (position < spanCount) {
            outRect.top = mSpace;
        }
        outRect.bottom = mSpace;
        // With spanCount 3 and space 30, columns 1, 2 and 3 get left/right of 0/20, 10/10 and
        // 20/0, so each cell gives up the same 20 in total.
        outRect.left = (column - 1) * mSpace / spanCount;
        outRect.right = (spanCount - column) * mSpace / spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }
}
