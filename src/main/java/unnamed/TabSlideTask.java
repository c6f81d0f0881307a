/*
 * Background task that finishes a swipe on a tab. While TabSwipeHelper.canMove is false, it pushes
 * the touch point 30 pixels per 10 ms pass in the swipe direction and transforms the tab on the
 * main thread. If the listener refuses the index, it bounces the tab back with TabSnapBackTask.
 * Otherwise it hides the tab, selects it, notifies the listener and restores the following tab
 * with TabRecoverTask. The host's slideStartTime and TabTaskRegistry's tab map keep a second slide
 * from starting while one runs.
 */
package unnamed;

import static unnamed.OrientationUtils.Orientation.SCREEN_VERTICAL;

import android.annotation.SuppressLint;
import android.view.View;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

import java.util.Date;

import unnamed.TouchState.Direction;

public final class TabSlideTask extends BackgroundTask2 {
	private Direction direction;
	private FlyingTab tab;
	private int[] startBounds;
	private float[] fromCoords;
	private float[] touchCoords;
	private float[] targetCoords;

	public TabSlideTask(FlyingTab tab, int[] bounds, float[] from, float[] touch, float[] target,
			int remainTime) {
		this.tab = tab;
		this.startBounds = bounds;
		this.fromCoords = from;
		this.touchCoords = touch;
		this.targetCoords = target;
	}

	@Override
	protected Object doInBackground(Object... params) {
		FlyingTabHost host = tab.getHost();
		try {
			// Timestamp checked by start() to refuse new slides for 2 seconds; reset to 0 in
			// finally.
			host.slideStartTime = new Date().getTime();
			float[] newTouch = new float[] { touchCoords[0], touchCoords[1] };
			// The direction is fixed once; the loop stops at once if it is neither left nor right.
			direction = TabSwipeHelper.getDirection(tab,true);

			final int[] startPoint = ViewUtil.getPosition( tab );

			FlyingTab prevTab = null;
			// The tab at index + 1, named prevTab here, is kept for restoring later; there is none
			// when this is the last child.
			if ( tab.getIndex() != tab.getHost().getChildCount() - 1 )
				prevTab = (FlyingTab)tab.getHost().getChildAt(tab.getIndex() + 1);

			while (!TabSwipeHelper.canMove(tab, true, direction)) {
				if ( OrientationUtils.getOrientation( tab.getHost() ) == SCREEN_VERTICAL )
				{
					// Vertical orientation moves along x and horizontal along y, 30 pixels per
					// pass.
					if (direction == Direction.TOWARD_RIGHT)
						newTouch[0] += 30;
					else if (direction == Direction.TOWARD_LEFT)
						newTouch[0] -= 30;
					else
						break;
				}
				else
				{
					if (direction == Direction.TOWARD_RIGHT)
						newTouch[1] += 30;
					else if (direction == Direction.TOWARD_LEFT)
						newTouch[1] -= 30;
					else
						break;
				}

				// move the tab
				new UiTask() {
					@Override
					public void runTask(Object... params) {
						// The parameter is the same array the loop keeps changing, not a copy
						// taken at posting time.
						float[] ta = (float[]) params[0];

						TabTransformUtil.applyTransform(tab, startBounds,
								fromCoords, ta);
					}
				}.runOnMainThread(new Object[] { newTouch });

				// sleep
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Unregistered before any outcome, so start() can accept this tab again.
			TabTaskRegistry.getTabTasks().remove(tab);
			
			// Handle skipping unselectable tabs
			if (tab.getHost().getTabListener() != null) {
				if (!tab.getHost().getTabListener().canSelect(tab.getIndex())) {
					// Use new coordinate to bounce back
					float[] newTarget = new float[] { 0.0f, 0.0f };
					// The bounce target is 30 pixels past the last touch point on both axes.
					newTarget[0] = newTouch[0] + 30.0f;
					newTarget[1] = newTouch[1] + 30.0f;
					new TabSnapBackTask(tab, ViewUtil.getPosition( tab ), fromCoords, newTouch, newTarget).start();
					return null;
				}
			}

			// hide the original tab
			new UiTask() {
				@Override
				public void runTask(Object... params) {
					tab.setVisibility(View.INVISIBLE);
				}
			}.runOnMainThread();

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			final FlyingTab recoverTab = prevTab;
			
			new UiTask() {	
				@Override
				public void runTask(Object... params) {					
					final int index = tab.getIndex();
					tab.setTransparent(255);
					tab.getHost().selectTab(index);
					if (tab.getHost().getTabListener() != null)
						tab.getHost().getTabListener().onTabSelected(index);
					if ( recoverTab != null )
					{
						recoverTab.setVisibility( View.VISIBLE );
						recoverTab.getHost().getAdapter().getTabImage( recoverTab.getIndex() ).setVisibility( View.VISIBLE );
						// startPoint is the slid tab's position taken before the loop, handed to
						// TabRecoverTask for the neighbour.
						new TabRecoverTask( recoverTab.getHost(), startPoint, recoverTab, recoverTab.getIndex() ).start();
					}
				}
			}.runOnMainThread();
			
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the tab is still unregistered, so later slides are not blocked.
			TabTaskRegistry.getTabTasks().remove(tab);
		} finally {
			host.slideStartTime = 0;
		}

		return null;
	}
	
	@SuppressLint("NewApi")
	public void start() {
		FlyingTabHost host = tab.getHost();
		// Ignored while another slide on this host began under 2000 ms ago; a slide that began at
		// t refuses a call at t+1500 and allows one at t+2500.
		if (host.slideStartTime > 0
				&& (new Date().getTime() - host.slideStartTime) < 2000) {
			return;
		}

		// Only one task per tab; a second start while registered does nothing.
		if (!TabTaskRegistry.getTabTasks().containsKey(tab)) {
			TabTaskRegistry.getTabTasks().put(tab, this);
			execute();
		}
	}
}
