package jp.velberia.officekdrive.writer.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import unnamed.CaretInfo;
import unnamed.HitResult;
import unnamed.Selection;

/**
 * The editor's text selection mode: while active, a touch sets where the selection starts and
 * dragging moves its other end. It marks both ends, and keeps whether the ruler and the paragraph
 * border show.
 */
public final class TextSelection {
	private final TextEditor editor;
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint();
	private boolean active;
	private boolean handlesVisible = true;
	private boolean shapeMode;
	private boolean rulerVisible;
	private boolean borderVisible;
	private float scale = 1f;
	private int anchor = -1;
	private int shownStart = -1;
	private int shownEnd = -1;
	private CaretInfo startCaret;
	private CaretInfo endCaret;

	TextSelection(TextEditor editor) {
		this.editor = editor;
		handlePaint.setColor(0xff3399ff);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xff808080);
	}

	public boolean isActive() {
		return active;
	}

	/** Starts or ends the mode; it starts from the current selection. */
	public void setActive(boolean active) {
		this.active = active;
		anchor = active ? editor.getSelection().getStart() : -1;
		refresh();
		editor.invalidate();
	}

	/**
	 * Takes a touch while active: down fixes the selection's start, moves and up stretch it to
	 * the touched position. Gives false when not active, so the editor handles the touch itself.
	 */
	public boolean handleTouch(MotionEvent event, boolean fromTouch) {
		if (!active || shapeMode) {
			return false;
		}
		HitResult hit = editor.hitTest(event.getX(), event.getY());
		if (hit == null) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			anchor = hit.getCp();
			editor.getSelection().select(anchor, anchor, false);
			break;
		case MotionEvent.ACTION_MOVE:
			editor.getSelection().select(anchor < 0 ? hit.getCp() : anchor, hit.getCp(), false);
			break;
		case MotionEvent.ACTION_UP:
			editor.getSelection().select(anchor < 0 ? hit.getCp() : anchor, hit.getCp(), false);
			if (editor.getSelection().hasSelection()) {
				editor.showContextMenuDelayed();
			}
			break;
		default:
			break;
		}
		refresh();
		return true;
	}

	public boolean isRulerVisible() {
		return rulerVisible;
	}

	public void setRulerVisible(boolean visible) {
		rulerVisible = visible;
	}

	public void setBorderVisible(boolean visible) {
		borderVisible = visible;
		editor.invalidate();
	}

	public void setHandlesVisible(boolean visible) {
		handlesVisible = visible;
		editor.invalidate();
	}

	public void setShapeMode(boolean shapeMode) {
		this.shapeMode = shapeMode;
	}

	public void setScale(float scale) {
		this.scale = scale;
		refresh();
	}

	/** Places the end marks again for the selection as it is now. */
	public void update(Selection selection) {
		shownStart = selection.getStart();
		shownEnd = selection.getEnd();
		startCaret = editor.getLayoutManager().getSelectionCaretInfo(shownStart, false);
		endCaret = editor.getLayoutManager().getSelectionCaretInfo(shownEnd, true);
	}

	public boolean isUpToDate() {
		return startCaret != null && shownStart == editor.getSelection().getStart() && shownEnd == editor.getSelection().getEnd();
	}

	/** The marks are placed again at the next draw. */
	public void refresh() {
		startCaret = null;
		endCaret = null;
	}

	public void draw(Canvas canvas) {
		if (startCaret == null || !startCaret.isValid() || !endCaret.isValid()) {
			return;
		}
		if (borderVisible) {
			canvas.drawRect(startCaret.lineBounds.left, startCaret.lineBounds.top, endCaret.lineBounds.right,
					endCaret.lineBounds.bottom, borderPaint);
		}
		if (handlesVisible && shownStart != shownEnd) {
			float radius = 4f * editor.getResources().getDisplayMetrics().density;
			canvas.drawCircle(startCaret.x, startCaret.y, radius, handlePaint);
			canvas.drawCircle(endCaret.x, endCaret.bottom, radius, handlePaint);
		}
	}
}
