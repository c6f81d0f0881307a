package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue whose tasks run one after another on a daemon thread.
 */
public final class SerialTaskQueue {

    /**
     * Only start sets this flag, so the worker loop keeps running.
     */
    protected boolean running;

    protected List<Runnable> tasks = new ArrayList<Runnable>();

    /**
     * Posts a new task to the end of the queue.
     *
     * @param runnable
     *            the task to perform
     */
    public final void post(Runnable runnable) {
        synchronized (tasks) {
            tasks.add(runnable);
            tasks.notifyAll();
        }
    }

    /**
     * Starts the queue and begins execution of posted tasks.
     */
    public final void start() {
        running = true;

        // Each call to start spawns another worker thread, and those threads share the one task
        // list.
        Thread runThread = new Thread() {

            @Override
            public final void run() {
                while (running == true) {
                    Runnable task = null;
                    synchronized (tasks) {
                        // The head is taken and removed under the lock but run outside it, so post
                        // is not blocked while a task runs.
                        if (tasks.size() > 0) {
                            task = tasks.get(0);
                        }
                        else {
                            try {
                                try {
                                    tasks.wait();
                                }
                                catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } catch (Throwable e) {
                            }
                            // After a wake-up the loop checks again, since wait can return with
                            // the list still empty.
                            continue;
                        }
                        tasks.remove(task);
                    }
                    // Exceptions are printed and the loop goes on; an Error ends the worker
                    // thread.
                    try {
                        task.run();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        // A daemon thread does not keep the process alive.
        runThread.setDaemon(true);
        runThread.start();
    }

}
