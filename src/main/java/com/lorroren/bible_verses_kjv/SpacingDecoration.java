/*
 * Item decoration that pads every side of each item by a fixed spacing, converted once from dp to
 * pixels.
 */
package com.lorroren.bible_verses_kjv;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the given number of dp around each item. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        // For example, 4 dp at density 2.5 gives 10 px after rounding.
        spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
