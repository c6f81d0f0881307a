/*
 * Adapter whose four callbacks all do nothing, so subclasses override only the ones they need.
 */
package unnamed;

public class SimpleTaskListener<T> implements RoamingTaskListener<T> {

    @Override
    public void onProgress(long total, long progress) {

    }

    @Override
    public void onResult(T result) {

    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onSuccess() {

    }

}
