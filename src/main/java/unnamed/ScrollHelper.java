package unnamed;

import android.view.View;

/**
 * The scrolling helper of a grid view: it belongs to the view it scrolls, which hands it out
 * through getScrollHelper.
 */
public final class ScrollHelper {
    private final View host;

    public ScrollHelper(final View host) {
        this.host = host;
    }

    public View getHost() {
        return this.host;
    }
}
