package com.gartario.jinse.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal horizontal gaps between the columns of a grid and at both edges, and a vertical gap under
 * every row (and above the first). Sizes are in pixels.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
        this.mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int column = position % spanCount;
        // Each item gives up its share so that edge and inner gaps all equal the spacing.
        outRect.left = mHorizontalSpacing - column * mHorizontalSpacing / spanCount;
        outRect.right = (column + 1) * mHorizontalSpacing / spanCount;
        if (position < spanCount) {
            outRect.top = mVerticalSpacing;
        }
        outRect.bottom = mVerticalSpacing;
    }
}
