package unnamed;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.UiHelper;

/**
 * What the editor does when a cell becomes the active cell: the font bar shows the cell's font
 * size (in points), the grid is drawn again with the new selection, and a validated cell shows
 * the control that enters its value.
 */
public final class CellSelectHandler {
	/** Told of the cell that has just become the active cell of its sheet. */
	public interface CellSelectListener {
		void onCellSelected(Sheet sheet, int row, int col);
	}

	private static CellSelectListener listener;

	private CellSelectHandler() {
	}

	public static void init() {
		listener = new CellSelectListener() {
			@Override
			public void onCellSelected(final Sheet sheet, final int row, final int col) {
				UiHelper.post(new Runnable() {
					@Override
					public void run() {
						if (ActivityRef.fontSizeBar != null) {
							// Font heights are in twentieths of a point.
							int points = sheet.getCellFormat(row, col).getFont().getHeight() / 20;
							ActivityRef.fontSizeBar.fontSizeText.setText(String.valueOf(points));
						}
						if (ActivityRef.viewer != null) {
							ActivityRef.viewer.refresh();
							// A validated cell opens its slider, stepper or pick list; others close them.
							DataValidationPopup popup = DataValidationPopup.getInstance();
							if (popup != null && !popup.isEditingDisabled()) {
								popup.dismissPopups();
								popup.showPopupAt(CellSelectionController.cellRect(sheet, row, col));
							}
						}
					}
				});
			}
		};
	}

	/** Null before init. */
	public static CellSelectListener getListener() {
		return listener;
	}
}
