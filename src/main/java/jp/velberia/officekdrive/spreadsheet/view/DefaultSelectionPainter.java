package jp.velberia.officekdrive.spreadsheet.view;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The selection in blue: a light see-through fill under a solid border, the selected headers
 * tinted (deeper when their lines are selected whole), the resize guide a dark line.
 */
public final class DefaultSelectionPainter implements SelectionPainter {
	private static final int BLUE = Color.rgb(0x1E, 0x6F, 0xD9);

	@Override
	public void applyResizeLineStyle(Paint paint) {
		paint.reset();
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(2);
	}

	@Override
	public void applyFillStyle(Paint paint) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(0x30, 0x1E, 0x6F, 0xD9));
	}

	@Override
	public void applyBorderStyle(Paint paint) {
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(BLUE);
	}

	@Override
	public void applyHeaderStyle(Paint paint, boolean wholeLines) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(wholeLines ? Color.argb(0x80, 0x1E, 0x6F, 0xD9) : Color.argb(0x40, 0x1E, 0x6F, 0xD9));
	}

	@Override
	public void applyHighlightStyle(Paint paint) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(0x60, 0xFF, 0xC0, 0x00));
	}
}
