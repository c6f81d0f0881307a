package unnamed;

import android.graphics.Rect;

import jp.velberia.officekdrive.spreadsheet.view.GridSheetLayoutInfo;

/**
 * The layer over the grid that draws a sheet's drawings (pictures and charts): it follows the
 * grid's sheet, its layout and the panes' rectangles, and redraws when the grid does.
 */
public interface MsoDrawingView {
	void setGridSheetLayoutInfo(GridSheetLayoutInfo layoutInfo);

	void setSheet(Sheet sheet);

	void refreshAll();

	void updateRects(Rect[] rects);
}
