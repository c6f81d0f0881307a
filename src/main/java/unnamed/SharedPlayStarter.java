/*
 * Puts the slide viewer into a fixed shared play state. It scales the viewer to fit and makes that
 * scale the minimum. It focuses and shows the current page and locks the slide view. It turns off
 * editing, selection and scrolling, then prepares the play panel. Only in SHAREDPLAY_SERVICE mode
 * does it go on to start the server for suitable connection types and then show and sync the play
 * panel.
 */
package unnamed;

import android.view.View;
import cn.norvavio.moffice.presentation.Presentation;

final class SharedPlayStarter implements Runnable {
    final PresentationController owner;
    final ConnectionType connectionType;
    final SharedPlayServer server;

    SharedPlayStarter(PresentationController owner, ConnectionType connectionType, SharedPlayServer server) {
        this.owner = owner;
        this.connectionType = connectionType;
        this.server = server;
    }

    @Override
    public final void run() {
        SlideViewer slideViewer = this.owner.viewHost.getSlideViewer();
        float scale = slideViewer.getFitScale();
        slideViewer.setScale(null, scale);
        slideViewer.setMinScale(scale);
        slideViewer.setFocusPage(this.owner.viewHost.getSlideViewer().getCurrentPage());
        ((SlideView) this.owner.viewHost.getSlideView()).locked = true;
        slideViewer.setEditable(false);
        slideViewer.setSelectable(false);
        slideViewer.setScrollable(false);
        slideViewer.setVisiblePage(this.owner.viewHost.getSlideViewer().getCurrentPage());
        this.owner.viewHost.getSlideView().showPage(this.owner.viewHost.getSlideViewer().getCurrentPage());
        PlayPanelManager.getInstance().prepare();
        if (this.owner.viewHost.getModeHolder().getMode() == ViewMode.SHAREDPLAY_SERVICE) {
            // The condition comes down to LAN or WIFI_DIRECT. Internet and any other type skip the
            // server but still show the panel.
            if (this.connectionType != ConnectionType.Internet
                    && (this.connectionType == ConnectionType.LAN || this.connectionType == ConnectionType.WIFI_DIRECT)) {
                this.server.start(this.connectionType);
                if (this.connectionType == ConnectionType.WIFI_DIRECT) {
                    // Only WIFI_DIRECT also sets state 4 on the local service after the server
                    // starts.
                    SharedPlayManager.getInstance().getLocalService(Presentation.getInstance()).setState(4);
                }
                // Status 1 on the remote session is set only when the owner already holds a
                // sharedPlaySession.
                if (this.owner.sharedPlaySession != null && this.owner.viewHost.getModeHolder().getMode() == ViewMode.SHAREDPLAY_SERVICE) {
                    SharedPlayManager.getInstance().getRemoteService().getSession(Presentation.getInstance()).setStatus(1);
                }
            }
            PlayPanelManager.getInstance().getPanel().setVisibility(View.VISIBLE);
            PlayPanelManager.getInstance().updateLayout();
            // The panel is synced to the viewer's display page after its layout update.
            PlayPanelManager.getInstance().syncPage(this.owner.viewHost.getSlideViewer().getDisplayPage());
        }
    }
}
