/*
 * Works out where a document's cached images live, and finds, writes and deletes them. PathUtil
 * turns each document path into a cache name. Under sdcardRoot that name yields a preview PNG, a
 * live_ image and a widget_ image, plus a marker at the path CommonUtil.encryptedFilePath derives.
 * historyDir holds a second set, and scrollMemoryDir an XML file. Lookups try these candidates in
 * a fixed order and fall back to a default path that may not exist. Page states go through an
 * AttachMappingStore.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import cn.norvavio.moffice.OfficeApp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;

/**
 * 文件名：PreviewFileCache
 *
 * 描述：文档预览图，滚动位置缓存
 */
public final class PreviewFileCache {
	private static final String TAG = null;

	private Context context;
    /**
     * Persists PageState entries under the constructor's base path; creating it also creates the
     * mapping file if missing.
     */
    private AttachMappingStore store;

    public PreviewFileCache(Context context, String basePath) {
        this.context = context;
        store = new AttachMappingStore(basePath);
    }

    public static String getPreviewPath(String filePath) {
        // Checks in turn the sdcardRoot marker, then the historyDir marker or plain PNG, and uses
        // the first that exists; otherwise returns the sdcardRoot PNG path.
        return getCachedPath(filePath, false);
    }

    /**
     * 获得指定文件的翻页模式恢复数据保存文件路径
     * @param filePath 原始附件的路径
     * @return 保存文件的路径
     */
    public static String generateScrollMemoryFilePath(String filePath) {
        String tag = TAG;
        String message = "generateScrollMemeryFilePath file:" + filePath;
        // The directory is created as a side effect, so merely computing the path can create it.
        File file = new File(OfficeApp.getInstance().scrollMemoryDir);
        if (!file.exists()) {
          file.mkdirs();
      }
        // The app version is part of the name, so version 5 and cache name abc give 5_abc.xml, and
        // another version resolves to another file.
        return OfficeApp.getInstance().scrollMemoryDir + ServerConfig.appVersion + "_" + PathUtil.toCacheFileName(filePath) + ".xml";
    }

    /**
     * 文档历史纪录缓存中是否存在某个项
     * @param filePath 文档路径
     * @return true 找到项, 历史缓存文件存在
     */
    private boolean isRecordPresent(String filePath) {
        RecordServiceClient client = RecordServiceClient.getInstance(context);
        return client.containsEntry(filePath);
    }

    public static String getWidgetPath(String filePath) {
        String previewPath = getPreviewPath(filePath);
        // The widget name comes from the resolved preview path, so a preview found in historyDir
        // still yields a widget path under sdcardRoot.
        String widgetPath = OfficeApp.getInstance().sdcardRoot + "widget_" + StringUtils.getFileName(previewPath);
        return widgetPath;
    }

    /**
     * 生成文档预览图的文件路径
     */
    private static String generatePreviewFilePath(String filePath) {
        String tag = TAG;
        String message = "generatePreviewFilePath file:" + filePath;
        // Creates sdcardRoot if missing, so lookups and deletes that reach this also create it.
        File file = new File(OfficeApp.getInstance().sdcardRoot);
        if (!file.exists()) {
            file.mkdirs();
        }
        return OfficeApp.getInstance().sdcardRoot + PathUtil.toCacheFileName(filePath) + ".png";
    }

    /**
     * 生成文档实况的文件路径
     */
    private static String generateLiveFilePath(String filePath) {
        File file = new File(OfficeApp.getInstance().sdcardRoot);
        if (!file.exists()) {
            file.mkdirs();
        }
        return OfficeApp.getInstance().sdcardRoot + "live_" + PathUtil.toCacheFileName(filePath) + ".png";
    }

    private static String getLiveFilePathInCache(String filePath) {
        File file = new File(OfficeApp.getInstance().historyDir);
        // Unlike the sdcardRoot paths, a missing historyDir is not created; null is returned
        // instead.
        if (!file.exists()) {
            return null;
        }
        return OfficeApp.getInstance().historyDir + "live_" + PathUtil.toCacheFileName(filePath) + ".png";
    }

    /**
     * 查找附属的预览文件
     * @param filePath 文档路径
     * @param live 是否查找实况图
     * @return 找到的文件路径；都不存在时返回预览图（或实况图）的默认路径
     */
    public static String getCachedPath(String filePath, boolean live) {
        // First choice is the marker derived from the sdcardRoot preview, whenever that file
        // exists, for live lookups too.
        String previewPath = generatePreviewFilePath(filePath);
        String encryptedPath = CommonUtil.encryptedFilePath(previewPath);
        File encryptedFile = new File(encryptedPath);
        if (encryptedFile.exists()) {
            return encryptedPath;
        } else {
            String resultPath = previewPath;
            String livePath;
            File liveFile;
            // For live lookups an existing sdcardRoot live_ image comes next; otherwise the live_
            // path replaces the plain preview as the fallback.
            if (live) {
                livePath = generateLiveFilePath(filePath);
                liveFile = new File(livePath);
                if (liveFile.exists()) {
                    return livePath;
                }
                resultPath = livePath;
            }

            // Then a historyDir candidate, used only if the file exists.
            livePath = findCachedPath(filePath, live);
            if (livePath != null) {
                liveFile = new File(livePath);
                if (liveFile.exists()) {
                    return livePath;
                }
            }

            // Nothing found: with live=false and no files this returns sdcardRoot + name + ".png",
            // which need not exist.
            return resultPath;
        }
    }

    /**
     * Returns null when historyDir is unset or missing on disk. Otherwise it returns its marker
     * path if that file exists; else the live_ path for live lookups, or the plain PNG for others,
     * without checking either.
     */
    private static String findCachedPath(String filePath, boolean live) {
        if (OfficeApp.getInstance().historyDir != null) {
            File file = new File(OfficeApp.getInstance().historyDir);
            String cachePreviewPath = null;
            if (file.exists()) {
                cachePreviewPath = OfficeApp.getInstance().historyDir + PathUtil.toCacheFileName(filePath) + ".png";
            }

            if (cachePreviewPath != null) {
                String encryptedPath = CommonUtil.encryptedFilePath(cachePreviewPath);
                file = new File(encryptedPath);
                if (file.exists()) {
                    return encryptedPath;
                }

                if (live) {
                    return getLiveFilePathInCache(filePath);
                }
            }

            return cachePreviewPath;
        } else {
            return null;
        }
    }

    public final void save(PageState config) {
        this.store.put(config);
    }

    /**
     * With deleteWidget set, no bitmap is written: a non-empty sdcardRoot preview triggers
     * deleteCache, then an empty marker file is created, which getCachedPath returns first.
     * Otherwise an empty marker triggers deleteCache, and a non-null bitmap is written to the
     * preview or live_ path.
     */
    public final void saveBitmap(String filePath, Bitmap bitmap, boolean deleteWidget, boolean liveJpg) {
        String previewPath = generatePreviewFilePath(filePath);
        boolean exists = false;
        String newPath;
        if (liveJpg) {
            newPath = generateLiveFilePath(filePath);
        } else {
            newPath = previewPath;
        }
        if (deleteWidget) {
            File previewFile = new File(previewPath);
            exists = previewFile.exists() && previewFile.length() != 0L;
        } else {
            File encryptedFile = new File(CommonUtil.encryptedFilePath(previewPath));
            // Here only an empty marker counts; a non-empty marker leaves the cache in place.
            exists = encryptedFile.exists() && encryptedFile.length() == 0L;
        }
        if (exists) {
            this.deleteCache(filePath);
        } else  if (!liveJpg) {
            String widgetPath = OfficeApp.getInstance().sdcardRoot + "widget_" + StringUtils.getFileName(previewPath);
            File widgetFile = new File(widgetPath);
            if (widgetFile.exists()) {
                FileUtils.deleteFile(widgetPath);
            }
        }

        if (deleteWidget) {
            File encryptedFile = new File(CommonUtil.encryptedFilePath(previewPath));
            if (!encryptedFile.exists()) {
                try {
                    encryptedFile.createNewFile();
                } catch (IOException e) {
                }
            }
        } else if (bitmap != null) {
            // 先写入.tmp文件，再重命名为目标文件
            String targetPath = newPath;
            newPath = newPath + ".tmp";
            BitmapUtils.saveBitmap(bitmap, newPath, liveJpg);
            // For example, a non-live save writes name.png.tmp, deletes name.png, then moves the
            // temporary file into its place.
            FileUtils.deleteFile(targetPath);
            FileUtils.moveFile(newPath, targetPath);
        }
    }

    /**
     * Requires the resolved preview file to exist. Spreadsheet and writer documents then also need
     * a flag or a record from the record service, and every other app needs a record. For example,
     * a writer file with a preview but no flag and no record is not ready.
     */
    public final boolean isReady(String filePath, ServerConfig.AppId appId) {
        String previewFilePath = getCachedPath(filePath, false);
        File previewFile = new File(previewFilePath);
        boolean exists = previewFile.exists();
        if (exists) {
            if (appId == ServerConfig.AppId.appID_spreadsheet || appId == ServerConfig.AppId.appID_writer) {
                RecordServiceClient client = RecordServiceClient.getInstance(this.context);
                if (!client.isEntryFlagged(filePath) && !this.isRecordPresent(filePath)) {
                    exists = false;
                }
            } else {
                exists = this.isRecordPresent(filePath);
            }
        }
        return exists;
    }

    /**
     * Removes every variant the lookups can return. In sdcardRoot that is the live_ image, preview
     * and marker, a widget image named after each of the last two, and the summary file. When
     * historyDir is set, its live_ image, marker, plain PNG and their widget images go too.
     */
    public final void deleteCache(String filePath) {
        File file = null;
        String liveJpgFilePath = generateLiveFilePath(filePath);
        file = new File(liveJpgFilePath);
        if (file.exists()) {
            FileUtils.deleteFile(liveJpgFilePath);
        }

        String path = generatePreviewFilePath(filePath);
        file = new File(path);
        if (file.exists()) {
            FileUtils.deleteFile(path);
        }

        String widgetPath = OfficeApp.getInstance().sdcardRoot + "widget_" + StringUtils.getFileName(path);
        file = new File(widgetPath);
        if (file.exists()) {
            FileUtils.deleteFile(widgetPath);
        }

        path = CommonUtil.encryptedFilePath(path);
        file = new File(path);
        if (file.exists()) {
            FileUtils.deleteFile(path);
        }

        widgetPath = OfficeApp.getInstance().sdcardRoot + "widget_" + StringUtils.getFileName(path);
        file = new File(widgetPath);
        if (file.exists()) {
            FileUtils.deleteFile(widgetPath);
        }

        widgetPath = OfficeApp.getInstance().getSummaryPath(filePath);
        file = new File(widgetPath);
        if (file.exists()) {
            FileUtils.deleteFile(widgetPath);
        }

        if (OfficeApp.getInstance().historyDir != null) {
            path = getLiveFilePathInCache(filePath);
            if (path != null) {
                file = new File(path);
                if (file.exists()) {
                    FileUtils.deleteFile(path);
                }
            }

            // This first lookup yields the marker when it exists, otherwise the plain PNG.
            path = findCachedPath(filePath, false);
            if (path != null) {
                file = new File(path);
                if (file.exists()) {
                    FileUtils.deleteFile(path);
                }
                // Once the encrypted copy is gone, the lookup yields the plain cache preview.
                path = findCachedPath(filePath, false);
                file = new File(path);
                if (file.exists()) {
                    FileUtils.deleteFile(path);
                }
            }

            // After a successful history lookup, path holds the plain historyDir PNG, and both
            // widget names below derive from it.
            widgetPath = OfficeApp.getInstance().historyDir + "widget_" + StringUtils.getFileName(path);
            file = new File(widgetPath);
            if (file.exists()) {
                FileUtils.deleteFile(widgetPath);
            }

            String encryptedPath = CommonUtil.encryptedFilePath(path);
            String encryptedWidgetPath = OfficeApp.getInstance().historyDir + "widget_" + StringUtils.getFileName(encryptedPath);
            File encryptedWidgetFile = new File(encryptedWidgetPath);
            if (encryptedWidgetFile.exists()) {
                FileUtils.deleteFile(encryptedWidgetPath);
            }
        }
    }
    

    /**
     * 删除映射记录，同时删除预览图、滚动记忆文件
     * @param filePath 文档路径
     */
    public final void removeCache(String filePath) {
        // Deletes only the preview and scroll-memory files the store's remove touches, not the
        // full set deleteCache removes.
        this.store.remove(filePath);
    }

    public final PreviewFileCache.PageState getConfig(String filePath) {
        // Rereads the mapping file; returns null when no entry has this path.
        return this.store.get(filePath);
    }

    // 文档的阅读状态参数
    public static final class PageState {
    	/**
         * 源文件路径
         */
    	@SerializedName("filePath")
        @Expose
        public String filePath;
        /**
         * 是否阅读模式
         */
    	@SerializedName("readMode")
        @Expose
        public boolean readMode;

        /**
         * 是否忽略滚动
         */
        @SerializedName("ignoreScroller")
        @Expose
        public boolean ignoreScroller;

        /**
         * 缩放比例
         */
        @SerializedName("layoutScale")
        @Expose
        public float layoutScale;
        /**
         * 布局模式
         */
        @SerializedName("layoutMode")
        @Expose
        public int layoutMode;
    }
}
