package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches one remote file into a local path.
 *
 * A FileDownloader made for a screen first asks its listener for the file's current details; when
 * the file is gone from the server the listener hears onResult(-1) (the screen then lists its
 * folder again). Otherwise the content is copied, under a progress dialog that can cancel it, to
 * "path.tmp" and renamed onto path, and the listener hears onDownloaded() and onResult(0); a failed
 * copy gives onResult(1) and a toast. The static download is the same copy for the storage sync,
 * reported to a Listener.
 */
public final class FileDownloader {

    /** Told how a download goes; every call but openStream and refreshFileInfo is on the UI thread. */
    public interface DownloadListener {
        /** Reads the file's details from the server again; false when the file is no longer there. */
        boolean refreshFileInfo();

        InputStream openStream() throws IOException;

        void onDownloaded();

        /** 0 done, 1 failed, 2 cancelled, -1 the file is gone from the server. */
        void onResult(int result);
    }

    private final Activity activity;
    private final String path;
    private final long size;
    private final DownloadListener listener;
    private volatile boolean cancelled;

    public FileDownloader(Activity activity, String path, long size, DownloadListener listener) {
        this.activity = activity;
        this.path = path;
        this.size = size;
        this.listener = listener;
    }

    public final void start() {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelled = true;
            }
        });
        dialog.setMessage(new File(path).getName());
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                String error = null;
                if (!listener.refreshFileInfo()) {
                    result = -1;
                } else {
                    try {
                        result = copy(path, listener.openStream(), size, new Progress() {
                            @Override
                            public boolean update(final int percent) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.setProgress(percent);
                                    }
                                });
                                return !cancelled;
                            }
                        }) ? 0 : 2;
                    } catch (IOException e) {
                        result = 1;
                        error = e.getMessage();
                    }
                }
                final int finalResult = result;
                final String finalError = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (finalResult == 0) {
                            listener.onDownloaded();
                        } else if (finalResult == 1 && finalError != null) {
                            Toast.makeText(activity, finalError, Toast.LENGTH_LONG).show();
                        }
                        listener.onResult(finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Copies in to path for the storage sync: onStart, onProgress in percent, then onFinish, or
     * onCancel when the listener asks to stop, or onError with the failure.
     */
    public static void download(String path, InputStream in, long size, final Listener listener) {
        listener.onStart();
        try {
            boolean done = copy(path, in, size, new Progress() {
                @Override
                public boolean update(int percent) {
                    listener.onProgress(percent);
                    return !listener.isCancelled();
                }
            });
            if (done) {
                listener.onFinish();
            } else {
                listener.onCancel();
            }
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    public static void saveToFile(String path, InputStream in, long size, Listener listener) {
        download(path, in, size, listener);
    }

    private interface Progress {
        /** Returns false to stop the copy. */
        boolean update(int percent);
    }

    /** Writes in to "path.tmp" and renames it onto path; false (and no file) when stopped. */
    private static boolean copy(String path, InputStream in, long size, Progress progress) throws IOException {
        File temp = new File(path + ".tmp");
        File parent = temp.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out;
        try {
            out = new FileOutputStream(temp);
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException ignored) {
                // the open failure is the one reported
            }
            throw e;
        }
        boolean done = false;
        try {
            byte[] buffer = new byte[8192];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (!progress.update(size > 0 ? (int) Math.min(100, written * 100 / size) : 0)) {
                    return false;
                }
            }
            out.close();
            File target = new File(path);
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("can't move the download to " + path);
            }
            done = true;
            return true;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // the copy's own outcome stands
            }
            try {
                out.close();
            } catch (IOException e) {
                // the copy's own outcome stands
            }
            if (!done) {
                temp.delete();
            }
        }
    }
}
