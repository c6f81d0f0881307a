/*
 * Logs a usage event and dismisses the background color popup when its arrow icon is tapped;
 * before the popup exists it only logs.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;

final class ColorPanelArrowListener implements View.OnClickListener {
    final BackgroundColorPanel panel;

    ColorPanelArrowListener(BackgroundColorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        OfficeApp.getInstance().trackEvent(panel.activity, "writer_dismisspanel_tapdownarrow");
        if (panel.popup != null) {
            panel.popup.dismiss();
        }
    }
}
