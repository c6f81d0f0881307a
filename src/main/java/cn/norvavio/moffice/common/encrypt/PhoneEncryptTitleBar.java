/*
 * Title bar for the phone encryption screen. It forwards dirty-mode changes to the base bar only
 * when the value actually changes, and lets callers enable the OK button, set the title from a
 * resource id and color the top edge view.
 */
package cn.norvavio.moffice.common.encrypt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.TitleBar;

public class PhoneEncryptTitleBar extends TitleBar {
	private boolean dirty = false;

	public PhoneEncryptTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDirtyMode(boolean dirty) {
		// The local flag starts false, so a first call with false never reaches the base class.
		if (dirty == this.dirty) {
			return;
		}
		super.setDirtyMode(dirty);
		this.dirty = dirty;
	}
	
	
	public void setOkEnabled(boolean enable) {
		okButton.setEnabled(enable);
	}
	
	public void setTitleId(int id) {
		titleText.setText(id);
	}

	public void setTopLineColor(int color) {
		View view = findViewById(R.id.title_bar_edge_view);
		view.setBackgroundColor(color);
	}
}
