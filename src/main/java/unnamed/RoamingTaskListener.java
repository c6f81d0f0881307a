/*
 * Callbacks for a roaming task: progress, a typed result, an error code and success.
 */
package unnamed;

public interface RoamingTaskListener<T> {
    void onError(int error);

    void onProgress(long total, long progress);

    void onResult(T result);

    void onSuccess();
}
