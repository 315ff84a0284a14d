/*
 * Adds the same margin on all four sides of every grid cell, with the size given in
 * density-independent pixels.
 */
package com.mivorio.dev554305.app860782;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces the cells of a grid: each cell gets half the spacing on every side. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
        // Between two neighbouring cells the two halves add up to the full spacing, while the
        // grid's outer edges get only half. For example, 8dp at density 2 is 16px, which gives 8px
        // per side.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
