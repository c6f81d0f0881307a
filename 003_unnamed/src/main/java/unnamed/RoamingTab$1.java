package unnamed;

/**
 * Shows or hides the document manager's circle progress bar through an event.
 */
final class RoamingTab$1 implements Runnable {
    final RoamingTab tab;
    final boolean show;

    RoamingTab$1(RoamingTab tab, boolean show) {
        this.tab = tab;
        this.show = show;
    }

    public final void run() {
        if (show)
            EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
        else
            EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
    }
}
