package cn.norvavio.moffice.spreadsheet.control.cellopbar;

import android.content.Context;
import android.widget.Button;

import cn.norvavio.moffice.common.beans.BaseButtonBar;

import java.util.List;

/**
 * The spreadsheet's bar of cell operation buttons, laid out and scrolled as the shared BaseButtonBar.
 */
public class EtBaseButtonBar extends BaseButtonBar {

	public EtBaseButtonBar(Context context, List<Button> buttons) {
		super(context, buttons);
	}

}
