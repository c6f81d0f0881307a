package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.util.ArrayList;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.spreadsheet.Spreadsheet;
import jp.velberia.officekdrive.spreadsheet.UI.ScreenFactory;
import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * The buttons of a sheet's auto filter, one at the right end of each header cell of the filtered
 * block, for the split-screen view to draw over the grid. A button lists the column's values:
 * the rows whose value is left ticked stay shown.
 */
public final class FilterScreens {
	private final Spreadsheet owner;
	private final AutoFilter filter;
	private final ArrayList<ScreenFactory.ScreenItem> screens = new ArrayList<ScreenFactory.ScreenItem>();

	public FilterScreens(Spreadsheet owner, AutoFilter filter) {
		this.owner = owner;
		this.filter = filter;
		if (filter == null) {
			return;
		}
		Bitmap arrow = BitmapFactory.decodeResource(owner.getResources(), R.drawable.et_point_down);
		CellRect range = filter.getRange();
		for (int col = range.getFirstCol(); col <= range.getLastCol(); col++) {
			screens.add(new FilterButton(arrow, range.getFirstRow(), col));
		}
	}

	public ArrayList<ScreenFactory.ScreenItem> getScreens() {
		return screens;
	}

	/** A column's button: square, as high as the header row, at the cell's right end. */
	private final class FilterButton extends ScreenFactory.ScreenItem implements ScreenFactory.ItemClickListener {
		private final int row;
		private final int col;

		FilterButton(Bitmap arrow, int row, int col) {
			super(0, 0, arrow, 1, 1);
			this.row = row;
			this.col = col;
			setClickListener(this);
			prepare();
		}

		/** Follows the cell, whose width or height may have changed. */
		@Override
		public void prepare() {
			GridView.Bounds cell = owner.gridView.getCellBounds(col, row);
			int size = Math.max(cell.bottom - cell.top, 1);
			x = cell.right - size;
			y = cell.top;
			width = size;
			height = size;
		}

		@Override
		public boolean onItemClick(View view, ScreenFactory.ScreenItem item, float scale) {
			final String[] values = filter.getFilter().getColFilterValues2(col);
			final boolean[] shown = new boolean[values.length];
			for (int i = 0; i < shown.length; i++) {
				shown[i] = true;
			}
			new AlertDialog.Builder(owner)
					.setMultiChoiceItems(values, shown, new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean checked) {
							shown[which] = checked;
						}
					})
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ArrayList<String> kept = new ArrayList<String>();
							for (int i = 0; i < values.length; i++) {
								if (shown[i]) {
									kept.add(values[i]);
								}
							}
							if (kept.size() == values.length) {
								filter.getFilter().clearColumnFilter(col);
							} else {
								filter.getFilter().filterByValues(col, kept.toArray(new String[kept.size()]));
							}
							owner.gridView.reloadSheet();
							owner.gridView.postInvalidate();
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
			return true;
		}
	}
}
