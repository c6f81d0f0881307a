package jp.velberia.officekdrive.presentation;

import android.util.Log;

import unnamed.TaskPriority;

/**
 * A piece of work on the document, run on the engine's own thread: high priority tasks before
 * normal ones, each group in the order submitted.
 */
public abstract class EngineTask implements Runnable, Comparable<EngineTask> {
    private static long submitted;

    final DocumentEngine engine;
    final String name;
    public TaskPriority priority = TaskPriority.NORMAL;
    long order;

    public EngineTask(DocumentEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public abstract Object execute();

    final void queue() {
        synchronized (EngineTask.class) {
            order = submitted++;
        }
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            Log.e("EngineTask", name, e);
        }
    }

    @Override
    public final int compareTo(EngineTask other) {
        if (priority != other.priority) {
            return priority.compareTo(other.priority);
        }
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }
}
