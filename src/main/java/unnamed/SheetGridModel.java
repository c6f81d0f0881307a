package unnamed;

import jp.velberia.officekdrive.spreadsheet.view.DefaultGridModel;

/**
 * The model of a grid that shows a sheet of the program's book.
 */
public final class SheetGridModel extends DefaultGridModel {

	public SheetGridModel(Sheet sheet) {
		super(sheet);
	}
}
