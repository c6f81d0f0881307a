/*
 * Keeps a process-wide list of recently viewed document records and saves it as a JSON collection
 * at historyFilePath. Each record is a string map holding a file path, a formatted view time, a
 * file id and a source value. loadRecords must run first, because it sets the file path and fills
 * the list. The add, remove and clear methods change the list and then save it by rewriting the
 * whole file through write, all while holding the list itself as the lock. loadRecentItems merges
 * these records with RecentItem entries read from HistoryManager and rebuilds recentItems in
 * record order.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HistoryGalleryRecords {
    private static final String TAG;
    /**
     * Shared record list, index 0 first. The static initializer is the only place that assigns it,
     * and loadRecords refills it in place, so every synchronized block locks the same object.
     */
    private static List<Map<String, String>> historyRecords;
    /**
     * Set only by loadRecords; write saves to this path, so changes persist to the intended file
     * only after loadRecords has run.
     */
    private static String historyFilePath;
    /**
     * Rebuilt by loadRecentItems, which swaps in a new list at the end, so a list returned by an
     * earlier call is not updated later.
     */
    private static List<RecentItem> recentItems;

    static {
        TAG = null;
        historyFilePath = null;
        historyRecords = new ArrayList<Map<String, String>>();
        recentItems = new ArrayList<RecentItem>();
    }

    /**
     * Copies at most the first 10 records into items and returns null when there are none; for
     * example, 14 records give 10 items taken from indexes 0 to 9.
     */
    public static HistoryGalleryItem[] getHistoryItems() {
        HistoryGalleryItem[] result = null;
        if (HistoryGalleryRecords.historyRecords != null) {
            synchronized (HistoryGalleryRecords.historyRecords) {
                if (HistoryGalleryRecords.historyRecords.size() > 0) {
                    int i;
                    int count = HistoryGalleryRecords.historyRecords.size();
                    if (count > 10) {
                        count = 10;
                    }
                    HistoryGalleryItem[] items = new HistoryGalleryItem[count];
                    for (i = 0; i < count; ++i) {
                        Map<String, String> map = HistoryGalleryRecords.historyRecords.get(i);
                        items[i] = new HistoryGalleryItem(map.get("HISTORY_GALLERY_ITEM_FILEPATH"), map.get("HISTORY_GALLERY_ITEM_FILEID"), map.get("HISTORY_GALLERY_ITEM_FILESRC"));
                    }
                    result = items;
                }
            }
        }
        return result;
    }

    /**
     * Parses the stored view time of each record into a dated sample and lets
     * ViewTimeCalculator.computeScore combine them; with no records, computeScore receives an
     * empty sample list.
     */
    public static int getRecentViewScore() {
        int score;
        synchronized (HistoryGalleryRecords.historyRecords) {
            Date date;
            ArrayList<ViewTimeCalculator.ViewTimeSample> samples = new ArrayList<ViewTimeCalculator.ViewTimeSample>();
            if (HistoryGalleryRecords.historyRecords != null) {
                int size = HistoryGalleryRecords.historyRecords.size();
                for (int i = 0; i < size; ++i) {
                    Map<String, String> map = HistoryGalleryRecords.historyRecords.get(i);
                    map.containsKey("HISTORY_GALLERY_ITEM_VIEWTIME");
                    date = DateUtil.parseDate(map.get("HISTORY_GALLERY_ITEM_VIEWTIME"));
                    samples.add(new ViewTimeCalculator.DatedViewTime(date));
                }
            }
            score = ViewTimeCalculator.computeScore(samples);
        }
        return score;
    }

    /**
     * Empties the list and then saves the now empty collection, so the file matches memory.
     */
    public static void clearHistory() {
        if (HistoryGalleryRecords.historyRecords != null) {
            synchronized (HistoryGalleryRecords.historyRecords) {
                HistoryGalleryRecords.historyRecords.clear();
                HistoryGalleryRecords.write();
            }
        }
    }

    /**
     * Builds the path from the app's history record directory plus "_localRecord" and has
     * FileUtils.ensureExists prepare it before each return.
     */
    public static String getLocalRecordPath() {
        String path = OfficeApp.getInstance().getHistoryRecordDir() + "_localRecord";
        FileUtils.ensureExists(path);
        return path;
    }

    /**
     * Removes the app's document record for each recent item whose decoded local path is non-null,
     * does not exist on disk and passes isPathAllowed. Returns true if it removed any, which tells
     * loadRecentItems to read the history again.
     */
    private static boolean recoverMissingFiles() {
        boolean recovered = false;
        int sz = HistoryGalleryRecords.recentItems.size();
        for (int i = 0; i < sz; i++) {
            RecentItem item = HistoryGalleryRecords.recentItems.get(i);
            String localFilePath = HistoryPathCodec.toLocalPath(item.getFilePath());
            if ((localFilePath != null)
                    && (!new File(localFilePath).exists())
                    && (FileUtilsHelper.isPathAllowed(localFilePath))) {
                OfficeApp.getInstance().removeDocumentRecord(localFilePath, true);
                recovered = true;
            }
        }
        return recovered;
    }

    /**
     * Returns recent items in the order of the history records, reusing the HistoryManager item
     * whose local path matches and creating a bare item when nothing matches. If getRecordPaths
     * yields null, recentItems keeps the list read from HistoryManager.
     */
    public static List<RecentItem> loadRecentItems(Context documentsActivity) {
        List<RecentItem> tempRecentItems;
        List<Integer> tempIndexList;
        // Reload until no missing file had to be handled
        do {
            HistoryGalleryRecords.recentItems.clear();
            HistoryManager.getInstance(documentsActivity).readHistory(HistoryGalleryRecords.recentItems);
            tempRecentItems = new ArrayList<RecentItem>();
            tempIndexList = new ArrayList<Integer>();
        } while (HistoryGalleryRecords.recoverMissingFiles());

        // Reloads the records from the local record file before reading paths; getRecordPaths may
        // then add entries from DocHistoryManager.
        HistoryGalleryRecords.loadRecords(HistoryGalleryRecords.getLocalRecordPath());
        String[] uriArray = HistoryGalleryRecords.getRecordPaths(true);
        if (uriArray != null) {
            String lengthMessage = uriArray.length + "+++lenght";
            Log.debug();

            int size = HistoryGalleryRecords.recentItems.size();
            // Walking backwards while inserting at 0 keeps the record order: for paths [a, b, c]
            // the loop handles c, then b, then a, and ends with [a, b, c].
            for (int i = uriArray.length - 1; i >= 0; --i) {
                if (size > 0) {
                    int k;
                    for (k = 0; k < size; ++k) {
                        String localFilePath = HistoryPathCodec.toLocalPath(HistoryGalleryRecords.recentItems.get(k).getFilePath());
                        // Compares the record path with the item's path decoded to local form; the
                        // first matching item wins.
                        if (uriArray[i].equals(localFilePath)) {
                            tempRecentItems.add(0, HistoryGalleryRecords.recentItems.get(k));
                            tempIndexList.add(Integer.valueOf(k));
                            break;
                        }
                    }
                    // k reaching size means no item matched, so a new item is built holding only
                    // the path encoded back by HistoryPathCodec.
                    if (k == size) {
                        RecentItem recentItem = new RecentItemImpl();
                        recentItem.setFilePath(HistoryPathCodec.fromLocalPath(uriArray[i]));
                        tempRecentItems.add(0, recentItem);
                    }
                } else {
                    RecentItem recentItemImpl = new RecentItemImpl();
                    recentItemImpl.setFilePath(HistoryPathCodec.fromLocalPath(uriArray[i]));
                    tempRecentItems.add(0, recentItemImpl);
                }
            }
            if (HistoryGalleryRecords.recentItems.size() > uriArray.length) {
                int size2 = tempIndexList.size();
                for (int i = 0; i < size; ++i) {
                    for (int j = 0; j < size2; ++j) {
                        tempIndexList.get(j).intValue();
                    }
                }
            }
            HistoryGalleryRecords.recentItems = tempRecentItems;
        }
        return HistoryGalleryRecords.recentItems;
    }

    public static int addRecord(int index, String filePath, String fileId, String mimeType) {
        return HistoryGalleryRecords.insertRecord(false, index, filePath, fileId, mimeType);
    }

    /**
     * If the path already has a record, refreshes its view time, file id and source in place
     * without moving it. Otherwise inserts the new record at index when 0 ≤ index < size, else
     * appends it. Returns the new size, or -1 when the list or filePath is null. For example, with
     * 3 records and index 5 the record is appended and 4 is returned.
     */
    private static int insertRecord(boolean update, int index, String filePath, String fileId, String mimeType) {
        int newCount;
        String tag = TAG;
        if (HistoryGalleryRecords.historyRecords != null && filePath != null) {
            synchronized (HistoryGalleryRecords.historyRecords) {
                Map<String, String> record = HistoryGalleryRecords.createRecordMap(filePath, new Date(), fileId, mimeType);
                int[] indices = new int[1];
                // The lookup key is filePath as given; no path normalization happens here.
                if (HistoryGalleryRecords.findRecordIndex(record.get("HISTORY_GALLERY_ITEM_FILEPATH"), indices)) {
                    Map<String, String> existing = HistoryGalleryRecords.historyRecords.get(indices[0]);
                    existing.put("HISTORY_GALLERY_ITEM_VIEWTIME", record.get("HISTORY_GALLERY_ITEM_VIEWTIME"));
                    existing.put("HISTORY_GALLERY_ITEM_FILEID", fileId);
                    existing.put("HISTORY_GALLERY_ITEM_FILESRC", record.get("HISTORY_GALLERY_ITEM_FILESRC"));
                    // The update flag only decides whether OfficeApp is told the history changed,
                    // and it does so in both branches.
                    if (update) {
                        OfficeApp.getInstance().setDocManagerUpdateHistory(true);
                    }
                } else {
                    if (update) {
                        OfficeApp.getInstance().setDocManagerUpdateHistory(true);
                    }
                    HistoryGalleryRecords.findRecordIndex(record.get("HISTORY_GALLERY_ITEM_FILEPATH"), indices);
                    // An index equal to the size fails this test and falls through to append,
                    // which gives the same result as inserting at the end.
                    if (index >= 0 && index < HistoryGalleryRecords.historyRecords.size()) {
                        if (index >= 0 && index < 10) {
                            HistoryGalleryRecords.historyRecords.size();
                        }
                        HistoryGalleryRecords.historyRecords.add(index, record);
                    } else {
                        HistoryGalleryRecords.historyRecords.add(record);
                    }
                }
                // Saves in both branches, so a refreshed view time also reaches the file.
                HistoryGalleryRecords.write();
                newCount = HistoryGalleryRecords.historyRecords.size();
            }
        } else {
            newCount = -1;
        }
        return newCount;
    }

    /**
     * Formats timestamp with DateUtil.formatDate; mimeType is stored under the FILESRC key that
     * HistoryGalleryItem exposes as fileSource.
     */
    private static Map<String, String> createRecordMap(String filePath, Date timestamp, String fileId, String mimeType) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("HISTORY_GALLERY_ITEM_FILEPATH", filePath);
        hashMap.put("HISTORY_GALLERY_ITEM_VIEWTIME", DateUtil.formatDate(timestamp));
        hashMap.put("HISTORY_GALLERY_ITEM_FILEID", fileId);
        hashMap.put("HISTORY_GALLERY_ITEM_FILESRC", mimeType);
        return hashMap;
    }

    /**
     * Linear search with an exact string match on the path. It writes the matching index, or -1
     * when none is found, into outIndex[0]. filePath must be non-null whenever the list has
     * entries, because equals is called on it.
     */
    private static boolean findRecordIndex(String filePath, int[] outIndex) {
        block4:
        {
            if (HistoryGalleryRecords.historyRecords != null) {
                for (int i = 0; i < HistoryGalleryRecords.historyRecords.size(); ++i) {
                    Map<String, String> map = HistoryGalleryRecords.historyRecords.get(i);
                    if (!map.containsKey("HISTORY_GALLERY_ITEM_FILEPATH") || !filePath.equals(map.get("HISTORY_GALLERY_ITEM_FILEPATH"))) continue;
                    outIndex[0] = i;
                    return true;
                }
                outIndex[0] = -1;
                break block4;
            }
            return false;
        }
        return false;
    }

    /**
     * When fewer than 10 records exist, appends the up to 10 most recent DocHistoryManager entries
     * whose paths are not already present, with their open times and empty id and source. It saves
     * only if something was added. Returns every path, which can exceed 10 after topping up (8
     * records plus 5 new ones give 13), or null when the list is empty.
     */
    public static String[] getRecordPaths(boolean update) {
        String[] paths;
        if (HistoryGalleryRecords.historyRecords == null) {
            paths = null;
        } else {
            synchronized (HistoryGalleryRecords.historyRecords) {
                if (HistoryGalleryRecords.historyRecords.size() < 10) {
                    boolean added = false;
                    if (DocHistoryManager.getInstance().getCount() > 0) {
                        ArrayList<DocHistoryItem> docItems = new ArrayList<DocHistoryItem>();
                        DocHistoryManager.getInstance().loadRecent(docItems, 10);
                        for (int i = 0; i < docItems.size(); ++i) {
                            if (HistoryGalleryRecords.findRecordIndex(docItems.get(i).path, new int[1])) continue;
                            HistoryGalleryRecords.historyRecords.add(HistoryGalleryRecords.createRecordMap(docItems.get(i).path, docItems.get(i).openTime, "", ""));
                            added = true;
                        }
                    }
                    if (added) {
                        HistoryGalleryRecords.write();
                    }
                }
                if (HistoryGalleryRecords.historyRecords.size() > 0) {
                    int count = HistoryGalleryRecords.historyRecords.size();
                    String[] result = new String[count];
                    for (int i = 0; i < count; ++i) {
                        result[i] = HistoryGalleryRecords.historyRecords.get(i).get("HISTORY_GALLERY_ITEM_FILEPATH");
                    }
                    paths = result;
                } else {
                    paths = null;
                }
            }
        }
        return paths;
    }

    /**
     * 10 returns false and 11 returns true.
     */
    public static boolean exceedsLimit(int index) {
        return index > 10;
    }

    /**
     * Removes only while more than 10 records exist, so shorter lists are left untouched; index
     * must be a valid position in the list.
     */
    public static void removeRecord(int index) {
        synchronized (HistoryGalleryRecords.historyRecords) {
            if (HistoryGalleryRecords.historyRecords != null && HistoryGalleryRecords.historyRecords.size() > 10) {
                HistoryGalleryRecords.historyRecords.remove(index);
                HistoryGalleryRecords.write();
            }
        }
    }

    /**
     * Refills the existing list instead of replacing it, so the object used as the lock stays the
     * same. When the read returns null the list stays empty, and each entry is cast to a map of
     * strings.
     */
    public static void loadRecords(String filepath) {
        historyFilePath = filepath;
        List<Map<String, String>> list = historyRecords;
        synchronized (list) {
            historyRecords.clear();
            List records = (List) JSONUtil.readCollection(historyFilePath);
            if (records != null) {
                for (int i = 0; i < records.size(); ++i) {
                    Map<String, String> map = (Map<String, String>) records.get(i);
                    historyRecords.add(map);
                }
            }
        }
    }

    /**
     * When the path is new and the list is empty, index 0 fails the bounds test and the record is
     * appended, which puts it first in either case; an existing record keeps its position.
     */
    public static int addRecordByPath(String filePath) {
        return HistoryGalleryRecords.insertRecord(true, 0, filePath, "", "");
    }

    /**
     * Normalizes the path before comparing, unlike findRecordIndex, and removes only the first
     * match. It saves only when a record was removed; a null or empty path does nothing.
     */
    public static void removeRecordByPath(String filepath) {
        Map<String, String> found;
        if (HistoryGalleryRecords.historyRecords != null) {
            synchronized (HistoryGalleryRecords.historyRecords) {
                found = null;
                if (filepath != null && filepath.length() > 0) {
                    filepath = StringUtils.normalizePath(filepath);
                    if (HistoryGalleryRecords.historyRecords.size() > 0) {
                        for (Map<String, String> record : HistoryGalleryRecords.historyRecords) {
                            if (!filepath.equals(record.get("HISTORY_GALLERY_ITEM_FILEPATH"))) continue;
                            found = record;
                            break;
                        }
                    }
                    if (found != null) {
                        HistoryGalleryRecords.historyRecords.remove(found);
                        HistoryGalleryRecords.write();
                    }
                }
            }
        }
    }

    /**
     * Example: a record found at index 2 with offset 1 returns 3; an unknown path returns -1 no
     * matter what the offset is.
     */
    public static int findRecordOffset(String filePath, int offset) {
        int[] indices = new int[1];
        return HistoryGalleryRecords.findRecordIndex(filePath, indices) ? indices[0] + offset : -1;
    }

    /**
     * Serializes the whole list under its own lock; the lock is reentrant, so callers that already
     * hold it can call this directly.
     */
    private static void write() {
        synchronized (HistoryGalleryRecords.historyRecords) {
            JSONUtil.writeObjectCollection(HistoryGalleryRecords.historyRecords, HistoryGalleryRecords.historyFilePath);
        }
    }

    /**
     * Snapshot handed out by getHistoryItems; its fields are filled from one record map at
     * creation and never linked back to it.
     */
    public static final class HistoryGalleryItem {
        public String fileId;
        public String filePath;
        public String fileSource;

        HistoryGalleryItem(String filePath, String fileId, String fileSource) {
            this.fileId = fileId;
            this.filePath = filePath;
            this.fileSource = fileSource;
        }
    }

}
