package cn.norvavio.moffice.spreadsheet.ui.common.draggable;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/** What a DraggableLayout draws under the finger while a view is dragged. */
public interface DragShadow {

	void getShadowSize(Point size);

	/** The view being dragged; the shadow starts where it stands. */
	View getView();

	void onDrawShadow(Canvas canvas);
}
