/*
 * Hides a floating action button while nested content scrolls down, and shows it again on a scroll
 * up. onStartNestedScroll accepts vertical nested scrolls so that onNestedScroll receives each
 * scroll step. The sign of the consumed vertical movement then picks hide or show.
 */
package com.torvalin.notifypro.appui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

	/**
	 * The context and attribute constructor lets a layout attach this behavior from XML; both
	 * arguments go unused.
	 */
	public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
		super();
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
			View directTargetChild, View target, int nestedScrollAxes) {
		// Returning true for vertical scrolls subscribes this behavior to the onNestedScroll calls
		// that follow.
		return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
				|| super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target,
			int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

		// Hide when scrolling down
		if (dyConsumed > 0 && fab.getVisibility() == View.VISIBLE) {
			// A GONE button gets no more scroll events, so it is left INVISIBLE to be shown again.
			fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
				@Override
				public void onHidden(FloatingActionButton fab) {
					fab.setVisibility(View.INVISIBLE);
				}
			});
		}	// Show when scrolling up
		else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
			fab.show();
		}
	}
}
