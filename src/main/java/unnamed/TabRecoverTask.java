/*
 * Slides currentTab back toward the start edge in 40 px steps after a swipe, posting each step to
 * the main thread every 10 ms for at most one second. It stops early once child 0 is at its start
 * edge and currentTab is either there too or at or before initialPos on the scroll axis.
 * Afterwards it snaps currentTab onto its start bounds and resets all positions when every tab is
 * at the start. In every case it then unregisters itself, selects a tab and clears currentTab's
 * rotations.
 */
package unnamed;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

import java.util.Date;

public final class TabRecoverTask extends TabFlingTask {

	private FlyingTabHost host;
	private int[] initialPos;
	private FlyingTab currentTab;

	private long startTime;

	public TabRecoverTask(FlyingTabHost host, int[] initialPos,
			FlyingTab currentTab, int index) {
		// Child 0 becomes the base tab, so cancelFling() finds a tab and host for this task.
		super((FlyingTab) host.getChildAt(0), null, null, null,
				null, null, index);

		this.host = host;
		this.initialPos = initialPos;
		this.currentTab = currentTab;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		currentTab.resetState();
		currentTab.postInvalidate();

		startTime = new Date().getTime();
		try {
			while (true) {
				if (!running) {
					System.out.println();
					break;
				}

				// Measured against startTime on each pass; after 1000 ms the loop ends whatever
				// the positions are.
				boolean isTimeout = new Date().getTime() - startTime > 1000L;

				boolean shouldEndRecovery = false;
				if (isTimeout) {
					shouldEndRecovery = true;
				} else {
					int[] current = ViewUtil
							.getPosition(currentTab);
					// A tab with no parent keeps the loop going until the timeout.
					if (currentTab.getParent() == null) {
						shouldEndRecovery = false;
					} else {
						if (FlyingTabLayoutHelper.isAtStartEdge(
								(FlyingTab) host.getChildAt(0),
								FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
							if (FlyingTabLayoutHelper
									.isAtStartEdge(
											currentTab,
											FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
								shouldEndRecovery = true;
							} else {
								if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
									// At or before initialPos counts as recovered, e.g. current y
									// 12 with initialPos y 20 ends the loop.
									if (current[1] <= initialPos[1]) {
										shouldEndRecovery = true;
									} else {
										shouldEndRecovery = false;
									}
								} else {
									if (current[0] <= initialPos[0]) {
										shouldEndRecovery = true;
									} else {
										shouldEndRecovery = false;
									}
								}
							}
						} else {
							// While child 0 is still away from its start edge, currentTab keeps
							// moving.
							shouldEndRecovery = false;
						}
					}
				}

				if (shouldEndRecovery) {
					System.out.println();
					break;
				} else {
					(new UiTask() {
						@Override
						public final void runTask(final Object... params) {
							final float[] start = new float[] { 0, 0 };
							final float[] target = new float[] { 0, 0 };

							if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
								target[1] = -40;
							} else {
								target[0] = -40;
							}

							// Checked again on the main thread, so a tab that reached the start
							// edge in the meantime is not pushed past it.
							if (!FlyingTabLayoutHelper.isAtStartEdge(
									currentTab,
									FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
								TabMover.moveTabs(currentTab, target, start,
										FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH,
										index);
							}
						}
					}).runOnMainThread();

					try {
						Thread.sleep(10);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}

			}

			if (FlyingTabLayoutHelper.isAtStartEdge(currentTab,
					FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
				// This local shadows the field and holds the start bounds from getTabBounds; its
				// first value is applied on the scroll axis.
				int[] initialPos = FlyingTabLayoutHelper.getTabBounds(
						currentTab,
						FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH);

				if (OrientationUtils.getOrientation(currentTab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
					ViewUtil.moveTab(currentTab, 0,
							initialPos[0]);
				} else {
					ViewUtil.moveTab(currentTab,
							initialPos[0], 0);
				}
			}

			if (FlyingTabLayoutHelper
					.allTabsAtStart(
							currentTab.getHost(),
							FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
				FlyingTabLayoutHelper
						.resetTabPositions(
								currentTab.getHost(),
								FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after an exception too, so the provider slot is freed and both rotations are
			// zeroed in every case.
			TabTaskRegistry.setProvider(null);

			TabLayoutHelper.selectTab(host, false);

			currentTab.setRotateDegree3D(0);
			currentTab.setRotateDegree2D(0);
			currentTab.postInvalidate();
		}

		return null;
	}

	@Override
	public final void start() {
		TabTaskHelper.cancelCurrent();

		TabTaskRegistry.setProvider(this);

		// Execution needs at least one child.
		if (host.getChildCount() > 0) {
			execute();
		}
	}

}
