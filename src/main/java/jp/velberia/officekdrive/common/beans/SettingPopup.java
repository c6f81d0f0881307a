package jp.velberia.officekdrive.common.beans;

import android.view.View;

/** An AnchorPopup under the name its callers use. */
public class SettingPopup extends AnchorPopup {
	public SettingPopup(View anchor, View content) {
		super(anchor, content);
	}
}
