package jp.velberia.officekdrive.writer.view;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import unnamed.UnitConstants;

/** Whether a shape is chosen in the editor, and its frame on the page in document units. */
public final class ShapeSelector {
	private final TextEditor editor;
	private final RectF frame = new RectF();
	private boolean selected;

	ShapeSelector(TextEditor editor) {
		this.editor = editor;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Choosing a shape offers its menu; letting it go forgets the chosen shapes. */
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (selected) {
			editor.showMenuDelayed(true);
		} else {
			editor.getSelection().getShapeSelection().clear();
		}
		editor.invalidate();
	}

	public void setFrame(RectF frame) {
		this.frame.set(frame);
	}

	/** A touch at the middle of the shape's frame, in view pixels, where its menu opens. */
	public MotionEvent getTouchEvent() {
		float zoom = editor.getZoomController().getZoom();
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, frame.centerX() * zoom * UnitConstants.UNIT_TO_PX_X,
				frame.centerY() * zoom * UnitConstants.UNIT_TO_PX_Y, 0);
	}
}
