package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a string into a new bitmap as rows centered horizontally. wrapTextToBitmap splits the
 * text at newlines or where the summed glyph widths pass max_width. It then sizes an RGB_565
 * bitmap to the row count, points the caller's canvas at it, fills it with clr and draws each row.
 */
public final class TextBitmapRenderer {
	private static float measureTextWidth(String text, Paint paint) {
		float[] widths = new float[text.length()];
		int length = paint.getTextWidths(text, widths);

		float width2 = 0;
		// Only the count of widths reported by getTextWidths is summed.
		for (int count = 0; count < length; count++) {
			width2 += widths[count];
		}

		return width2;
	}

	public static Bitmap wrapTextToBitmap(String string, Canvas canvas, Paint paint, int max_width,
			int clr) {
		List<String> contentRows = new ArrayList<String>();
		char c = 0;
		int index = 0;
		float[] widths = new float[1];
		int width_cnt = 0;
		int new_line_pos = 0;

		while (index < string.length()) {
			c = string.charAt(index);
			paint.getTextWidths(String.valueOf(c), widths);
			if (c == '\n') {
				contentRows.add(string.substring(new_line_pos, index));
				new_line_pos = index + 1;
				width_cnt = 0;
			} else {
				// Each glyph width is rounded up before it is added, so the wrap width can be
				// slightly wider than the drawn text.
				width_cnt += (int) Math.ceil(widths[0]);
				// A row breaks only if it already holds at least one character, so a single glyph
				// wider than max_width still gets its own row.
				if (width_cnt > max_width && index > new_line_pos) {
					contentRows.add(string.substring(new_line_pos, index));
					// index is stepped back so that the loop's increment measures the overflowing
					// character again as the first of the next row.
					new_line_pos = index--;
					width_cnt = 0;
				} else {
					// The final row is added when the last character is reached without a break;
					// text ending in a newline adds no empty row after it.
					if (index == (string.length() - 1))
						contentRows.add(string.substring(new_line_pos, string.length()));
				}
			}
			index ++;
		}
		int rowCount = contentRows.size();
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Rows are spaced by descent minus top, and 10 pixels of margin are added to the bitmap
		// height. Empty text therefore gives a bitmap 10 pixels high.
		float text_height = fontMetrics.descent - fontMetrics.top;
		// 向位图上绘制内容
		Bitmap adWordBtm = Bitmap.createBitmap(max_width, (int) (rowCount * text_height)+10,
				Bitmap.Config.RGB_565);
		// The caller's canvas is left drawing into the new bitmap after this call.
		canvas.setBitmap(adWordBtm);
		canvas.drawColor(clr);
		for (int row = 0; row < rowCount; row++) {
			float x = (max_width - measureTextWidth(contentRows.get(row), paint)) / 2.0f;
			// Each row's baseline is set one row height below the previous one, starting at one
			// row height from the top.
			canvas.drawText(contentRows.get(row), x, text_height * (row + 1), paint);
		}
		return adWordBtm;
	}
}
