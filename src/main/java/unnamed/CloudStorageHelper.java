/*
 * Static helpers around cloud storage: matching paths against the storage root directories that
 * initCloudStorageLists registers, warning on copies out of those roots, and logging open, save
 * and type page views by numeric storage type. They also keep per-account last-login times as JSON
 * in StoragePrefs under "LOGGED_TIME", reloading before each read or write. Further helpers reset
 * an account's saved credentials, prepare or copy local files along with their preview files,
 * start the update activity, broadcast file open and close events, and classify the active
 * network's APN.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.io.IOException;

public final class CloudStorageHelper {
	
	/**
	 * 存放用户上次登录时间的对象
	 */
	private static LoginTimeStore loggedTimes = new LoginTimeStore(); // 上次登录的时间集合
	
	public static boolean isCloudPath(String filePath) {
		// Null or empty paths are never cloud paths; otherwise any registered root that prefixes
		// filePath counts. Only roots added to CloudStorageConfig.supportedTypes, which
		// initCloudStorageLists fills, can match.
		if ( TextUtils.isEmpty(filePath) ) { return false; }

		for (String cloudPath : CloudStorageConfig.supportedTypes) {
			if ( filePath.startsWith(cloudPath) ) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Shows a long toast and returns true when path lies under one of the listed roots.
     * liveSpaceDir is tested first because it gets its own message. path must be non-null.
     */
    public static boolean showCloudPathWarning(String path) {
		// -1 means no matching root. qingDir is not among the roots checked here, so its paths get
		// no toast and return false.
		int strId = -1;
		if ( path.startsWith(OfficeApp.getInstance().liveSpaceDir) ) { //LiveSpace目录下
			strId = R.string.documentmanager_copyLiveSpaceFile;
		} else if ( path.startsWith(OfficeApp.getInstance().webdavDir)
				|| path.startsWith(OfficeApp.getInstance().gdocDir)
				|| path.startsWith(OfficeApp.getInstance().ftpDir)
				|| path.startsWith(OfficeApp.getInstance().smartbizDir)
				|| path.startsWith(OfficeApp.getInstance().omsbDir)
				|| path.startsWith(OfficeApp.getInstance().eStorageDir)
				|| path.startsWith(OfficeApp.getInstance().myTcomDir)
				|| path.startsWith(OfficeApp.getInstance().dropboxDir)
				|| path.startsWith(OfficeApp.getInstance().skyDriveDir)) { //云端文档
			strId = R.string.documentmanager_copyCloudStorageFile;
		}

		if ( strId != -1 ) {
			// The localized message is followed by the app's cloudFileTipSuffix text.
			ToastUtil.showText(OfficeApp.getInstance().getString(strId) + OfficeApp.getInstance().cloudFileTipSuffix, Toast.LENGTH_LONG);
			return true;
		} else {
			return false;
		}
    }
    
	public static void reportStorageOpen(StorageItem item) {
		// Types 1 and 9 share one event name; any type not listed sends nothing.
		switch (item.type) {
		case 1:
		case 9:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_Kdrive_open");
			break;
		case 3:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_ftp_open");
			break;
		case 2:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_webdav_open");
			break;
		case 6:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_box_open");
			break;
		case 4:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_dropbox_open");
			break;
		case 5:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_google_open");
			break;
		case 12:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_skydrive_open");
			break;
		case 13:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_Clouddocs_open");
			break;
		default:
			break;
		}
	}
	
	public static void reportStorageSave(StorageItem item) {
		switch (item.type) {
		case 1:
		case 9:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_Kdrive_save");
			break;
		case 3:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_ftp_save");
			break;
		case 2:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_webdav_save");
			break;
		case 6:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_box_save");
			break;
		case 4:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_dropbox_save");
			break;
		case 5:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_google_save");
			break;
		case 12:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_skydrive_save");
			break;
		case 13:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_Clouddocs_save");
			break;
		default:
			break;
		}
	}
	
	public static void reportStorageType(StorageItem item) {
		// Unlike the open and save reports, types 2 and 3 send nothing here.
		switch (item.type) {
		case 1:
		case 9:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_Kdrive");
			break;
		case 6:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_box");
			break;
		case 4:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_dropbox");
			break;
		case 5:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_google");
			break;
		case 12:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_skydrive");
			break;
		case 13:
			OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_Clouddocs");
			break;
		default:
			break;
		}
	}
	
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Read-modify-write: loading first keeps a stale in-memory copy from overwriting newer stored
	 * data, then the whole map is saved back. The synchronized static methods lock the class, so
	 * put, remove and get never interleave their load and save.
	 */
	public static synchronized void putLoggedTime(String accountId, long d) {
		load(); // 使用最新的
		loggedTimes.getLoginTimeMap().put(accountId, d);
		saveLoggedTimes();
	}

	private static synchronized void removeLoggedTime(String key) {
		load(); // 使用最新的
		loggedTimes.getLoginTimeMap().remove(key);
		saveLoggedTimes();
	}

	/**
	 * 从配置中读取登录时间记录，读取失败时使用空记录
	 */
	private static void load() {
		try {
			String json = StoragePrefs.getInstance().getString("LOGGED_TIME");
			if ( TextUtils.isEmpty(json) ) {
				loggedTimes = new LoginTimeStore();
				return;
			}
			loggedTimes = JSONUtil.instance(json, LoginTimeStore.class);
			if ( loggedTimes == null ) {
				loggedTimes = new LoginTimeStore();
				return;
			}
		} catch (Exception e) {
			loggedTimes = new LoginTimeStore();
		}
	}
	
	/**
	 * Serializes the whole map, so changing one account rewrites every stored entry.
	 */
	private static void saveLoggedTimes() {
		String loggedTimesJson = JSONUtil.toJSONString(loggedTimes);
		StoragePrefs.getInstance().putString("LOGGED_TIME", loggedTimesJson);
	}
	
	
	/**
	 * An unknown account and any failure while loading or reading both yield 0, so callers cannot
	 * tell them apart.
	 */
	public static synchronized long getLoggedTime(String accountId) {
		try {
			load(); // 使用最新的
			Long time =  loggedTimes.getLoginTimeMap().get(accountId);
			if ( time == null ) {
				time = 0L;
			}
			return time;
		} catch (Exception e) {
		}
		return 0L;
	}
	
	/**
	 * 检查键 "1" 是否有大于 1 的登录时间记录
	 * @return
	 */
	public static boolean isRepeatLogin() {
		// A missing record reads as 0, so this returns false until a time above 1 is stored.
		long loggedTime = getLoggedTime(String.valueOf(1));
		if ( loggedTime > 1 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Does nothing for an empty id or an unknown account.
	 */
	public static void resetAccount(StorageDatabase sb,String accountId ) {
		if ( TextUtils.isEmpty(accountId) ) { return ; }
		StorageItem item = sb.getAccount(accountId);
		if ( null == item ) {
			return ;
		}
		
		// Types 1 and 9 also drop auto-login and the stored token; the user name is cleared only
		// when the login came from a third party.
		switch ( item.type ) {
		case 1:
		case 9:
			StoragePrefs prefs = StoragePrefs.getInstance();
			prefs.setLiveSpaceAutoLogin(false); // 自动登录也取消
			if (prefs.isLiveSpaceThirdpartLogin()) {
				item.userName="";
				prefs.setLiveSpaceThirdpartLogin(false);
			}
			prefs.setLiveSpaceToken("");
			break;
		}
		
		// For every type the password and port are blanked and the login time removed before the
		// item is written back under its own key.
		item.password = "";
		item.port = "";
		removeLoggedTime(item.key); // 删除上次登录的时间
		sb.updateAccount(item.key, item);
		
	}
	
	/**
	 * Leaves an empty file at filePath: an existing file is deleted and recreated, otherwise any
	 * missing parent directory is made first.
	 */
	public static void prepareFileForSave(String filePath) throws IOException {
		File file = new File( filePath );

		if (file.exists()) {
			FileUtils.deleteFile(filePath);
		} else {
			File parentDir = new File( file.getParent() );
			if ( ! parentDir.exists() ) {
				FileUtils.makeDirs(parentDir.getPath());
			}
		}

		FileUtils.createFile(filePath);
	}

	/**
	 * 将源文件拷贝或移动到目标文件
	 * @param src
	 * @param dest
	 * @param isMove
	 */
	public static void copyLocalFile(File src, File dest, boolean isMove) {
		// No-op when src is null, src and dest share an absolute path, or src does not exist; dest
		// must be non-null.
		if ( src == null || src.getAbsolutePath().equals(dest.getAbsolutePath()) ) { return; }
		if ( ! src.exists() ) { return; }
		
		// dest is removed first so the copy or move lands on a fresh file, and its folder is
		// created if missing.
		FileUtils.deleteFile(dest.getAbsolutePath());
		dest.getParentFile().mkdirs();

		// The preview (thumbnail) paths come from the original paths before anything moves.
		String srcPath = OfficeApp.getPreviewPath(src.getAbsolutePath());
		String destPath = OfficeApp.getPreviewPath(dest.getAbsolutePath());
			
		if (isMove) {
			FileUtils.moveFile(src.getAbsolutePath(), dest.getAbsolutePath());
			// EncryptedFile 拷贝
			if (CommonUtil.isEncryptedName(srcPath))
				destPath = CommonUtil.encryptedFilePath(destPath);
			// The preview file is optional and is handled only if it exists; when its name marks
			// it as encrypted, the target preview path is converted to the same form first.
			if (FileUtils.exists(srcPath)) {
				FileUtils.moveFile(srcPath, destPath);
			}
		} else {
			FileUtils.copyFile(src.getAbsolutePath(), dest.getAbsolutePath());
			// EncryptedFile 拷贝
			if (CommonUtil.isEncryptedName(srcPath))
				destPath = CommonUtil.encryptedFilePath(destPath);
			if (FileUtils.exists(srcPath)) {
				FileUtils.copyFile(srcPath, destPath);
			}
		}
			
		// Only if the new file is present: on tablets the source entry is removed from the
		// document list, with isMove passed along, then dest is added to recents.
		if (dest.exists()) {
			if (WindowUtils.isTablet(OfficeApp.getInstance()
					.getApplicationContext())) {
				OfficeApp.getInstance().removeDocument(
						src.getAbsolutePath(), false, isMove);
			}
			OfficeApp.getInstance().addRecent(dest.getAbsolutePath());
		}

		// Widget reload and media broadcasts go out whenever a copy was attempted, even if dest is
		// missing afterwards.
		WidgetBroadcaster.sendWidgetReload();
		WidgetBroadcaster.sendMediaMounted();
	}
	
	public static void openCloudUpdate(Context context, String filePath) {
		Intent intent = new Intent();
		intent.setClassName(context.getApplicationContext(), "cn.norvavio.moffice.common.qing.update.UpdateActivity");
		// Needed because context may not be an Activity; starting an activity from a non-Activity
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The update activity reads "flag" and "FILEPATH"; this path always sends flag 2.
		intent.putExtra("flag", 2);
		intent.putExtra("FILEPATH", filePath);
		context.startActivity(intent);
	}
	
	/**
	 * Open and close broadcasts carry the same "FILEPATH" extra and differ only in action string.
	 */
	public static void sendFileOpenBroadcast(Context context, String filePath) {
		Bundle bundle = new Bundle();
		bundle.putString("FILEPATH", filePath);
		Intent intent = new Intent("cn.norvavio.moffice.cloud.storage.file.open");
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	public static void sendFileCloseBroadcast(Context context, String filePath) {
		Bundle bundle = new Bundle();
		bundle.putString("FILEPATH", filePath);
		Intent intent = new Intent("cn.norvavio.moffice.cloud.storage.file.close");
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn"); 
	/**
	 * 获取当前网络所使用的APN类型
	 * @return
	 */
	public static int getNetworkApnType() {
		// Starts at 6, which is also returned with no usable network, on Wi-Fi, for unrecognized
		// mobile APNs and after any exception caught below.
		int netType = 6;

		try {
			Context context = OfficeApp.getInstance().getApplicationContext();

			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();

			// Network is present and connected

			if ((info == null) || (!info.isAvailable())) {
				return netType;
			}

			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				// On mobile the preferred APN's user column is read first; one starting with
				// "ctwap" returns 5 at once, and the finally block still closes the cursor.
				Cursor c = context.getContentResolver().query(preferApnUri, null, null, null, null);
				if ( null != c ) {
					try {
						c.moveToFirst();
						String user = c.getString(c.getColumnIndex("user"));
						if (!TextUtils.isEmpty(user)) {
							if (user.startsWith("ctwap")) {
								return 5;
							}
						}
					} finally {
						c.close();
					}
				}
				
				// Otherwise the network's extra info decides, ignoring case: "3gwap" or "uniwap"
				// gives 3, "cmwap" gives 4, anything else keeps 6.
				String tmpString = info.getExtraInfo();
				if (!TextUtils.isEmpty(tmpString)) {
					tmpString = tmpString.toLowerCase();
					if (tmpString.equals("3gwap") || tmpString.equals("uniwap")) {
						netType = 3;
					} else if (tmpString.equals("cmwap")) {
						netType = 4;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 6;
			}
		} catch (Exception e) {
		}
		return netType;
	}

	/**
	 * Must run before isCloudPath can match anything. The roots come from OfficeApp fields read at
	 * call time.
	 */
	public static void initCloudStorageLists() {
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().liveSpaceDir);
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().webdavDir);
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().gdocDir);
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().smartbizDir);
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().omsbDir);
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().eStorageDir);
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().myTcomDir);
		
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().ftpDir);
		
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().dropboxDir);
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().skyDriveDir);
		
		CloudStorageConfig.supportedTypes.add(OfficeApp.getInstance().qingDir);

		
		// Maps service keys to local root directories; "box" shares webdavDir with "webdav".
		CloudStorageConfig.typeCache.put("kuaipan", OfficeApp.getInstance().liveSpaceDir);
		CloudStorageConfig.typeCache.put("webdav", OfficeApp.getInstance().webdavDir);
		CloudStorageConfig.typeCache.put("googledrive", OfficeApp.getInstance().gdocDir);
		CloudStorageConfig.typeCache.put("box", OfficeApp.getInstance().webdavDir);
		CloudStorageConfig.typeCache.put("dropbox", OfficeApp.getInstance().dropboxDir);
		
		CloudStorageConfig.typeCache.put("onedrive", OfficeApp.getInstance().skyDriveDir);
		
		CloudStorageConfig.typeCache.put("clouddocs", OfficeApp.getInstance().qingDir);
	}
}
