package jp.velberia.officekdrive.common.beans;

import android.view.View;

/** An AnchorPopup under the name its callers use. */
public class DropDownPopup extends AnchorPopup {
	public DropDownPopup(View anchor, View content) {
		super(anchor, content);
	}
}
