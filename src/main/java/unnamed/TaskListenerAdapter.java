package unnamed;

/**
 * Cloud task callback that ignores every event. Subclass it and override only the callbacks
 * you need.
 */
public class TaskListenerAdapter<T> implements SdkTaskCallback<T> {

    @Override
    public void onResult(T result) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(SdkException e) {
    }

    @Override
    public void onProgress(long totalCount, long progress) {
    }

    @Override
    public void onStatusChanged(int status) {
    }
}
