package unnamed;

import jp.velberia.officekdrive.common.livespace.LiveSpaceController;

/**
 * After a file was put into or changed in LiveSpace, lists the shown folder again from the
 * server, on the UI thread.
 */
public final class FileListRefresher {
    private final LiveSpaceController controller;

    public FileListRefresher(LiveSpaceController controller) {
        this.controller = controller;
    }

    public final void refresh() {
        controller.post(new Runnable() {
            public void run() {
                // clearSelection marks the shown folder stale and asks for it again.
                controller.clearSelection();
            }
        });
    }
}
