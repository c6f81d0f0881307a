package unnamed;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Shows the spreadsheet's small popup panels (color palettes, list pickers, steppers, sliders)
 * one at a time: showing a panel closes the one before it.
 */
public final class ExtractPanelManager {
    private static ExtractPanelManager instance;

    private PopupWindow popup;

    public static synchronized ExtractPanelManager getInstance() {
        if (instance == null) {
            instance = new ExtractPanelManager();
        }
        return instance;
    }

    /** Closes the panel and forgets the manager, whose views belong to the old layout. */
    static synchronized void release() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    private PopupWindow newPopup(View content, boolean focusable, PopupWindow.OnDismissListener listener) {
        dismiss();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // A background lets a touch outside close the panel.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        if (listener != null) {
            window.setOnDismissListener(listener);
        }
        popup = window;
        return window;
    }

    /** Below the anchor. */
    public void show(View anchor, View content) {
        show(anchor, content, true);
    }

    public void show(View anchor, View content, boolean focusable) {
        newPopup(content, focusable, null).showAsDropDown(anchor);
    }

    /** At screen position (x, y). */
    public void show(View anchor, View content, int x, int y) {
        newPopup(content, true, null).showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * A key's preview: the content, sized by the callback, on the background, centred above the
     * screen point (x, y). It takes no focus, so the keyboard under it keeps its touches.
     */
    public void show(View anchor, View content, int x, int y, int backgroundRes, CellEditor.SizeCallback sizeCallback,
            PopupWindow.OnDismissListener listener) {
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.setBackgroundResource(backgroundRes);
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sizeCallback.applySize();
        frame.measure(0, 0);
        newPopup(frame, false, listener).showAtLocation(anchor, Gravity.NO_GRAVITY,
                x - frame.getMeasuredWidth() / 2, y - frame.getMeasuredHeight());
    }

    /** Below the cell's rectangle, given in the anchor's coordinates. */
    public void showList(View anchor, View list, Rect cellRect) {
        showUnderCell(anchor, list, cellRect, null);
    }

    public void showStepper(View anchor, View stepper, Rect cellRect, PopupWindow.OnDismissListener listener) {
        showUnderCell(anchor, stepper, cellRect, listener);
    }

    public void showSlider(View anchor, View slider, Rect cellRect, PopupWindow.OnDismissListener listener) {
        showUnderCell(anchor, slider, cellRect, listener);
    }

    private void showUnderCell(View anchor, View content, Rect cellRect, PopupWindow.OnDismissListener listener) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        newPopup(content, true, listener).showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + cellRect.left, location[1] + cellRect.bottom);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            PopupWindow window = popup;
            popup = null;
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }

    public void hidePanel() {
        dismiss();
    }
}
