package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container that the tabs host shows in place of the tab strip when it is hidden: the button
 * of the selected sheet and the two buttons beside it, placed by the layout's rules.
 */
public class TabHostRelativeLayout extends RelativeLayout {

	public TabHostRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
