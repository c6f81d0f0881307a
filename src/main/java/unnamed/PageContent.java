package unnamed;

import android.view.View;

/**
 * A page shown in the tool panel: its root view, the content that slides when another page
 * comes over it, and the header and indicator above that content, which fade.
 */
public abstract class PageContent {
    public abstract View getRootView();

    public abstract View getContent();

    public abstract View getHeaderView();

    public abstract View getIndicatorView();
}
