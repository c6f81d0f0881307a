package cn.norvavio.moffice.spreadsheet.ui.common.draggable;

import android.view.View;

/** Receives the drag events of a view registered with a DraggableLayout. */
public interface DragListener {

	boolean onDrag(View view, DragEvent event);
}
