/*
 * Edit text that draws a horizontal rule under each line, like notepaper, before drawing the text.
 * The line pitch is measured from the first two lines, and when the view is taller than the text,
 * enough rules are drawn to fill it.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.EditText;

public class LinedEditText extends EditText {
	private Rect lineBounds;
	private Paint linePaint;
	private int lineSpacing;
	private int visibleLineCount;

	public LinedEditText(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		lineBounds = new Rect();
		linePaint = new Paint();
		linePaint.setStyle(android.graphics.Paint.Style.STROKE);
		linePaint.setStrokeWidth(1.0F);
		linePaint.setColor(0x33b3b990);
		// Adds 17 px of extra space between lines, with a multiplier of 1.
		setLineSpacing(17f, 1.0F);
		setPadding(5, 15, 5, 15);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu contextmenu) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineCount = getLineCount();
		Rect rect = lineBounds;
		Paint paint = linePaint;
		int height = getHeight();
		// Counts 20 px per line to estimate how many lines fit; a height of 400 gives 20.
		visibleLineCount = height / 20;
		try {
			// getLineBounds returns each line's baseline, so the difference is the line pitch; if
			// the call throws, the line height minus 1 is used instead.
			lineSpacing = getLineBounds(1, rect) - getLineBounds(0, rect);
		} catch (Exception e) {
			lineSpacing = getLineHeight() - 1;
		}
		// Rule at least as many lines as fit the view, even beyond the text
		if (visibleLineCount > lineCount) {
			getLineBounds(0, rect);
			for (int l = 0; l < visibleLineCount; l++) {
				int left = rect.left;
				int right = rect.right;
				// Rule l sits at pitch × (l + 1) from the top, with padding ignored; a pitch of 40
				// puts the first rule at y 40.
				int y = lineSpacing * (l + 1);
				canvas.drawLine(left, y, right, y, paint);
			}
		} else {
			int k = 0;
			while (k < lineCount) {
				getLineBounds(k, rect);
				int left = rect.left;
				int right = rect.right;
				int y = lineSpacing * (k + 1);
				canvas.drawLine(left, y, right, y, paint);
				k++;
			}
		}
		super.onDraw(canvas);
	}

}
