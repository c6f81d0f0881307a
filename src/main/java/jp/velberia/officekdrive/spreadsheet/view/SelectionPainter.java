package jp.velberia.officekdrive.spreadsheet.view;

import android.graphics.Paint;

/**
 * How the selection view paints: each call sets the paint up for one part.
 */
public interface SelectionPainter {
	public void applyResizeLineStyle(Paint paint);

	public void applyFillStyle(Paint paint);

	public void applyBorderStyle(Paint paint);

	/** wholeLines: the header's rows or columns are selected whole. */
	public void applyHeaderStyle(Paint paint, boolean wholeLines);

	public void applyHighlightStyle(Paint paint);
}
