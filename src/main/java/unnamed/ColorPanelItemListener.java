/*
 * Applies a tapped preset cell of the background grid: clears the reset button's highlight and
 * passes the color at that position in BackgroundColorPanel.colorValues, the array the grid is
 * built from, to the panel's listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.moffice.common.beans.phone.colorselect.ColorSelectLayout;

final class ColorPanelItemListener implements ColorSelectLayout.OnColorItemClickListener {
    final BackgroundColorPanel panel;

    ColorPanelItemListener(BackgroundColorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        panel.autoButton.setSelected(false);
        panel.listener.setColor(BackgroundColorPanel.colorValues[position]);
    }
}
