/*
 * Holds tasks under a lock and runs at most one due task per runNext call, on the caller's thread.
 * runNext sorts the tasks, takes the head, and sets waitMillis to the time until it is due, or
 * 50,000 ms when the queue is empty. TaskThread sleeps for that long. A task that ends with
 * isRunning false is removed, and one still running stays queued for a later pass.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

public final class PriorityTaskQueue {
    final ArrayList<PrioritizedTask> tasks = new ArrayList<PrioritizedTask>();
    ReentrantLock lock = new ReentrantLock();
    long waitMillis;
    private PrioritizedTask runningTask;

    private PrioritizedTask peekNext() {
        lock.lock();
        try {
            PrioritizedTask uploadTask3 = null;
            // Sorting uses PrioritizedTask.compareTo, so the head has the highest priority and,
            // among ties, the earliest time.
            Collections.sort(this.tasks);
            if (this.tasks.size() > 0) {
                uploadTask3 = this.tasks.get(0);
            }
            lock.unlock();
            return uploadTask3;
        } catch (Throwable e) {
            lock.unlock();
            throw e;
        }
    }

    public final boolean runNext() {
        boolean z = true;
        PrioritizedTask peekNext = peekNext();
        if (peekNext == null) {
            this.waitMillis = 50000;
            return false;
        }
        // Example: due at 10,000 with uptime at 9,400 gives 600, so nothing runs and the thread
        // sleeps 600 ms.
        this.waitMillis = peekNext.getTime() - SystemClock.uptimeMillis();
        if (this.waitMillis > 0) {
            return false;
        }
        this.runningTask = peekNext;
        // Runs outside the lock, so addTask can go ahead while a task executes.
        peekNext.execute();
        this.runningTask = null;
        this.lock.lock();
        try {
            // The lock is held twice here. ReentrantLock counts holds, and the inner unlock plus
            // the one in finally release both.
            if (!peekNext.isRunning()) {
                this.lock.lock();
                if (peekNext != null) {
                    try {
                        this.tasks.remove(peekNext);
                    } catch (Throwable e) {
                        this.lock.unlock();
                        throw e;
                    }
                }
                this.lock.unlock();

            }
        } finally {
            lock.unlock();
        }

        return z;
    }

    /**
     * Sets running true on the given task even when a duplicate is skipped. With unique set,
     * contains uses the task's equals to find duplicates.
     */
    public final void addTask(PrioritizedTask uploadTask, boolean unique) {
        this.lock.lock();
        try {
            if (uploadTask != null) {
                if (!(unique && this.tasks.contains(uploadTask))) {
                    this.tasks.add(uploadTask);
                }
                uploadTask.setRunning(true);
            }
        } finally {
            this.lock.unlock();
        }


    }
}
