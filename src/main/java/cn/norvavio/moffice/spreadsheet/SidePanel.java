package cn.norvavio.moffice.spreadsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A panel that the editor shows beside the sheet in mode 5 (ActivityRef.firstSidePanel and secondSidePanel). Back closes
 * the visible one, and the editor destroys both when it closes.
 */
public final class SidePanel extends FrameLayout {
    public SidePanel(Context context) {
        super(context);
    }

    /** Closes the panel and takes the editor back to viewing (mode 0). */
    public void close() {
        setVisibility(View.GONE);
        ActivityRef.getModeController().setMode(0);
    }

    /** Drops the panel's content and takes it off the screen. */
    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
