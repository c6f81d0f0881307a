/*
 * Abstract contract through which the roaming screen is driven: list content (set, append, add,
 * update and remove records, count, selection), loading and refresh state, import progress, a pop
 * message and visibility of each area. Tips visibility, file properties and exiting selection mode
 * have empty defaults and isSelectionMode returns false, so a subclass may leave those four alone.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.List;

public abstract class RoamingViewBase {

	public abstract void scrollToTop();

	public abstract void stopLoading();

	public abstract void updateRecord(RoamingRecord oldRecord, RoamingRecord newRecord);

	public abstract void removeRecord(RoamingRecord record);

	public abstract void addRecord(RoamingRecord record);

	public abstract void enableLoadMore(boolean enable);

	public abstract void setRefreshEnabled(boolean enable);

	public abstract void setRecordListVisible(boolean show);

	public abstract void setNoRecordVisible(boolean show);

	public abstract void setImportVisible(boolean show);

	public abstract void setImportProcessVisible(boolean show);

	public abstract void setPopMsgVisible(boolean show);

	public void setRoamingTipsVisible(boolean show) {
	}

	public abstract int getRecordCount();

	public void showFileProperty(RoamingRecord item) {
	};

	public abstract void setImportProgress(int progress);

	public abstract List<RoamingRecord> getSelectedRecords();

	public abstract void setList(List<RoamingRecord> list);

	public void exitSelectionMode() {
	}

	public boolean isSelectionMode() {
		return false;
	}

	public abstract void setPopMessage(String message, int id_drawable);

	public abstract void appendRecords(List<RoamingRecord> list);

	public abstract ViewGroup getRootView();

}
