/*
 * Plays a 100 ms enter animation on the host that starts from the rectangle stored in the
 * TabEnterAnimator and ends at the tab image's own size and screen position. When the animation
 * ends, a TabAutoScrollTask is started. Measuring happens in doInBackground, and the animation is
 * started through a UiTask. The listener, if set, is called when the animation starts.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public final class TabEnterAnimatorTask extends BackgroundTask2 {
	final TabEnterAnimator enter;

	public TabEnterAnimatorTask(TabEnterAnimator enter) {
		this.enter = enter;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			ImageView tabView = enter.tab.getHost().getAdapter()
					.getTabImage(enter.tab.getIndex());
			// Start scale is rectangle size over image size, e.g. a 50 px wide rectangle over a
			// 200 px wide image gives 0.25, growing to 1.
			float[] scale = {
					(enter.bounds.right - enter.bounds.left)
							/ tabView.getWidth(),
					(enter.bounds.bottom - enter.bounds.top)
							/ tabView.getHeight() };

			// Pivot 0 relative to self is the top-left corner, so scaling keeps that corner fixed
			// while the translation moves it.
			final ScaleAnimation scaleAnim = new ScaleAnimation(scale[0], 1,
					scale[1], 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

			int[] current = { 0, 0 };
			enter.tab.getHost().getAdapter()
					.getTabImage(enter.tab.getIndex())
					.getLocationOnScreen(current);
			// Offset from the image's current screen corner to the rectangle's corner; the
			// translation runs from it back to 0.
			float[] offset = { enter.bounds.left - current[0],
					enter.bounds.top - current[1] };

			TranslateAnimation translateAnim = new TranslateAnimation(
					offset[0], 0, offset[1], 0);

			final AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(translateAnim);
			animSet.setDuration(100);
			animSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public final void onAnimationStart(
						Animation animation) {
					if (enter.listener != null)
						enter.listener.call();
				}

				@Override
				public final void onAnimationRepeat(
						Animation animation) {
				}

				@Override
				public final void onAnimationEnd(
						Animation animation) {
					(new TabAutoScrollTask(enter.tab)).execute();
				}
			});

			(new UiTask() {
				@Override
				public final void runTask(final Object... params) {
					enter.tab.getHost().startAnimation(animSet);
				}
			}).runOnMainThread();

			// Cleared on this background thread right after the UiTask is posted.
			enter.tab.getHost().getTouchedTabs()
					.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
