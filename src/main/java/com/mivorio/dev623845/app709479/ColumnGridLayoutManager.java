package com.mivorio.dev623845.app709479;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A grid layout that adjusts its number of columns to the width of the RecyclerView.
 * 1. Before the RecyclerView has its width, {@code initialSpanCount} is returned
 * as the number of columns.
 * 2. As soon as the RecyclerView gets its width, the span count whose column width is
 * closest to the reference column width is chosen, trying up to 9 counts upwards.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

	/**
	 * Last span count passed to setSpanCount; the layout listener recomputes from this value, so
	 * after the first adjustment the search starts from the adjusted count.
	 */
	protected int spanCount;

	/**
	 * Weak so this manager never keeps a detached RecyclerView alive; holds null while detached,
	 * which makes computeSpanCount return its input unchanged.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

	public ColumnGridLayoutManager(final Context context, final int spanCount) {
		super(context, spanCount);
	}

	protected final int computeSpanCount(final int initialSpanCount) {
		final RecyclerView recyclerView = recyclerViewRef.get();

		if (recyclerView == null) {
			return initialSpanCount;
		}

		if (recyclerView.getWidth() == 0) {
			// the view has not been measured yet, so recompute after the next layout pass
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new GlobalLayoutListener(recyclerView));
			return initialSpanCount;
		}

		final Context context = recyclerView.getContext();
		if (DisplayUtils.shouldAdjustColumns(context)) {
			final int recyclerViewAvailableWidth = recyclerView.getWidth();
			// Reference column width: the full screen split into initialSpanCount columns, e.g.
			// 1080 px over 3 spans gives 360 px.
			final int columnWidth = DisplayUtils.getScreenWidth(context) / initialSpanCount;

			int closestDelta = Integer.MAX_VALUE;
			int closestSpanCount = initialSpanCount;

			int lastDelta = Integer.MAX_VALUE;
			// Tries initialSpanCount through initialSpanCount + 8 and never goes below the
			// starting count. Example: 1000 px width, 360 px reference gives deltas 140, 27, 110,
			// so 4 is chosen and the loop stops at 5.
			for (int spanCountDelta = 0; spanCountDelta < 9; spanCountDelta++) {
				final int currentSpanCount = initialSpanCount + spanCountDelta;
				int delta = recyclerViewAvailableWidth / currentSpanCount - columnWidth;
				delta = Math.abs(delta);

				if (delta < closestDelta) {
					closestDelta = delta;
					closestSpanCount = currentSpanCount;
				} else if (delta > lastDelta) {
					break;
				}

				lastDelta = delta;
			}

			return closestSpanCount;
		} else {
			return initialSpanCount;
		}
	}

	@Override
	public void onAttachedToWindow(final RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);
		recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
		// Runs on attach; if the width is still 0 this only registers a listener and keeps the
		// current count.
		setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(final RecyclerView recyclerView, final RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);
		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(final int spanCount) {
		super.setSpanCount(spanCount);
		// Mirrors the value locally so computeSpanCount can be fed the current count.
		this.spanCount = spanCount;
	}

	protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;

		public GlobalLayoutListener(final RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			// The removal method was renamed at API 16; the older name is used below it. Removing
			// first keeps the recompute to one run per registration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				recyclerView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			} else{
				recyclerView.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			}

			((GridLayoutManager) recyclerView.getLayoutManager())
					.setSpanCount(computeSpanCount(spanCount));
		}
	}
}
