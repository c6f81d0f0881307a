/*
 * Holds the tab, the start rectangle and the optional start callback that TabEnterAnimatorTask
 * reads; the second constructor stores a Runnable instead of a rectangle.
 */
package unnamed;

import android.graphics.RectF;

import cn.norvavio.flytab.FlyingTab;

public final class TabEnterAnimator {
	FlyingTab tab;
	RectF bounds;

	AnimationCallback listener;

	private Runnable task;

	public TabEnterAnimator(FlyingTab tab, RectF downBounds, AnimationCallback listener) {
		this.tab = tab;
		this.listener = listener;
		this.bounds = downBounds;
	}

	public TabEnterAnimator(FlyingTab tab, Runnable task) {
		this.tab = tab;
		this.task = task;
	}

}
