package com.mivorio.dev623845.app709479;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	/**
	 * The page view last shown; the activity clears it when another page is selected.
	 */
	View currentView;

	public PhotoViewPager(final Context context) {
		super(context);
	}

	public PhotoViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
