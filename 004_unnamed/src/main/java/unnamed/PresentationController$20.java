package unnamed;

final class PresentationController$20 implements Runnable {
    final PresentationController owner;

    PresentationController$20(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Refreshes the view host's slide view each time it runs.
        this.owner.viewHost.getSlideView().refresh();
    }
}
