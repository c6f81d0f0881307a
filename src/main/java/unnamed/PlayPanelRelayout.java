package unnamed;

import android.view.View;

final class PlayPanelRelayout implements Runnable {
    final PresentationController owner;

    PlayPanelRelayout(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The open state is captured first. An open panel is closed and hidden (8) while the
        // layout updates, then reopened 200 ms later by PlayPanelReopener.
        boolean isOpened = PlayPanelManager.getInstance().getPanel().isOpened();
        if (isOpened) {
            PlayPanelManager.getInstance().getPanel().close();
            PlayPanelManager.getInstance().getPanel().setVisibility(View.GONE);
        }
        PlayPanelManager.getInstance().updateLayout();
        if (isOpened) {
            this.owner.host.postDelayed(new PlayPanelReopener(this), 200);
        }
    }
}
