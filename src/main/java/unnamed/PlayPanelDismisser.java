/*
 * Runnable that dismisses the play panel through the PlayPanelManager singleton each time it runs.
 */
package unnamed;

final class PlayPanelDismisser implements Runnable {
    final PresentationController owner;

    PlayPanelDismisser(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PlayPanelManager.getInstance().dismiss();
    }
}
