/*
 * A sheet action that applies the style at the stored index to the sheet's current selection
 * through CellStyler, drawing with the viewer's renderer.
 */
package cn.norvavio.moffice.spreadsheet;

import unnamed.CellStyler;
import unnamed.Sheet;
import unnamed.SheetAction;

final class CellFormatAction extends SheetAction {
	final SpreadsheetActions outer;
	final int index;

	CellFormatAction(SpreadsheetActions outer2, int i) {
		super();
		outer = outer2;
		index = i;
	}

	@Override
	protected final void perform(Sheet sheet) {
		CellStyler.apply(ActivityRef.viewer.getRenderer(), sheet, sheet.getSelection(), index);
	}
}
