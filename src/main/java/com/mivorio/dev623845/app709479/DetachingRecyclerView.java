/*
 * RecyclerView that drops its adapter after the normal detach work by swapping in null and
 * removing existing views, so once reattached it shows nothing until an adapter is set again.
 */
package com.mivorio.dev623845.app709479;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(final Context context) {
		super(context);
	}

	public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// release the adapter once the view leaves the window
		swapAdapter(null, true);
	}
}
