/*
 * Manages a per-server, per-user local cache of cloud files: uploading a cached file, copying a
 * file held by ResourceCache into the cache, deciding whether a cloud version needs uploading, and
 * keeping the cache near a size limit. Uploads copy the cached file into an upload directory, send
 * that copy through StorageDispatcher, back it up in ResourceCache, then update and save the
 * RemoteFile record and delete the copy. A running total of cache bytes is kept through
 * VersionFileWriter; it goes up on each upload or download and down as cleanup deletes
 * directories. Each transfer method first calls autoCleanUp, which trims the cache once the total
 * reaches 1.2 times the configured limit.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 这个类对指定的文件提供 上传 下载 添加 等功能的通用方法
 */
public final class FileCacheHelper {

	/***
	 *  重新上传文件
	 */
	public static CloudFileInfo reuploadFile(String serverUrl, Session se, RemoteFile remoteFile, SizeLimitPolicy limiter) throws SdkException {
		// Cleanup runs before the copy, so its size check does not include this transfer.
		autoCleanUp(serverUrl, se);

		File src = FilePaths.getFileDir(serverUrl, se, remoteFile);
		File tmp = FilePaths.getUploadDir(serverUrl, se, remoteFile);
		// The source's modification time is taken at copy time and later stored as the record's
		// mtime; cleanUpFiles compares it with the file's current time to tell whether the file
		// was edited since.
		final long mtime = src.lastModified();
		try {
			FileUtils2.copyFile(src, tmp);
		} catch (IOException ex) {
			throw new ServiceTimeoutException(ex);
		}

		CloudFileInfo ul;
		try {
			// 检查文件是否存在，如果存在就是直接通过文件名修改文件
			// 如果不存在就是重新上传
			String fileId = RoamingRecords.findRoamingId(serverUrl, se.getUser().userid, remoteFile.token);
			if (fileId == null) {
				throw new SdkException("no fileid, can not uploaded file.");
			}

			// Resolves the same upload path as tmp, so the copy made above is what gets uploaded.
			File block = FilePaths.getUploadDir(serverUrl, se, remoteFile);
			if (block == null) {
				throw new CancelException();
			}
			// 如果已经删除，则重新上传文件
			Response resp = RoamingApi.getFileMetadata(serverUrl, se, fileId);
			// "fileNotExists" is let through as a deleted file; in that case resp.data may hold no
			// metadata, and the location falls back to the record's saved fields.
			if (!resp.isOk() && !"fileNotExists".equalsIgnoreCase(resp.result)) { // 如果找不到，那么就是文件被删除了
				throw new ApiException(resp.result, resp.msg);
			}
			CloudFileInfo option = (CloudFileInfo) resp.data;
			// A file missing from the roaming service is uploaded as new; otherwise uploadWithKey
			// reuses the existing storage id, which needs the metadata fetched above.
			boolean needReUpload = !isFileExists(serverUrl, se, fileId);
			StorageDispatcher sd = new StorageDispatcher(se);
			if (needReUpload) {
				final String group, pid, name;
				// Without metadata, the group, parent and name come from the record's roamingId,
				// deviceId and fileName, the same fields this method later fills from the upload
				// result.
				if (option == null) {
					group = remoteFile.roamingId;
					pid = remoteFile.deviceId;
					name = remoteFile.fileName;
				} else {
					group = option.groupId;
					pid = option.parentId;
					name = option.fileName;
				}
				ul = sd.upload(serverUrl, se, group, pid, name, block, limiter);
			} else {
				if (option == null) {
					throw new ApiException(resp.result, resp.msg);
				} else {
					ul = sd.uploadWithKey(serverUrl, se, option.groupId, option.parentId, option.fileName, option.storageId, block, limiter);
				}
			}

			// A failed backup into ResourceCache is only logged and does not fail the upload.
			if (!ResourceCache.putFile(serverUrl, se.getUser().userid, tmp, ul, true)) {
				SdkLogger.debug("cannot backup file(%s)", ul.fileName);
			}

			// Adds the uploaded copy's size to the running cache total.
			increaseCacheSize(serverUrl, se, tmp.length());
			remoteFile.mtime = mtime;
			// fileSize holds the last-use time: listCachedFiles orders cached directories by it,
			// so the most recently used files are cleaned last.
			remoteFile.fileSize = System.currentTimeMillis();
			// collectionTime and status keep the uploaded version and sha, which shouldUpload
			// later compares against cloud versions.
			remoteFile.collectionTime = ul.version;
			remoteFile.status = ul.sha;
			remoteFile.roamingId = ul.groupId;
			remoteFile.deviceId = ul.parentId;
			GuidRecords.saveGuid(serverUrl, se, remoteFile);
		} catch (SdkException ex) {
			SdkLogger.error("fail to upload file %s by exception %s", remoteFile.fileName, ex.getMessage());
			throw ex;
		} finally {
			// The temporary copy is removed whether the upload returned or threw.
			if (tmp.exists()) {
				//noinspection ResultOfMethodCallIgnored
				tmp.delete();
			}
		}

		return ul;
	}

	/***
	 *  上传文件
	 *
	 * @param groupId 上传之后文件要存放的组
	 * @param dirId 上传之后文件要存放的文件夹
	 */
	public static CloudFileInfo uploadFile(String serverUrl, Session se, RemoteFile remoteFile, String groupId, String dirId, String filename, SizeLimitPolicy limiter) throws SdkException {
		// Same flow as reuploadFile, but uploads as a new file into the given group and directory,
		// and fails first if the cached source does not exist.
		autoCleanUp(serverUrl, se);

		File src = FilePaths.getFileDir(serverUrl, se, remoteFile);
		if (!src.exists()) {
			throw new ServiceException("file is not exists");
		}
		File tmp = FilePaths.getUploadDir(serverUrl, se, remoteFile);
		final long mtime = src.lastModified();
		try {
			FileUtils2.copyFile(src, tmp);
		} catch (IOException ex) {
			throw new ServiceTimeoutException(ex);
		}

		CloudFileInfo ul;
		try {
			// 上传
			StorageDispatcher sd = new StorageDispatcher(se);
			ul = sd.upload(serverUrl, se, groupId, dirId, filename, tmp, limiter);
			if (!ResourceCache.putFile(serverUrl, se.getUser().userid, tmp, ul, true)) {
				SdkLogger.debug("cannot backup file(%s)", filename);
			}
			increaseCacheSize(serverUrl, se, tmp.length());
			// As in reuploadFile, mtime is the source's time before the copy, and fileSize is set
			// to now as the cleanup sort key.
			remoteFile.mtime = mtime;
			remoteFile.fileSize = System.currentTimeMillis();
			remoteFile.collectionTime = ul.version;
			remoteFile.status = ul.sha;
			remoteFile.roamingId = ul.groupId;
			remoteFile.deviceId = ul.parentId;
			GuidRecords.saveGuid(serverUrl, se, remoteFile);
		} catch (SdkException ex) {
			SdkLogger.error("fail to upload file %s by exception %s", filename, ex.getMessage());
			throw ex;
		} finally {
			if (tmp.exists()) {
				//noinspection ResultOfMethodCallIgnored
				tmp.delete();
			}
		}

		return ul;
	}

	/***
	 *  需要下载文件到本地系统
	 *
	 * @param limiter 限速器
	 */
	public static RemoteFile cacheNewFile(String serverUrl, Session se, CloudFileInfo file, String localId, SizeLimitPolicy limiter) throws SdkException {
		autoCleanUp(serverUrl, se);

		RemoteFile rf = null;
		// Only a file already held by ResourceCache is copied in; when there is none, nothing is
		// cached and null is returned.
		File dlFile = ResourceCache.getCachedFile(serverUrl, se.getUser().userid, file);
		if (dlFile != null) {
			// Each cached copy gets a fresh random id from UUID.
			rf = new RemoteFile(serverUrl, se.getUser().userid, localId,
					UUID.randomUUID().toString(), file.fileName, System.currentTimeMillis(),
					file.sha, file.version, file.groupId, file.parentId);
			File dstFile = FilePaths.getDownloadDir(serverUrl, se, rf);
			try {
				// Copies into a download directory first. On an I/O or wrapped failure, that
				// directory's parent is removed so no partial download stays behind, and the error
				// is rethrown.
				FileUtils2.copyFileWithProgress(dlFile, dstFile, limiter);
			} catch (IOException ex) {
				FileUtils2.deleteRecursively(dstFile.getParentFile());
				throw new ServiceTimeoutException(ex);
			} catch (WrappedException we) {
				FileUtils2.deleteRecursively(dstFile.getParentFile());
				throw we;
			}
			File f = FilePaths.getFileDir(serverUrl, se, rf);
			// Moves the finished copy into its file directory; its size is then added to the cache
			// total.
			dstFile.renameTo(f);
			increaseCacheSize(serverUrl, se, f.length());
			// fileSize is set to now as the cleanup sort key, and ctime and mtime to the moved
			// file's time, which is what cleanUpFiles checks before deleting it.
			rf.fileSize = System.currentTimeMillis();
			rf.ctime = f.lastModified();
			rf.mtime = f.lastModified();
			GuidRecords.saveGuid(serverUrl, se, rf);
		}
		return rf;
	}

	//---------------------------------------------------------------------------------------------
	//	以下部分是对文件是否能上传和下载的判断逻辑
	//---------------------------------------------------------------------------------------------

	/***
	 *  判断这个文件是否需要上传
	 */
	public static boolean shouldUpload(String serverUrl, Session se, String localId, CloudFileInfo fileContext) {
		boolean should;
		// An empty cloud file is never uploaded.
		if (0 == fileContext.size) { // Empty file
			should = false;
		} else {
			RemoteFile record = null;
			// The local id leads to a session record whose label is the file record's key; if
			// either lookup is missing, the file was never cached and should be uploaded.
			SessionRecord sr = LocalIdRecords.findLocalId(serverUrl, se, localId);
			if (sr != null) {
				record = GuidRecords.findGuid(serverUrl, se, sr.label);
			}
			if (record == null) {
				should = true;
			} else {
				// Upload only a newer version with a different sha, compared case-insensitively.
				// With a record at version 5 and sha "ab", cloud version 6 with "AB" gives false,
				// version 6 with "cd" gives true, and version 5 gives false.
				if (fileContext.version > record.collectionTime) { // 版本比记录的新
					if (!fileContext.sha.equalsIgnoreCase(record.status)) { // 内容也不相同
						should = true;
					} else {
						should = false;
					}
				} else {
					should = false;
				}
			}
		}
		return should;
	}

	//---------------------------------------------------------------------------------------------
	//	本地缓存文件目录管理
	//---------------------------------------------------------------------------------------------

	/**
	 * 清理硬盘缓存
	 * @param sizeDeleteRepository 清理后缓存总大小的目标上限，不大于 0 时清空 FileRepository
	 * @return 所有清理操作是否都成功
	 */
	private synchronized static boolean cleanUpFiles(String serverUrl, Session se, long sizeDeleteRepository) throws SdkException {
		// The cache lives under root/userid in subfolders f, u, d and t, listed by
		// listCachedFiles, listUploadDirs, listDownloadDirs and listThumbnailDirs.
		String fileRepositoryDir = FilePaths.getRootDir(serverUrl).getAbsolutePath() + File.separator + se.getUser().userid;
		String filesPath = fileRepositoryDir + File.separator + "f";
		String uploadsPath = fileRepositoryDir + File.separator + "u";
		String downloadsPath = fileRepositoryDir + File.separator + "d";
		String thumbnailsPath = fileRepositoryDir + File.separator + "t";
		long versionSize = 0;
		/* 按时间对目录进行排序 */
		Map<Long, File> tree = new TreeMap<>();
		putAllDistinct(tree, listCachedFiles(serverUrl, se, filesPath));
		putAllDistinct(tree, listUploadDirs(uploadsPath));
		putAllDistinct(tree, listDownloadDirs(downloadsPath));
		putAllDistinct(tree, listThumbnailDirs(serverUrl, se, thumbnailsPath));

		// The summed size of the listed directories replaces the recorded total.
		for (Map.Entry<Long, File> entry : tree.entrySet()) {
			versionSize += getDirSize(entry.getValue());
		}
		/* 更新记录的缓存文件总大小 */
		VersionFileWriter.writeVersion(serverUrl, se, versionSize);

		// 这里限制一下最大的磁盘使用的情况
		boolean cleanUpRepository = true;
		// A size of -1 means the repository size is unknown; it is then counted as 0, and the
		// method can only return false.
		long sizeRepository = ResourceCache.recordUsedSize(serverUrl, se.getUser().userid);
		if (-1 == sizeRepository) { // 获取不到不能去清理 FileRepository
			SdkLogger.debug("can NOT get size from FileRepository");
			cleanUpRepository = false;
			sizeRepository = 0;
		}
		/* 删除文件，直到总大小不超过 sizeDeleteRepository 为止 */
		long sizeCache = sizeRepository + versionSize;
		boolean cancled = false;
		Iterator<Map.Entry<Long, File>> iterator = tree.entrySet().iterator();
		// Deletes the oldest directories while the total is above the target, and stops at the
		// first one whose removal would bring it below. For a target of 100 and a total of 150, a
		// 60-byte oldest directory stops the loop (90 < 100); a 40-byte one is deleted and the
		// loop goes on at 110.
		while (iterator.hasNext() && sizeCache > sizeDeleteRepository) {
			File dir = iterator.next().getValue();
			long dirSize = getDirSize(dir);
			if (sizeCache - dirSize < sizeDeleteRepository) {
				break;
			}

			String mJudgePath = dir.getPath();
			try {
				boolean success = false;
				// A file directory is named by its record key; with no record, success stays false
				// and the directory is kept.
				if (mJudgePath.startsWith(filesPath)) {
					RemoteFile record = GuidRecords.findGuid(serverUrl, se, dir.getName());
					if (record != null) {
						SessionRecord sr = LocalIdRecords.findLocalId(serverUrl, se, record.token);
						// Without a local id mapping, the directory is deleted and its record
						// dropped.
						if (sr == null) { // 没有对应的本地记录，直接清理文件夹
							success = FileUtils2.deleteRecursively(dir);
							if (success) {
								GuidRecords.removeGuid(serverUrl, se, dir.getName());
							}
						} else {
							// 文件被修改时，不删除文件
							if (FilePaths.getFileDir(serverUrl, se, record).lastModified() != record.mtime) { // 如果文件修改了，那么不删除
								success = false;
							} else {
								success = FileUtils2.deleteRecursively(dir);
								if (success) {
									// After deleting, the local id, the record and the file's
									// thumbnail folder are removed as well.
									LocalIdRecords.removeLocalId(serverUrl, se, sr.token);
									GuidRecords.removeGuid(serverUrl, se, dir.getName());

									// 删除了原来的文件，需要删除缓存的缩略图
									FileUtils2.deletePath(FilePaths.getThumbnailDir(serverUrl, se, sr.token).getParent());
								}
							}
						}
					}
				} else {
					// Upload, download and thumbnail directories are deleted without further
					// checks.
					success = FileUtils2.deleteRecursively(dir);
				}

				// Only a successful delete lowers both the working total and the recorded total; a
				// failure or SdkException makes the method return false, but the loop goes on.
				if (success) {
					sizeCache -= dirSize;
					decreaseCacheSize(serverUrl, se, dirSize);
				} else {
					cancled = true;
				}
			}catch (SdkException qingException) {
				cancled = true;
				SdkLogger.debug("CleanUp catch QingException: " + qingException.getMessage());
			}
		}

		// A target of 0 or less empties the repository entirely.
		if (0 >= sizeDeleteRepository) {
			// 删除根目录
			// 本次清理 FileRepository 成功时，本次清理调用的文件清理操作才算成功
			cleanUpRepository = ResourceCache.deleteRoot(serverUrl, se.getUser().userid) && cleanUpRepository;
		} else {
			// 对 FileRepository 清理超出上限的部分
			sizeRepository = sizeCache - sizeDeleteRepository;
			if (sizeRepository > 0) {
				if (sizeRepository <= ResourceCache.trimCache(serverUrl, se.getUser().userid, sizeRepository)) {
					cleanUpRepository = true && cleanUpRepository;
					SdkLogger.debug("clear FileRepository more than sizeDeleteRepository");
				} else {
					cleanUpRepository = false;
					SdkLogger.debug("clear FileRepository less than sizeDeleteRepository");
				}
			}
		}

		// True only when every delete succeeded and the repository step succeeded.
		return !cancled && cleanUpRepository;
	}

	/** 如果这个下载完成了，需要记录当前所有缓存文件大小 */
	public synchronized static void increaseCacheSize(String serverUrl, Session se, long size) throws SdkException {
		// Synchronized on the class, like decreaseCacheSize and cleanUpFiles, so the
		// read-then-write of the recorded total is not interleaved between these methods.
		long value = VersionFileWriter.readVersion(serverUrl, se) + size;
		VersionFileWriter.writeVersion(serverUrl, se, value);
	}

	/** 需要清理的时候需要减小已经记录的缓存文件总大小 */
	private synchronized static void decreaseCacheSize(String serverUrl, Session se, long size) throws SdkException {
		long value = VersionFileWriter.readVersion(serverUrl, se) - size;
		VersionFileWriter.writeVersion(serverUrl, se, value);
	}

	/** 是否需要清理 */
	private static boolean isNeedCleanUp(String serverUrl, Session se) {
		boolean yes = false;
		CacheSettings.getInstance();
		long limit = CacheSettings.getCacheSize();
		// A limit of -1 turns automatic cleanup off.
		if (limit != -1) {
			try {
				long versionSize = VersionFileWriter.readVersion(serverUrl, se);
				boolean isAvailable = true;
				long repositorySize = ResourceCache.recordUsedSize(serverUrl, se.getUser().userid);
				if (-1 == repositorySize) { // 获取不到不能去清理 FileRepository
					isAvailable = false;
					SdkLogger.debug("can NOT get size from FileRepository");
				}
				/* 总大小超过上限的 1.2 倍时进行一次自动清理 */
				if (isAvailable && (versionSize + repositorySize >= limit * 1.2f)) {
					yes = true;
				}
			} catch (SdkException qingException) {
				// A read error is logged and treated as no cleanup needed.
				SdkLogger.debug("isNeedCleanUp catch QingException: " + qingException.getMessage());
			}
		}
		return yes;
	}

	/**
	 * 如果符合条件，对缓存文件进行自动清理
	 */
	public static void autoCleanUp(String serverUrl, Session se) {
		if (isNeedCleanUp(serverUrl, se)) {
			try {
				CacheSettings.getInstance();
				// Trims to the configured limit; the result is ignored and errors are only logged,
				// so callers go on with their transfer either way.
				cleanUpFiles(serverUrl, se, CacheSettings.getCacheSize());
			} catch (SdkException qingException) {
				SdkLogger.debug("autoCleanUp catch QingException: " + qingException.getMessage());
			}
		}
	}

	/**
	 * 查询文件在服务中心是否存在
	 */
	public static boolean isFileExists(String serverUrl, Session se, String fileId) throws SdkException {
		Response resp = RoamingApi.getFileRoamingInfo(serverUrl, se, fileId);
		boolean exists;
		if (resp.isOk()) {
			exists = true;
		} else if ("notExist".equalsIgnoreCase(resp.result) || "deleted".equalsIgnoreCase(resp.result)) {
			exists = false;
		} else {
			throw new ApiException(resp.result, resp.msg);
		}
		return exists;
	}

	/** 检查缓存文件这个时候是否存在 */
	public static File getCachedFile(String serverUrl, Session se, String fileKey) throws SdkException {
		File file = null;
		// fileKey is a local id, resolved through its session record's label to the file record.
		SessionRecord sr = LocalIdRecords.findLocalId(serverUrl, se, fileKey);
		if (sr != null) {
			RemoteFile record = GuidRecords.findGuid(serverUrl, se, sr.label);
			if (record != null) {
				File f = FilePaths.getFileDir(serverUrl, se, record);
				if (f != null && f.exists()) {
					file = f;
					// 更新记录的时间，清理时按这个时间排序
					record.fileSize = System.currentTimeMillis();
					GuidRecords.saveGuid(serverUrl, se, record);
				}
			}

			// A local id whose record or file is gone is removed, so later lookups skip it.
			if (file == null) {
				LocalIdRecords.removeLocalId(serverUrl, se, fileKey);
			}
		}
		return file;
	}

	/**
	 * 获取 records 文件夹下所有的 file文件夹
	 * @return 返回一个文件的路径集合
	 */
	private static Map<Long, File> listCachedFiles(String serverUrl, Session se, String dir) {
		Map<Long, File> tree = new TreeMap<>();
		File file = new File(dir);
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File record : files) {
					if (record.isDirectory()) {
						// Each subfolder is named by a record key; folders without a record are
						// deleted, and loose files are removed.
						RemoteFile item = GuidRecords.findGuid(serverUrl, se, record.getName());
						if (item == null) {
							FileUtils2.deletePath(record.getPath());
						} else {
							// Keyed by the record's fileSize, the last-use time set on upload,
							// download and lookup.
							putDistinct(tree, item.fileSize, record);
						}
					} else {
						record.delete();
					}
				}
			}
		}
		return tree;
	}

	private static void putAllDistinct(Map<Long, File> tree, Map<Long, File> items) {
		for (Map.Entry<Long, File> entry : items.entrySet()) {
			putDistinct(tree, entry.getKey(), entry.getValue());
		}
	}

	private static void putDistinct(Map<Long, File> tree, long key, File dir) {
		// Bumps a taken key by one until it is free: with 1000 and 1001 taken, a new 1000 is
		// stored at 1002. Every directory is kept, and ties are nudged later in the order.
		while (tree.containsKey(key)) {
			key++;
		}
		tree.put(key, dir);
	}

	/**
	 * Sums only the files directly inside; a nested directory is deleted instead of counted.
	 */
	private static long getDirSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file: files) {
				if (file.isDirectory()) { // 里面包含有目录，删除这个目录
					FileUtils2.deletePath(file.getPath());
				} else {
					size += file.length();
				}
			}
		}
		return size;
	}

	private static Map<Long, File> listThumbnailDirs(String serverUrl, Session se, String dir) throws SdkException {
		Map<Long, File> tree = new TreeMap<>();
		File file = new File(dir);
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File record: files) {
					if (record.isDirectory()) {
						Map<Long, File> inner = new TreeMap<>();
						// Checks the path getThumbnailDir gives for the folder's name;
						// ThumbnailConfigFile reads its ".thumbnail" file from that path's parent.
						File configFile = FilePaths.getThumbnailDir(serverUrl, se, record.getName());
						if (configFile.exists()) {
							ThumbnailConfigFile cfile = new ThumbnailConfigFile(configFile);
							cfile.load();
							ThumbnailConfigItem titem = cfile.getItem();
							// A folder whose config cannot be loaded or parsed is not listed, so
							// cleanup leaves it alone.
							if (titem != null) {
								inner.put(titem.modifiedTime, record);
							}
						} else { // 不存在，删除整个文件夹
							FileUtils2.deleteRecursively(record);
						}
						putAllDistinct(tree, inner);
					} else {
						record.delete();
					}
				}
			}
		}
		return tree;
	}

	private static Map<Long, File> listUploadDirs(String dir) {
		Map<Long, File> tree = new TreeMap<>();
		File file = new File(dir);
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				Map<Long, File> inner = new TreeMap<>();
				for (File record : files) {
					if (record.isDirectory()) {
						File config = new File(record, "ul");
						if (config.exists()) {
							// Keyed by the modification time of the "ul" file in each folder;
							// folders without it are deleted, and loose files are removed.
							putDistinct(inner, config.lastModified(), record);
						} else { // 不存在，删除整个文件夹
							FileUtils2.deleteRecursively(record);
						}
					} else {
						record.delete();
					}
				}
				tree.putAll(inner);
			}
		}
		return tree;
	}

	private static Map<Long, File> listDownloadDirs(String dir) {
		Map<Long, File> tree = new TreeMap<>();
		File file = new File(dir);
		if (file.exists()) {
			File[] files = file.listFiles();

			if (files != null) {
				Map<Long, File> inner = new TreeMap<>();
				for (File record : files) {
					if (record.isDirectory()) {
						File config = new File(record, "dl");
						if (config.exists()) {
							// Keyed the same way by the "dl" file's modification time.
							putDistinct(inner, config.lastModified(), record);
						} else { // 不存在，删除整个文件夹
							FileUtils2.deleteRecursively(record);
						}
					} else {
						record.delete();
					}
				}
				tree.putAll(inner);
			}
		}
		return tree;
	}
}
