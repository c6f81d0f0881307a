/*
 * Tracks which edge region each dragged tab is in. On a change of region, it shows or hides
 * neighbouring tabs and images and updates the adapter's currentIndex. handleMove records the
 * touch time in the host's touched-tabs map and then runs the state update. Each tab's edgeState
 * holds its last region, and 0 means none recorded yet.
 */
package unnamed;

import static unnamed.OrientationUtils.Orientation.SCREEN_VERTICAL;

import cn.norvavio.flytab.FlyingTab;

import unnamed.FlyingTabLayoutHelper.TouchMode;
import unnamed.OrientationUtils.Orientation;
import unnamed.TouchState.Direction;

public final class TabStateManager {
	// states: 1 = at the start edge, 2 = in between, 3 = at the end edge
	private static void updateTabState( final FlyingTab tab, final TouchMode touchMode ) {
		int newState;
		if ( FlyingTabLayoutHelper.isAtStartEdge(tab, touchMode) )
			newState = 1;
		else if ( FlyingTabLayoutHelper.isAtEndEdge(tab, touchMode) )
			newState = 3;
		else
			newState = 2;
		// On the first call for a tab (edgeState 0), the state is only stored, with no side
		// effects.
		if ( tab.edgeState != 0 )
		{
			if ( tab.edgeState == 1 )
				if ( newState == 2 )
				{
					int index = tab.getIndex();
					if ( index != 0 )
					{
						// Leaving the start edge makes this tab current and shows the tab two back
						// again, when it exists.
						tab.getHost().getAdapter().currentIndex = index;
						if ( tab.getIndex() > 1 )
						{
							final FlyingTab previousTab = (FlyingTab)tab.getHost().getChildAt( tab.getIndex() - 2 );
							new ShowTabTask( previousTab ).runOnMainThread();
						}
						new LeaveStartImageTask( tab ).runOnMainThread();
					}
				}
			
			// Reaching the end edge applies only for indices above 3. The tab at index + 1 is
			// hidden when it is at least three before the last child; with 10 children, index 5
			// hides child 6.
			if ( tab.edgeState == 2 && newState== 3  )
				if ( tab.getIndex() > 3 )
				{
					if ( tab.getIndex() + 1 <= tab.getHost().getChildCount() - 4 )
					{
						final  FlyingTab prevTab = (FlyingTab)tab.getHost().getChildAt( tab.getIndex() + 1 );
						new HideTabTask( prevTab ).runOnMainThread();
					}
					new HideTabImageTask( tab ).runOnMainThread();
				}
		
			if ( tab.edgeState == 3 )
				if ( newState == 2 )
				{
					if ( tab.getIndex() < tab.getHost().getChildCount() - 1 )
					{
						final  FlyingTab nextTab = (FlyingTab)tab.getHost().getChildAt( tab.getIndex() + 1 );
						new ShowTabTask( nextTab ).runOnMainThread();
					}
					new ShowTabImageTask( tab ).runOnMainThread();
				}
			
			if ( tab.edgeState == 2 )			
				if ( newState == 1 )
				{
					int index = tab.getIndex();
					if ( index != 0 )
					{
						// Returning to the start edge makes the next index current, or this index
						// if the tab is the last child.
						if ( index == tab.getHost().getChildCount() - 1 )
							tab.getHost().getAdapter().currentIndex = index;
						else
							tab.getHost().getAdapter().currentIndex = index + 1;
							
						// The tab two back is hidden only when its index exceeds 3; e.g. index 6
						// hides child 4.
						if ( tab.getIndex() - 2 > 3 )
						{
							final FlyingTab nextTab = (FlyingTab)tab.getHost().getChildAt( tab.getIndex() - 2 );
							new HidePreviousTabTask( nextTab ).runOnMainThread();
						}
						
						new HidePreviousTabImageTask( tab ).runOnMainThread();
					}
				}
		}
		
		tab.edgeState = newState;
	}

	/**
	 * Stamps the tab as touched now, then applies the same state update in both orientations.
	 */
	public static void handleMove(FlyingTab tab, Direction direction, TouchMode touchMode) {
		tab.getHost().getTouchedTabs().put(tab, System.currentTimeMillis());
		
		ViewUtil.getPosition( tab );
		
		Orientation o = OrientationUtils.getOrientation( tab.getHost() );
		
		if ( o == SCREEN_VERTICAL )
			updateTabState( tab, touchMode );
		else
			updateTabState( tab, touchMode );
	}
}
