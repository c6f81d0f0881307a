/*
 * Caches versions of cloud files on external storage, with one directory per file id under the
 * user root, each indexed by a CacheTable. A RoomRecorder at the root's ".config" counts the bytes
 * used. putFile reserves an item, copies or moves the file into place and then marks the item
 * finished, and getCachedFile returns only finished items. recordUsedSize builds the recorder from
 * a disk scan, copyOrMove keeps it current, and trimCache removes the oldest items across all
 * tables until enough bytes are freed. The static synchronized methods and the synchronized blocks
 * share the ResourceCache class monitor.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ResourceCache {
	/**
	 * Only a finished item for the file's version gives a path; a directory found at that path is
	 * deleted and treated as a miss. getTable creates the entry directory, and open creates an
	 * empty table, even for this lookup.
	 */
	public static File getCachedFile(String fullpath, String userid,
			CloudFileInfo file) {
		String fileid = file.fileId;
		long fver = file.version;
		CacheTable table = getTable(fullpath, userid, fileid);
		if (null == table) {
			return null;
		}
		SdkLogger.debug("got the table for server(%s), userid(%s), fileid(%s)",
				fullpath, userid, fileid);
		String path = table.getPathByVersion(fver);
		if (null == path) {
			SdkLogger.debug("can NOT get path from table for fver(%d)", fver);
			return null;
		} else {
			if (TextUtils.isEmpty(path)) {
				return null;
			}
			File targetFile = new File(path);
			if (targetFile.exists()) {
				if (targetFile.isFile()) {
					return targetFile;
				}
				FileUtils2.deleteRecursively(targetFile);
				return null;
			} else {
				return null;
			}
		}
	}

	public static boolean putFile(String fullpath, String userid, File syncFile,
			CloudFileInfo file, boolean isMoveFrom) {
		// Passes "-1" as sha1, which updateItem reads as "keep the stored hash".
		return saveFile(fullpath, userid, file.fileId, "-1", file.version,
				syncFile, file.fileName, isMoveFrom);
	}

	/**
	 * Returns the stored offset when the recorder file exists. Otherwise it scans the entry
	 * directories, saves the total as a new recorder and returns it. -1 means the path or a
	 * directory listing was unavailable.
	 */
	public static long recordUsedSize(String fullpath, String userid) {
		long usedSize = -1;
		File recorderFile = CachePaths.getRecorderFile(fullpath, userid);
		if (null == recorderFile) {
			SdkLogger.debug(
					"can NOT get the recorderpath for server(%s), userid(%s)",
					fullpath, userid);
			return usedSize;
		}
		synchronized (ResourceCache.class) {
			if (recorderFile.exists() && recorderFile.isFile()) {
				RoomRecorder recorder = RoomRecorder.load(recorderFile);
				if (null == recorder) {
					return usedSize;
				} else {
					return recorder.offset;
				}
			} else if (recorderFile.isFile()
					|| FileUtils2.deleteRecursively(recorderFile)) {
				// The path was not an existing regular file, and anything at it has been cleared,
				// so each entry directory under the root is scanned to rebuild the total.
				File parent = recorderFile.getParentFile();
				File[] subDirs = parent.listFiles();
				if (null == subDirs) {
					return usedSize;
				}
				usedSize = 0;
				// Subdirectories inside an entry are deleted and not counted, and ".config" is
				// skipped: entries holding 10- and 20-byte files plus their tables give 30.
				for (File cShaDir : subDirs) {
					if (isValidEntryDir(cShaDir)) {
						long fileSize = 0;
						File[] files = cShaDir.listFiles();
						if (null == files) {
							fileSize = -1;
						} else {
							for (File child : files) {
								boolean isAdd = true;
								if (!child.isFile()) {
									FileUtils2.deleteRecursively(child);
									isAdd = false;
								} else {
									if (".config".equals(child.getName())) {
										isAdd = false;
									}
								}
								if (isAdd) {
									fileSize += child.length();
								}
							}
						}
						if (-1 == fileSize) {
							usedSize = -1;
							break;
						} else {
							usedSize += fileSize;
						}
					}
				}
				if (-1 != usedSize) {
					if (usedSize < 0) {
						return usedSize;
					}
					RoomRecorder recorder = new RoomRecorder(recorderFile);
					if (!recorder.setValue(usedSize)) {
						SdkLogger.debug(
								"can NOT create room recorder for path(%s)",
								recorderFile);
						return usedSize;
					}
					SdkLogger.debug("OK create room recorder for path(%s)",
							recorderFile);
				}
			} else {
				return usedSize;
			}
			return usedSize;
		}
	}

	public static boolean deleteRoot(String fullpath, String userid) {
		boolean result = false;
		File root = CachePaths.getRootDir(fullpath, userid);
		if (null == root) {
			SdkLogger.debug("can NOT get the root for server(%s), userid(%s)",
					fullpath, userid);
		} else {
			SdkLogger.debug("got the root for server(%s), userid(%s)", fullpath,
					userid);
			result = FileUtils2.deleteRecursively(root);
		}
		return result;
	}

	/**
	 * Sums totalSize over all tables and merges their endTime-keyed entries into one map. It walks
	 * that map in ascending endTime, each time removing the first item of the entry's table and
	 * adding that entry's size, until requiredSize is reached. Example: entries of 60 and 50 bytes
	 * with requiredSize 100 remove both and return 110; with realUsed 500, the recorder is set to
	 * 390.
	 */
	public static synchronized long trimCache(String fullpath, String userid,
			long requiredSize) {
		File root = CachePaths.getRootDir(fullpath, userid);
		if (null == root) {
			SdkLogger.debug("can NOT get root for server(%s), userid(%s)",
					fullpath, userid);
			return 0;
		} else if (!root.exists() || !root.isDirectory()) {
			SdkLogger.debug("root(%s) doest NOT exist OR is NOT dir", root.getPath());
			return 0;
		}
		File[] subDirs = root.listFiles();
		if (null == subDirs) {
			SdkLogger.debug("can NOT get subDirs from root(%s)", root.getPath());
			return 0;
		}
		long realUsed = 0;
		TreeMap<Long, CacheTable.TableEntry> sizes = new TreeMap<Long, CacheTable.TableEntry>();
		for (File cacheDir : subDirs) {
			if (isValidEntryDir(cacheDir)) {
				CacheTable table = openTable(CachePaths.getConfigFile(cacheDir));
				if (null != table) {
					TreeMap<Long, CacheTable.TableEntry> fromTable = table
							.collectSizes();
					// Once any table reports -1, realUsed stays -1, and the recorder is then only
					// rewound by the removed bytes rather than overwritten.
					if (realUsed != -1) {
						if (table.getTotalSize() == -1) {
							realUsed = -1;
						} else {
							realUsed += table.getTotalSize();
						}
					}
					if (null != fromTable) {
						sizes.putAll(fromTable);
					}
				}
			}
		}
		// remove the oldest entries until enough space has been freed
		long removedSize = 0;
		Iterator<Map.Entry<Long, CacheTable.TableEntry>> it = sizes.entrySet().iterator();
		while (it.hasNext() && removedSize < requiredSize) {
			Map.Entry<Long, CacheTable.TableEntry> item = it.next();
			CacheTable.TableEntry entry = item.getValue();
			CacheTable table = entry.table;
			boolean isRemoved = table.removeOldest();
			if (isRemoved) {
				removedSize += entry.size;
			}
		}
		RoomRecorder record = getRecorder(fullpath, userid);
		if (null != record) {
			if (realUsed != -1) {
				record.setValue(realUsed - removedSize);
			} else {
				record.rewind(removedSize);
			}
		}
		return removedSize;
	}

	/**
	 * Creates the fileid directory before opening its table, so every call leaves that directory,
	 * and through CacheTable.open a table file, in place.
	 */
	private static CacheTable getTable(String fullpath, String userid,
			String fileid) {
		File root = CachePaths.getRootDir(fullpath, userid);
		File tablePath = null;
		if (null == root) {
			SdkLogger.debug(
					"can not get root for server(%s) and userid(%s)",
					fullpath, userid);
		} else {
			File guidDirFile = new File(root, fileid);
			guidDirFile.mkdirs();
			tablePath = CachePaths.getConfigFile(guidDirFile);
		}
		if (null == tablePath) {
			SdkLogger.debug("can NOT get tablePath for server(%s), userid(%s), fileid(%s)",
                    fullpath, userid, fileid);
			return null;
		} else {
            return openTable(tablePath);
		}
	}

	/**
	 * The item is reserved under the class lock, and the copy then runs outside it. An existing
	 * finished item for fver is first marked unfinished, so getCachedFile won't return it during
	 * the copy. If the copy fails, the item for fver is removed.
	 */
	private static boolean saveFile(String fullpath, String userid,
			String fileid, String sha1, long fver, File file, String fname,
			boolean isMoveFrom) {
		File filePathFile = null;
		synchronized (ResourceCache.class) {
			CacheTable table = getTable(fullpath, userid, fileid);
			if (null == table) {
				return false;
			} else {
				SdkLogger.debug(
						"got the table for server(%s), userid(%s), fileid(%s)",
						fullpath, userid, fileid);
			}
			String path = table.getPathByVersion(fver);
			// Null also covers an existing but unfinished item; a new item is then appended, and
			// findItem later picks it because it is last.
			if (null == path) {
				SdkLogger.debug("can NOT get filePath from table for fver(%d)",
						fver);
				path = table.createItemPath(sha1, fver, fname);
				if (path == null) {
					SdkLogger.debug("can NOT create filePath from table for fver(%d)", fver);
					return false;
				}
			} else if (!table.updateItem(sha1, fver, fname, false)) {
				SdkLogger.debug("can NOT update table by fver(%d)", fver);
				return false;
			}
			filePathFile = new File(path);
		}
		boolean copyResult = copyOrMove(fullpath, userid, file, filePathFile,
				isMoveFrom);
		if (copyResult) {
			copyResult = markFinished(fullpath, userid, fileid, sha1, fver,
					fname, true);
		} else {
			removeFile(fullpath, userid, fileid, fver);
			return false;
		}
		return copyResult;
	}

	private static synchronized boolean markFinished(String fullpath,
			String userid, String fileid, String sha1, long fver,
			String servername, boolean finished) {
		CacheTable table = getTable(fullpath, userid, fileid);
		if (null == table) {
			return false;
		} else {
			SdkLogger.debug(
					"got the table for server(%s), userid(%s), fileid(%s)",
					fullpath, userid, fileid);
		}
		return table.updateItem(sha1, fver, servername, finished);
	}

	private static synchronized boolean removeFile(String fullpath,
			String userid, String fileid, long fver) {
		CacheTable table = getTable(fullpath, userid, fileid);
		if (null == table) {
			return false;
		} else {
			SdkLogger.debug(
					"got the table for server(%s), userid(%s), fileid(%s)",
					fullpath, userid, fileid);
		}
		return table.removeItemByVersion(fver);
	}

	/**
	 * An existing destination is deleted and its size debited first, and false is returned if it
	 * can't be deleted. The recorder is credited with the source size before the transfer and
	 * debited again if the move or copy fails.
	 */
	private static boolean copyOrMove(String fullpath, String userid,
			File srcFile, File destFile, boolean isMoveFrom) {
		if (destFile.exists()) {
			long destFileSize = destFile.length();
			boolean destDeleted = destFile.delete();
			if (!destDeleted) {
				return false;
			}
			subtractRecordedSize(fullpath, userid, destFileSize);
		}
		long srcFileSize = srcFile.length();
		addRecordedSize(fullpath, userid, srcFileSize);
		if (isMoveFrom) {
			boolean isMoved = srcFile.renameTo(destFile);
			if (!isMoved) {
				subtractRecordedSize(fullpath, userid, srcFileSize);
			}
			return isMoved;
		} else {
			try {
				destFile.getParentFile().mkdirs();
				FileUtils2.copyFile(srcFile, destFile);
				return true;
			} catch (IOException e) {
				SdkLogger.debug("copyFile catch IOException: "
						+ e.getLocalizedMessage());
				destFile.delete();
				subtractRecordedSize(fullpath, userid, srcFileSize);
				return false;
			}
		}
	}

	private static synchronized void addRecordedSize(String fullpath,
			String userid, long srcFileSize) {
		RoomRecorder recorder = getRecorder(fullpath, userid);
		if (null == recorder) {
			return;
		}
		recorder.advance(srcFileSize);
	}

	private static synchronized void subtractRecordedSize(String fullpath,
			String userid, long destFileSize) {
		RoomRecorder recorder = getRecorder(fullpath, userid);
		if (null == recorder) {
			return;
		}
		recorder.rewind(destFileSize);
	}

	/**
	 * Returns null unless the recorder exists as a regular file; anything else at that path is
	 * deleted, so size changes are skipped until recordUsedSize writes a new recorder.
	 */
	private static RoomRecorder getRecorder(String fullpath, String userid) {
		File recorderPath = CachePaths.getRecorderFile(fullpath, userid);
		RoomRecorder recorder = null;
		if (null == recorderPath) {
			SdkLogger.debug("can NOT get the recorderpath for server(%s) userid(%s)",
					fullpath, userid);
		} else {
			if (recorderPath.exists() && recorderPath.isFile()) {
				recorder = RoomRecorder.load(recorderPath);
			} else if (!recorderPath.isFile()) {
				FileUtils2.deleteRecursively(recorderPath);
			}
		}
		return recorder;
	}

	private static CacheTable openTable(File tablePath) {
		CacheTable table = CacheTable.open(tablePath);
		if (null == table) {
			SdkLogger.debug("can NOT get tablePath for path(%s)",
					tablePath.getPath());
			return null;
		}
		return table;
	}

	/**
	 * Accepts only directories. The root's ".config" file is skipped, and any other non-directory
	 * entry is deleted as a side effect.
	 */
	private static boolean isValidEntryDir(File file) {
		if (".config".equals(file.getName()) && file.isFile()) {
			return false;
		} else {
			if (!file.isDirectory()) {
				file.delete();
				return false;
			}
		}
		return true;
	}

}
