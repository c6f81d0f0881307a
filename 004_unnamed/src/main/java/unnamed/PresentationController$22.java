package unnamed;

final class PresentationController$22 implements Runnable {
    final PresentationController owner;

    PresentationController$22(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Dismisses the play panel. It keeps no state apart from the owner.
        PlayPanelManager.getInstance().dismiss();
    }
}
