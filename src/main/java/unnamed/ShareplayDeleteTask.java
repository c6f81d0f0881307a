/*
 * Background task that waits the given number of milliseconds, then deletes a file if it still
 * exists.
 */
package unnamed;

import java.io.File;

/**
 *
 * 文件名：ShareplayDeleteTask
 *
 * 描述：分享播放，延时后删除本地缓存文件的task
 */
public final class ShareplayDeleteTask extends BackgroundTask {
    static String TAG = "ShareplayDelFileTask";

    private String filePath;
    private long time;

    public ShareplayDeleteTask(String key) {
        super(key);
    }

    public ShareplayDeleteTask(String key, String path, long delay) {
        super(key);
        this.filePath = path;
        this.time = delay;
    }

    @Override public final boolean doInBackground() throws Exception {
        try {
            // An interrupt, as from cancel, ends the wait without deleting, yet the task returns
            // true and its listener is told it finished. A negative delay makes sleep throw
            // IllegalArgumentException.
            Thread.sleep(time);
            if (new File(filePath).exists()) {
                FileUtils.deleteFile(filePath);
                String tag = TAG;
                String message = "file " + this.filePath + " deleted";
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return true;
    }

    public final String getPath() {
        return this.filePath;
    }

}
