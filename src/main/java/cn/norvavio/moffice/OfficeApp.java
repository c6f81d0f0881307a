/*
 * Sets up each process of the office app at start and then acts as a shared facade that the rest
 * of the app calls. Static helpers reach the object through sInstance, which onCreate sets first,
 * so none of them may run before onCreate. onCreate loads three string-valued preference stores
 * (commonPrefs, documentPrefs, trialPrefs) and two SharedPreferences files into the
 * SettingsManager, derives a device id, fills the path fields through StoragePathInitializer, and
 * works out which named process it runs in to choose appId and load a dex loader. It then binds
 * the background services and registers broadcast receivers. Many setters write an "on"/"off" or
 * numeric string into one store and flush it at once, and each matching getter applies its own
 * default for a missing key. updateExternalStorageState, updateLocaleLanguage and
 * updateNetworkState pass changes on to the listener lists, and onDestroyCleanup unregisters the
 * receivers and releases the pay and activation state.
 */
package cn.norvavio.moffice;

import cn.norvavio.moffice_eng.R;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.norvavio.kfc.numfmt.resource.ResourceLoader;
import cn.norvavio.moffice.documentmanager.storage.dropbox.DropboxFiles;
import cn.norvavio.moffice.common.service.DocumentManagerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActivationDismissListener;
import unnamed.ActivationManager;
import unnamed.ActivationPayClickListener;
import unnamed.ActivationWaitClickListener;
import unnamed.AppEnvironment;
import unnamed.AppPrefs;
import unnamed.AppStartTimer;
import unnamed.BitmapUtils;
import unnamed.RecyclableBitmap;
import unnamed.CloudConfig;
import unnamed.CloudHelper;
import unnamed.CloudStorageServiceClient;
import unnamed.NetworkHttpUtil;
import unnamed.CustomDialog;
import unnamed.CustomDialog.IconType;
import unnamed.DateUtil;
import unnamed.DexLoader;
import unnamed.DexPluginManager;
import unnamed.DisplayMetricsSnapshot;
import unnamed.DocKind;
import unnamed.DocUtil;
import unnamed.ResourceLoadTask;
import unnamed.StartupTask;
import unnamed.DocumentCatalog;
import unnamed.DocumentHost;
import unnamed.PayManager;
import unnamed.DocumentHost.CloseListener;
import unnamed.DocumentIntentHelper;
import unnamed.DocumentLauncher;
import unnamed.DocumentManagerClient;
import unnamed.DocumentManagerController;
import unnamed.DocumentProperties;
import unnamed.ErrorLogger;
import unnamed.FeatureChecker;
import unnamed.FileIconProvider;
import unnamed.FileRecord;
import unnamed.FileRecord.FileType;
import unnamed.FileRecord.SaveState;
import unnamed.FileTypeDispatcher;
import unnamed.FileUtils;
import unnamed.FileTypeUtils;
import unnamed.FolderCategoryResolver;
import unnamed.GeneralPrefs;
import unnamed.HistoryGalleryRecords;
import unnamed.IconCache;
import unnamed.ImageLayout;
import unnamed.IntentFileResolver;
import unnamed.LicenseLoader;
import unnamed.NetworkHttpUtil;
import unnamed.PackageInstallChecker;
import unnamed.PathUtil;
import unnamed.PreviewFileCache;
import unnamed.PreviewFileCache.PageState;
import unnamed.ReaderSettings;
import unnamed.RecordServiceClient;
import unnamed.ReflectionUtils;
import unnamed.RoamingManager;
import unnamed.ServerConfig;
import unnamed.ServerConfig.AppId;
import unnamed.SettingsManager;
import unnamed.SpreadsheetSettingsManager;
import unnamed.StorageFactoryHolder;
import unnamed.StorageManager3;
import unnamed.StoragePathInitializer;
import unnamed.StoragePaths2;
import unnamed.StorageProviderHelper;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.SystemServices.AppInfoProvider;
import unnamed.SystemServices.AssetAccess;
import unnamed.SystemServices.ClipboardAccessor;
import unnamed.SystemServices.ResourceAccess;
import unnamed.MultiDocumentManager;
import unnamed.ThumbnailLayoutHelper;
import unnamed.ToastUtil;
import unnamed.TrialEndTimeReader;
import unnamed.UILanguage;
import unnamed.UsageStats;
import unnamed.WidgetBroadcaster;
import unnamed.WorkerThread;
import unnamed.WriterSettingsManager;
import android.widget.Toast;

public class OfficeApp extends Application {

	static final String TAG = null;
	
	/**
	 * Set to this at the very start of onCreate and never cleared; each static helper that
	 * dereferences it throws a NullPointerException if called before onCreate has run in the
	 * current process.
	 */
	private static OfficeApp sInstance = null;
	
	/**
	 * Both process flags stay false when the running-process list is null or does not contain the
	 * current pid; in that case no dex loader is loaded and appId keeps its default.
	 */
	private boolean isMainProcess;
	private boolean isDocumentManagerProcess;
	/**
	 * Built in onCreate from the device id; updateLocaleLanguage and initForActivity call
	 * refreshUiLanguage on it before they read the static ServerConfig.uiLanguage and
	 * ServerConfig.locale.
	 */
	ServerConfig settingsManager;
	private DocumentCatalog fileTypeHelper;
	StoragePathInitializer documentStorage;
	
	private FolderCategoryResolver trackingManager;
	
	private CloudHelper cloudHelper;
	private DocumentLauncher notificationManager;
	private SettingsManager appStateStore;
	private DocumentHost payHandler;
	private PayManager payManager;
	private ReaderSettings commonPrefs;
	private UsageStats documentPrefs;
	private TrialEndTimeReader trialPrefs;
	private SpreadsheetSettingsManager spreadsheetSettings;
	private WriterSettingsManager writerSettings;
	public PreviewFileCache thumbnailManager;
	private DocumentProperties userSettings;
	
	/**
	 * Default for any process that onCreate does not match by name; the document manager and file
	 * selector processes set this same value explicitly.
	 */
	private AppId appId = AppId.appID_documentmanager;
	private BroadcastReceiver storageReceiver;
	private BroadcastReceiver analyticsReceiver;
	private BroadcastReceiver localeReceiver;
	private BroadcastReceiver networkReceiver;
	private AppStartTimer sessionTimer;
	/**
	 * Only the value 1 is tested, by isStartModeOne; other values behave the same as 0.
	 */
	private int startMode = 0;
	
	/**
	 * Created in onCreate. The add methods drop null, and the fan-out loops also skip null
	 * entries. A callback must not add or remove a listener of the list that is calling it,
	 * because the for-each loop over the live ArrayList would then throw
	 * ConcurrentModificationException.
	 */
	ArrayList<StorageListener>  storageListeners;
	ArrayList<LocaleListener>   localeListeners;
	ArrayList<NetworkListener>  networkListeners;
	/**
	 * A copy made with the Configuration copy constructor, so later changes to the live
	 * configuration do not alter it.
	 */
	Configuration configSnapshot;
	/**
	 * The last media state seen; updateExternalStorageState compares against it so that paths are
	 * rebuilt only on a real change of state.
	 */
	String externalStorageState;
	
	/**
	 * Screen density factor taken from the display metrics in onCreate once the paths are set; it
	 * stays 0 until then.
	 */
	public static float density = 0;
	
	public FileIconProvider dataPlugin;
	private boolean editing;

	/**
	 * Of the path fields below, clearPath nulls eight (cachePath, documentsRoot, importRoot,
	 * externalCacheRoot, extraRoots, sdcardRoot, previewRoot, cacheDirMark) before initPaths runs
	 * again on a media change; the others keep their values.
	 */
	public String cachePath;
	public String storageRoot;
	public String tmpDir;
	public String documentsRoot;
	public String localDir;
	public String externalCacheRoot;
	public String modelDir;
	public String sdcardRoot;
	public String previewRoot;
	/**
	 * getWorkDirectory returns this folder as the base of the recovery files.
	 */
	public String backupDir;
	public String offlineDir;
	public String appDir;
	public String cloudDir;
	public String configDir;
	public String printRoot;
	public String shareRoot;
	public String workDir;
	public String dataDir;
	public String appDataRoot;
	public String logDir;
	public String downloadMark;
	public String cacheDirMark;
	public String scratchRoot;
	public String dataRoot;
	public String templateRoot;
	public String historyRoot;
	public String backupRoot;
	public String screenshotRoot;
	public String cacheRootMark;
	public String pluginRoot;
	public String logRoot;
	public String recentRoot;
	public String importRoot;
	public String rootDir;
	public String tempRoot;
	public String downloadRoot;
	public String fontRoot;
	public String localRoot;
	public List<String> extraRoots;
	public String usbRoot;
	public String syncRoot;
	/**
	 * onDestroyCleanup deletes this whole folder when the user settings are marked hidden.
	 */
	public String historyDir;
	public String mediaRoot;
	public String filesRoot;
	public String fontsRoot;
	// Filled by StoragePathInitializer.initPaths.
	public List<String> storageList;
	/**
	 * getUsbPath returns this value only when it is exactly "/mnt/usb/", and null otherwise.
	 */
	public String usbRootPath;
	/**
	 * The base of the preview and HistoryRecord folders; getRootDir reads it through the storage
	 * initializer's officeApp reference.
	 */
	public String appRootDir;
	public String scrollMemoryDir;
	public String pdfBookmarkFile;
	public String assetsDir;
	public String timeBoxDir;
	/**
	 * isCachePath tests whether a path contains this folder anywhere, not only as a prefix.
	 */
	public String fileDir;
	/**
	 * isDownloadPath tests whether a path contains this folder anywhere, not only as a prefix.
	 */
	public String downloadDir;
	public String recycleDir;
	public String liveSpaceDir;
	public String webdavDir;
	public String gdocDir;
	public String smartbizDir;
	public String omsbDir;
	public String eStorageDir;
	public String myTcomDir;
	public String ftpDir;
	public String dropboxDir;
	public String skyDriveDir;
	public String qingDir;
	// Appended to the cloud-file toast of CloudStorageHelper; nothing sets it yet, so the message shows alone.
	public String cloudFileTipSuffix = "";
	public String documentsDir;
	public String documentsAltDir;
	public String nomediaHistoryDir;
	/**
	 * getTempPath puts hidden ".~tmp" copies here; onDestroyCleanup deletes the folder when the
	 * user settings are marked hidden.
	 */
	public String tempDir;
	public String autoSaveDir;
	public String userDictDir;
	public String templateDir;
	public String evernoteDir;
	public String databasesDir;
	public String summaryDir;
	public String fontsDir;
	public String fontsCacheFile;
	public String historyRecordDownloadDir;
	public String sharePlayDir;
	public String pdfDir;
	public String myOfficeDir;
	public String myOfficeImagesDir;
	// set when the cache folder on external storage could not be made
	private boolean storageReady;

	public final void setStorageReady(boolean ready) {
		this.storageReady = ready;
	}

	/**
	 * Starts the photo-print app through its intent action. It passes the folder of the first file
	 * and the bare names of all the files, so every file is expected to sit in that one folder. A
	 * null or empty list sends a null folder and passes the list on unchanged. The numeric extras
	 * are fixed values passed as they are. The result returns to the activity's onActivityResult
	 * with request code 1.
	 */
	public static void printToEpson(Activity activity, ArrayList<String> files) {

		Intent intent = new Intent("com.epson.iprint.photo");
		intent.putExtra("FILE_TYPE", 3);
		intent.putExtra("FOLDER_NAME", files != null && files.size() > 0
				? new File(files.get(0)).getParent() : null);
		intent.putExtra("FILE_NAME", toFileNames(files));
		intent.putExtra("MEDIA_TYPE", 0);
		intent.putExtra("MEDIA_SIZE", 0);
		intent.putExtra("COLOR_MODE", 0);
		intent.putExtra("LAYOUT_TYPE", 2);
		intent.putExtra("PACKAGE_NAME", activity.getPackageName());

		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Acts only when the media state string changes, for example from "mounted" to "unmounted"; a
	 * repeated broadcast with the same state does nothing. clearPath drops the old media-dependent
	 * roots before initPaths computes new ones, and then the storage listeners are told in the
	 * order they were added.
	 */
	void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		// A null state is ignored and leaves both the previous state and the current paths in
		// place.
		if (state != null && !state.equals(this.externalStorageState)) {
			this.externalStorageState = state;
			clearPath();
			this.documentStorage.initPaths();
			for (StorageListener listener : this.storageListeners) {
				if (listener != null) {
					listener.onStorageStateChanged();
				}
			}
		}
	}

	/**
	 * The connection flag is not passed on, so listeners must query connectivity themselves.
	 */
	void updateNetworkState(boolean isConnected) {
		for (NetworkListener listener : this.networkListeners) {
			if (listener != null) {
				listener.onConnectionChanged();
			}
		}
	}
	
	/**
	 * Draws bmp into a white RGB_565 thumbnail sized from the history-record dimensions, saves it
	 * as PNG at the document's summary path, and records the summary and picture in the record
	 * service under the normalised path. A null bmp deletes any existing picture and records a
	 * null file name. With isJustSummary, drawing is skipped and null is recorded for both summary
	 * and picture. Every path returns false.
	 */
	public static boolean saveSummaryThumbnail(String absPath, String summary,
			Bitmap bmp, boolean isJustSummary) {
		Canvas canvas = null;
		Bitmap resultBitmap = null;
		String key = StringUtils.normalizePath(absPath);
		// Whitespace-only text counts as no summary, and for documents that are not slides it
		// selects the wider thumbnail box.
		boolean hasSummary = summary != null && summary.trim().length() != 0;

		RecordServiceClient dm = RecordServiceClient.getInstance(sInstance);
		// getSummaryPath creates the preview folder as a side effect, so the PNG can be written
		// without further checks.
		String fileName = sInstance.getSummaryPath(key);
		if (!isJustSummary) {
			if (bmp != null) {
				// isSlide is given only the extension of the key, not the full path.
				if (sInstance.isSlide(StringUtils.getExtension(key))) {
					canvas = new Canvas();
					float widthBig = sInstance
							.getResources()
							.getDimension(
									R.dimen.history_record_summary_thumbnail_width_big);
					float height = sInstance
							.getResources()
							.getDimension(
									R.dimen.history_record_summary_thumbnail_height);
					float bmpWidth = bmp.getWidth();
					float bmpHeight = bmp.getHeight();
					// scale1 is the source width over its height, and ratio becomes the drawn
					// height at the full thumbnail width. Example with widthBig 200: a 1600x900
					// image gives scale1 1.778, scale2 0.008, isPath1 true and ratio min(112.5,
					// 113.0) = 112.5. A 1024x768 image gives scale1 1.333, isPath1 false and ratio
					// min(150, 150.4) = 150.
					float scale1 = bmpWidth / bmpHeight;
					float scale2 = Math.abs(scale1 - 1.77f);
					boolean isPath1 = scale2 > 0 && scale2 < 0.05;
					float ratio = Math.min(widthBig / scale1,
							widthBig / (isPath1 ? 1.77f : 1.33f));
					Rect rect1 = new Rect();
					RectF rect2 = new RectF();
					// For a page that is narrow relative to its height, only the top strip of the
					// source is taken: the full source width and widthBig/1.33 source pixels of
					// height. It is drawn at the top left into a box bmpWidth wide and ratio high.
					// Example: a 600x800 image with widthBig 200 gives ratio 150.4 and source
					// strip 600x150.
					if (scale1 < 1.33f) {
						rect1.set(0, 0, (int) bmpWidth,
								(int) (widthBig / 1.33f));
						rect2.set(0, 0, (int) bmpWidth, ratio);
					} else {
						rect1.set(0, 0, (int) bmpWidth, (int) bmpHeight);
						// Wider pages are scaled whole to the full width and centred vertically
						// when shorter than the box: with height 150 and ratio 112.5, top becomes
						// 18.75.
						float top = 0;
						if (ratio < height) {
							top = (height - ratio) * 0.5f;
						}
						rect2.set(0, top, widthBig, top + ratio);
					}
					// The output is at least the box height, and it grows to ratio when the scaled
					// page is taller than the box.
					resultBitmap = Bitmap.createBitmap((int) widthBig,
							(int) Math.max(ratio, height),
							Bitmap.Config.RGB_565);
					canvas.setBitmap(resultBitmap);
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(bmp, rect1, rect2, null);
				} else {
					canvas = new Canvas();
					float widthBig;
					float height;
					// Documents that are not slides get the small width when they have summary
					// text, which leaves room beside the picture; otherwise they get the big
					// width.
					if (hasSummary) {
						widthBig = sInstance
								.getResources()
								.getDimension(
										R.dimen.history_record_summary_thumbnail_width_small);
						height = sInstance
								.getResources()
								.getDimension(
										R.dimen.history_record_summary_thumbnail_height);
					} else {
						widthBig = sInstance
								.getResources()
								.getDimension(
										R.dimen.history_record_summary_thumbnail_width_big);
						height = sInstance
								.getResources()
								.getDimension(
										R.dimen.history_record_summary_thumbnail_height);
					}
					resultBitmap = Bitmap.createBitmap((int) widthBig, (int) height,
							Bitmap.Config.RGB_565);
					canvas.setBitmap(resultBitmap);
					float bmpWidth = bmp.getWidth();
					float bmpHeight = bmp.getHeight();
					// tmp1 and tmp2 say how many times the source exceeds the box on each axis.
					// ratio, the smaller of the two, decides how large a region of the source is
					// scaled down into the full box.
					float tmp1 = bmpWidth / widthBig;
					float tmp2 = bmpHeight / height;
					float ratio = Math.min(tmp1, tmp2);

					Rect rect1 = new Rect();
					RectF rect2 = new RectF();
					// Both axes are larger than the box: a region with the box's proportions is
					// cut from the top left and scaled down. Example: box 200x150 and image
					// 800x300 give tmp1 4 and tmp2 2, so the source region is 400x300.
					if (tmp1 >= 1.0f && tmp2 >= 1.0f) {
						rect1.set(0, 0, (int) (widthBig * ratio),
								(int) (height * ratio));
						rect2.set(0, 0, widthBig, height);
					} else if (tmp1 >= 1.0f) {
						float top = (height - bmpHeight) * 0.5f;
						rect1.set(0, 0, (int) widthBig, (int) bmpHeight);
						rect2.set(0, top, widthBig, top + bmpHeight);
					} else if (tmp2 >= 1.0f) {
						float left = (widthBig - bmpWidth) * 0.5f;
						rect1.set(0, 0, (int) bmpWidth, (int) height);
						rect2.set(left, 0, left + bmpWidth, height);
					} else {
						rect1.set(0, 0, (int) bmpWidth, (int) bmpHeight);
						tmp1 = (widthBig - bmpWidth) * 0.5f;
						tmp2 = (height - bmpHeight) * 0.5f;
						rect2.set(tmp1, tmp2, bmpWidth + tmp1, bmpHeight + tmp2);
					}
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(bmp, rect1, rect2, null);
				}
			} else
				resultBitmap = null;

			// write png file.
			if (resultBitmap != null) {
				// Without a drawn picture, any earlier PNG is deleted and the record gets a null
				// file name, so the history shows no picture.
				BitmapUtils.savePng(resultBitmap, fileName);
			} else {
				FileUtils.deleteFile(fileName);
				fileName = null;
			}
		} else {
			summary = null;
			fileName = null;
		}

		dm.updateEntry(key, summary, fileName, isJustSummary);

		return false;
	}
	
	public static Rect getItemRect(Activity activity, String path) {
		return ThumbnailLayoutHelper.getItemRect(activity, path);
	}
	
	/**
	 * Returns a new list of the last path components. A null or empty input is returned as it is,
	 * so a null input gives null back.
	 */
	private static ArrayList<String> toFileNames(ArrayList<String> files) {

		if (files != null && files.size() > 0) {

			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0, len = files.size(); i < len; i++) {
				names.add((new File(files.get(i))).getName());
			}
			return names;
		}
		return files;
	}
	
	/**
	 * Looks the key up, after PathUtil.toKey, among the storage provider's records. A null context
	 * or an empty key gives false without touching the store.
	 */
	public static boolean isPluginAvailable(final Context context, final String pluginKey){
		boolean result = false;
		if(context != null && !TextUtils.isEmpty(pluginKey)){
			StorageProviderHelper dbHelper 	= StorageProviderHelper.getInstance(context);
			if(dbHelper.findRecordByKey(PathUtil.toKey(pluginKey)) != null){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Repeats the language steps of initForActivity, creates the feature checks again from the
	 * channel id, and then tells the locale listeners in the order they were added.
	 */
	void updateLocaleLanguage() {
		this.settingsManager.refreshUiLanguage();
		AppEnvironment.setLoaderB(ServerConfig.uiLanguage);
		AppEnvironment.setStoragePath(ServerConfig.locale);
		AppEnvironment.setExternalPath("default");
		FeatureChecker.getInstance();
		FeatureChecker.initInstance(getChannelId());
		for (LocaleListener listener : this.localeListeners) {
			if (listener != null) {
				listener.onLocaleUpdated();
			}
		}
	}
	
	/**
	 * Nulls only the media-dependent roots; every other path field keeps its value.
	 */
	final void clearPath() {

		this.cachePath = null;
		this.documentsRoot = null;
		this.importRoot = null;
		this.externalCacheRoot = null;
		this.extraRoots = null;
		this.sdcardRoot = null;
		this.previewRoot = null;
		this.cacheDirMark = null;
	}

	/**
	 * Sets the attachment extra to false so that isAttachment reads false for the rest of this
	 * activity. It then deletes the file and removes the document's history, record and previews,
	 * closing its task first, since removeDocument is called with forceClear.
	 */
	public static void discardDocument(Activity activity, String path) {
		if (activity.getIntent() != null)
			activity.getIntent().putExtra("FLAG_ATTACHMENT", false);
		FileUtils.deleteFile(path);
		sInstance.removeDocument(path, false, true);
	}

	public static boolean isJapanPrintAvailable(Context context) {
		// True only when the UI language is Japanese and the print package checked here is
		// installed.
		return ServerConfig.uiLanguage == UILanguage.UILanguage_japan
				&& isPackageInstalled(context, "epson.print");
	}

	/**
	 * GET_UNINSTALLED_PACKAGES also finds packages that were removed with their data kept. A
	 * missing package raises NameNotFoundException, which gives false. A null or empty name gives
	 * false without asking the package manager.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {

		boolean result = false;

		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return result;
	}
	
	/**
	 * Reloads the gallery records from the local file on each call and adds the path. When
	 * exceedsLimit accepts the result of that add, the entry chosen by getRecentViewScore is
	 * removed.
	 */
	public static void updateHistoryRecord(String path) {
		HistoryGalleryRecords.loadRecords(HistoryGalleryRecords
				.getLocalRecordPath());
		if (HistoryGalleryRecords.exceedsLimit(HistoryGalleryRecords
				.addRecordByPath(path)))
			HistoryGalleryRecords.removeRecord(HistoryGalleryRecords
					.getRecentViewScore());
	}
	
	public static RecyclableBitmap getThumbnail(String path) {
		return DocUtil.loadThumbnail(path, false);
	}

	public static RecyclableBitmap getThumbnailForced(String path) {
		return DocUtil.loadThumbnail(path, true);
	}

	/** The image file that getThumbnail reads for a document. */
	public static String getThumbnailPath(String path) {
		return PreviewFileCache.getCachedPath(path, false);
	}

	/**
	 * Unlike getPreviewPath, this method does not normalise the path.
	 */
	public static String getWidgetPath(String path) {
		return PreviewFileCache.getWidgetPath(path);
	}
	
	public static String getPreviewPath(String path) {
		return PreviewFileCache.getPreviewPath(StringUtils.normalizePath(path));
	}
	
	/** The document's live preview image, kept beside its plain preview. */
	public static String getCachePath(String path) {
		return PreviewFileCache.getCachedPath(StringUtils.normalizePath(path), true);
	}

	/** The temporary copy that an editor keeps while the document is open. */
	/** Shows message briefly over the screen; context is the screen that asks. */
	public final void showMessage(Context context, String message) {
		ToastUtil.show(message, Toast.LENGTH_SHORT);
	}

	/**
	 * Only the file name is kept. Example: tempDir "/x/tmp/" and path "/a/b.docx" give
	 * "/x/tmp/.b.docx.~tmp", so two documents with the same name in different folders share one
	 * temporary path.
	 */
	public final String getTempPath(String path) {
		return this.tempDir + "." + new File(path).getName() + ".~tmp";
	}

	/**
	 * Gives a copied document the preview of the one it was copied from. A preview the copy already
	 * has is replaced only with overwrite.
	 */
	public final void copyFileRecord(String from, String to, boolean overwrite) {
		// getPreviewPath normalises both paths, so the two previews are found however the paths
		// were written.
		String toPreview = getPreviewPath(to);
		if (overwrite || !FileUtils.exists(toPreview)) {
			FileUtils.copyFile(getPreviewPath(from), toPreview);
		}
	}

	/** Share play shows presentations only. */
	public final boolean isSharePlaySupported(String path) {
		unnamed.FileType type = FileTypeUtils.getFileType(path);
		return type == unnamed.FileType.PPT || type == unnamed.FileType.PPTX;
	}

	public static String generateScrollMemoryFilePath(String path) {
		return PreviewFileCache.generateScrollMemoryFilePath(StringUtils.normalizePath(path));
	}
	
	/** Whether the path lies in the LiveSpace cloud folder. */
	public final boolean isLivespacePath(String path) {
		return path != null && liveSpaceDir != null && path.startsWith(liveSpaceDir);
	}

	/** Whether the path lies in the Dropbox cloud folder. */
	public final boolean isDropboxPath(String path) {
		return path != null && dropboxDir != null && path.startsWith(dropboxDir);
	}

	/**
	 * Makes the application's folders again when they are gone, for a screen that may run in a
	 * process started without them (such as the return from a sign-in page).
	 */
	public static void initApp() {
		sInstance.ensureDocumentDirs();
	}

	/** The Dropbox access token pair kept after a sign-in; empty when signed out. */
	public final String getDropboxKey() {
		// The token and secret live in the private "dropbox_account" file; the setters write with
		// commit, which blocks the calling thread until the file is written.
		return getSharedPreferences("dropbox_account", Context.MODE_PRIVATE).getString("token", "");
	}

	public final String getDropboxSecret() {
		return getSharedPreferences("dropbox_account", Context.MODE_PRIVATE).getString("secret", "");
	}

	public final void setDropboxKey(String key) {
		// A null key is stored as a removal of the entry, after which getDropboxKey returns the
		// empty default again.
		getSharedPreferences("dropbox_account", Context.MODE_PRIVATE).edit().putString("token", key).commit();
	}

	public final void setDropboxSecret(String secret) {
		getSharedPreferences("dropbox_account", Context.MODE_PRIVATE).edit().putString("secret", secret).commit();
	}

	/** The storage page's Dropbox view, for DropboxActivity; set when the view is made. */
	public static DropboxFiles dropboxFiles;
	/** The storage page is set up again after the first Dropbox sign-in. */
	private boolean storageSetupNeeded = true;

	public final boolean needsStorageSetup() {
		return storageSetupNeeded;
	}

	public final void setNeedsStorageSetup(boolean needed) {
		storageSetupNeeded = needed;
	}

	public static boolean isRoamingPath(String path) {
		return RoamingManager.isRoamingPath(path);
	}

	/**
	 * Builds storageRoot, then ".cache/" when an external cache root is known, then a fixed print
	 * subfolder, and finally the file name followed by 10 random characters, so each call makes a
	 * new folder. Example: "/sdcard/" and "report.pdf" give a path under "/sdcard/.cache/" that
	 * ends in "report.pdf" plus 10 random characters, with no trailing separator. The path is
	 * returned whether or not mkdirs succeeded.
	 */
	public static String createPrintCacheDir(String filePath) {

		if (filePath == null)
			return null;

		File file = new File(filePath);
		String path = sInstance.storageRoot
				+ (sInstance.externalCacheRoot == null ? "" : ".cache"
						+ File.separator) + "KingsoftOffice/print/EPSON/"
				+ file.getName() + StringUtils.randomString(10);
		file = new File(path);
		if (!file.exists())
			file.mkdirs();

		return path;
	}

	public static String getIntentFilePath(Activity activity) {
		return IntentFileResolver.getIntentFilePath(activity);
	}

	/** The path of the document the activity was opened with. */
	public final String getFilePath(Activity activity) {
		return getIntentFilePath(activity);
	}

	/**
	 * A missing intent, missing extras or a missing flag all count as not an attachment.
	 */
	public static boolean isAttachment(Activity activity) {
		if (activity.getIntent() != null) {
			Bundle extras = activity.getIntent().getExtras();
			if (extras != null && extras.containsKey("FLAG_ATTACHMENT")) {
				return extras.getBoolean("FLAG_ATTACHMENT");
			}
		}
		return false;
	}

	/**
	 * Creates the pay handler once, by reflection on its class name, and attaches it to the
	 * activity that first asks for it. Later calls return the same object without attaching it to
	 * the new activity.
	 */
	private DocumentHost getPayHandler(Activity activity) {
		if (this.payHandler == null) {
			try {
				this.payHandler = (DocumentHost) Class.forName(
						"cn.norvavio.pay.Pay").newInstance();
			} catch (ClassNotFoundException e) {
			} catch (java.lang.InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
			this.payHandler.attachActivity(activity);
		}
		return this.payHandler;
	}

	public static IconCache getIconCache() {
		return IconCache.getInstance();
	}

	public static void noOp() {
	}

	/** Lets go of what loads again on demand when an editor goes to the background: the icons. */
	public static void releaseMemory() {
		IconCache.getInstance().clear();
	}
	
	public static OfficeApp getInstance() {
		return sInstance;
	}
	
	/**
	 * Requires both the platform's mounted state and that FileUtils sees the primary storage
	 * directory as a mounted path.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& FileUtils.isMountedPath(Environment
						.getExternalStorageDirectory().getAbsolutePath());
	}
	
	public static boolean isAmazonDevice() {
		// Build.BRAND is compared exactly and with case, so a brand spelled with different case
		// does not match.
		return "Amazon".equals(Build.BRAND);
	}

	public static boolean isSamsungDevice() {
		return "samsung".equals(Build.BRAND);
	}

	public static boolean isApiLevel11() {
		// An equality test, so this is true on API 11 only and false on every later release.
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB;
	}

	/** A low-RAM device; the presentation editor restores its edit bars later there. */
	public static boolean isSlowDevice() {
		ActivityManager manager = (ActivityManager) sInstance.getSystemService(Context.ACTIVITY_SERVICE);
		return manager != null && manager.isLowRamDevice();
	}

	/** An editor that stops reports it, as its page view was reported when it opened. */
	public static void onActivityStopped() {
		if (sInstance != null) {
			sInstance.trackEvent(sInstance, "activity_stopped");
		}
	}

	/**
	 * Before an edited document that came as a mail attachment closes, asks whether to send it
	 * back. Returns true when the question is shown: the caller leaves closing to onClose, which
	 * cancelling runs; sending leaves the editor open behind the mail program. Any other saved
	 * document goes to DocUtil.sendOrSaveToCloud, which queues the upload of a file that a
	 * storage keeps (or offers the upload address it came with); the editor then closes at once.
	 */
	public final boolean handleExit(final Activity activity, final String path, final Runnable onClose) {
		if (activity == null || path == null || onClose == null || !isAttachment(activity)) {
			return DocUtil.sendOrSaveToCloud(activity, path, onClose);
		}
		CustomDialog dialog = new CustomDialog(activity, IconType.info);
		dialog.setMessage(getResources().getString(R.string.public_isSendEmail));
		dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				dlg.cancel();
				trackEvent(activity, "send_mail");
				FileUtils.sendFile(activity, android.net.Uri.fromFile(new File(path)), 2);
			}
		});
		dialog.setNeutralButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				dlg.cancel();
				onClose.run();
			}
		});
		dialog.show();
		return true;
	}

	/**
	 * Detects network use on the calling thread only. No penalty is set, so the builder falls back
	 * to logging each violation.
	 */
	public static void enableNetworkStrictMode() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){

				StrictMode.ThreadPolicy policy = (new StrictMode.ThreadPolicy.Builder())
						.detectNetwork().build();

				StrictMode.setThreadPolicy(policy);
		}	
	}

	private String getPreviewDir() {
		// appRootDir ends with a separator, because "preview" is appended directly. The same
		// holds in getHistoryRecordDir.
		return this.appRootDir.concat("preview").concat(File.separator);
	}
	
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public static void noOpHook() {
	}

	public static boolean isLoggedIn() {
		return RoamingManager.isLoggedIn();
	}

	public static boolean isRoamingEnabled() {
		return RoamingManager.isRoamingEnabled();
	}

	public static long getTrafficLimit() {
		return CloudConfig.trafficLimit;
	}

	public static String getAccountEmail() {
		return CloudConfig.accountEmail;
	}

	/**
	 * getTrafficLimit and getAccountEmail above only read static fields of CloudConfig.
	 */
	public static int getRemainingTrialDays() {

		// Returns 0 when no end time is stored or it has passed. An end time further out than
		// the trial length (ServerConfig.updateInterval) is pulled in and saved. Example: with a trial length of 30 and an end 45 days
		// away, the stored end becomes now plus 30 days and 30 is returned.
		long tryEndTime = sInstance.trialPrefs.getTryEndTime();
		int days = 0;

		if (tryEndTime > 0) {

			Date endDate = new Date(tryEndTime);
			Date thisDate = new Date();
			boolean leftDays = endDate.after(thisDate);

			if (leftDays) {
				// The day count is cast to int and runs from now to the stored end.
				int between = (int) DateUtil.daysBetween(thisDate, endDate);
				if (between > ServerConfig.updateInterval) {
					sInstance.setTrialEndTime(DateUtil.addDays(ServerConfig.updateInterval).getTime());
				}
				days = Math.min(ServerConfig.updateInterval, between);
			}
		}
		return days;
	}

	/**
	 * True when either the internal data partition or the external cache root has more than 50 MiB
	 * (52,428,800 bytes) free. 50 * 1024 * 1024 fits in an int and widens to long for the
	 * comparison.
	 */
	public static boolean hasEnoughStorage() {
		return DocUtil.getAvailableSize(Environment.getDataDirectory().getPath()) > 50 * 1024 * 1024
				|| StorageUtils.getAvailableBytes(sInstance.externalCacheRoot) > 50 * 1024 * 1024;
	}
	
	/** The bytes free where the storages' downloads are kept. */
	public static long getFreeSpace() {
		return StorageUtils.getAvailableBytes(sInstance.storageRoot);
	}

	/**
	 * Only an intent whose FLAG_WIDGET extra is true updates the last open path, and only when the
	 * path differs. The resolved path must not be null in that case. The widget reload is sent for
	 * any index of 0 or more, so pass a negative value to skip it.
	 */
	public final void handleWidgetIntent(Activity activity, int updateWidget) {

		boolean isWidget = false;
		String path = null;
		if (activity.getIntent() != null) {
			Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null && bundle.containsKey("FLAG_WIDGET")) {
				path = IntentFileResolver.getIntentFilePath(activity);
				isWidget = bundle.getBoolean("FLAG_WIDGET");

				if (isWidget && !path.equals(getHistoryLastOpenPath()))
					setHistoryLastOpenPath(path);
			}
		}

		if (updateWidget >= 0)
			WidgetBroadcaster.sendWidgetReloadAt(updateWidget);
	}
	
	/**
	 * Analytics go out as broadcasts that the receiver registered in onCreate handles, and that
	 * receiver exists only in the main process. Nothing is sent while the resolver reports storage
	 * as unavailable. Page views pass true to getFolderCategory, while events and timings pass
	 * false.
	 */
	public final void trackPageView(Activity activity, String uri) {
		final FolderCategoryResolver resolver = this.trackingManager;
		if (resolver.isStorageAvailable()) {
			final Intent intent = new Intent(
					"cn.norvavio.moffice.trackpageview");
			intent.putExtra("componentname",
					resolver.getFolderCategory(activity
							.getComponentName().getShortClassName(), true));
			intent.putExtra("pageViewName", uri);
			resolver.officeApp
					.sendBroadcast(intent);
		}
	}
	
	public final void trackEvent(Context context, String eventid) {
		trackEventWithLabel(context, eventid, null, 0);
	}

	/** An analytics event from the application itself. */
	public final void logEvent(String event) {
		trackEvent(this, event);
	}

	/** Tells the receivers of action (the widgets, for one) with a plain broadcast. */
	public final void sendAction(String action) {
		sendBroadcast(new Intent(action));
	}

	/** The storages open each file they have downloaded, so their notice says it opens. */
	public static boolean isOpenAfterDownload() {
		return true;
	}

	/** The business edition signs in to its storages with a domain. */
	public static boolean isBusinessEdition() {
		return FeatureChecker.getInstance().isJpEnterprise();
	}
	
	/**
	 * A context that is not an activity is labelled by the package name instead of a class name.
	 */
	public final void trackTiming(Context context, String eventid, long time) {
		final FolderCategoryResolver resolver = this.trackingManager;
		if (resolver.isStorageAvailable()) {
			final Intent intent = new Intent(
					"cn.norvavio.moffice.tracktiming");
			if (context instanceof Activity) {
				intent.putExtra("componentname",
						resolver.getFolderCategory(((Activity) context)
								.getComponentName().getShortClassName(), false));
			} else {
				intent.putExtra("componentname",
						resolver.getFolderCategory(context.getPackageName(),
								false));
			}
			intent.putExtra("eventid", eventid);
			intent.putExtra("interval", time);
			resolver.officeApp
					.sendBroadcast(intent);
		}
	}
	
	/**
	 * eventLabel and eventValue are added only when action is non-null; trackEvent passes null, so
	 * its events carry only the id.
	 */
	public final void trackEventWithLabel(Context context, String category,
			String action, long time) {
		final FolderCategoryResolver resolver = this.trackingManager;
		if (resolver.isStorageAvailable()) {
			final Intent intent = new Intent(
					"cn.norvavio.moffice.trackevent");
			if (context instanceof Activity) {
				intent.putExtra("componentname",
						resolver.getFolderCategory(((Activity) context).getComponentName()
								.getShortClassName(), false));
			} else {
				intent.putExtra("componentname", resolver.getFolderCategory(
						context.getPackageName(), false));
			}
			intent.putExtra("eventid", category);
			if (action != null) {
				intent.putExtra("eventLabel", action);
				intent.putExtra("eventValue", time);
			}
			resolver.officeApp
					.sendBroadcast(intent);
		}
	}
	
	/**
	 * Builds with activation show a payment dialog. An activated trial gets the cd key expired
	 * texts; otherwise an expired trial gets the trial expired texts; otherwise the plain pay text
	 * is shown. The pay button and the dismissal both receive closeListener, and the wait button
	 * does not. Other builds hand the listener to the pay handler, or drop it when there is none,
	 * so it is never called.
	 */
	public final void setCloseListener(final CloseListener closeListener) {
		if (FeatureChecker.getInstance().isKnoxEntVersion()) {
			final ActivationManager activation = ActivationManager
					.getInstance(this);
			int title = R.string.public_warnedit_dialog_title_text;
			String desc = activation.mContext
					.getString(R.string.public_warnedit_dialog_paytext);
			boolean activated = activation.isTrialActivated();
			if (activated) {
				title = R.string.public_pay_cdkey_expiredtitle;
				desc = activation.mContext
						.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire);
			} else if (sInstance.isTrialExpired()) {
				title = R.string.public_pay_try_expired;
				desc = activation.mContext
						.getString(R.string.public_warnedit_dialog_paytext_trial_expire);
			}

			CustomDialog dlg1 = new CustomDialog(activation.mContext,
					IconType.alert);
			dlg1.setPositiveButton(R.string.public_warnedit_dialog_paybtn,
					new ActivationPayClickListener(activation, closeListener));
			dlg1.setNegativeButton(R.string.public_wait,
					new ActivationWaitClickListener(activation));
			dlg1.setOnDismissListener(new ActivationDismissListener(activation, 
					closeListener));
			dlg1.setTitle(title);
			dlg1.setMessage(desc);
			dlg1.show();
		} else if (payHandler != null) {
			payHandler.setCloseListener(closeListener);
		}
	}
	
	public final void setUserSettings(DocumentProperties userSettings) {
		this.userSettings = userSettings;
	}
	
	/**
	 * Duplicates are allowed in all three lists: a listener added twice is called twice, and each
	 * remove call takes out only the first copy.
	 */
	public final void addLocaleListener(LocaleListener listener) {
		if (listener != null) {
			localeListeners.add(listener);
		}
	}

	public final void addNetworkListener(NetworkListener listener) {
		if (listener != null)
			networkListeners.add(listener);
	}
	
	public final void addStorageListener(StorageListener listener) {
		if (listener != null)
			storageListeners.add(listener);
	}
	
	public final void addRecordEntry(String path, int status, float score,
			boolean excluded) {
		RecordServiceClient.getInstance(this).addEntry(path, status, score,
				excluded, true);
	}

	public final void trackTiming(String category, long ms) {
		trackTiming(this, category, ms);
	}

	/**
	 * Keyed by the normalised path; the last argument false marks an ordinary thumbnail, while
	 * saveOriginalBitmap passes true.
	 */
	public final void saveThumbnail(String path, Bitmap bmp, boolean excluded) {
		final String key = StringUtils.normalizePath(path);
		this.thumbnailManager.saveBitmap(key, bmp, excluded, false);
	}

	/**
	 * Records a document's text summary (null clears it) in its history entry, which keeps the
	 * summary picture it has.
	 */
	public final void saveSummary(String path, String summary) {
		final String key = StringUtils.normalizePath(path);
		// getSummaryPath creates the preview folder if it is missing, and the picture is passed on
		// only when it already exists on disk.
		final String picture = getSummaryPath(key);
		RecordServiceClient.getInstance(this).updateEntry(key, summary,
				new File(picture).exists() ? picture : null, true);
	}
	
	public final void renameRecordEntry(String oldPath, String newPath,
			boolean isCloudFile) {
		RecordServiceClient.getInstance(this).renameEntry(oldPath, newPath,
				isCloudFile);
	}
	
	/**
	 * Nothing happens for a null path. When forced, the task is closed first using the raw path.
	 * Then the gallery entry, the record-service entry and both cached previews are removed, all
	 * keyed by the normalised path. clearRecord only raises the document manager's history-refresh
	 * flag.
	 */
	public final void removeDocument(String path, boolean clearRecord,
			boolean forceClear) {
		if (path != null) {
			if (forceClear)
				closeTask(path, true);
			final String key = StringUtils.normalizePath(path);
			HistoryGalleryRecords
					.loadRecords(HistoryGalleryRecords.getLocalRecordPath());
			HistoryGalleryRecords.removeRecordByPath(key);
			deleteRecordEntry(key);
			this.thumbnailManager.deleteCache(key);
			this.thumbnailManager.removeCache(key);
			if (clearRecord) {
				setDocManagerUpdateHistory(true);
			}
		}
	}
	
	/** The size of a document's thumbnail in the history, in pixels. */
	public final int getThumbnailWidth() {
		return getResources().getDimensionPixelSize(R.dimen.history_record_summary_thumbnail_width_big);
	}

	public final int getThumbnailHeight() {
		return getResources().getDimensionPixelSize(R.dimen.history_record_summary_thumbnail_height);
	}

	/** Makes the thumbnail saved for a document that a password keeps closed. */
	public interface SnapshotProvider {
		Bitmap getSnapshot();
	}

	/** A blank white page of the thumbnail size stands for the locked document's content. */
	public static SnapshotProvider getSnapshotProvider() {
		// Each call allocates a new ARGB_8888 bitmap at the thumbnail size given by the two
		// dimension resources.
		return new SnapshotProvider() {
			public Bitmap getSnapshot() {
				Bitmap page = Bitmap.createBitmap(getInstance().getThumbnailWidth(), getInstance().getThumbnailHeight(), Bitmap.Config.ARGB_8888);
				page.eraseColor(Color.WHITE);
				return page;
			}
		};
	}

	/** The path itself when the app's assets hold it, else null. */
	public final String findAsset(String path) {
		// Opening and closing the stream is the existence test; any IOException, including a
		// missing file, gives null.
		try {
			getAssets().open(path).close();
			return path;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	public final boolean isThumbnailReady(String path, AppId appId) {
		return this.thumbnailManager.isReady(path, appId);
	}
	
	/**
	 * With completely, sends a stop broadcast carrying the pid for each other running process
	 * whose name starts with the package name; the main process is skipped by exact name and the
	 * current process by pid. On builds with the clear-all-cache feature it then asks the system
	 * to kill the package's background processes. Finally it kills the current process, and
	 * System.exit means the method never returns.
	 */
	public final void killAppProcesses(boolean completely) {

		final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		if (completely) {
			final List<RunningAppProcessInfo> procList = am
					.getRunningAppProcesses();

			if (procList != null)
				for (int i = 0; i < procList.size(); i++) {

					if (!getPackageName().equals(
							procList.get(i).processName)
							&& procList.get(i).processName
									.startsWith(getPackageName())) {

						final int pid = procList.get(i).pid;
						if (pid != android.os.Process.myPid()) {
							final Bundle data = new Bundle();
							data.putInt("kill_activity_pid", pid);
							data.putInt("stopflag", 261);

							Intent intent = new Intent("cn.norvavio.moffice.stop");
							intent.putExtras(data);
							this.notificationManager.mContext
									.sendBroadcast(intent);
						}
					}
				}
		}

		if (FeatureChecker.getInstance().isJpClearAllCache()) {
			am.killBackgroundProcesses(getPackageName());
		}
		android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
	}
	
	/**
	 * The commonPrefs flags are stored as "on"/"off" text and flushed on every write;
	 * isCallUploadTask treats a missing key as off.
	 */
	public final void setCallUploadTask(boolean call) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("CALL_UPLOAD_TASK", call ? "on" : "off");
		commonPrefs.store.flush();
	}
	
	public final String getBackupPath(String relPath) {
		return this.documentStorage.getBackupPath(relPath);
	}
	
	/** Whether an editor holds a document open; the writer clears it as it closes. */
	public final void setEditing(boolean editing) {
		this.editing = editing;
	}

	public final void setPopEditToolbar(boolean popOrNo) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("POPEDITTOOLBAR", popOrNo ? "on" : "off");
		commonPrefs.store.flush();
	}
	
	/**
	 * Writes "off" whatever the argument is, so through this method the first-start state can only
	 * end; the same holds for the ALML and tutorial markers below.
	 */
	public final void markFirstStartDone(boolean first) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("FIRST_START", "off");
		commonPrefs.store.flush();
	}
	
	public final void setCanAutoUpdate(boolean auto) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("CAN_AUTOUPDATE", auto ? "on" : "off");
		commonPrefs.store.flush();
	}
	
	public final void markAlmlFirstStartDone(boolean first) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("ALML_FIRST_START", "off");
		commonPrefs.store.flush();
	}
	
	public final void markFirstShowTutorialDone(boolean first) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("FIRST_SHOW_TUTORIAL", "off");
		commonPrefs.store.flush();
	}

	/**
	 * These exit-mode and mobile-view accessors are synchronized on the application object, so
	 * calls from different threads of one process do not interleave.
	 */
	public final synchronized void setExitMode(boolean exit) {
		this.commonPrefs.setExitMode(exit);
	}

	/**
	 * Stores the text "true", not "on", whatever the argument is; isMobileViewPressed compares
	 * with exactly that text.
	 */
	public final synchronized void markMobileViewPressed(boolean pressed) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("FLAG_PHONE_MOBILE_VIEW_PRESSED",
				String.valueOf(true));
		commonPrefs.store.flush();
	}

	/**
	 * isJpDialogNeeded reads this flag and treats a missing key as on.
	 */
	public final void setJpCanAlertLegalize(boolean can) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("JP_CAN_ALERT_LEGALIZE", can ? "on" : "off");
		commonPrefs.store.flush();
	}
	
	/**
	 * Raised by removeDocument with clearRecord and by addRecentDocument;
	 * isDocManagerUpdateHistory treats a missing key as off.
	 */
	public final void setDocManagerUpdateHistory(boolean updateHistory) {
		UsageStats documentPrefs = this.documentPrefs;
		documentPrefs.store.set("DOCMENTMANAGER_UPDATEHISTORY",
				updateHistory ? "on" : "off");
		documentPrefs.store.flush();
	}
	
	public final void setShowBar(boolean show) {
		UsageStats documentPrefs = this.documentPrefs;
		documentPrefs.store.set("FLAG_SHOW_BAR", show ? "on" : "off");
		documentPrefs.store.flush();
	}
	
	public final void setFromGenerateIntentStart(boolean updateHistory) {
		UsageStats documentPrefs = this.documentPrefs;
		documentPrefs.store.set("FLAG_ISFROMGENERATEINTENTSTART",
				updateHistory ? "on" : "off");
		documentPrefs.store.flush();
	}

	/**
	 * Always stores "on", so isDocumentsRated cannot be turned off through this class.
	 */
	public final void markDocumentsRated(boolean rated) {
		UsageStats documentPrefs = this.documentPrefs;
		documentPrefs.store.set("DOCUMETNS_HAD_RATED", "on");
		documentPrefs.store.flush();
	}
	
	/** Set by the crash handler while an uncaught exception takes the process down. */
	private boolean appCrashing;

	public final void setAppCrashing(boolean crashing) {
		this.appCrashing = crashing;
	}

	/**
	 * Stores "y", which is the value isAppCollapsed compares with, whatever the argument is.
	 */
	public final void setAppCollapse(boolean collapse) {
		UsageStats documentPrefs = this.documentPrefs;
		documentPrefs.store.set("FLAG_APP_COLLAPSE", "y");
		documentPrefs.store.flush();
	}
	
	public final void markRoamingDialogShown(boolean shown) {
		UsageStats documentPrefs = this.documentPrefs;
		documentPrefs.store.set("DOCUMETNS_HAD_SHOW_ROAMING_DIALOG", "on");
		documentPrefs.store.flush();
	}
	
	/**
	 * Stores "on" whatever the argument is; hasTried then reads true for good, and
	 * isSupportedFile, isTrialExpired and isJpDialogNeeded depend on it.
	 */
	public final void markTried(boolean is) {
		TrialEndTimeReader trialPrefs = this.trialPrefs;
		trialPrefs.store.set("HASTRIED", "on");
		trialPrefs.store.flush();
	}
	
	public final void removeLocaleListener(LocaleListener listener) {
		this.localeListeners.remove(listener);
	}
	
	public final void removeNetworkListener(NetworkListener listener) {
		this.networkListeners.remove(listener);
	}

	public final void removeStorageListener(StorageListener listener) {
		this.storageListeners.remove(listener);
	}

	/**
	 * ismodified is stored as readMode, which saveViewState keeps when it later changes only the
	 * layout and zoom. A null path saves nothing.
	 */
	public final void savePageState(String path, int state, float zoom,
			boolean ismodified) {
		if (path != null) {
			PageState pageInfo = new PageState();
			pageInfo.filePath = path;
			pageInfo.layoutMode = state;
			pageInfo.readMode = ismodified;
			pageInfo.layoutScale = zoom;
			this.thumbnailManager.save(pageInfo);
		}
	}
	
	public final void saveOriginalBitmap(String path, Bitmap bmp,
			boolean excluded) {
		final String key = StringUtils.normalizePath(path);
		this.thumbnailManager.saveBitmap(key, bmp, excluded, true);
	}
	
	/**
	 * The cached item layout is computed once per activity, because initForActivity and
	 * onDestroyCleanup reset it to null; later calls return it whatever path they pass.
	 */
	private ImageLayout fileSelectorHelper;

	public final ImageLayout getViewState(Activity activity, String path) {
		if (this.fileSelectorHelper == null)
			this.fileSelectorHelper = ThumbnailLayoutHelper
					.computeItemRect(activity, path);
		return this.fileSelectorHelper;
	}
	
	/**
	 * Clears the cached layout and, in the document manager process, marks its service active.
	 * Japan general builds then prepare either the activation or the pay handler. Next it
	 * refreshes the language settings and installs a user-name source that tries
	 * userSettings.filePath, then the stored USERNAME, then Build.MODEL, moving on whenever a
	 * value is null or empty.
	 */
	public final void initForActivity(Activity activity) {
		this.fileSelectorHelper = null;

		if (isDocumentManagerProcess)
			DocumentManagerService.serviceActive = true;
		if (FeatureChecker.getInstance().isJapanGeneral()) {
			if (FeatureChecker.getInstance().isKnoxEntVersion()) {
				ActivationManager.getInstance(activity);
			} else {
				payHandler = getPayHandler(activity);
			}
		}

		this.settingsManager.refreshUiLanguage();
		AppEnvironment.setLoaderB(ServerConfig.uiLanguage);
		AppEnvironment.setStoragePath(ServerConfig.locale);
		AppEnvironment.setExternalPath("default");

		AppEnvironment.setUserNameSource(new AppEnvironment.UserNameProvider() {
			@Override
			public final String getUserName() {
				String userName = getUserSettings().filePath;
				if (userName == null || userName.length() == 0)
					userName = getStoredUserName();
				if (userName == null || userName.length() == 0)
					userName = Build.MODEL;
				return userName;
			}
		});
	}

	/**
	 * Both the close button and the back key only cancel the dialog; nothing else is run.
	 */
	public final void showErrorDialog(Context context, String errMsg) {
		CustomDialog dlg = new CustomDialog(context, IconType.error);
		dlg.setTitleById(R.string.public_error).setMessage(errMsg)
				.setNeutralButton(R.string.public_close,
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dlgGen,
									int witch) {
								dlgGen.cancel();
							}
						});
		dlg.setCancelable(true);
		dlg.show();
	}

	public final String getTempRoot() {
		return this.documentStorage.officeApp.tempDir;
	}
	
	/**
	 * With activation, a trial that has been used and has not expired allows every path; before
	 * any trial or after expiry, activation.hasFeature decides. Without activation, the pay
	 * handler decides when there is one, and otherwise every path is supported.
	 */
	public final boolean isSupportedFile(String path) {

		if (FeatureChecker.getInstance().isKnoxEntVersion()) {
			final ActivationManager activation = ActivationManager
					.getInstance(this);
			if (!((!sInstance.hasTried()) || (sInstance.isTrialExpired()))) {
				return true;
			} else {
				return activation.hasFeature(path);
			}
		} else if (this.payHandler != null) {
			return this.payHandler.isSupportedFile(path);
		}

		return true;
	}
	
	/**
	 * Markup files are classified by content through FileTypeDispatcher, giving WRITER, ET, or
	 * null for any other detected kind. Other files are checked as editable, sheet, slide and then
	 * pdf, so a path that matches several checks takes the first. An unknown type gives null.
	 */
	public final FileType getFileKind(String paramString) {
		FileType kind = null;
		if (this.fileTypeHelper.isMarkup(paramString)) {
			DocKind docKind = new FileTypeDispatcher().detect(paramString);
			if (docKind == DocKind.WORD)
				kind = FileType.WRITER;
			else if (docKind == DocKind.ET)
				kind = FileType.ET;
		} else if (this.fileTypeHelper.isEditable(paramString))
			kind = FileType.WRITER;
		else if (this.fileTypeHelper.isSheet(paramString))
			kind = FileType.ET;
		else if (this.fileTypeHelper.isSlide(paramString))
			kind = FileType.PPT;
		else if (this.fileTypeHelper.isPdf(paramString))
			kind = FileType.PDF;
		return kind;
	}
	
	public final boolean isEditable(String path) {
		return this.fileTypeHelper.isEditable(path);
	}
	
	public final boolean isSheet(String path) {
		return this.fileTypeHelper.isSheet(path);
	}
	
	public final boolean isSlide(String path) {
		return this.fileTypeHelper.isSlide(path);
	}
	
	public final boolean isPdf(String path) {
		return this.fileTypeHelper.isPdf(path);
	}
	
	public final boolean isWriter(String path) {
		return this.fileTypeHelper.isWriter(path);
	}
	
	public final boolean isSupported(String path) {
		return this.fileTypeHelper.isSupported(path);
	}
	
	/**
	 * The style is stored as decimal text; getReadStyle reads it back through commonPrefs.
	 */
	public final void setReadStyle(int style) {
		ReaderSettings commonPrefs = this.commonPrefs;
		String s = "" + style;
		commonPrefs.store.set("READ_STYLE", s);
		commonPrefs.store.flush();
	}
	
	public final void setStartMode(int mode) {
		this.startMode = mode;
	}

	/** Set while a home-screen widget is placed; widget buttons are ignored otherwise. */
	public final boolean hasWidget() {
		return "on".equals(this.commonPrefs.store.get("HASWIDGET"));
	}

	public final void setHasWidget(boolean has) {
		this.commonPrefs.store.set("HASWIDGET", has ? "on" : "off");
		this.commonPrefs.store.flush();
	}
	
	/**
	 * The id is cached in appPrefs; when it is absent it is read from the manifest. Because cid is
	 * null in that branch, the comparison never matches, so the manifest value is always saved and
	 * returned.
	 */
	public final String getChannelId() {
		SettingsManager appStateStore = this.appStateStore;
		String cid = appStateStore.appPrefs.umengChannel;
		if (cid == null) {
			String cidFinal = readUmengChannel();
			if (!cidFinal.equals(cid)) {
				appStateStore.appPrefs.umengChannel = cidFinal;
				appStateStore.saveSettings();
				return cidFinal;
			}
		}
		return cid;
	}
	
	public final String getRootDir() {
		return this.documentStorage.officeApp.appRootDir;
	}
	
	/**
	 * Makes the folders again if they are gone and then asks the document manager service to
	 * refresh its history list.
	 */
	public final void prepareDocumentRoot(Activity activity) {
		ensureDocumentDirs();
		DocumentManagerClient.getInstance(activity).refreshHistory();
	}
	
	public final boolean isEditExt(String path) {
		return this.fileTypeHelper.isText(path);
	}
	
	public final boolean isCodeExt(String path) {
		return this.fileTypeHelper.isCode(path);
	}
	
	public final void trackPageViewNamed(String uri) {
		trackEvent(this, uri);
	}
	
	public final void setHandwriteStartOnce(String type) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("HANDWRITESTARTONCE", type);
		commonPrefs.store.flush();
	}
	
	public final void setHttpUploadUrlPath(String filepath) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("HTTPUPLOADURLPATH", filepath);
		commonPrefs.store.flush();
	}
	
	public final void setLastPasteType(String content) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("LAST_PASTE_TYPE", content);
		commonPrefs.store.flush();
	}
	
	public final void setEtRecentFunctionList(String recentlist) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("ET_RECENT_USED_FUNCTION_LIST", recentlist);
		commonPrefs.store.flush();
	}
	
	/**
	 * A missing key counts as on, and any value other than exactly "on" counts as off.
	 */
	public final boolean getFlag(String key) {
		final String value = this.commonPrefs.store.get(key);
		return value == null ? true : value.equals("on");
	}

	public final void setHistoryLastOpenPath(String path) {
		UsageStats documentPrefs = this.documentPrefs;
		documentPrefs.store.set("HISTORY_LAST_OPEN_DOCUMENT_PATH", path);
		documentPrefs.store.flush();
	}

	public final void addRecent(String path) {
		addRecentDocument(path, false);
		// An opened document also joins the gallery history, which the 3x4 widget lists.
		updateHistoryRecord(path);
	}
	
	/** Sets the record service's flag of a recent document. */
	public final void setRecentFlag(String path, boolean flag) {
		RecordServiceClient.getInstance(this).removeEntry(StringUtils.normalizePath(path), flag);
	}

	public final void deleteRecordEntry(String path) {
		RecordServiceClient.getInstance(this).deleteEntry(path);
	}

	public final PageState getPageState(String path) {
		return this.thumbnailManager.getConfig(path);
	}

	public final void removePreviewCache(String path) {
		this.thumbnailManager.removeCache(path);
	}

	public final void deleteCache(String path) {
		final String key = StringUtils.normalizePath(path);
		this.thumbnailManager.deleteCache(key);
	}

	/**
	 * A substring test, so a path with the download folder anywhere inside it matches; null and
	 * empty paths give false.
	 */
	public final boolean isDownloadPath(String path) {
		return ((path == null) || (path.length() <= 0)) ? false
				: path.contains(this.downloadDir);
	}

	public final boolean isCachePath(String path) {
		return ((path == null) || (path.length() <= 0)) ? false
				: path.contains(this.fileDir);
	}
	
	/**
	 * Creates the preview folder on each call if it is missing. The file name comes from
	 * PathUtil.toKey of the path, so saveSummary and saveSummaryThumbnail pass the normalised path
	 * to reach the same file each time.
	 */
	public final String getSummaryPath(String path) {
		File file = new File(getPreviewDir());
		if (!file.exists())
			file.mkdirs();
		return getPreviewDir() + "summary_" + PathUtil.toKey(path) + ".png";
	}

	/**
	 * Gives ORIGINAL when no task is open for the path or the task has no save state.
	 */
	public final SaveState getSaveState(String path) {
		final FileRecord task = MultiDocumentManager
				.getInstance(this.notificationManager.mContext).findTask(path);
		return (task != null) && (task.saveState != null) ? task.saveState
				: FileRecord.SaveState.ORIGINAL;
	}

	/**
	 * Tears down state held by this process. The document manager service is marked inactive and
	 * old logs are pruned. Hidden settings delete the history and temp folders, and a bookmarked
	 * setting deletes the file at settings.author. A close broadcast is sent and all custom
	 * dialogs are dismissed. Then the activation singleton's references, the pay handler, the
	 * receivers, the storage factory and roaming are released.
	 */
	public final void onDestroyCleanup(Activity activity) {
		this.fileSelectorHelper = null;
		if (isDocumentManagerProcess){
			DocumentManagerService.serviceActive = false;
			ErrorLogger.deleteOldLogs();
		}
		final DocumentProperties settings = sInstance.getUserSettings();
		final boolean removeFlag = settings.hidden != null && settings.hidden
				.booleanValue();
		
		if (removeFlag) {
			FileUtils.deleteDir(sInstance.historyDir);
			FileUtils.deleteDir(sInstance.tempDir);
		}
		
		final boolean bookmarkFlag = settings.bookmarked != null ? settings.bookmarked
				.booleanValue() : false;
		
		if (bookmarkFlag)
			FileUtils.deleteFile(settings.author);
		
		DocumentIntentHelper.sendCloseBroadcast(activity, settings);
		
		CustomDialog.dismissAll();
		
		// Clears the activation singleton's context, license store and handler, and the static
		// instance itself.
		if (FeatureChecker.getInstance().isKnoxEntVersion()) {
			ActivationManager activation = ActivationManager.getInstance(activity);
			activation.licenseStore = null;
			activation.activationHandler = null;
			activation.mContext = null;
			ActivationManager.instance = null;
		}

		if (this.payHandler != null) {
			this.payHandler.onFinish();
			this.payHandler = null;
		}
		
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is caught here so a second cleanup does not fail.
		try {
			unregisterReceiver(storageReceiver);
			storageReceiver = null;
		} catch (IllegalArgumentException e) {
			// receiver was not registered
		}

		if (analyticsReceiver != null) {
			try {
				unregisterReceiver(analyticsReceiver);
				analyticsReceiver = null;
			} catch (IllegalArgumentException e) {
				// receiver was not registered
			}
		}
		try {
			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		} catch (IllegalArgumentException e) {
			// receiver was not registered
		}
		
		try {
			if (networkReceiver != null) {
				unregisterReceiver(networkReceiver);
				networkReceiver = null;
			}
		} catch (IllegalArgumentException e) {
			// receiver was not registered
		}
		// The factory is closed before the static reference is dropped, and the reference is
		// nulled even when no factory existed.
		StorageManager3.dispose();
		if (StorageFactoryHolder.factory != null)
			StorageFactoryHolder.factory.close();
		StorageFactoryHolder.factory = null;
		RoamingManager.dispose();
	}
	
	/**
	 * Writes "off" to any key whatever choose is; getFlag then reads that key as false.
	 */
	public final void setFlagOff(String key, boolean choose) {
		ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set(key, "off");
		commonPrefs.store.flush();
	}
	
	/**
	 * The history-update broadcast goes out for any non-empty path, before the checks. The record
	 * entry is touched only when the build allows history, the user settings are not savable, and
	 * the file exists on disk.
	 */
	public final void addRecentDocument(String path, boolean enableOnly) {
		if (path == null || path.length() == 0) {
			return;
		}
		sendBroadcast(new Intent("UPDATE_HISTORY_RECORD_ACTION"));

		boolean isJPNoAddHistory = FeatureChecker.getInstance().isJpNoAddHistory();
		boolean hasHandledByWPS = getUserSettings().isSavable();
		if ((!isJPNoAddHistory) && (!hasHandledByWPS) && FileUtils.exists(path)) {
			final String key = StringUtils.normalizePath(path);
			RecordServiceClient.getInstance(this).removeEntry(key, enableOnly);
			setDocManagerUpdateHistory(true);
		}
	}
	
	/**
	 * On API 7 and below, builds Android/data/<package>/cache/ under externalCacheRoot and creates
	 * it, or returns null when no external root is known. Later releases use the platform method.
	 */
	@Override
	public File getExternalCacheDir() {
		File configDir = null;

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
			if (this.externalCacheRoot != null) {
				String configPath = this.externalCacheRoot
						+ String.format("Android/data/%s/cache/",
								getPackageName());
				configDir = new File(configPath);
				if (!configDir.exists())
					FileUtils.makeDirs(configPath);
			}
		} else {
			configDir = super.getExternalCacheDir();
		}

		return configDir;
	}

	/**
	 * Unlike getUserNameOrStored, the fallback here is the name from AppEnvironment rather than
	 * the stored USERNAME.
	 */
	public final String getUserName() {
		final DocumentProperties settings = getUserSettings();
		String userName = settings.filePath;
		if (userName == null || userName.length() == 0) {
			userName = AppEnvironment.getUserName();
		}
		return userName;
	}
	
	/**
	 * Sends the stop broadcast only when a document is found for the path; otherwise it does
	 * nothing.
	 */
	public final void stopDocument(String path, int flag) {
		DocumentLauncher notificationManager = this.notificationManager;
		FileRecord record = notificationManager.findDocument(path);
		if(record != null) {
			notificationManager.sendStopBroadcast(record, flag);
		}
	}
	
	public final void removeDocumentRecord(String path, boolean excluded) {
		removeDocument(path, excluded, true);
	}
	
	/**
	 * The task is looked up before removal so its status can still be checked. It is removed even
	 * when idle. A stop broadcast with flag 259 goes out only with killProcess and only for a BUSY
	 * or ACTIVATE task.
	 */
	public final void closeTask(String path, boolean killProcess) {
		DocumentLauncher notificationManager = this.notificationManager;
		FileRecord task = MultiDocumentManager.getInstance(notificationManager.mContext).findTask(path);
		MultiDocumentManager.getInstance(notificationManager.mContext).removeTask(path);
		if (killProcess && task != null) {
			if ((task.fileStatus == FileRecord.FileStatus2.BUSY)
					|| (task.fileStatus == FileRecord.FileStatus2.ACTIVATE)) {
				notificationManager.sendStopBroadcast(task, 259);
			}
		}
	}
	
	/**
	 * Starts at true and most branches turn it false. Activation builds keep true only for a Japan
	 * general build with no purchase, no activation and no trial. Three markets and non-Japan
	 * builds give false. Otherwise the pay handler is created if needed. Partner builds refresh it
	 * when no serial number is set, then give true only with no active payment, no trial and
	 * JP_CAN_ALERT_LEGALIZE on or missing. Other builds give false if not Japan general, or if
	 * payment is pending, active or tried.
	 */
	public final boolean isJpDialogNeeded(Activity activity) {

		boolean result = true;
		if (FeatureChecker.getInstance().isKnoxEntVersion()) {
			if (((!FeatureChecker.getInstance().isJapanGeneral()))
					|| (ActivationManager.getInstance(activity).hasAllPay())
					|| (ActivationManager.getInstance(activity).isActivated())
					|| (sInstance.hasTried()))
				result = false;
		} else if (FeatureChecker.getInstance().isJpAlmlMarket()) {
			result = false;
		} else if (FeatureChecker.getInstance().isYMarket()) {
			result = false;
		} else if (FeatureChecker.getInstance().isTapnowMarket()) {
			result = false;
		} else if (!FeatureChecker.isJapanVersion()) {
			result = false;
		} else {
			if (this.payHandler == null) {
				this.payHandler = getPayHandler(activity);
			}
			if (FeatureChecker.getInstance().isJpPartnerVersion()) {
				if (FeatureChecker.getInstance().serialNumber == null)
					this.payHandler.refresh();
				if ((!isPayActive()) && (!hasTried())) {
					String flag = this.commonPrefs.store
							.get("JP_CAN_ALERT_LEGALIZE");
					boolean canAlertLegalize = flag != null ? flag
							.equals("on") : true;
					if (canAlertLegalize)
						return result;
				}
				result = false;
			} else if ((!FeatureChecker.getInstance().isJapanGeneral())
					|| (isPayPending()) || (isPayActive())
					|| (hasTried()))
				result = false;
		}

		return result;
	}
	
	public final DocumentHost ensurePayHandler(Activity activity) {
		return getPayHandler(activity);
	}
	
	public final void setDocumentShowTime(long time) {
		UsageStats documentPrefs = this.documentPrefs;
		documentPrefs.store.set("FLAG_DOCUMENTMANAGER_SHOWTIME", String.valueOf(time));
		documentPrefs.store.flush();
	}
	
	/**
	 * The end time is kept as epoch milliseconds in text form; getRemainingTrialDays reads it back
	 * and may shorten it.
	 */
	public final void setTrialEndTime(long endTime) {
		TrialEndTimeReader trialPrefs = this.trialPrefs;
		trialPrefs.store.set("TRYENDTIME", String.valueOf(endTime));
		trialPrefs.store.flush();
	}
	
	/**
	 * Activation builds count as expired once a trial was used and either no days remain or the
	 * activation is done; the call to getRemainingTrialDays may also pull the stored end time in.
	 * Other builds ask the pay handler, which must exist by then.
	 */
	public final boolean isTrialExpired() {
		
		boolean isThisResult = false;
		if (FeatureChecker.getInstance().isKnoxEntVersion()) {
			if ((sInstance.hasTried()) && ((getRemainingTrialDays() <= 0)
					|| (ActivationManager.getInstance(this).isActivated()))) {
				isThisResult = true;
			}
		} else {
			isThisResult = payHandler.isOpened();
		}

		return isThisResult;
	}
	
	public final void onPayPause() {
		if (this.payHandler != null) {
			this.payHandler.closeDocument();
		}
	}
	
	/**
	 * With activation and a working network, message 1 is posted to the activation handler after
	 * one second; other builds pass the resume on to the pay handler.
	 */
	public final void onPayResume() {
		if (FeatureChecker.getInstance().isKnoxEntVersion()) {
			ActivationManager activationManager = ActivationManager.getInstance(this);
			boolean isNetWorkValid = NetworkHttpUtil.isNetworkAvailable(activationManager.mContext);
			if (isNetWorkValid) {
				activationManager.activationHandler.handler.sendEmptyMessageDelayed(1, 1000L);
			}
		} else {

			if (this.payHandler != null) {
				this.payHandler.saveDocument();
			}
		}
	}
	
	public final boolean isPayPending() {

		if (this.payHandler == null) {
			return false;
		}

		return this.payHandler.isModified();
	}

	public final SettingsManager getAppStateStore() {
		return this.appStateStore;
	}
	
	/**
	 * Both screen sizes are capped at 1000 pixels, so a 1080x1920 screen reports 1000 for each.
	 */
	public final int getScreenHeight() {
		return Math.min(
				1000,
				getResources().getDisplayMetrics().heightPixels);
	}
	
	public final int getScreenWidth() {
		return Math.min(
				1000,
				getResources().getDisplayMetrics().widthPixels);
	}
	
	public final String[] getAllExts() {
		return this.fileTypeHelper.getAllExts();
	}
	
	public final String[] getWriterExts() {
		return this.fileTypeHelper.getWriterExts();
	}
	
	public final String[] getSheetExts() {
		return this.fileTypeHelper.getSheetExts();
	}
	
	public final String[] getTextExts() {
		return this.fileTypeHelper.getTextExts();
	}
	
	public final String[] getCodeExts() {
		return this.fileTypeHelper.getCodeExts();
	}
	
	public final String[] getPdfExts() {
		return this.fileTypeHelper.getPdfExts();
	}
	

	public final String[] getSlideExts() {
		return this.fileTypeHelper.getSlideExts();
	}
	
	public final DocumentCatalog getFileTypeHelper() {
		return this.fileTypeHelper;
	}
	
	/**
	 * A missing package gives the empty string. A missing UMENG_CHANNEL entry becomes the text
	 * "null" through String.valueOf, and getChannelId then caches that text.
	 */
	public final String readUmengChannel() {

		String channelId = "";
		try {
			android.content.pm.ApplicationInfo info = this
					.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			channelId = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
		}

		return channelId;
	}
	
	/** Takes the channel id afresh from the manifest, so an update that changes it is seen. */
	public final void initChannelFeatures() {
		this.appStateStore.appPrefs.umengChannel = readUmengChannel();
		this.appStateStore.saveSettings();
	}

	/**
	 * Runs initPaths again only when a root path is known and its cache folder is missing or not a
	 * directory; with no root path nothing is done.
	 */
	public final void ensureDocumentDirs() {
		
		boolean isWork = false;
		StoragePathInitializer documentStorage = this.documentStorage;
		String rootPath = documentStorage.rootPath;

		if (rootPath != null) {

			File file = new File(documentStorage.getCacheRootPath(
					documentStorage.rootPath).concat(File.separator) + "KingsoftOffice/");
			if (!file.exists() || !file.isDirectory())
				isWork = true;
		}

		if (isWork)
			this.documentStorage.initPaths();
	}
	
	public final String getStoredUserName() {
		final String userName = this.commonPrefs.store.get("USERNAME");
		return userName;
	}
	
	public final String getUserNameOrStored() {
		final DocumentProperties settings = getUserSettings();
		String userName = settings.filePath;
		if (userName == null || userName.length() == 0) {
			userName = getStoredUserName();
		}
		return userName;
	}
	
	/**
	 * True when the key is unset or holds exactly "true"; setHandwriteStartOnce stores the
	 * caller's text, so any other value reads as false.
	 */
	public final boolean isHandwriteStartOnce() {
		final String value = this.commonPrefs.store.get("HANDWRITESTARTONCE");
		return (value == null) || value.equals("true") ? true : false;
	}	

	public final boolean isCallUploadTask() {
		final String value = this.commonPrefs.store.get("CALL_UPLOAD_TASK");
		return value != null && value.equals("on");
	}
	
	public final String getHttpUploadUrlPath() {
		return this.commonPrefs.store.get("HTTPUPLOADURLPATH");
	}

	public final boolean isPopEditToolbar() {
		ReaderSettings commonPrefs = this.commonPrefs;
		final String value = commonPrefs.store.get("POPEDITTOOLBAR");
		// When the key is unset, the default follows whether Wi-Fi is connected at the moment of
		// the call.
		return value != null ? value.equals("on") : NetworkHttpUtil
				.isWifiConnected(commonPrefs.mContext);
	}

	public final boolean isFirstStart() {
		final String value = this.commonPrefs.store.get("FIRST_START");
		return value == null ? true : value.equals("on");
	}

	public final boolean canAutoUpdate() {
		final String value = this.commonPrefs.store.get("CAN_AUTOUPDATE");
		return value != null && value.equals("on");
	}

	public final boolean isAlmlFirstStart() {
		final String value = this.commonPrefs.store.get("ALML_FIRST_START");
		return value == null ? true : value.equals("on");
	}
	
	public final boolean isFirstShowTutorial() {
		final String value = this.commonPrefs.store.get("FIRST_SHOW_TUTORIAL");
		return value == null ? true : value.equals("on");
	}
	
	public final String getLastPasteType() {
		return this.commonPrefs.store.get("LAST_PASTE_TYPE");
	}

	/** The cd key binding on this device, read for display. */
	public final PayManager getPayManager() {
		// Created on first use and kept for the life of the process.
		if (this.payManager == null) {
			this.payManager = new PayManager(this);
		}
		return this.payManager;
	}

	public final boolean isPayActive() {
		return this.payHandler != null && this.payHandler.canSave();
	}

	public final boolean isPayActiveOrPending() {
		if (this.payHandler == null) {
			return false;
		}

		return this.payHandler.canPrint();
	}

	/** Builds that carry a pay handler or an activation (the Japanese ones) ask for payment. */
	/** The lite edition, set by the build's version_lite flag, leaves some exports out. */
	public final boolean isLiteVersion() {
		return FeatureChecker.isLiteEdition();
	}

	public final boolean isPayVersion() {
		return FeatureChecker.getInstance().isJapanGeneral();
	}

	/** The spreadsheet's name for isPayVersion: a build whose paid features must be bought. */
	public final boolean isFreeVersion() {
		return isPayVersion();
	}

	/** The spreadsheet's name for isPaid. */
	public final boolean hasPurchased(String feature) {
		return isPaid(feature);
	}

	/**
	 * Whether a feature such as "pay_p" is paid for, through the activation or the pay handler's
	 * check. With neither, nothing counts as paid.
	 */
	public final boolean isPaid(String feature) {
		if (!FeatureChecker.getInstance().isKnoxEntVersion() && this.payHandler == null) {
			return false;
		}
		return isSupportedFile(feature);
	}

	/** Opens the payment dialog; the listener hears when it closes, whether or not anything was paid. */
	public final void requestPayment(Activity activity, final unnamed.PayHelper.PayListener listener) {
		if (!FeatureChecker.getInstance().isKnoxEntVersion() && this.payHandler == null) {
			this.payHandler = getPayHandler(activity);
		}
		setCloseListener(new CloseListener() {
			@Override
			public void onClose() {
				if (listener != null) {
					listener.onPayDone();
				}
			}
		});
	}
	
	/**
	 * Each of the app's processes runs this once at start. The order matters: sInstance first,
	 * then the preference stores, FeatureChecker, the device id and ServerConfig, then the paths,
	 * the file types and the thumbnail cache, then process detection, and finally the services and
	 * receivers.
	 */
	@Override
	public void onCreate() {

		super.onCreate();
		
		// Set first, so that objects built below, and the later check of initHelpFile, can reach
		// the application through sInstance.
		sInstance = this;

		this.sessionTimer = new AppStartTimer(this);
		
		ToastUtil.init(this);
		
		this.trackingManager = new FolderCategoryResolver(this);
		
		final Configuration config = getResources().getConfiguration();
		this.configSnapshot = new Configuration(config);
		
		// Load user settings
		this.commonPrefs = new ReaderSettings(this);
		this.documentPrefs = new UsageStats(this);
		this.trialPrefs = new TrialEndTimeReader(this);
		this.cloudHelper = new CloudHelper(this);

		// Initialize the storage state.
		this.externalStorageState = Environment.getExternalStorageState();

		this.storageListeners = new ArrayList<StorageListener>();
		this.localeListeners = new ArrayList<LocaleListener>();
		this.networkListeners = new ArrayList<NetworkListener>();

		this.appStateStore = new SettingsManager(this);
		
		SettingsManager appStateStore = this.appStateStore;
		// Above API 8 the file is opened with MODE_MULTI_PROCESS, which makes the platform reload
		// it when another of the app's processes has changed it; older releases open it private.
		final SharedPreferences generalSharedPrefs = appStateStore.mContext
				.getSharedPreferences("application_persist",
						android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO
								? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		// Defaults are set first, and then each field is overwritten from the file when its key
		// exists there.
		final GeneralPrefs generalPrefs = appStateStore.generalPrefs;
		generalPrefs.forceOffline = false;
		generalPrefs.searchFlag = 3;
		generalPrefs.sortFlag = 0;
		generalPrefs.onlineTemplateSettingFlag = 0;

		generalPrefs.preferences = generalSharedPrefs;
		generalPrefs.forceOffline = generalSharedPrefs.getBoolean(
				"isForceOffline", generalPrefs.forceOffline);
		generalPrefs.searchFlag = generalSharedPrefs.getInt("searchFlag",
				generalPrefs.searchFlag);
		generalPrefs.sortFlag = generalSharedPrefs.getInt("sortFlag",
				generalPrefs.sortFlag);
		generalPrefs.fileTypeFilter = generalSharedPrefs.getInt("fileTypeFilter",
				generalPrefs.fileTypeFilter);
		generalPrefs.onlineTemplateSettingFlag = generalSharedPrefs.getInt(
				"onlineTemplateSettingFlag",
				generalPrefs.onlineTemplateSettingFlag);
		/*********************************************************************************************/
		final SharedPreferences appStateSharedPrefs = appStateStore.mContext
				.getSharedPreferences("application_appstate",
						android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO
								? Context.MODE_PRIVATE
								: Context.MODE_MULTI_PROCESS);
		final AppPrefs appPrefs = appStateStore.appPrefs;
		appPrefs.umengChannel = null;
		appPrefs.weiboName = "@DocSuiteMobile";
		appPrefs.initHelpFile = false;
		appPrefs.isKitKatMigratedHistoryFiles = false;
		appPrefs.checkDeleteHelpFile = false;
		appPrefs.showStartOnce = true;
		appPrefs.canHasStartPage = true;
		// Every check time defaults to 0, the epoch. Example: with no stored postLiveTime,
		// shouldShowStartDialog finds it is not on today's date and asks to show the dialog.
		final long defaultCheckTime = (new Date(0)).getTime();
		this.appStateStore.appPrefs.updateTime = defaultCheckTime;
		this.appStateStore.appPrefs.checkBannerTime = defaultCheckTime;
		this.appStateStore.appPrefs.checkOfficeToolTime = defaultCheckTime;
		this.appStateStore.appPrefs.postLiveTime = defaultCheckTime;
		this.appStateStore.appPrefs.registerCheckTime = defaultCheckTime;
		this.appStateStore.appPrefs.infoFetchTime = defaultCheckTime;
		this.appStateStore.appPrefs.showNetWarningUpdateTime = defaultCheckTime;
		this.appStateStore.appPrefs.startAPPFirstTime = (new Date()).getTime();
		
		appPrefs.allowCollection = true;
		appPrefs.allowCollectionActivation = true;
		appPrefs.activationReportInstallCount = 0;
		appPrefs.historyRecordShouldShowLimitRecordCountDialog = false;
		appPrefs.historyRecordShowLimitRecordCountDialog = false;
		appPrefs.historyRecordShowLimitStarCountDialog = false;

		// 604800000 ms is 7 days, so without a stored value this check time defaults to one week
		// from now.
		appPrefs.lastCheckTime = System.currentTimeMillis() + 604800000L;
		appPrefs.pendingFlag = true;
		
		appPrefs.preferences = appStateSharedPrefs;
		appPrefs.umengChannel = appStateSharedPrefs.getString(
				"umengChannel", appPrefs.umengChannel);
		appPrefs.weiboName = appStateSharedPrefs.getString("weiboName",
				appPrefs.weiboName);
		appPrefs.initHelpFile = appStateSharedPrefs.getBoolean(
				"initHelpFile", appPrefs.initHelpFile);
		appPrefs.isKitKatMigratedHistoryFiles = appStateSharedPrefs
				.getBoolean("isKitKatMigratedHistoryFiles",
						appPrefs.isKitKatMigratedHistoryFiles);
		appPrefs.checkDeleteHelpFile = appStateSharedPrefs.getBoolean(
				"checkDeleteHelpFile", appPrefs.checkDeleteHelpFile);
		appPrefs.showStartOnce = appStateSharedPrefs.getBoolean(
				"showStartOnce", appPrefs.showStartOnce);
		appPrefs.canHasStartPage = appStateSharedPrefs.getBoolean(
				"canHasStartPage", appPrefs.canHasStartPage);
		appPrefs.updateTime = appStateSharedPrefs.getLong("updateTime",
				appPrefs.updateTime);
		appPrefs.checkBannerTime = appStateSharedPrefs.getLong(
				"checkBannerTime", appPrefs.checkBannerTime);
		appPrefs.checkOfficeToolTime = appStateSharedPrefs.getLong(
				"checkOfficeToolTime", appPrefs.checkOfficeToolTime);
		appPrefs.postLiveTime = appStateSharedPrefs.getLong(
				"postLiveTime", appPrefs.postLiveTime);
		appPrefs.lastOemTipsTime = appStateSharedPrefs.getLong(
				"lastOemTipsTime", appPrefs.lastOemTipsTime);
		appPrefs.registerCheckTime = appStateSharedPrefs.getLong(
				"registerCheckTime", appPrefs.registerCheckTime);
		appPrefs.infoFetchTime = appStateSharedPrefs.getLong(
				"infoFetchTime", appPrefs.infoFetchTime);
		this.appStateStore.appPrefs.showNetWarningUpdateTime = appStateSharedPrefs
				.getLong("showNetWarningUpdateTime",
						appPrefs.showNetWarningUpdateTime);
		appPrefs.allowCollection = appStateSharedPrefs.getBoolean(
				"isAllowCollection", appPrefs.allowCollection);
		appPrefs.allowCollectionActivation = appStateSharedPrefs
				.getBoolean("isAllowCollection_activation",
						appPrefs.allowCollectionActivation);
		appPrefs.activationReportInstallCount = appStateSharedPrefs
				.getInt("activation_reportInstall_count",
						appPrefs.activationReportInstallCount);
		appPrefs.launchCount = appStateSharedPrefs.getInt("launch_count", appPrefs.launchCount);
		appPrefs.startAPPFirstTime = appStateSharedPrefs.getLong(
				"startAPPFirstTime", appPrefs.startAPPFirstTime);
		appPrefs.historyRecordShouldShowLimitRecordCountDialog = appStateSharedPrefs
				.getBoolean(
						"historyRecordShouldShowLimitRecordCountDialog",
						appPrefs.historyRecordShouldShowLimitRecordCountDialog);
		appPrefs.historyRecordShowLimitRecordCountDialog = appStateSharedPrefs
				.getBoolean(
						"historyRecordShowLimitRecordCountDialog",
						appPrefs.historyRecordShowLimitRecordCountDialog);
		appPrefs.historyRecordShowLimitStarCountDialog = appStateSharedPrefs
				.getBoolean(
						"historyRecordShowLimitStarCountDialog",
						appPrefs.historyRecordShowLimitStarCountDialog);
		
		appPrefs.lastCheckTime = appStateSharedPrefs.getLong(
				"jpGooglePlayUserEvaluation", appPrefs.lastCheckTime);
		appPrefs.pendingFlag = appStateSharedPrefs.getBoolean("showJPGooglePlayUserEvaluation",
				appPrefs.pendingFlag);

		// The loaders below hand the environment its context, display metrics, clipboard,
		// resources, assets and app info before markReady is set.
		AppEnvironment.setLoaderO(this);
		DisplayMetrics localDisplayMetrics = getResources()
				.getDisplayMetrics();
		DisplayMetricsSnapshot localDisplayMetricsSnapshot = new DisplayMetricsSnapshot(
				localDisplayMetrics.widthPixels,
				localDisplayMetrics.heightPixels,
				localDisplayMetrics.density, localDisplayMetrics.densityDpi,
				localDisplayMetrics.scaledDensity,
				localDisplayMetrics.xdpi,
				localDisplayMetrics.ydpi);
		AppEnvironment
				.setLoaderR(localDisplayMetricsSnapshot);

		AppEnvironment.setLoaderV(new ClipboardAccessor(this));
		AppEnvironment.setLoaderW(new ResourceAccess());
		AppEnvironment.setLoaderQ(new AssetAccess());
		AppEnvironment
				.setLoaderT(new AppInfoProvider());

		AppEnvironment.markReady(true);
		AppEnvironment.setMaxCount(android.os.Build.VERSION.SDK_INT);
		
		// FeatureChecker must be set up from the channel id before the many
		// FeatureChecker.getInstance calls that follow.
		FeatureChecker.initInstance(getChannelId());
		Object payURL = ServerConfig.payServerUrl;
		// The device id is computed once and kept under CHECK_DEVICEID. An empty id gets "aaa"
		// plus 29 random characters, one particular fixed platform id gets "bbb" plus 29, and any
		// other id is turned into a key with PathUtil.toKey. Each random form is 32 characters
		// long.
		String deviceID = this.commonPrefs.store.get("CHECK_DEVICEID");
		if (deviceID == null) {

			String androidId = null;
			if (FeatureChecker.getInstance().isJpAlmlMarket()) {
				// ALML ID
				androidId = (String) ReflectionUtils.invokeMethod(
						ReflectionUtils.createInstance("cn.norvavio.moffice.OfficeAlmlDeviceID"),
						"getOfficeAlmlDeviceID", new Class[] { Context.class },
						new Object[] { this });
			} else {
				// Normal ID
				androidId = Settings.Secure.getString(
						getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}

			if (androidId == null || androidId.length() == 0)
				deviceID = "aaa" + StringUtils.randomString(29);
			else if (androidId.equals("9774d56d682e549c"))
				deviceID = "bbb" + StringUtils.randomString(29);
			else
				deviceID = PathUtil.toKey(androidId);
			
			ReaderSettings commonPrefs = this.commonPrefs;
			commonPrefs.store.set("CHECK_DEVICEID", deviceID);
			commonPrefs.store.flush();
		}
		// ServerConfig needs the device id, and the environment's locale and language are read
		// from it right afterwards.
		this.settingsManager = new ServerConfig(this, deviceID);
		AppEnvironment.setStoragePath(ServerConfig.locale);
		AppEnvironment.setLoaderB(ServerConfig.uiLanguage);
		AppEnvironment.setExternalPath("default");

		AppEnvironment.setFlagE("MZ606".equals(Build.MODEL));
		AppEnvironment.setFlagF("HTC Flyer P510e".equals(Build.MODEL));

		// initPaths fills the path fields. sdcardRoot is read right after to build the thumbnail
		// cache, so this call must come first.
		this.documentStorage = new StoragePathInitializer(this);
		this.documentStorage.initPaths();
		// density is read here from the display metrics, after initPaths has run.
		density = getResources().getDisplayMetrics().density;

		IconCache.getInstance().context = this;
		this.fileTypeHelper = new DocumentCatalog(this);
		// The extension tables must be loaded before any isEditable, isSheet, isSlide or
		// getFileKind call.
		this.fileTypeHelper.initExtensions();

		final String path = this.sdcardRoot;

		this.thumbnailManager = new PreviewFileCache(this, path);
		
		// Created with the application context here, because the process check below calls
		// getInstance without arguments.
		DexPluginManager.getInstance(getApplicationContext());
		final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Finds the entry for this pid. Exact, case-insensitive names identify the main, document
		// manager and file selector processes. Name prefixes pick the editor processes, each of
		// which loads its own dex loader and sets its appId. Because these are prefix tests,
		// ":spreadsheet" and ":ssservice" both count as the spreadsheet process.
		final List<RunningAppProcessInfo> infos = am.getRunningAppProcesses();

		if (infos != null) {

			final int myPid = android.os.Process.myPid();
			final String packageName = getPackageName();
			final String MAIN_PROCESS_NAME = packageName;
			final String DOCUMENTMANAGER_PROCESS_NAME = packageName + ":documentmanager";
			final String FILESELECTOR_PROCESS_NAME = packageName + ":fileselector";
			final String WRITER_PROCESS_NAME = packageName + ":writer";
			final String SPREADSHEET_PROCESS_NAME = packageName + ":spreadsheet";
			final String SPREADSHEET_SERVICE_PROCESS_NAME = packageName + ":ssservice";
			final String PRESENTATION_PROCESS_NAME = packageName + ":presentation";
			final String PDF_PROCESS_NAME = packageName + ":pdfreader";
			final int size = infos.size();

			for (int i = 0; i < size; i++) {

				final RunningAppProcessInfo processInfo = infos.get(i);

				if (myPid == processInfo.pid) {

					isMainProcess = MAIN_PROCESS_NAME.equalsIgnoreCase(processInfo.processName);
					isDocumentManagerProcess = (DOCUMENTMANAGER_PROCESS_NAME
							.equalsIgnoreCase(processInfo.processName)
							|| FILESELECTOR_PROCESS_NAME
								.equalsIgnoreCase(processInfo.processName));

					if (isDocumentManagerProcess)
						appId = AppId.appID_documentmanager;

					if (isMainProcess) {
						// Runs only on a main-process start that has not set initHelpFile and is
						// not language-restricted. initHelpFile is saved as true before the
						// startup task is posted 200 ms later, so the task is not posted again on
						// the next start.
						if (!DocUtil.isLanguageRestricted() && !sInstance.appStateStore.appPrefs.initHelpFile) {
							final SettingsManager mainAppStateStore = sInstance.appStateStore;
							mainAppStateStore.appPrefs.initHelpFile = true;
							mainAppStateStore.saveSettings();
							WorkerThread.postDelayed(new StartupTask(this), 200L);
						}
					} else {
						if (processInfo.processName.startsWith(WRITER_PROCESS_NAME)) {
							DexLoader.load(this, DexPluginManager.getInstance().getPluginLoader());
							appId = AppId.appID_writer;
						} else if (processInfo.processName.startsWith(SPREADSHEET_PROCESS_NAME)
								|| processInfo.processName.startsWith(SPREADSHEET_SERVICE_PROCESS_NAME)) {
							DexLoader.load(this, DexPluginManager.getInstance().getCoreLoader());
							appId = AppId.appID_spreadsheet;
						} else if (processInfo.processName.startsWith(PRESENTATION_PROCESS_NAME)) {
							DexLoader.load(this, DexPluginManager.getInstance().getServiceLoader());
							appId = AppId.appID_presentation;
						} else if (processInfo.processName.startsWith(PDF_PROCESS_NAME)) {
							DexLoader.load(this, DexPluginManager.getInstance().getResourceLoader());
							appId = AppId.appID_pdf;
						}
					}
					break;
				}
			}
		}

		ResourceLoader.setProvider(new ResourceLoadTask());

		this.notificationManager = new DocumentLauncher(this);
		
		dataPlugin = new FileIconProvider();
		dataPlugin.init(this);
		
		// Only the main process receives the three tracking actions, while every process can send
		// them.
		if (isMainProcess && analyticsReceiver == null) {
			this.analyticsReceiver = new GoogleAnalytics();

			final IntentFilter filter = new IntentFilter();
			filter.addAction("cn.norvavio.moffice.trackevent");
			filter.addAction("cn.norvavio.moffice.trackpageview");
			filter.addAction("cn.norvavio.moffice.tracktiming");
			registerReceiver(this.analyticsReceiver, filter);
		}
		
		// 打开文件服务器
		MultiDocumentManager.getInstance(this).bindToService();
		// 记录管理服务
		RecordServiceClient.getInstance(this).bindRecordService();
		// 云同步服务
		CloudStorageServiceClient.getInstance(this).bindService();
		// 文件管理服务
		DocumentManagerClient.getInstance(this).bindService();

		// 漫游服务
		RoamingManager.init(this);

		// 外载存储事件监听器
		if (this.storageReceiver == null) {
			// The "file" data scheme is needed because media broadcasts carry a file: URI; a
			// filter without a scheme would not match them.
			this.storageReceiver = new StorageReceiver(this);

			final IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_SHARED);
			filter.addDataScheme("file");
			registerReceiver(this.storageReceiver, filter);
		}

		// Configuration changes reach only receivers registered in code, which is why this
		// receiver is registered here.
		if (localeReceiver == null) {
			this.localeReceiver = new LocaleReceiver(this);

			final IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

			registerReceiver(this.localeReceiver, filter);
		}

		if (networkReceiver == null) {
			networkReceiver = new NetworkReceiver(this);

			final IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			registerReceiver(this.networkReceiver, filter);
		}

		if (FeatureChecker.getInstance().isJpPartnerVersion()) {
			LicenseLoader.loadLicenseKey(this);
		}
	}

	/**
	 * The settings are saved before the stores are nulled. The platform calls onTerminate only in
	 * emulated environments, never on production devices.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		ToastUtil.destroy();
		
		final SettingsManager appStateStore = this.appStateStore;
		appStateStore.saveSettings();
		appStateStore.generalPrefs = null;
		appStateStore.appPrefs = null;

		this.appStateStore = null;
		this.settingsManager = null;
		clearPath();

		IconCache.getInstance().terminate();
		if (this.fileTypeHelper != null) {
			this.fileTypeHelper.dispose();
			this.fileTypeHelper = null;
		}
	}
	
	/**
	 * resetTimer restarts the session clock, and getSessionTime stops it and returns the elapsed
	 * value.
	 */
	public final void startSession() {
		sessionTimer.resetTimer();
	}
	
	public final long getSessionTime() {
		return sessionTimer.stop();
	}
	
	public final AppStartTimer getSessionTimer() {
		return sessionTimer;
	}
	
	/**
	 * Created empty on first use; setUserSettings replaces it.
	 */
	public final DocumentProperties getUserSettings() {
		if (this.userSettings == null)
			this.userSettings = new DocumentProperties();
		return this.userSettings;
	}
	
	/**
	 * Creates the folder on each call when it is missing, under the same appRootDir as the
	 * previews.
	 */
	public final String getHistoryRecordDir() {
		String historyRecordDir = appRootDir.concat("HistoryRecord").concat(File.separator);
		if (!FileUtils.exists(historyRecordDir)) {
			FileUtils.makeDirs(historyRecordDir);
		}
		return historyRecordDir;
	}
	
	public final boolean isDocumentManagerProcess() {
		return isDocumentManagerProcess;
	}
	
	public final boolean isStartModeOne() {
		return this.startMode == 1 ? true : false;
	}

	public final AppId getAppId() {
		return this.appId;
	}
	
	/**
	 * Takes the first ACTIVATE task in the order the manager collects them; when there is none, it
	 * falls back to the document manager's own record.
	 */
	public final FileRecord getActiveRecord() {

		ArrayList<FileRecord> documents = new ArrayList<FileRecord>();
		MultiDocumentManager.getInstance(this.notificationManager.mContext)
				.collectTasksByState(FileRecord.FileStatus2.ACTIVATE,
						documents);

		FileRecord fileRecord = null;
		if (documents.size() > 0) {
			fileRecord = documents.get(0);
		} else {
			fileRecord = DocumentManagerController.getDocumentManagerRecord();
		}

		return fileRecord;
	}

	public final DocumentLauncher getNotificationManager() {
		return this.notificationManager;
	}

	/**
	 * DocumentLauncher.closeMissingFiles runs before the tasks are counted.
	 */
	public final int getDocumentCount() {

		DocumentLauncher notificationManager = this.notificationManager;
		DocumentLauncher.closeMissingFiles(notificationManager.mContext);

		MultiDocumentManager taskManager2 = MultiDocumentManager.getInstance(notificationManager.mContext);

		return taskManager2.getTasks().size();
	}

	public final WriterSettingsManager getSettings() {
		return getWriterSettings();
	}

	public final WriterSettingsManager getWriterSettings() {

		if (this.writerSettings == null) {
			this.writerSettings = new WriterSettingsManager();
		}

		return this.writerSettings;
	}

	public final SpreadsheetSettingsManager getSpreadsheetSettings() {

		if (this.spreadsheetSettings == null) {
			this.spreadsheetSettings = new SpreadsheetSettingsManager(this);
		}

		return this.spreadsheetSettings;
	}
	

	public final int getWriterMode() {
		return this.commonPrefs.getWriterMode();
	}

	public final void setLayoutMode(int mode) {
		this.commonPrefs.setWriterMode(mode);
	}

	/** Records whether the document has an auto-saved copy that a later start may recover. */
	public final synchronized void markAutoSaved(String path, boolean autoSaved) {
		// One key per normalised path, so the same document written two ways still maps to one
		// flag.
		this.commonPrefs.store.set("AUTOSAVED_" + StringUtils.normalizePath(path), autoSaved ? "on" : "off");
		this.commonPrefs.store.flush();
	}

	/** The writer's layout mode saved for the document, or -1 when none is saved. */
	public final int getSavedLayoutMode(String path) {
		PageState state = getPageState(path);
		return state != null ? state.layoutMode : -1;
	}

	/** The writer's zoom saved for the document, or 0 when none is saved. */
	public final float getSavedZoomScale(String path) {
		PageState state = getPageState(path);
		return state != null ? state.layoutScale : 0.0F;
	}

	/** Saves the writer's layout mode and zoom for the document, keeping its saved read mode. */
	public final void saveViewState(String path, int layoutMode, float zoom) {
		PageState state = getPageState(path);
		savePageState(path, layoutMode, zoom, state != null && state.readMode);
	}
	
	public final synchronized boolean isExitMode() {
		return this.commonPrefs.isExitMode();
	}

	public final synchronized boolean isExitModeNew() {
		return this.commonPrefs.isExitModeNew();
	}

	/**
	 * "true" marks that the document manager was left by its exit command; isExitModeNew reads it.
	 */
	public final synchronized void setExitState(String state) {
		// Only the exact text "true" stores "on"; any other value, including null, stores "off".
		this.commonPrefs.store.set("EXIT_MODE_NEW", "true".equals(state) ? "on" : "off");
		this.commonPrefs.store.flush();
	}

	/**
	 * Base folder of the documents' recovery files, such as presentation/io/.
	 */
	public final String getWorkDirectory() {
		return this.backupDir;
	}

	public final synchronized boolean isMobileViewPressed() {
		final String value = this.commonPrefs.store
				.get("FLAG_PHONE_MOBILE_VIEW_PRESSED");
		return value != null && value.equals("true");
	}

	public final int getReadStyle() {
		return this.commonPrefs.getReadStyle();
	}

	public final String getEtRecentFunctionList() {
		return this.commonPrefs.store.get("ET_RECENT_USED_FUNCTION_LIST");
	}
	
	public final boolean isDocManagerUpdateHistory() {
		final String value = this.documentPrefs.store.get("DOCMENTMANAGER_UPDATEHISTORY");
		return value != null && value.equals("on");
	}
	
	public final String getHistoryLastOpenPath() {
		return this.documentPrefs.store.get("HISTORY_LAST_OPEN_DOCUMENT_PATH");
	}
	
	public final boolean isShowBar() {
		final String value = this.documentPrefs.store.get("FLAG_SHOW_BAR");
		return value != null && value.equals("on");
	}

	/** The editors' editing tools are offered unless this is a read-only build. */
	public final boolean isFeatureEnabled() {
		return !FeatureChecker.isReadOnly();
	}

	public final long getDocumentManagerShowTime() {

		long time = this.documentPrefs.getDocumentManagerShowTime();
		return time;
	}

	public final boolean isFromGenerateIntentStart() {
		String flag = documentPrefs.store.get("FLAG_ISFROMGENERATEINTENTSTART");
		return flag != null && flag.equals("on");
	}

	/**
	 * Needs at least 20 component opens, counted by incrementComponentOpenTimes, and the store
	 * package com.android.vending installed. Markets with scoring disabled never ask.
	 */
	public final boolean shouldRateApp() {

		if (FeatureChecker.getInstance().isScoreMarketDisabled()) {
			return false;
		}

		int open_times = this.documentPrefs.getComponentOpenTimes();
		return open_times >= 20
				&& PackageInstallChecker.isPackageInstalled(getApplicationContext(), "com.android.vending");
	}

	public final void incrementComponentOpenTimes() {

		UsageStats documentPrefs = this.documentPrefs;
		int open_times = documentPrefs.getComponentOpenTimes() + 1;
		documentPrefs.store.set("COMPONENT_OPEN_TIMES",  String.valueOf(open_times));
		documentPrefs.store.flush();
	}

	public final void incrementDocumentStartTimes() {

		UsageStats documentPrefs = this.documentPrefs;
		// A missing count starts at 0, so the first call stores "1".
		int start_times = documentPrefs.store.getInt("DOCUMENTS_START_TIMES", 0) + 1;
		documentPrefs.store.set("DOCUMENTS_START_TIMES", String.valueOf(start_times));
		documentPrefs.store.flush();
	}
	
	public final boolean isDocumentsRated() {
		String flag = documentPrefs.store.get("DOCUMETNS_HAD_RATED");
		return flag != null && flag.equals("on");
	}
	

	public final boolean isAppCollapsed() {
		String key = documentPrefs.store.get("FLAG_APP_COLLAPSE");
		return key != null && key.equals("y");
	}
	
	public final boolean isRoamingDialogShown() {
		String flag = documentPrefs.store.get("DOCUMETNS_HAD_SHOW_ROAMING_DIALOG");
		return flag != null && flag.equals("on");
	}

	public final boolean hasTried() {
		String flag = trialPrefs.store.get("HASTRIED");
		return flag != null && flag.equals("on");
	}

	public final DocumentHost peekPayHandler() {
		return this.payHandler;
	}

	public final void releasePayHandler() {
		if (this.payHandler != null) {
			this.payHandler.onFinish();
			this.payHandler = null;
		}
	}
	
	public final boolean hasCloudHelperFlag() {
		return cloudHelper.hasValidOfficeKey();
	}

	/**
	 * Each path gains a trailing separator. Paths under externalCacheRoot, when it is known, are
	 * skipped, as are exactly "/mnt/usb/", paths that cannot be written, and on API 18 paths with
	 * no free space. Returns null when StoragePaths2 gives null, and otherwise a list that may be
	 * empty.
	 */
	public final List<String> getStorageRoots() {

		ArrayList<String> storages = null;
		ArrayList<String> paths = null;

		paths = StoragePaths2.getStoragePaths(this);

		if (paths != null) {
			storages = new ArrayList<String>();
			for (int i = 0, len = paths.size(); i < len; i++) {
				String path = paths.get(i);
				if (!path.endsWith(File.separator)) {
					path += File.separator;
				}
				if ((this.externalCacheRoot == null || (path.startsWith(this.externalCacheRoot)))
						&& (this.externalCacheRoot != null)) {
					continue;
				}
				if (!path.equals("/mnt/usb/")) {
					if (!FileUtils.isWritable(path)) {
						continue;
					}
					// Check if path is available.
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2
							&& DocUtil.getAvailableSize(path) <= 0L) {
						continue;
					}
					storages.add(path);
				}
			}
		}

		return storages;
	}

	public final String getUsbPath() {
		return "/mnt/usb/".equals(this.usbRootPath) ? this.usbRootPath : null;
	}

	/**
	 * Needs a network, plus either a build without the restricted-network flags or auto update
	 * switched on. Then it is true unless postLiveTime falls on today's date; with the default
	 * postLiveTime of 0 it is true on the first start that has a network.
	 */
	public final boolean shouldShowStartDialog() {
		boolean result = false;
		if (NetworkHttpUtil.isNetworkAvailable(this)
				&& ((!((FeatureChecker.isMiit()) || FeatureChecker.isNoNet())) || canAutoUpdate())) {
			final Date postLiveTime = new Date(this.appStateStore.appPrefs.postLiveTime);
			final Date thisDate = new Date();
			final boolean isSameDay = DateUtil.isSameDay(postLiveTime,thisDate);

			if (!(isSameDay)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Stores the name for getStoredUserName and also pushes it to AppEnvironment so its name
	 * lookups see it at once.
	 */
	public final void setUserName(String userName) {

		final ReaderSettings commonPrefs = this.commonPrefs;
		commonPrefs.store.set("USERNAME", userName);
		commonPrefs.store.flush();

		AppEnvironment.setUserName(userName);
	}

	/**
	 * updateNetworkState calls this with no arguments whenever it is told of a connectivity
	 * change.
	 */
	public static interface NetworkListener {

		public abstract void onConnectionChanged();

	}

	/**
	 * updateLocaleLanguage calls this after the language settings and feature checks have been
	 * refreshed.
	 */
	public static interface LocaleListener {

		public abstract void onLocaleUpdated();

	}

	/**
	 * updateExternalStorageState calls this after the paths have been rebuilt for the new media
	 * state.
	 */
	public static interface StorageListener {

		public abstract void onStorageStateChanged();

	}

}
