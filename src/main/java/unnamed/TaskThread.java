/*
 * Worker loop that keeps calling runNext. When nothing ran, it sleeps for the queue's wait time,
 * capped at 50,000 ms. wakeUp interrupts the thread only while it sleeps.
 */
package unnamed;

public final class TaskThread extends Thread {
    private PriorityTaskQueue queue;
    private volatile boolean sleeping;
    private boolean quit;

    public TaskThread(PriorityTaskQueue q) {
        this.queue = q;
    }

    public final void wakeUp() {
        if (this.sleeping) {
            interrupt();
        }
    }

    public final void run() {
        while (!this.quit) {
            if (!this.queue.runNext()) {
                long threadSleepMin = Math.min(50000, this.queue.waitMillis);
                this.sleeping = true;

                try {
                    sleep(threadSleepMin);
                } catch (InterruptedException e) {

                } finally {
                    sleeping = false;
                    // Clears any interrupt flag from a wakeUp that arrived after sleep returned,
                    // so the next sleep is not cut short.
                    interrupted();
                }
            }
        }
    }
}
