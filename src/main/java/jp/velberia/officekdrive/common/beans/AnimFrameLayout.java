/*
 * After each normal layout pass, moves the child R.id.anim_image to the rectangle that
 * OfficeApp.getHistoryThumbRect gives for the set activity and file path. Nothing moves until
 * setActivity and setFilePath have both been given non-null values and the static enabled flag is
 * true.
 */
package jp.velberia.officekdrive.common.beans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

public class AnimFrameLayout extends FrameLayout {
    /**
     * Static, so turning it off affects every instance at once.
     */
    public static boolean enabled = true;

    private Activity act;
    private String path;

    public AnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        ImageView iv = (ImageView)findViewById(R.id.anim_image);
        if (iv != null && enabled && act != null && path != null) {
            Rect r = OfficeApp.getHistoryThumbRect(act, path);
            iv.layout(r.left, r.top, r.right, r.bottom);
        }
    }

    public void setActivity(Activity act) {
        this.act = act;
    }

    public void setFilePath(String path) {
        this.path = path;
    }
}
