/*
 * Shows this progress bar in a full-screen PopupWindow centred over the anchor view's window, and
 * ties the popup's lifetime to the base show and dismiss.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopUpProgressBar extends CustomProgressBar{
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener;
    private View anchorView;

    public PopUpProgressBar(Context context, View anchorView) {
        super(context, null);
        this.anchorView = anchorView;
    }
    
    private boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
    
    @Override
    public final void dismiss() {
        // Does nothing unless a popup is showing; the popup is dropped so that the next show
        // builds a new one.
        if (isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            super.dismiss();
        }
    }

    /**
     * Takes effect on the next show, since the listener is handed to the popup only when the popup
     * is created.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
    
    @Override
    public final void show() {
        if (!isShowing()) {
            popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOnDismissListener(dismissListener);
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            super.show();
        }
    }
}
