/*
 * Moves a swiped tab back along the swipe axis, which is perpendicular to the scroll axis, until
 * its offset reaches or passes zero, posting TabTransformUtil transforms to the main thread
 * between sleeps. It then removes itself from the registry's tab map and zeroes the swipe-axis
 * offset and rotation, with opacity set to 255. If the tab was dragged past half the container and
 * stop() was not called, the tab is reported as selected. A first tab left off its start edge is
 * handed over to TabRecoverTask.
 */
package unnamed;

import android.annotation.SuppressLint;

import cn.norvavio.flytab.FlyingTab;

import unnamed.TouchState.Direction;

/**
 * Animates a swiped tab back to its resting place on a background thread. TabTaskRegistry's tab map
 * holds at most one of these per tab.
 */
public final class TabSnapBackTask extends BackgroundTask2 {
	private FlyingTab tab;

	private int[] bounds;
	private float[] startPos;
	private float[] lastPos;
	private float[] targetPos;

	private boolean running = true;
	private Direction direction;

	public TabSnapBackTask(FlyingTab tab, int[] bounds, float[] startPos,
						   float[] lastPos, float[] targetPos) {
		this.tab = tab;
		this.bounds = bounds;
		this.startPos = startPos;
		this.lastPos = lastPos;
		this.targetPos = targetPos;
	}

	public final void stop(boolean rightButtonDown) {
		// Only the final onTabSelected call reads running; the motion loop runs to its end
		// regardless.
		running = false;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			float[] currentPos = { lastPos[0], lastPos[1] };

			// Decided from the drag distance before any movement.
			boolean moveOut = TabSwipeHelper.isDraggedFar(tab, startPos, lastPos);

			// Outside switch mode the direction points back toward zero, e.g. an x offset of 50
			// gives TOWARD_LEFT.
			direction = TabSwipeHelper.getDirection(tab, false);

			FlingMotion flingMotion = null;
			if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
				flingMotion = new FlingMotion(20, 0,
						Math.abs(ViewUtil.getPosition(tab)[0] * 2.0f), 300);
			} else {
				flingMotion = new FlingMotion(20, 0,
						Math.abs(ViewUtil.getPosition(tab)[1] * 2.0f), 300);
			}

			int delta = (int) flingMotion.nextPosition();
			// canMove turns true once the offset has reached or crossed zero in that direction; a
			// non-positive delta from FlingMotion also ends the loop.
			while (delta > 0 && !TabSwipeHelper.canMove(tab, false, direction)) {
				if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
					if (direction == Direction.TOWARD_RIGHT) {
						currentPos[0] += delta;
					} else if (direction == Direction.TOWARD_LEFT) {
						currentPos[0] -= delta;
					} else {
						// TOWARD_NONE means the offset is already zero, so nothing moves.
						break;
					}
				} else {
					if (direction == Direction.TOWARD_RIGHT) {
						currentPos[1] += delta;
					} else if (direction == Direction.TOWARD_LEFT) {
						currentPos[1] -= delta;
					} else {
						break;
					}
				}

				UiTask task = new UiTask() {
					@Override
					public final void runTask(Object... params) {
						float[] currentPos = (float[]) params[0];
						TabTransformUtil.applyTransform(tab, bounds, startPos, currentPos);
					}
				};
				task.runOnMainThread(currentPos);

				try {
					// Each step waits flingMotion.duration milliseconds.
					Thread.sleep(flingMotion.duration);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				delta = (int) flingMotion.nextPosition();
			}

			// Removed before the final UI step, so start() for this tab is accepted again.
			TabTaskRegistry.getTabTasks().remove(tab);

			(new UiTask() {
				@Override
				public final void runTask(final Object... params) {
					int[] target = ViewUtil.getPosition(tab);
					if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
						// Keeps the scroll-axis coordinate and zeroes the swipe-axis offset.
						ViewUtil.moveTab(tab, 0, target[1]);
					} else {
						ViewUtil.moveTab(tab, target[0], 0);
					}

					tab.setRotateDegree2D(0);
					tab.setTransparent(255);

					if (running && moveOut && tab.getHost().getTabListener() != null) {
						tab.getHost().getTabListener().onTabSelected(tab.getIndex());
					}
				}
			}).runOnMainThread();
		} catch (Exception e) {
			e.printStackTrace();
			// Also removed on failure, so the tab can still get later snap-backs.
			TabTaskRegistry.getTabTasks().remove(tab);
			return null;
		} finally {
			// finally still runs after the catch returns, so recovery is also tried after a
			// failure; bounds is passed as TabRecoverTask's initialPos.
			if (tab.getIndex() == 0
					&& !FlyingTabLayoutHelper.isAtStartEdge(tab,
					FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
				TabRecoverTask task = new TabRecoverTask(tab.getHost(), bounds,
						tab, tab.getIndex());
				task.start();
			}
		}
		return null;
	}

	@SuppressLint("NewApi")
	public final void start() {
		// At most one task per tab: start() for a tab already in the map is ignored.
		if (TabTaskRegistry.getTabTasks().containsKey(tab)) {
			return;
		}

		TabTaskRegistry.getTabTasks().put(tab, this);

		execute();
	}

}
