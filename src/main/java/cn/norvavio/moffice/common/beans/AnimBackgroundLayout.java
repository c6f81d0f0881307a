/*
 * Frame layout that, after each normal layout pass, moves its anim_image child to a chosen
 * rectangle. This happens only when the image exists and both an activity and a file path have
 * been set. A rect given through setRect wins. Otherwise the rect comes from the view state the
 * app object holds for that activity and file.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

public class AnimBackgroundLayout extends FrameLayout {
    private Activity activity;
    private String filePath;
    private Rect rect;

    public AnimBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Looked up on every layout, so an image added later is picked up.
        ImageView anim_imageview = (ImageView) findViewById(R.id.anim_image);
        if (anim_imageview != null && this.activity != null && this.filePath != null) {
            Rect r;
            if (this.rect != null) {
                r = this.rect;
            } else {
                r = OfficeApp.getInstance().getViewState(this.activity, this.filePath).rect;
            }
            // Replaces the position the frame layout just gave the image; the rect is relative to
            // this layout.
            anim_imageview.layout(r.left, r.top, r.right, r.bottom);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Null falls back to the stored view state; the change takes effect at the next layout pass.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
