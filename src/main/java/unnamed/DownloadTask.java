/*
 * Contract the queue threads use to run a download and to track its id and progress.
 */
package unnamed;

public interface DownloadTask {
    boolean download();

    int getProgress();

    void setProgress(int i);

    String getId();

    void setId(String s);
}
