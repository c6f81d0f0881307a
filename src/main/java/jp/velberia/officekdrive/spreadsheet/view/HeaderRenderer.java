package jp.velberia.officekdrive.spreadsheet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The grid's row and column headers: their size at the screen's density, their drawing (column
 * letters A, B, ... AA, row numbers from 1), and the conversion of a dragged row height to the
 * sheet's twentieths of a point.
 */
public final class HeaderRenderer {
	private final float density;
	private final Paint background = new Paint();
	private final Paint line = new Paint();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HeaderRenderer(Context context) {
		this.density = context.getResources().getDisplayMetrics().density;
		background.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
		line.setColor(Color.GRAY);
		text.setColor(Color.DKGRAY);
		text.setTextSize(11 * density);
		text.setTextAlign(Paint.Align.CENTER);
	}

	public float getDensity() {
		return density;
	}

	public int getHeaderWidth() {
		return (int) (40 * density);
	}

	public int getHeaderHeight() {
		return (int) (20 * density);
	}

	/** A row height in unzoomed pixels as the sheet keeps it, in twentieths of a point. */
	public int toRowHeight(int pixels) {
		return Math.round(pixels / density * 0.75f * 20);
	}

	/** Pixels of a row height in twentieths of a point. */
	public int rowHeightPixels(int twips) {
		return Math.round(twips / 20f / 0.75f * density);
	}

	/** The column's name: 0 is A, 25 Z, 26 AA. */
	public static String columnName(int col) {
		StringBuilder name = new StringBuilder();
		for (int n = col + 1; n > 0; n = (n - 1) / 26) {
			name.insert(0, (char) ('A' + (n - 1) % 26));
		}
		return name.toString();
	}

	public void drawColumnHeader(Canvas canvas, int col, float left, float right, float height) {
		drawCell(canvas, columnName(col), left, 0, right, height);
	}

	public void drawRowHeader(Canvas canvas, int row, float top, float bottom, float width) {
		drawCell(canvas, String.valueOf(row + 1), 0, top, width, bottom);
	}

	public void drawCorner(Canvas canvas, float width, float height) {
		canvas.drawRect(0, 0, width, height, background);
		canvas.drawLine(0, height, width, height, line);
		canvas.drawLine(width, 0, width, height, line);
	}

	private void drawCell(Canvas canvas, String label, float left, float top, float right, float bottom) {
		canvas.drawRect(left, top, right, bottom, background);
		canvas.drawLine(right, top, right, bottom, line);
		canvas.drawLine(left, bottom, right, bottom, line);
		if (right - left > 4 && bottom - top > 4) {
			canvas.drawText(label, (left + right) / 2, bottom - (bottom - top - text.getTextSize()) / 2 - 2 * density, text);
		}
	}
}
