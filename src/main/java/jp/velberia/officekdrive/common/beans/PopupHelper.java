package jp.velberia.officekdrive.common.beans;

import android.view.View;

/** An AnchorPopup under the name its callers use. */
public class PopupHelper extends AnchorPopup {
	public PopupHelper(View anchor, View content) {
		super(anchor, content);
	}
}
