package cn.norvavio.moffice.spreadsheet.ui.common;

import android.view.View;

/** The popup of a validated cell's pick list: an AnchorPopup holding the list view. */
public class ListPopup extends AnchorPopup {
	public ListPopup(View anchor, View list) {
		super(anchor, list);
	}
}
