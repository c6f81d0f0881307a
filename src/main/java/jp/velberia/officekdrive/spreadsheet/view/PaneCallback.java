/*
 * Forwards each range change from a pane's selection tracker to GridView.applyRangeChange for the
 * view it was built with.
 */
package jp.velberia.officekdrive.spreadsheet.view;

import unnamed.CellRange;
import unnamed.SelectionTracker;

final class PaneCallback implements SelectionTracker.Listener
{
	private GridView owner;

	PaneCallback(GridView gridView)
	{
		this.owner = gridView;
	}

	@Override
	public final void onRangeChanged(CellRange range)
	{
		GridView.applyRangeChange(this.owner, range);
	}
}
