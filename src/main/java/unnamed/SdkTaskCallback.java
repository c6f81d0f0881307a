/*
 * Receives a task's result, success, error, progress and status events, each delivered while
 * holding the task's lock.
 */
package unnamed;

public interface SdkTaskCallback<T> {
  public void onResult(T result);
  public void onSuccess();
  public void onError(SdkException e);
  public void onProgress(long totalCount, long progress);
  public void onStatusChanged(int status);
}
