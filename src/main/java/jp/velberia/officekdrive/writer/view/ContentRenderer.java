package jp.velberia.officekdrive.writer.view;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws the editor's content, the laid-out text of the program's layout, into the part of the
 * view that is shown, and keeps the size the editor measured.
 */
public final class ContentRenderer {
	private final TextEditor editor;
	private int contentWidth;
	private int viewWidth;
	private int viewHeight;

	ContentRenderer(TextEditor editor) {
		this.editor = editor;
	}

	/** Nothing is drawn beyond what is shown, so no area past the viewport holds content. */
	public Rect getExtraRect() {
		return null;
	}

	public void clearCache() {
		editor.invalidate();
	}

	public void draw(Canvas canvas, Rect clip, boolean scaling) {
		editor.getLayoutManager().draw(canvas, clip);
	}

	/** The width that the one-column mode lays out in, in points; 0 before the first measure. */
	public float getContentWidth() {
		return viewWidth <= 0 ? 0 : editor.getLayoutManager().getMaxLineWidth();
	}

	public void setSize(int contentWidth, int viewWidth, int viewHeight) {
		this.contentWidth = contentWidth;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	public void invalidateRect(Rect rect) {
		editor.postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
	}
}
