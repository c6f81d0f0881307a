/*
 * Loads an Animation from a resource with the given Context when constructed and keeps it in the
 * private mAnimation field.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvavio.R;

public final class HistoryListAnimator {
    
    private Animation mAnimation;
    
    public HistoryListAnimator(Context mContext) {
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.phone_history_listview_srcoll);
    }

    private View placeholderView = null;
}
