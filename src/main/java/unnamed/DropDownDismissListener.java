/*
 * Clears the paper size text view's selected state when its drop-down popup closes, undoing the
 * setSelected(true) made when the popup opened.
 */
package unnamed;

import android.widget.PopupWindow;
import android.widget.TextView;

final class DropDownDismissListener implements
        PopupWindow.OnDismissListener {
    final PageSettingController controller;
    final TextView paperSizeText;

    DropDownDismissListener(PageSettingController paramPageSettingController,
            TextView paramTextView) {
        controller = paramPageSettingController;
        paperSizeText = paramTextView;
    }

    @Override
    public final void onDismiss() {
        paperSizeText.setSelected(false);
    }
}
