package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.view.View;

public class CustomDialog extends unnamed.CustomDialog {
	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, View view) {
		super(context, view);
	}
}
