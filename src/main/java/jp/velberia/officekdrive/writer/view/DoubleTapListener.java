/*
 * Forwards a confirmed single tap to TextEditor.handleSingleTap. On a double tap it hit-tests the
 * touch point, grows a range outward over letters and digits, selects that range and shows the
 * context menu.
 */
package jp.velberia.officekdrive.writer.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.HitResult;

/** A confirmed tap places the caret; a double tap selects the word under it and offers its menu. */
final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
	private final TextEditor editor;

	DoubleTapListener(TextEditor editor) {
		this.editor = editor;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return TextEditor.handleSingleTap(editor, e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		HitResult hit = editor.hitTest(e.getX(), e.getY());
		if (hit == null || editor.getDocument().getBody() == null) {
			return false;
		}
		String text = editor.getDocument().getBody().getText();
		// Clamping keeps charAt in range. For example, a hit at 12 in "ab cd" (length 5) starts at
		// 5, walks back to 3 and selects "cd".
		int start = Math.min(hit.getCp(), text.length());
		int end = start;
		while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
			start--;
		}
		while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
			end++;
		}
		editor.getSelection().select(start, end, false);
		editor.showContextMenuDelayed();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// The later events of the double tap are left unconsumed.
		return false;
	}
}
