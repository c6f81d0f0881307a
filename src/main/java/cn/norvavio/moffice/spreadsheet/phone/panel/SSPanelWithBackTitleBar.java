/*
 * Adapts the shared back-title-bar panel for spreadsheets: the title bar's extra icon is shown
 * with a spreadsheet icon, its extra button forwards clicks to the toolbar dialog manager's
 * onTitleButtonClick, and the action icon becomes a checkmark.
 */
package cn.norvavio.moffice.spreadsheet.phone.panel;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.common.beans.phone.dashpanel.PanelWithBackTitleBar;

import unnamed.ToolbarDialogManager;

public class SSPanelWithBackTitleBar extends PanelWithBackTitleBar {

    public SSPanelWithBackTitleBar(Context context) {
        this(context, null);
    }

    public SSPanelWithBackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        ImageView imageView = super.titleBar.getExtraIconView();
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.v10_phone_public_bottomtips_title_icon);
        // The listener goes on the extra button, not on the icon view made visible above.
        super.titleBar.getExtraButton().setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                ToolbarDialogManager.getInstance().onTitleButtonClick();
            }
        });
        super.titleBar.getActionIconView().setImageResource(R.drawable.comp_common_checkmark);
    }
}
