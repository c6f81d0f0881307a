/*
 * Pushes the tab after the given one forward in steps until it has travelled a share of the host's
 * size or reaches the end edge, then clears the host's touched-tab map. start() cancels the
 * current provider and registers this task. It runs the task only when a visible next tab exists
 * that is not already at the end edge. doInBackground() relies on start() having set nextTab. Both
 * tabs are stamped into the touched-tab map with one shared start time before any movement.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;

import java.util.Date;

public final class TabAdvanceTask extends TabFlingTask {

	private FlyingTab nextTab;

	/**
	 * Position of nextTab when the loop begins; each pass measures travel from here.
	 */
	private int[] startPos2;

	public TabAdvanceTask(FlyingTab tab, int index) {
		super(tab, null, null, null, null, null,
				index);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			final long startTime = new Date().getTime();
			tab.getHost().getTouchedTabs().put(tab, startTime);
			tab.getHost().getTouchedTabs().put(nextTab, startTime);

			startPos2 = ViewUtil.getPosition(nextTab);

			while (running) {
				int[] currentPos = ViewUtil.getPosition(nextTab);
				int deltaPos = 0;

				boolean shouldEndRecovery = false;

				if (FlyingTabLayoutHelper.isAtEndEdge(nextTab,
						FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
					shouldEndRecovery = true;
				} else {
					// stop once the next tab has moved 40% of the host size
					if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
						deltaPos = currentPos[1] - startPos2[1];
						// Height shifted left by 2 is four times the height, so for a 1000 px host
						// 4000 / 10 = 400 and the loop stops once deltaPos reaches 400.
						shouldEndRecovery = (deltaPos >= (tab.getHost()
								.getHeight() << 2)
								/ 10) ? true : false;
					} else {
						deltaPos = currentPos[0] - startPos2[0];
						shouldEndRecovery = (deltaPos >= (tab.getHost()
								.getWidth() << 2)
								/ 10) ? true : false;
					}
				}

				if (shouldEndRecovery) {
					break;
				}

				(new UiTask() {
					@Override
					public final void runTask(final Object... params) {
						// Each pass asks for a 30 px step along the scroll axis from a zero start,
						// applied from nextTab.
						final float[] start = new float[] { 0, 0 };
						final float[] target = new float[] { 0, 0 };

						if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
							target[1] = 30;
						} else {
							target[0] = 30;
						}

						TabRangeMover.moveTabsTowardNeighbor(nextTab, target,
								start, FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH,
								index);

						tab.invalidate();
					}
				}).runOnMainThread();

				try {
					// The 5 ms pause paces the loop; apart from the end checks, only clearing
					// running through cancelFling() exits it.
					Thread.sleep(5);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

			(new UiTask() {

				@Override
				public final void runTask(Object... params) {
					tab.getHost()
							.getTouchedTabs().clear();
				}
			}).runOnMainThread();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on exception alike, so no provider stays registered afterwards.
			TabTaskRegistry.setProvider(null);
		}
		return null;
	}

	@Override
	public final void start() {
		TabTaskHelper.cancelCurrent();

		TabTaskRegistry.setProvider(this);

		// Only a tab followed by another child can advance it; for the last tab start() only
		// registers the task.
		if (tab.getIndex() < tab.getHost().getChildCount() - 1) {
			nextTab = ((FlyingTab) tab.getHost()
					.getChildAt(tab.getIndex() + 1));
			// A GONE next tab ends start() with the task registered but never executed.
			if (nextTab.getVisibility() == View.GONE) {
				return;
			}

			if (!FlyingTabLayoutHelper.isAtEndEdge(nextTab,
					FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
				execute();
			}
		}
	}

}
