/*
 * download finds a file by name in the controller's file store. A new thread then copies the
 * client's stream to the store's local path with fetch, and either passes that path to
 * controller.openOrDeliverFile or posts a toast through the controller. fetch stamps a finished
 * copy with the server's modification time, and useCachedFile stamps an existing copy the same
 * way, so both paths leave the file time equal to the server's.
 */
package unnamed;

import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.livespace.LiveSpaceController;

/**
 * Fetches LiveSpace files into their local copies on a worker thread and hands each finished copy
 * to the controller to open. A copy carries the server's time, which is how the controller knows
 * it is current.
 */
public final class LiveSpaceTransferHelper {
    private final LiveSpaceController controller;

    public LiveSpaceTransferHelper(LiveSpaceController controller) {
        this.controller = controller;
    }

    /** The local copy matched the server's content: it takes the server's time again. */
    public final void useCachedFile(LiveSpaceNode file) {
        // Only the time changes and the content is left as it is; a node with no modified time
        // leaves the file untouched.
        String path = controller.liveSpaceFiles.fileStore.getLocalPath(file);
        if (file.modified != null) {
            new File(path).setLastModified(file.modified.getTime());
        }
    }

    public final void download(final String fileName) {
        final LiveSpaceNode file = controller.liveSpaceFiles.fileStore.findFile(fileName);
        // An unknown name ends here with no thread and no message.
        if (file == null) {
            return;
        }
        final String path = controller.liveSpaceFiles.fileStore.getLocalPath(file);
        new Thread(new Runnable() {
            public void run() {
                // Runs on the new thread: openOrDeliverFile is called from it directly, while the
                // failure toast goes through controller.post.
                if (fetch(file, path)) {
                    controller.openOrDeliverFile(path, false);
                } else {
                    controller.post(new Runnable() {
                        public void run() {
                            Toast.makeText(controller.activityController,
                                    R.string.listView_canNotFindDownloadMessage7, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /** A failed fetch leaves no partial copy behind. */
    private boolean fetch(LiveSpaceNode file, String path) {
        File target = new File(path);
        // Creates the folders of the local path first, since FileOutputStream does not create
        // missing folders.
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            in = controller.liveSpaceFiles.client.download(file.id);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Set only after the last byte is copied, so a CloudException or IOException while
            // opening, reading or writing leaves it false.
            done = true;
        } catch (CloudException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // A failure while closing also counts the fetch as failed, so the copy is removed.
                done = false;
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                done = false;
            }
            if (!done) {
                target.delete();
            } else if (file.modified != null) {
                // Stamping the server's time is what marks the copy as current for the controller.
                target.setLastModified(file.modified.getTime());
            }
        }
        return done;
    }
}
