/*
 * Holds the views and state for a zoom overlay. It looks up the overlay layout, its top spacer and
 * its animated image in the activity. It keeps the source and target rectangles, a Handler on the
 * constructing thread's looper, an animating flag, and a bitmap to recycle after the animation.
 */
package unnamed;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.R;
import cn.norvavio.moffice.common.anim.AnimBackgroudView;

public final class ZoomAnimHelper {
    Activity activity;
    public AnimBackgroudView animImage;
    public LinearLayout frameLayout;
    public Handler mHandler = new Handler();
    public boolean animating;
    RectF sourceRect;
    public RectF targetRect;
    View topSpace;
    public RecyclableBitmap pendingRef = null;

    public ZoomAnimHelper(Activity activity) {
        this.activity = activity;
        this.frameLayout = (LinearLayout) this.activity.findViewById(R.id.anim_framelayout);
        // A clickable overlay consumes touches while it is visible.
        this.frameLayout.setClickable(true);
        this.topSpace = this.frameLayout.findViewById(R.id.anim_topspace);
        this.animImage = (AnimBackgroudView) this.frameLayout.findViewById(R.id.anim_image);
    }
}
