package cn.norvavio.moffice.writer.beans;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.moffice.common.beans.TitleBar;

/**
 * The title bar of the writer's full-screen dialogs: a title from a string resource, and the ok
 * and cancel buttons that dirty mode shows once something was edited.
 */
public class DialogTitleBar extends TitleBar {
	private boolean dirty;

	public DialogTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleId(int resId) {
		setTitle(getContext().getString(resId));
	}

	@Override
	public void setDirtyMode(boolean dirty) {
		this.dirty = dirty;
		super.setDirtyMode(dirty);
	}

	public boolean isDirty() {
		return dirty;
	}
}
