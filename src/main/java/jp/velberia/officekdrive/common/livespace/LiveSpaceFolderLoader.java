package jp.velberia.officekdrive.common.livespace;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists LiveSpace folders from the server one after another on a worker thread, into the file
 * store. While the list is scrolling (scrolling set by the list), the next listing waits.
 */
public class LiveSpaceFolderLoader {
	public volatile boolean scrolling;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private LiveSpaceFiles liveSpaceFiles;
	private LiveSpaceFileStore fileStore;

	public final void attach(LiveSpaceFiles liveSpaceFiles, LiveSpaceFileStore fileStore) {
		this.liveSpaceFiles = liveSpaceFiles;
		this.fileStore = fileStore;
	}

	/** Nothing is asked while the client is logged out. */
	public final void openFolder(final String folderId) {
		if (folderId == null || fileStore == null) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				while (scrolling) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (liveSpaceFiles.client.isLoggedIn()) {
					fileStore.load(folderId);
				}
			}
		});
	}
}
