/*
 * Watches for an orientation change on behalf of a text colour panel. Each update compares the
 * stored orientation with the current configuration. When they differ, it clears the panel's
 * colour layout and calls getPanelView so the layout is rebuilt, then stores the new value.
 */
package unnamed;

import android.content.Context;

public final class OrientationAwarePanel implements PanelUpdateCenter.Listener {
    public TextColorPanel panel;
    /**
     * Starts at 0, which differs from the portrait and landscape configuration values, so the
     * first update with a set panel rebuilds the layout.
     */
    public int orientation;

    public Context mContext;
    public TextColorController presenter;

    public OrientationAwarePanel(Context context, TextColorController controller) {
        this.mContext = context;
        this.presenter = controller;

        PanelUpdateCenter.getInstance().register(this);
    }


    @Override
    public boolean isShowing() {
        return (this.panel != null) &&
                (this.panel.colorSelect != null) && this.panel.colorSelect.isShown();
    }

    @Override
    public void update() {
        if (this.orientation != mContext.getResources().getConfiguration().orientation) {
            // Clearing colorSelect makes getPanelView build a fresh layout instead of returning
            // the old one.
            panel.colorSelect = null;
            panel.getPanelView();
            this.orientation = mContext.getResources().getConfiguration().orientation;
        }
    }
}
