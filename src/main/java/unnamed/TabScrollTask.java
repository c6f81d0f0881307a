/*
 * Background task that expands a tab until both the tab and its preview image fill the host, then
 * reports completion. It first shows the tab image and forces a fresh preview. It then strips
 * padding, background and gravity from the image, its parent and the tab's nested layouts, and
 * paints the tab white. A loop grows the sizes by at most 50 pixels per pass through
 * TabLayoutUtil, clamps the tab to the origin and waits for the main thread, ending when nothing
 * grew. Host scrolling is re-enabled whether the loop ends or throws.
 */
package unnamed;

import static unnamed.OrientationUtils.Orientation.SCREEN_VERTICAL;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

public final class TabScrollTask extends TabFlingTask {

	private BoundsCallback callback;

	public TabScrollTask(FlyingTab tab, BoundsCallback boundsCallback) {
		// Only the tab is passed on; the other super arguments are null and 0.
		super(tab, null, null, null, null, null, 0);

		callback = boundsCallback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		final ImageView tabImage = tab.getHost().getAdapter()
				.getTabImage(tab.getIndex());

		new UiTask() {
			@Override
			public void runTask(Object... params) {
				tabImage.setVisibility(View.VISIBLE);
				// force=true builds the preview now instead of using the cache.
				tab.getHost().getAdapter().loadPreview( tab.getIndex(), true );
			}
		}.runOnMainThread();

		new UiTask() {
			@Override
			public void runTask(Object... params) {

				tabImage.setPadding(0, 0, 0, 0);
				tabImage.setBackgroundDrawable(null);

				LinearLayout par = (LinearLayout) tabImage.getParent();
				par.setPadding(0, 0, 0, 0);
				par.setGravity(Gravity.TOP | Gravity.LEFT);

				// Assumes the tab's first child is a ViewGroup whose own first child is a
				// LinearLayout.
				LinearLayout f = ((LinearLayout) ((ViewGroup) tab.getChildAt(0))
						.getChildAt(0));

				ViewGroup.LayoutParams layoutParams = f.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
				f.setLayoutParams(layoutParams);
				f.setGravity(Gravity.TOP | Gravity.LEFT);
				f.setPadding(0, 0, 0, 0);

				View c = ((ViewGroup) tab.getChildAt(0));

				layoutParams = c.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
				c.setLayoutParams(layoutParams);
				c.setPadding(0, 0, 0, 0);

				tab.setBackgroundColor(Color.WHITE);
				c = tab.getHost();
				c.setPadding(0, 0, 0, 0);
			}
		}.runOnMainThread();

		try {
			// grow the tab and its image step by step until both fill the host
			while (true) {
				boolean applied;

				ImageView t = tab.getHost().getAdapter().getTabImage(tab.getIndex());

				int[] curr = new int[2];

				t.getLocationOnScreen(curr);

				FlyingTabHost host = tab.getHost();

				if (OrientationUtils.getOrientation(tab.getHost()) == SCREEN_VERTICAL) {

					boolean needsenlarge = t.getWidth() < host.getWidth();

					// The step is the remaining gap capped at 50: host width 480 with image 400
					// gives 50, image 450 gives 30, and image 480 gives 0.
					int deltax = needsenlarge ? (host.getWidth() - t
							.getWidth()) > 50 ? 50 : (host.getWidth() - t
							.getWidth()) : 0;

					// Read back just below as the tab's width growth, so the tab and the image
					// widen by the same step.
					TabLayoutUtil.shiftX = deltax;

					if (needsenlarge)
						TabLayoutUtil.resizeView(tab, t,
								deltax);

					boolean shifted = TabLayoutUtil.shiftX > 0;

					int deltay = TabLayoutUtil.shiftX;

					boolean needsentereven = tab.getHeight() < host
							.getHeight();

					// Height step uses the same cap of 50 against the host height.
					int deltaey = needsentereven ? (host.getHeight() - tab
							.getHeight()) > 50 ? 50
							: (host.getHeight() - tab.getHeight())
							: 0;

					if (shifted || needsentereven)
						TabLayoutUtil.resizeTab(tab, deltaey, deltay);

					TabLayoutUtil.clampTab(tab);

					TabLayoutUtil.waitForAnimation();

					// The loop continues while any dimension still grew this pass.
					applied = needsenlarge || shifted || needsentereven;
				} else {

					int height = host.getHeight();

					boolean needsenter = tab.getHeight() < height;

					int deltay = needsenter ? (height - tab
							.getHeight()) > 50 ? 50 : (height
							- tab.getHeight()) : 0;

					boolean needsentereven = tab.getWidth() < host
							.getWidth();

					int deltax = needsentereven ? (host.getWidth() - tab
							.getWidth()) > 50 ? 50
							: (host.getWidth() - tab.getWidth()) : 0;

					if (needsenter || needsentereven)
						TabLayoutUtil.resizeTab(
								tab, deltay, deltax);

					TabLayoutUtil.clampTab(tab);

					// the image keeps 195 pixels of the host height free
					int maxheight = host.getHeight() - 195;

					// The image grows until it is 195 short of the host height; a host of 800
					// gives a target of 605.
					boolean needsresize = t.getHeight() < maxheight;

					int deltah = needsresize ? (maxheight - t.getHeight()) > 50 ? 50
							: (maxheight - t.getHeight()) : 0;

					if (needsresize)
						TabLayoutUtil
								.resizeView(tab, t, deltah);

					TabLayoutUtil.waitForAnimation();

					applied = needsresize || needsenter
							|| needsentereven;
				}

				tab.postInvalidate();

				// Nothing left to grow, so the tab is pinned to 0,0 and the callback gets null;
				// finally still re-enables scrolling.
				if (!applied) {
					ViewUtil.moveTab(tab, 0, 0);
					callback.onBoundsReady(null);
					return null;
				}

				Thread.sleep(1);
			}

		} catch (Exception e2) {
			// Any failure, including an interrupted sleep, ends the loop without calling the
			// callback.
			e2.printStackTrace();
		} finally {
			tab.getHost().setScrollEnabled(true);
		}

		return null;
	}

	@Override
	public void start() {
		// Unlike TabSlideTask, it does not register in TabTaskRegistry.
		execute();
	}

}
