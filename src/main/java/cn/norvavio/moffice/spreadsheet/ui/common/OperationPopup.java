package cn.norvavio.moffice.spreadsheet.ui.common;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.SheetOperationBar;

/**
 * The popup that holds a sheet tab's operation bar, below the tab when it fits, else above.
 */
public class OperationPopup extends AnchoredPopup {

	public OperationPopup(View anchor, SheetOperationBar operationBar) {
		super(anchor, operationBar);
	}

	public void show(boolean focusable) {
		show(POSITION_ABOVE | POSITION_BELOW, focusable);
	}
}
