package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bar shown over the reading view after a jump; a tap on it goes back to where the reader was
 * (the panel sets that click listener).
 */
public class BackToTopBar extends TextView {

    public BackToTopBar(Context context) {
        super(context);
        setText("Back");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xcc333333);
        setVisibility(GONE);
    }

    /** Puts the bar at the bottom of the view's parent, once. */
    public void attach(View view) {
        if (getParent() == null && view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            ((ViewGroup) view.getParent()).addView(this, params);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
