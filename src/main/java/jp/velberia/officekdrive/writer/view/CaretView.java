package jp.velberia.officekdrive.writer.view;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import unnamed.CaretInfo;

/**
 * The blinking caret of the second writer screen's editor. caretRect is the editor's cache of the
 * caret's x, y, height, line top and line height; x of -1 marks it stale.
 */
public final class CaretView {
	private static final long BLINK_MS = 500L;
	private final TextEditor editor;
	private final Paint paint = new Paint();
	float[] caretRect;
	private boolean visible;
	private boolean blinkOn = true;
	private boolean lineEnd;
	private final Runnable blink = new Runnable() {
		@Override
		public void run() {
			blinkOn = !blinkOn;
			invalidateCaret();
			if (visible && editor.hasWindowFocus()) {
				editor.postDelayed(this, BLINK_MS);
			}
		}
	};

	CaretView(TextEditor editor) {
		this.editor = editor;
		paint.setColor(Color.BLACK);
	}

	/** Handles to drag the caret and the selection need a touch screen. */
	public boolean supportsHandles() {
		return editor.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		restartBlink();
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isLineEnd() {
		return lineEnd;
	}

	public void setLineEnd(boolean lineEnd) {
		this.lineEnd = lineEnd;
	}

	/** The caret went to position: it is placed again and shows at once. */
	public void moveTo(int position) {
		editor.resetCaretRect();
		restartBlink();
	}

	private void restartBlink() {
		editor.removeCallbacks(blink);
		blinkOn = true;
		if (visible) {
			editor.postDelayed(blink, BLINK_MS);
		}
		invalidateCaret();
	}

	private void invalidateCaret() {
		if (caretRect != null && caretRect[0] != -1) {
			editor.invalidate((int) caretRect[0] - 2, (int) caretRect[1], (int) caretRect[0] + 4,
					(int) (caretRect[1] + caretRect[2]) + 1);
		} else {
			editor.invalidate();
		}
	}

	/** The caret's bounds at position, in view pixels; empty while nothing is laid out. */
	public void getCaretRect(Rect out, int position) {
		CaretInfo caret = editor.getLayoutManager().computeCaret(position, lineEnd);
		if (caret.isValid()) {
			out.set((int) caret.bounds.left - 1, (int) caret.bounds.top, (int) Math.ceil(caret.bounds.right) + 1,
					(int) Math.ceil(caret.bounds.bottom));
		} else {
			out.setEmpty();
		}
	}

	public void draw(Canvas canvas, Rect clip) {
		if (!visible || !blinkOn || caretRect == null || caretRect[0] == -1 || caretRect[2] <= 0) {
			return;
		}
		float width = Math.max(2f, editor.getResources().getDisplayMetrics().density);
		canvas.drawRect(caretRect[0], caretRect[1], caretRect[0] + width, caretRect[1] + caretRect[2], paint);
	}

	/** Blinking stops while the window has no focus and starts again when it comes back. */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			restartBlink();
		} else {
			editor.removeCallbacks(blink);
		}
	}
}
