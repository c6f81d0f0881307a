/*
 * Holds the state of one history entry view, such as its paths, page position and record flags,
 * which HistoryFileClickListener reads when the entry is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

public final class HistoryFileView {
	public HistoryFiles historyFiles;

	public View rootView;

	TextView titleView;

	TextView fileNameView;

	View undoButton;

	boolean isLastItem;

	String undoRecord;

	boolean undoEnabled;

	View contentView;

	public String label;

	public boolean selected;

	String filePath;
	String thumbPath;

	String cachePath;

	String tempPath;
	boolean forceSync;

	boolean keepBackup;

	boolean readOnly;

	int pageIndex = -1;

	float scale;

	boolean fitWidth = false;

	String groupTitle;

	public HistoryFileView(HistoryFiles historyFiles) {
		this.historyFiles = historyFiles;
	}

	/**
	 * Maps a path to a file in the app temp directory named by StringUtils.toCacheName; a null
	 * path stays null.
	 */
	static String cachePathOf(String path) {
		return path == null ? null : OfficeApp.getInstance().tempDir + StringUtils.toCacheName(path);
	}

	public final void hide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
		// Clearing the temp directory deletes the copies that cachePathOf points to, and the
		// .recycle folder under the app root is cleared too.
		FileUtils.clearDirectory(OfficeApp.getInstance().tempDir);
		FileUtils.clearDirectory(OfficeApp.getInstance().appRootDir + ".recycle/");
	}

}
