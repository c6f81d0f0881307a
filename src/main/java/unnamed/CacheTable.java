/*
 * Keeps the index of cached versions for one entry directory in its ".config" file: a fixed header
 * line, a format line "1", a SHA-1 checksum of the items, then one line per item. open loads or
 * creates the table under a class-wide lock. The item methods change the in-memory list and
 * rewrite the whole file through writeLines, while collectSizes reconciles the list with the files
 * actually in the directory. When the table turns out empty or invalid, the whole directory is
 * deleted and the deleted flag is set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class CacheTable extends AtomicTextFile {
	private final File tableFile;
	/**
	 * "-1" is also the value computeChecksum gives for an empty item list.
	 */
	private String checksum = "-1";
	private ArrayList<DlConfigItem> mItems = new ArrayList<DlConfigItem>();
	/**
	 * Filled only by collectSizes; -1 means a stray file was deleted there, and trimCache then
	 * treats the total as unknown.
	 */
	private long totalSize = 0;
	/**
	 * Set by deleteTableDir; once it is set, collectSizes returns null.
	 */
	private boolean deleted = false;

	private CacheTable(File configFile) {
		this.tableFile = configFile;
	}

	private String getItemPath(DlConfigItem item) {
		return new StringBuilder().append(tableFile.getParent()).append(File.separator).append(item.name).toString();
	}

	/**
	 * Matches items on startTime, which updateItem sets to the version, and rejects -1. When
	 * several items match, the last one in list order wins.
	 */
	private DlConfigItem findItem(long climitTime) {
		DlConfigItem targetItem = null;
		ArrayList<DlConfigItem> items = null;
		if (-1 != climitTime) {
			items = new ArrayList<DlConfigItem>();
			for (DlConfigItem item : mItems) {
				if (climitTime == item.startTime) {
					items.add(item);
				}
			}
		} else {
			SdkLogger.debug("fver is invalid");
			return null;
		}
		if (items.isEmpty()) {
			SdkLogger.debug("items is emptry");
			return null;
		}

		// items.size() >= 1
		targetItem = items.get(items.size() - 1);
		return targetItem;
	}

	/**
	 * Sorts items by endTime ascending, so after a sort index 0 is the item updated longest ago,
	 * which is what removeOldest takes.
	 */
	static final class ItemTimeComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			long time1 = ((DlConfigItem) obj1).endTime;
			long time2 = ((DlConfigItem) obj2).endTime;
			
			return time1 == time2 ? 0 : (time1 < time2 ? -1 : 1);
		}
	}

	/**
	 * The file name is a random UUID with its dashes removed. The item is appended and the table
	 * rewritten before the path "<dir>/<name>" is returned; a failed write returns null.
	 */
	final String createItemPath(String sha1, long fver, String servername) {
		long startTime = System.currentTimeMillis();
		String filename = UUID.randomUUID().toString().replace("-", "");
		DlConfigItem item = new DlConfigItem(fver, startTime, servername, false, filename, sha1);
		mItems.add(item);
		if (!writeTable()) {
			SdkLogger.debug("can NOT create filepath by fver(%d) when update table", fver);
			return null;
		}
		SdkLogger.debug("has created filepath by fver(%d)", fver);
		return getItemPath(item);
	}

	final boolean updateItem(String sha1, long fver, String servername,
			boolean isFinished) {
		DlConfigItem targetItem = findItem(fver);
		if (null == targetItem) {
			SdkLogger.debug("can NOT find item for fver(%d)", fver);
			return false;
		} else {
			SdkLogger.debug("found item for fver(%d)", fver);
		}
		// A sha1 of "-1" keeps the stored hash, so putFile, which has none, does not erase it. A
		// null sha1 becomes "-1" and a null server name becomes "".
		if ("-1".equals(sha1)) {
			sha1 = targetItem.value;
		}
		targetItem.startTime = fver;
		targetItem.host = (null == servername ? "" : servername);
		targetItem.value = (null == sha1 ? "-1" : sha1);
		targetItem.enabled = isFinished;
		targetItem.endTime = System.currentTimeMillis();
		// Re-sorting after each update keeps list order equal to endTime order, so findItem's last
		// match is the most recently updated item.
		Collections.sort(mItems, new ItemTimeComparator());
		if (!writeTable()) {
			SdkLogger.debug("can NOT update table by fver(%d)", fver);
			return false;
		}
		SdkLogger.debug("has updated table by fver(%d)", fver);
		return true;
	}

	/**
	 * Returns null both for an unknown version and for an item not yet marked finished; a finished
	 * item yields "<dir>/<name>".
	 */
	final String getPathByVersion(long climitTime) {
		String result = null;
		DlConfigItem targetItem = findItem(climitTime);
		if (null == targetItem) {
			SdkLogger.debug("can NOT find item for fver(%d)", climitTime);
			return null;
		} else {
			SdkLogger.debug("found item for fver(%d)", climitTime);
		}
		if (!targetItem.enabled) {
			SdkLogger.debug("unfinish item for fver(%d)", climitTime);
			return result;
		}
		return getItemPath(targetItem);
	}

	final boolean removeItemByVersion(long fver) {
		boolean result = false;
		if (-1 != fver) {
			DlConfigItem targetItem = findItem(fver);
			if (null != targetItem) {
				return removeItem(targetItem);
			}
		}
		return result;
	}
	
	@Override
	protected final File getFile() {
		return tableFile;
	}

    /**
     * Drops items whose file is gone and deletes every other directory entry that no item names,
     * except the .config file. It sums the remaining item file lengths into totalSize, rewrites
     * the table, and returns item sizes keyed by endTime. It returns null when the directory was
     * deleted or the write failed.
     */
    final TreeMap<Long, TableEntry> collectSizes() {
		TreeMap<Long, TableEntry> result = null;
		if (!tableFile.exists()) {
			SdkLogger.debug("tableFile(%s) already NOT exists", tableFile.getPath());
			deleteTableDir();
		} else {
			File root = tableFile.getParentFile();
			File[] guidFiles = root.listFiles();
			if (null == guidFiles) {
                SdkLogger.debug("can NOT get guidFiles from root(%s)", root.getPath());
			} else if (1 != guidFiles.length) {
				HashMap<String, File> filesMap = new HashMap<String, File>(guidFiles.length);
				File dFile = null;
                for (File cFile : guidFiles) {
					if ((".config".equals(cFile.getName())) && cFile.isFile()) {
						continue;
					} else {
						dFile = cFile;
					}
					filesMap.put(dFile.getName(), dFile);
				}

				Iterator<DlConfigItem> it = mItems.iterator();
				DlConfigItem cItem = null;
				File itemFile = null;
				totalSize = 0;
				while (it.hasNext()) {
					cItem = it.next();
					itemFile = new File(getItemPath(cItem));
					if (!itemFile.exists()) {
						it.remove();
						continue;
					}
					// The item path is "<dir>/<name>", so getName equals the item's name, which is
					// the filesMap key.
					filesMap.remove(itemFile.getName());
					totalSize += itemFile.length();
				}

				// files not referenced by any item are deleted
				Set<Map.Entry<String, File>> sets = filesMap.entrySet();
				for (Map.Entry<String, File> entry : sets) {
					File delFile = entry.getValue();
					boolean isDeleted = FileUtils2.deleteRecursively(delFile);
					if (isDeleted) {
                        totalSize = -1;
					}
				}

				if (mItems.isEmpty()) {
					deleteTableDir();
				}
			} else {
				// guidFiles.length == 1
				SdkLogger.debug("guidFiles's length is 1");
				deleteTableDir();
			}
		}
		if (deleted) {
			SdkLogger.debug("tablePath(%s) has already deleted itself", tableFile);
			return result;
        } else if (!writeTable()) {
			SdkLogger.debug("can NOT update table for tablePath(%s)", tableFile.getPath());
		} else {
			result = buildSizeMap();
		}
		return result;
	}

	/**
	 * Items that share an endTime end up under a single key, holding the last of them in list
	 * order.
	 */
	private TreeMap<Long, TableEntry> buildSizeMap() {
		TreeMap<Long, TableEntry> result = new TreeMap<Long, TableEntry>();
		for (DlConfigItem cItem : mItems) {
			File cItemFile = new File(getItemPath(cItem));
			TableEntry entry = new TableEntry(this, cItemFile.length());
			result.put(cItem.endTime, entry);
		}
		return result;
	}

	private boolean parseTable() {
		String[] lines = null;
		try {
			lines = readLines();
		} catch (IOException e) {
			SdkLogger.debug("catch IOException :" + e.getLocalizedMessage());
			return false;
		}
        // A valid file has at least the header, format and checksum lines. A shorter file, or a
        // checksum mismatch below, deletes the whole directory, so open returns null.
        if (lines.length < 3) {
			SdkLogger.debug("line number not match args.length: %d", lines.length);
			deleteTableDir();
			return false;
		}
		checksum = lines[2];
		String line = null;
		DlConfigItem item = null;
		for (int i = 3; i < lines.length; i++) {
			line = lines[i];
			if (line.length() > 0) {
				item = DlConfigItem.parse(line);
				if (null != item) {
					mItems.add(item);
				}
			}
		}

        if (checksum.equals(computeChecksum())) {
			SdkLogger.debug("check contents sha1 OK");
			return true;
		}
		SdkLogger.debug("check contents sha1 false");
		deleteTableDir();
		return false;
	}

	private boolean writeTable() {
		// The checksum is recomputed from the current items first, so the stored line always
		// matches the item lines written after it.
		checksum = computeChecksum();
		String[] newTableData = new String[3 + mItems.size()];
		newTableData[0] = "qing.wps.cn.complete.cache";
		newTableData[1] = "1";
		newTableData[2] = checksum;
		int index = 3;
		for (DlConfigItem item : mItems) {
			newTableData[index++] = item.toString();
		}

		boolean result = false;
		try {
			result = writeLines(newTableData);
			if (result) {
				SdkLogger.debug("update repository table success");
				return result;
			}
		} catch (IOException e) {
			SdkLogger.debug("catch IOException :" + e.getLocalizedMessage());
		}
		SdkLogger.debug("can NOT update repository table");
		return false;
	}

	private boolean removeItem(DlConfigItem item) {
		boolean result;
		mItems.remove(item);
		// Removing the last item deletes the directory instead of writing an empty table, and this
		// counts as success even if the deletion fails.
		if (mItems.isEmpty()) {
			deleteTableDir();
			result = true;
		} else {
			result = writeTable();
		}
		return result;
	}

	private boolean deleteTableDir() {
		boolean result = false;
		File root = tableFile.getParentFile();
		deleted = true;
		if (!FileUtils2.deleteRecursively(root)) {
			SdkLogger.debug("can NOT delete whole root dir(%s)", root.getPath());
		} else {
			SdkLogger.debug("has deleted whole root dir(%s)", root.getPath());
			result = true;
		}
		return result;
	}

	/**
	 * The item strings are concatenated with no separator, so items "a" and "b" hash as
	 * sha1("ab").
	 */
	private String computeChecksum() {
		if (mItems.isEmpty()) {
			return "-1";
		}
		StringBuffer buffer = new StringBuffer();
		for (DlConfigItem item : mItems) {
			buffer.append(item.toString());
		}
		return SdkUtils.sha1(buffer.toString());
	}

	/**
	 * Runs under the CacheTable class lock. A missing path gets a fresh empty table, a directory
	 * at the path is deleted and replaced by one, and an existing file is parsed. Null means the
	 * write failed or validation did not pass.
	 */
	static CacheTable open(File configfile) {
		if (null == configfile) {
			SdkLogger.debug("can NOT init FinishConfigTable because configFile is null");
			return null;
		}

		CacheTable cTable = null;
		synchronized (CacheTable.class) {
			if (!configfile.exists()) {
				SdkLogger.debug("configFile does NOT exist");
				cTable = createTable(configfile);
			} else {
				if (configfile.isDirectory()) {
					SdkLogger.debug("tablePath(%s) is a dir, but NOT a file!", configfile.getPath());
					if (FileUtils2.deleteRecursively(configfile)) {
						cTable = createTable(configfile);
					} else {
						SdkLogger.debug("can not delete parent(%s)", configfile.getPath());
					}
				} else {
					SdkLogger.debug("configFile exists");
					String configPath = configfile.getPath();
					CacheTable table = new CacheTable(configfile);
					if (!table.parseTable()) {
						SdkLogger.debug("can NOT parse table(%s)", configPath);
					} else {
						cTable = table;
						SdkLogger.debug("has parsed table(%s)", configPath);
					}
				}
			}
		}
		return cTable;
	}

	private static CacheTable createTable(File configfile) {
		CacheTable cTable;
		String configPath = configfile.getPath();
		CacheTable table = new CacheTable(configfile);
		if (!table.writeTable()) {
			SdkLogger.debug("can NOT create new table when update table(%s)", configPath);
			cTable = null;
		} else {
			SdkLogger.debug("has created new table(%s)", configPath);
			cTable = table;
		}
		return cTable;
	}
	
	final long getTotalSize() {
		return totalSize;
	}

    /**
     * Deletes the first item's file without checking the outcome, then drops the item; with the
     * list sorted by endTime, that is the item updated longest ago.
     */
    final boolean removeOldest() {
		if (mItems.isEmpty()) {
			SdkLogger.debug("items is empty");
			return false;
		}
		DlConfigItem firstItem = mItems.get(0);
		File firstFile = new File(getItemPath(firstItem));
		firstFile.delete();
		return removeItem(firstItem);
	}

    /**
     * Pairs one item's file size with its table, so trimCache can call removeOldest on the right
     * table.
     */
    static final class TableEntry {
		public final long size;
		public final CacheTable table;
		
		public TableEntry(CacheTable table, long size) {
			this.size = size;
			this.table = table;
		}
	}
}
