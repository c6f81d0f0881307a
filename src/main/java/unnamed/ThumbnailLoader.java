/*
 * Checks thumbnails for a list of record ids on one background worker thread. scheduleIds marks
 * tasks as waiting, and the worker takes waiting tasks oldest first. For each task, it asks the
 * cache about the record's image attachment when the cached file is missing or its SHA-1 differs,
 * then marks the task invaid. The task list is shared under the instance lock. The worker exits
 * when nothing is waiting, when stop was called, or when the callback reports the user is
 * unauthorized.
 */
package unnamed;

import java.io.File;
import java.util.Stack;

public final class ThumbnailLoader {
    private DocumentManager2 thumbCache;
    private Thread workerThread;
    private Callback callback;
    /**
     * volatile lets the worker loop see a stop() made on another thread.
     */
    private volatile boolean stopped;
    /**
     * The Stack is read by index from 0, so the oldest task comes first.
     */
    private Stack<Task> tasks;

    public ThumbnailLoader(RecordList cache, Callback callback) {
        this.stopped = false;
        this.tasks = new Stack<Task>();
        this.thumbCache = (DocumentManager2) cache;
        this.callback = callback;
    }

    /**
     * A thumb is valid only if its cached file exists; when the record also has an attachment with
     * that id, the file's SHA-1 must equal that attachment's hash too.
     */
    private boolean isThumbValid(FileSummary record, Attachment f) {
        boolean valid = false;
        if (f != null) {
            File file = null;
            if (f != null) {
                try {
                    file = thumbCache.getAttachmentStore().getFile(f);
                } catch (ResourceException e) {
                    file = null;
                }
            }
            valid = file != null && file.exists();
            if (valid) {
                String hash = Sha1Utils.getFileSha1(file.getAbsolutePath());
                Attachment localFile = DocumentManager2.findAttachmentById(record, f.getId());
                if (localFile != null) {
                    boolean revEquals = hash.equals(localFile.getSha1());
                    valid = valid && revEquals;
                }
            }
        }

        String string = "checkCacheThumbValid" + " record:" + record.getName() + " result:" + valid;
        return valid;
    }

    /**
     * Only the scan holds the lock; the returned task's state is changed later by the worker
     * without it.
     */
    private Task nextPendingTask() {
        synchronized (this) {
            Task task;
            for (int i = 0; i < tasks.size(); i++) {
                task = tasks.get(i);
                if (State.will.equals(task.state)) {
                    return task;
                }
            }
        }

        return null;
    }

    /**
     * Keeps at most one live worker; a call while one runs does nothing.
     */
    private synchronized void startWorker() {
        if (workerThread != null && workerThread.isAlive()) {
            return;
        }
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Task task;
                while (true) {
                    task = nextPendingTask();
                    if (task == null || stopped
                            || callback != null && !callback.isAuthorized()) {
                        break;
                    }
                    // download and cache the thumbs
                    task.state = State.running;
                    final String id = task.resourceId;
                    // The task's resourceId is used as a record id.
                    final FileSummary record = thumbCache.getRecord(id);
                    if (record != null) {
                        Attachment img = thumbCache.findImageAttachment(record);
                        if (img != null && !isThumbValid(record, img)) {
                            boolean result = false;
                            try {
                                // An exception leaves result false and the thumb unchanged, and
                                // the task still ends invaid below, so it is not retried.
                                result = thumbCache.isAttachmentOf(record, img);
                            } catch (Exception e1) {
                                // a failed download leaves the thumb as it is
                            }
                            if (result) {
                                String message = "downloadResource successfully. " + record.getName();
                                if (callback != null) {
                                    callback.onThumbsUpdated();
                                }
                            }
                        } else {
                            if (img == null) {
                                String message = "record has not thumb resource." + record.getName();
                            }
                        }
                    }
                    task.state = State.invaid;
                }

                // check again avoid leak
                synchronized (ThumbnailLoader.this) {
                    // With nothing waiting, the list is emptied so finished tasks do not pile up.
                    if (nextPendingTask() == null) {
                        tasks.clear();
                    } else if (task == null && !stopped) {
                        workerThread = null;
                        startWorker();
                    }
                }
                // Called on every worker exit, even when nothing changed.
                if (callback != null) {
                    callback.onThumbsUpdated();
                }
            }

        }, "requestCheckThumb");
        workerThread.start();
    }

    private Task findTask(String resourceId) {
        synchronized (this) {
            for (final Task t : this.tasks) {
                if (t.resourceId.equals(resourceId)) {
                    return t;
                }
            }
        }
        return null;
    }

    public void start() {
        stopped = false;
        startWorker();
    }

    /**
     * The worker finishes its current task and exits at the next check; waiting tasks keep state
     * will until start is called again.
     */
    public void stop() {
        stopped = true;
    }

    // invalidate waiting tasks, mark the known ids as waiting again
    // and add a new task for every given id
    public void scheduleIds(String[] ids) {
        synchronized (this) {
            Task task;
            for (int i = 0; i < tasks.size(); i++) {
                task = tasks.get(i);
                if (task.state.equals(State.will)) {
                    task.state = State.invaid;
                }
            }

            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != null) {
                    // findTask returns the first task with this id, which may be one just
                    // invalidated above; it is set back to will and a new task is still added, so
                    // the id can be checked twice.
                    task = findTask(ids[i]);
                    if (task != null) {
                        task.state = State.will;
                    }
                    task = new Task(ids[i]);
                    tasks.add(task);
                }
            }

            // Tasks added while stopped stay waiting until start runs a worker.
            if (!stopped
                    && tasks.size() > 0) {
                startWorker();
            }
        }
    }

    final class Task {
        String resourceId;
        State state;

        public Task(String recordId) {
            this.resourceId = recordId;
            this.state = State.will;
        }
    }

    /**
     * The shown code sets only will, invaid and running.
     */
    public static enum State {
        will, invaid, none, running, failed
    }

    /**
     * isAuthorized is checked before each task, and onThumbsUpdated runs after each successful
     * check and on each worker exit.
     */
    public interface Callback {
        boolean isAuthorized();
        void onThumbsUpdated();
    }
}
