package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.BaseButtonBar;
import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar of a sheet tab's operation menu: delete, rename and hide. The third button (insert), copy
 * and colour start hidden; a tab whose menu binds them shows them (TabButton.initMenu).
 */
public class SheetOperationBar extends LinearLayout {

	/** A button bar that knows its visible buttons and its widest scroll width. */
	public static final class ButtonBar extends BaseButtonBar {
		/** Four fifths of the screen's shorter side. */
		public final int maxScrollWidth;

		public ButtonBar(Context context, List<Button> buttons) {
			super(context, buttons);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			maxScrollWidth = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.8f);
		}

		public int getButtonCount() {
			return getVisibleButtonCount();
		}
	}

	public final Button firstButton;
	public final Button secondButton;
	public final Button thirdButton;
	public final Button fourthButton;
	public final Button copyButton;
	public final Button colorButton;
	public final ButtonBar buttonBar;

	public SheetOperationBar(Context context) {
		super(context);
		firstButton = new BaseButtonBar.BarItem_button(context);
		firstButton.setText(R.string.public_delete);
		secondButton = new BaseButtonBar.BarItem_button(context);
		secondButton.setText(R.string.public_edit);
		thirdButton = new BaseButtonBar.BarItem_button(context);
		thirdButton.setVisibility(GONE);
		fourthButton = new BaseButtonBar.BarItem_button(context);
		fourthButton.setText(R.string.et_hide);
		copyButton = new BaseButtonBar.BarItem_button(context);
		copyButton.setText(R.string.public_copy);
		copyButton.setVisibility(GONE);
		colorButton = new BaseButtonBar.BarItem_button(context);
		colorButton.setText(R.string.et_filter_pick_color);
		colorButton.setVisibility(GONE);
		List<Button> buttons = new ArrayList<Button>();
		buttons.add(firstButton);
		buttons.add(secondButton);
		buttons.add(thirdButton);
		buttons.add(fourthButton);
		buttons.add(copyButton);
		buttons.add(colorButton);
		buttonBar = new ButtonBar(context, buttons);
		addView(buttonBar);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
