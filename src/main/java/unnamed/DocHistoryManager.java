/*
 * Process-wide front end to DocHistoryDb that turns its rows into DocHistoryItem objects and
 * reports the record count. The single instance is built lazily on the first getInstance call,
 * using the application object as its Context. Both read methods check tableExists first and
 * return early when the table is missing.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DocHistoryManager {
    private static final String TAG = null;

	private static DocHistoryManager instance;
	private DocHistoryDb historyDb;

	public static DocHistoryManager getInstance() {
		if (instance == null) {
			instance = new DocHistoryManager(OfficeApp.getInstance());
		}
		return instance;
	}
	
	private DocHistoryManager(Context c) {
		historyDb = new DocHistoryDb(c);
	}
	
	/**
	 * 清空所有数据
	 */
	public void clear(){
		historyDb.clear();
	}
	
	/**
	 * 获取历史记录总数
	 * @return 历史记录总数，表不存在时为-1
	 */
	public int getCount() {
        // -1 tells a missing table apart from an empty one, which returns 0.
        if (!historyDb.tableExists())
            return -1;
        return historyDb.getCount();
	}
	
	/**
	 * 加载指定数量的记录
	 * @param target 目标-加载数据的容器，记录会追加到末尾
	 * @param count 最多追加的数量，按打开时间从新到旧
	 */
	public void loadRecent(List<DocHistoryItem> target, int count) {
        if (!historyDb.tableExists())
            return;
        DocHistoryDb.HistoryCursor cursor = historyDb.queryAll();
        List<DocHistoryItem> items = new ArrayList<DocHistoryItem>();
        try {
        while (cursor.queryResult.cursor.moveToNext()) {
            DocHistoryItem item = new DocHistoryItem();
            item.path = cursor.getString("filepath");
            String arg = cursor.getString("type");
            // A row whose type or modifytime is null is skipped entirely rather than added with
            // defaults.
            if (arg == null)
                continue;
            // Uppercasing with Locale.ENGLISH keeps the match independent of the device locale, so
            // "file" becomes FILE. An unrecognized value throws IllegalArgumentException out of
            // the loop, and the finally block still closes the cursor.
            item.type = DocHistoryItem.DocType.valueOf(arg.toUpperCase(Locale.ENGLISH));
            arg = cursor.getString("modifytime");
            if (arg == null)
                continue;
            item.modifyTime = DateUtil.parseDate(arg);

            long viewTime = cursor.queryResult.cursor.getLong(cursor.queryResult.cursor
                    .getColumnIndexOrThrow("viewtime"));
            // viewtime is read as milliseconds since the epoch. A negative value leaves openTime
            // at the epoch default.
            if (viewTime >= 0)
                item.openTime = new Date(viewTime);

            String closeTime = cursor.getString("closetime");
            // A null closetime, as in rows carried over by the 3 to 4 upgrade, becomes the current
            // time.
            item.closeTime = closeTime == null ? new Date() : DateUtil.parseDate(closeTime);
            items.add(item);
        }

        } finally {
            cursor.queryResult.close();
        }
        // Walks items from the end so target receives newest first. For example, with 5 items and
        // count 3, it appends items 4, 3 and 2. A count of zero or less appends nothing.
        for (int i = 0; i < count && i < items.size(); i++) {
            target.add(items.get(items.size() - 1 - i));
        }
	}
}
