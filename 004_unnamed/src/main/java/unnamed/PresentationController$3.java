package unnamed;

final class PresentationController$3 implements Runnable {
    final PresentationController owner;

    PresentationController$3(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs whatever startup tasks are still pending at the moment this executes.
        StartupTasks.runPending();
    }
}
