/*
 * Shared tab animation state: one handler, the enter and exit animations, and an exit-finished
 * flag.
 */
package unnamed;

import android.os.Handler;
import android.view.animation.Animation;

public final class TabAnimationHolder {
    Handler mHandler;
    Animation enterAnimation;
    Animation exitAnimation;
    boolean exitFinished;

    public TabAnimationHolder() {
        this.mHandler = new Handler();
    }
}
