/*
 * Drives a decaying fling on a background thread. The speed starts at one eighth of maxOffset on
 * the scroll axis and shrinks on each tick. Every tick posts a TabMover.moveTabs call to the main
 * thread. The loop ends when running is cleared, the step falls below one pixel, or the tabs hit a
 * boundary in the fling direction; a TabSnapTask then takes over. cancelFling() is the shared stop
 * path that TabTaskHelper uses on whatever task is registered.
 */
package unnamed;

import cn.norvavio.flytab.FlyingTab;

import unnamed.TouchState.Direction;

import java.util.Date;

/**
 * Base for tasks registered as the single TabTaskRegistry provider. start() cancels the previous one
 * first.
 */
public class TabFlingTask extends BackgroundTask2 {
	protected FlyingTab tab;

	private int[] bounds;
	private float[] startPos;
	private float[] lastPos;
	private float[] targetPos;
	protected float[] maxOffset;
	public boolean running = true;
	private Direction direction;

	protected int index;

	public TabFlingTask(FlyingTab tab, int[] bounds, float[] startPos,
			float[] currentPos, float[] lastPos, float[] maxOffset, int index) {
		this.tab = tab;
		this.bounds = bounds;
		this.startPos = startPos;
		// The currentPos argument is kept as lastPos and the lastPos argument as targetPos; these
		// two fields feed resolveDirection.
		this.lastPos = currentPos;
		this.targetPos = lastPos;
		this.maxOffset = maxOffset;

		this.index = index;
	}

	@Override
	protected Object doInBackground(Object... args) {
		try {
			direction = FlyingTabLayoutHelper.resolveDirection(tab.getHost(),
					lastPos, targetPos);

			float initialSpeed = getInitialSpeed();

			DeltaTimer timer = new DeltaTimer(initialSpeed, 0.96f);

			while (running
					&& !isExceedingBoundaries()) {
				try {
					manageSpeed(timer);
				} catch (StopFlingException e) {
					break;
				}

				try {
					Thread.sleep(10);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

			(new TabSnapTask(tab, index)).start();

			// Only a fling that ended by itself, not through cancelFling(), selects a tab.
			if (true == running) {
				TabLayoutHelper.selectTab(tab.getHost(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// cancelCurrent() cancels whichever task is registered at this point, which need not
			// be this one.
			TabTaskHelper.cancelCurrent();
		}

		return null;
	}

	/**
	 * && binds tighter than ||, so this is true for a downward fling when all tabs fit and child 0
	 * reports boundary state 4, or for an upward fling when all tabs sit at their origin and child
	 * 0 reports -4.
	 */
	private boolean isExceedingBoundaries() {
		return direction == Direction.TOWARD_DOWN
				&& FlyingTabLayoutHelper.allTabsFit(tab.getHost(),
						FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH)
				&& ((FlyingTab) tab.getHost().getChildAt(0))
						.getBoundaryState() == 4
				|| direction == Direction.TOWARD_UP
				&& FlyingTabLayoutHelper.allTabsAtOrigin(tab
						.getHost())
				&& ((FlyingTab) tab.getHost().getChildAt(0))
						.getBoundaryState() == -4;
	}

	private float getInitialSpeed() {
		float initialSpeed = 0;
		if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
			// E.g. maxOffset[1] of 80 on a vertical screen gives an initial speed of 10.
			initialSpeed = maxOffset[1] / 8;
		} else {
			initialSpeed = maxOffset[0] / 8;
		}
		return initialSpeed;
	}

	private void manageSpeed(DeltaTimer timer) throws StopFlingException {
		final long duration;
		float currentSpeed = 0;
		// The first call only starts the timer and posts a zero move; later calls scale
		// currentValue by timer.speed and multiply it by the tick duration to get the pixel step.
		if (timer.lastTime == 0) {
			timer.tick();
			duration = 0;
		} else {
			duration = timer.tick();
			timer.currentValue *= timer.speed;
			currentSpeed = timer.currentValue * duration;
			// A step under one pixel in either direction ends the fling through
			// StopFlingException, which the loop turns into a break.
			if (Math.abs(currentSpeed) < 1) {
				throw new StopFlingException();
			}
		}

		UiTask task = new UiTask() {
			@Override
			public final void runTask(final Object... args) {
				float currentSpeed = (Float) args[0];

				float[] startPos = new float[] { 0, 0 };
				float[] targetPos = new float[] { 0, 0 };

				if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
					targetPos[1] = currentSpeed;
				} else {
					targetPos[0] = currentSpeed;
				}
				TabMover.moveTabs(tab, targetPos, startPos,
						FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH, index);
			}
		};
		task.runOnMainThread(currentSpeed);
	}

	public final void cancelFling() {
		running = false;

		// running is cleared before cancel(true), so loops checking it exit on their next pass.
		cancel(true);

		// Clears the touched-tab map of the registered provider's host, which may belong to a
		// different task than this one; the EmptyTabTask placeholder and a provider whose tab has
		// no host are skipped.
		if ((tab != null) && (TabTaskRegistry.getProvider() != null)) {
			if ((TabTaskRegistry.getProvider() instanceof EmptyTabTask || TabTaskRegistry
					.getProvider().tab.getHost() == null)) {
			} else {
				TabTaskRegistry.getProvider().tab.getHost()
						.getTouchedTabs().clear();
			}
		}

		TabTaskRegistry.setProvider(null);
		// The cancel time is recorded in the registry through setDuration.
		TabTaskRegistry
				.setDuration(new Date().getTime());
	}

	public void start() {
		TabTaskHelper.cancelCurrent();

		TabTaskRegistry.setProvider(this);
		// Set after cancelCurrent(), so if this task was itself the registered provider, that
		// cancel does not leave it stopped.
		running = true;

		execute();
	}

}
