/*
 * Lists up to limit cloud items for the user from the local roaming table only, with no network
 * call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出指定父的所有子项的任务
 *
 */
public final class ListChildrenTask extends NetworkTask {
	private long parentId;
	private int limit;

	/**
	 * 创建一个列出指定父的所有子项的任务
	 * 
	 * @param parentId
	 *            父id
	 * @param limit
	 *            列出个数限制
	 */
	public ListChildrenTask(long parentId, int limit) {
		this.parentId = parentId;
		this.limit = limit;
	}

	@Override
	protected final int getTaskType() {
		return 1;
	}

	@Override
	protected final void doExecute(String appId, Session session) {
		List<FileItem> cloudItems = new ArrayList<FileItem>();
		// A parentId of 0 selects listRecent; any other value lists the items before that id.
		if (parentId == 0) {
			cloudItems.addAll(FileItem.fromCloudList(new LocalRoamingDao(QingSdk.getAppContext()).listRecent(appId, session.getUser().userid, limit)));
		} else {
			cloudItems.addAll(FileItem.fromCloudList(new LocalRoamingDao(QingSdk.getAppContext()).listBefore(appId, session.getUser().userid, parentId, limit)));
		}

		// An empty table gives an empty list, not null, and the task still succeeds.
		setResult(cloudItems);
		markSuccess();
	}
}
