package unnamed;

/**
 * Runs work on the main thread.
 */
public final class RunnableHelper {
    /** A runnable that, wherever it is run, does its work on the main thread. */
    public static Runnable wrap(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(runnable);
            }
        };
    }

    public static void runOnUiThread(Runnable runnable) {
        MainThreadRunner.runOnMainThread(runnable);
    }
}
