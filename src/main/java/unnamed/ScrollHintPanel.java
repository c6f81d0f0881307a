package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The writer's state item for the scroll hint (panel 8): state is Boolean.TRUE while the hint
 * shows; hideRunnable, posted on mHandler, hides it again.
 */
public final class ScrollHintPanel extends StateItem {
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setState(false);
        }
    };

    public ScrollHintPanel() {
        super(Boolean.FALSE);
    }

    public final void setState(boolean shown) {
        this.state = Boolean.valueOf(shown);
    }
}
