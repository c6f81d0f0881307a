package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

import jp.velberia.officekdrive.spreadsheet.view.GridSheetLayoutInfo;

/**
 * Draws a sheet's drawings (its DrawingLayer) over the grid at the grid's zoom, inside the grid's
 * panes. The program's readers keep a sheet's pictures and charts without their anchors or
 * content, so no object of a layer has a place or a picture to draw yet: draw leaves the layer
 * clear, and setSheet marks the new sheet's layer for a new layout.
 */
public final class DrawingRenderer {
	private GridSheetLayoutInfo layoutInfo;
	private Sheet sheet;
	private Rect[] paneRects = new Rect[0];

	public void setGridSheetLayoutInfo(GridSheetLayoutInfo layoutInfo) {
		this.layoutInfo = layoutInfo;
	}

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
		if (sheet != null) {
			sheet.getDrawingLayer().invalidate();
		}
	}

	void setPaneRects(Rect[] rects) {
		paneRects = rects == null ? new Rect[0] : rects;
	}

	/** The grid's zoom; 1 before the grid gives its layout. */
	public float getZoom() {
		return layoutInfo == null ? 1.0f : layoutInfo.getScale();
	}

	public void draw(Canvas canvas) {
	}

	public void destroy() {
		sheet = null;
		layoutInfo = null;
		paneRects = new Rect[0];
	}
}
