/*
 * Runnable that calls StartupTasks.runPending each time it runs.
 */
package unnamed;

final class StartupTasksRunner implements Runnable {
    final PresentationController owner;

    StartupTasksRunner(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StartupTasks.runPending();
    }
}
