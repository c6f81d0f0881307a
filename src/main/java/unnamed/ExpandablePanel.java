package unnamed;

import android.view.View;

/**
 * A panel that is either expanded or collapsed. changeExpanded goes to setExpanded only when the
 * state really changes, so a repeated request does not run the panel's animation again.
 */
public abstract class ExpandablePanel {
    private boolean expanded;

    /** A panel made with visibility View.VISIBLE starts expanded. */
    public ExpandablePanel(int visibility) {
        expanded = visibility == View.VISIBLE;
    }

    public final void changeExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            setExpanded(expanded);
        }
    }

    protected abstract void setExpanded(boolean expanded);

    /** Lets go of the panel's views; the panel is not used after. */
    public void dispose() {
    }
}
