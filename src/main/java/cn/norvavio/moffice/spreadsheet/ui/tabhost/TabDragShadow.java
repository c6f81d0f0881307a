/*
 * Supplies a drag shadow from the dragged view's own drawing cache, drawn at alpha 200 of 255 and
 * sized to match the view.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragShadow;

public final class TabDragShadow implements DragShadow {

	private Paint shadowPaint;
	
	private View dragView;
	
	public TabDragShadow(View originView) {
		shadowPaint = new Paint();
		dragView = originView;
		// Turns on the drawing cache so onDrawShadow has a bitmap of the view.
		dragView.setDrawingCacheEnabled(true);
    	
        shadowPaint.setAlpha(200);
	}

	/* (non-Javadoc)
	 * @see cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragShadow#getShadowSize(android.graphics.Point)
	 */
	@Override
	public void getShadowSize(Point size) {
		size.x = dragView.getWidth();
		size.y = dragView.getHeight(); 
	}

	/* (non-Javadoc)
	 * @see cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragShadow#getView()
	 */
	@Override
	public View getView() {
	     
		return dragView;
	}

	/* (non-Javadoc)
	 * @see cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragShadow#onDrawShadow(android.graphics.Canvas)
	 */
	@Override
	public void onDrawShadow(Canvas canvas) {
		// The cached bitmap is drawn at the canvas origin, so the shadow covers the same area as
		// the view.
		canvas.drawBitmap(dragView.getDrawingCache(), 0, 0, shadowPaint);
	}

}
