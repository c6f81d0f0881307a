package jp.velberia.officekdrive.common.beans;

import android.view.View;

/** An AnchorPopup under the name its callers use. */
public class ButtonPopup extends AnchorPopup {
	public ButtonPopup(View anchor, View content) {
		super(anchor, content);
	}
}
