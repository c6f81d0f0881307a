/*
 * The second step of PlayPanelRelayout, run after its 200 delay. It makes the panel visible,
 * resets its layout and opens it, in that order. Only then does it report the panel as shown to
 * PlayPanelManager.
 */
package unnamed;

import android.view.View;

final class PlayPanelReopener implements Runnable {
    final PlayPanelRelayout parent;

    PlayPanelReopener(PlayPanelRelayout parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        PlayPanelManager.getInstance().getPanel().setVisibility(View.VISIBLE);
        PlayPanelManager.getInstance().getPanel().resetLayout();
        PlayPanelManager.getInstance().getPanel().open();
        PlayPanelManager.getInstance().onPanelShown();
    }
}
