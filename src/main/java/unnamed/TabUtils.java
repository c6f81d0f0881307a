/*
 * Static helpers for the tab cards: copying a bitmap when memory allows, comparing two record
 * lists field by field, and finding a record's position by path.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public final class TabUtils {
    public static Bitmap copyBitmapArgb(Bitmap bitmap) {
        // Returns null for a null or recycled bitmap, or when MemoryUtils judges memory
        // insufficient for its width and height. Otherwise the result is an immutable ARGB_8888
        // copy.
        if (bitmap != null && !bitmap.isRecycled()
                && !MemoryUtils.isMemoryInsufficient(bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return null;
    }

    /**
     * Lists match only when both are non-null and the same size, and each pair at the same
     * position matches, so order matters. Two empty lists count as equal. A null entry, name or
     * path makes the lists differ, even when it occurs in both.
     */
    public static boolean isSameRecordList(List<FileRecord> list1, List<FileRecord> list2) {
        if (list1 == null || list2 == null) {
            return false;
        }

        if (list1.size() == list2.size()) {
            int cnt = list1.size();
            for (int i = 0; i < cnt; i++) {
                FileRecord item1 = list1.get(i);
                FileRecord item2 = list2.get(i);

                boolean bSame = false;
                if (item1 == null
                        || item2 == null
                        || item1.getName() == null
                        || item1.filePath == null
                        || item2.getName() == null
                        || item2.filePath == null) {
                    bSame = false;
                } else if (item1.filePath.equals(item2.filePath)
                        && item1.getName().equals(item2.getName())
                        && item1.getPid() == item2.getPid()
                        && item1.saveState == item2.saveState
                        && item1.lastModified.getTime() == item2.lastModified.getTime()
                        && item1.saveState == item2.saveState
                        && item1.fileStatus == item2.fileStatus) {
                    bSame = true;
                } else {
                    bSame = false;
                }
                if (bSame) {
                    continue;
                }

                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear scan that returns the first match, or -1 if there is none. A record with a null
     * filePath throws NullPointerException.
     */
    public static int indexOfPath(List<FileRecord> records, String path) {
        for (int i = 0; i < records.size(); ++i) {
            FileRecord fr = records.get(i);
            if (fr.filePath.equals(path)) {
                return i;
            }
        }

        return -1;
    }
}
