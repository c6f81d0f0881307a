/*
 * Reports the saved file through RoamingManager, using the activity and queried path reached back
 * through the runnable chain.
 */
package unnamed;

final class ShowMessageRunnable implements Runnable {
    final ScheduleToastRunnable scheduler;

    ShowMessageRunnable(ScheduleToastRunnable scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        RoamingManager.notifyFileSaved(this.scheduler.runnable.callback.dialog.activity, this.scheduler.runnable.path);
    }
}
