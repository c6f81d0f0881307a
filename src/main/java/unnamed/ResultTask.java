/*
 * Runs a Callback's compute step through BackgroundTask2 and hands the result to the same
 * Callback's onResult. doInBackground stores the first callback and calls compute, turning any
 * exception into a null result. onPostExecute relies on that stored callback.
 */
package unnamed;

public final class ResultTask extends BackgroundTask2<ResultTask.Callback, Void, Object> {
    private Callback callback;

    public interface Callback {
        Object compute();

        void onResult(Object obj);
    }

    private Object runTask(Callback... callbackArr) {
        Object obj = null;
        this.callback = callbackArr[0];
        try {
            obj = this.callback.compute();
        } catch (Exception e) {
        }
        return obj;
    }

    @Override
    protected final Object doInBackground(Callback[] callbackArr) {
        return runTask(callbackArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        this.callback.onResult(obj);
    }
}
