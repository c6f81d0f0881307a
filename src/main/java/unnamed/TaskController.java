package unnamed;

/**
* <p>
* A Controller for a pendingTask
* </p>
*/
public final class TaskController {
    /**
     * One runner per controller; cancelPendingTask acts on this instance.
     */
    public TaskRunner pendingTask = new TaskRunner();
    TaskCallback  callback;

    /**
    * <p>
    * A callback for TaskController to call back data
    * </p>
    */
    public interface TaskCallback {
        /**
        * To run a task
        * @param task a task to run
        * @return return a task you want.
        */
        public FileEntry2 processTask(FileEntry2 task);

        /**
        * start task
        */
        public void onStart();

        /**
        * finish a task
        */
        public void onFinish();

        /**
        * get a task to run
        * @return next task
        */
        public FileEntry2 fetchNext();
    }

    public final class TaskRunner extends BackgroundTask2 {
        public ResultListener     resultListener;
        /**
        * a interface to handle a completeListener task
        */
        public CompletionListener completeListener;
        private boolean hasError = false;
        /** a runner from queue*/
        public boolean  fromQueue = false;

        /**
         * In queue mode the arguments are ignored and a null next task marks an error. Otherwise
         * only tasks[0] is processed, under the runner's lock; on an exception the input is
         * returned unchanged with the error flag set.
         */
        private FileEntry2 runTask(FileEntry2... tasks) {
            FileEntry2 result = null;
            if (fromQueue) {
                result = callback.fetchNext();
                if (null == result) {
                    hasError = true;
                }
            } else {
                try {
                    synchronized (this) {
                        result = callback.processTask(tasks[0]);
                    }
                } catch (Exception e) {
                    hasError = true;
                    result = tasks[0];
                }
            }
            return result;
        }

        /**
         * The argument is not used. onFinish always runs, even if cancel throws.
         */
        public final void cancelTask(boolean cancel) {
            try {
                super.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callback.onFinish();
            }
        }

        @Override
        protected final Object doInBackground(Object[] tasks) {
            // The raw execute(item) hands its items in an Object[].
            return runTask(java.util.Arrays.copyOf(tasks, tasks.length, FileEntry2[].class));
        }

        @Override
        protected final void onPostExecute(Object result) {
            // A cancelled run delivers nothing. Otherwise direct mode reports to resultListener
            // and queue mode to completeListener. onFinish and the error reset run in every case.
            FileEntry2 response = (FileEntry2) result;

            try {
                if (cancelled) {
                    return;
                }
                if (!fromQueue) {
                    resultListener.onResult(response);
                } else {
                    completeListener.onComplete(response);
                }
            } finally {
                callback.onFinish();
                hasError = false;
            }
        }

        @Override
        protected final void onPreExecute() {
            // onStart runs before the background work begins.
            callback.onStart();
        }
    }

    /**
    * constructor of TasController
    * @param callBack a callBack to call back data
    */
    public TaskController(TaskCallback callBack) {
        this.callback = callBack;
    }

    /**
    * a interface to result listener
    */
    public interface ResultListener {
        /**
        * handle the result of response
        * @param response the data to handle
        */
        public void onResult(FileEntry2 response);
    }

    /**
    * a interface to complete listener
    */
    public interface CompletionListener {
        /**
        * handle the result of response
        * @param response the data to handle
        */
        public void onComplete(FileEntry2 response);
    }

    public final void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancelTask(true);
        }
    }
}
