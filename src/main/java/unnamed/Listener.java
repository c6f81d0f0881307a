/*
 * Callback contract for a long task's start, progress, error, finish and cancellation, with a
 * polled cancel flag; ListenerAdapter gives empty defaults.
 */
package unnamed;

public interface Listener {
    boolean isCancelled();

    void onCancel();

    void onError(String error);

    void onFinish();

    void onProgress(int progress);

    void onStart();

    /**
     * Start, finish and cancel are final no-ops here, so subclasses may override only progress,
     * error and isCancelled, which reports false.
     */
    public static class ListenerAdapter implements Listener {
        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError(String error) {

        }

        @Override
        public final void onStart() {

        }

        @Override
        public final void onFinish() {

        }

        @Override
        public final void onCancel() {

        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }
}
