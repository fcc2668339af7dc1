/*
 * Item decoration that gives every cell of a RecyclerView the same pixel offset on all four sides.
 */
package com.mivorio.dev623845.app709479;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the given number of dp of space around each cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public GridSpacingDecoration(final Context context, final float dp) {
		// Converts dp to pixels once, at the screen density. The cast truncates, so 3 dp at
		// density 1.5 gives 4 px (4.5 cut down).
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		// Neighbouring cells each add their own offset, so the gap between two cells is twice the
		// spacing, while the grid's edge gets it once.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
