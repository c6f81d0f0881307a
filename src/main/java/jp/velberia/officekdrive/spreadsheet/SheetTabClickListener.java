/*
 * Click handler that Spreadsheet.createTabs creates once per sheet tab. It keeps that sheet's
 * index and passes it to switchSheet.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.view.View;

final class SheetTabClickListener implements View.OnClickListener {

	private Spreadsheet spreadsheet;
	private int index;

	SheetTabClickListener(Spreadsheet spreadsheet, int index) {
		this.spreadsheet = spreadsheet;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		spreadsheet.switchSheet(this.index);
	}
}
