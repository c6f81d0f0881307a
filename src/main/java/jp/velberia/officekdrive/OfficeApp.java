/*
 * Holds the application-wide state of the office suite and the decisions built on it: directory
 * paths, settings and trial flags kept in preferences, file-type tables read from XML assets,
 * document history and thumbnails, licence and payment checks, and the intents that open a file in
 * the writer, spreadsheet or presentation screen. onCreate builds the stores first, then computes
 * the directories, then loads screen metrics and the file-type tables, and only then creates the
 * history and document managers, which rely on both. The static sInstance it sets is read by the
 * static helpers and by getInstance. After registerMediaReceiver, a storage broadcast clears and
 * recomputes the paths and then notifies every registered StorageStateListener.
 */
package jp.velberia.officekdrive;

import cn.norvavio.moffice_eng.R;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.BitmapResult;
import jp.velberia.officekdrive.common.livespace.LiveSpaceManager;
import jp.velberia.officekdrive.documentmanager.DocumentEntry;
import jp.velberia.officekdrive.documentmanager.DocumentHistoryManager;
import jp.velberia.officekdrive.documentmanager.DocumentManager2;
import jp.velberia.officekdrive.documentmanager.StartPresentationActivity;
import jp.velberia.officekdrive.documentmanager.StartSpreadsheetActivity;
import jp.velberia.officekdrive.documentmanager.StartWriterActivity;
import jp.velberia.officekdrive.documentmanager.history.HistoryFiles;
import jp.velberia.officekdrive.documentmanager.history.HistoryThumbnails;
import jp.velberia.officekdrive.documentmanager.history.Templates.HistoryItem;
import jp.velberia.officekdrive.documentmanager.storage.dropbox.DropboxFiles;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavContextHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.UILanguage;
import unnamed.FileType;
import unnamed.BitmapStore;
import unnamed.PersistStore;
import unnamed.DateUtil;
import unnamed.PayInfo;
import unnamed.ExpiredDialog;
import unnamed.FileUtil;
import unnamed.FileUtils;
import unnamed.PathUtil;
import unnamed.DocumentFormat;
import unnamed.FileTypeDetector;
import unnamed.LicenseChecker;
import unnamed.Membership;
import unnamed.XmlUtil;

public class OfficeApp extends Application {

	/**
	 * Set only in onCreate. loadThumbnail, resolveUriPath and getInstance read it, so onCreate
	 * must have run before any of them is called.
	 */
	private static OfficeApp sInstance;
	/**
	 * Starts at -2 and is changed only through setStartFlag.
	 */
	private static int sStartFlag = -2;

	/**
	 * Settings such as WRITER_MODE, FIRST_START and the upload switches, stored as strings.
	 * Boolean settings are kept as "on" or "off".
	 */
	private PrefsConfig mPrefsConfig;
	/**
	 * Trial and licence keys (HASTRIED, TRYENDTIME, LOGINSTATE, HASRECEIVEDAD, HASACCEPTCDKEY,
	 * ALIXCDKEY), also stored as strings.
	 */
	private PrefsConfig.TryConfig mTryConfig;
	private PrefsConfig.ListStore mListStore;
	private AppConfig mAppConfig;
	public AccountManager accountManager;
	/**
	 * Filled from the display metrics in onCreate. Because they are static, every instance made by
	 * getInstance overwrites the same values.
	 */
	public static int screenWidth, screenHeight;
	/** The size of the history thumbnails the editors save: a third of the screen. */
	public static int thumbnailWidth, thumbnailHeight;
	public static float density;
	public PersistStore persistStore;
	public AppStateStore appState;
	/**
	 * Filled by initialPaths and partly nulled by clearPath. Most of these end in a separator, but
	 * webdavDir, ftpDir and dropboxDir do not, which is why saveToCloud and confirmSaveAction
	 * strip leading separators from what follows them. sdcardDir is set only while external
	 * storage is mounted.
	 */
	public String filesDir, fileDir, documentsDir, sdcardDir,
			sdcardRoot, historyDir, webdavDir, liveSpaceDir, ftpDir,
			dropboxDir, backupDir, tempDir;
	private String cacheDir, assetsDir, blankTemplatePath;
	/**
	 * The storage state last acted on. onExternalStorageStateChanged compares it with the current
	 * state so that a repeated broadcast does nothing.
	 */
	private String mSdcardState;
	public ImageLoader imageLoader;
	/**
	 * Created in onCreate. Duplicates are allowed, and each copy is notified.
	 */
	private ArrayList<StorageStateListener> mSdcardListeners;

	/**
	 * Both upload helpers are created lazily on the first save that needs them.
	 */
	private LiveSpaceManager liveSpaceManager;
	private WebdavContextHelper webdavManager;
	public static DropboxFiles dropboxFiles;

	private BroadcastReceiver mMediaReceiver;
	public DocumentManager2 documentManager;
	private DocumentHistoryManager documentHistory;
	private GoogleAnalyticsTracker mTracker;
	/**
	 * Key is an element name from SupportedFileTypes.xml, value is its list of extensions.
	 * getFileType lowercases the extension before it looks it up, so only lowercase entries in
	 * these lists ever match.
	 */
	private HashMap<String, ArrayList<String>> supportedFileTypes = new HashMap<String, ArrayList<String>>();
	/**
	 * Extension lists, each read from its own XML asset by loadStringList in onCreate. Every
	 * is...File check lowercases the extension before testing membership.
	 */
	private List<String> extraFileTypes = new ArrayList<String>();
	private List<String> writerFileTypes = new ArrayList<String>();
	private List<String> spreadsheetFileTypes = new ArrayList<String>();
	private List<String> presentationFileTypes = new ArrayList<String>();
	private List<String> officeDocFileTypes = new ArrayList<String>();
	private List<String> plainTxtFileTypes = new ArrayList<String>();
	private LicenseChecker mLicenseChecker;

	/**
	 * Implemented by components that hold paths. It is called after the directories have been
	 * recomputed, so a listener that reads them in the callback already sees the new values.
	 */
	public static interface StorageStateListener {

		void onStorageStateChanged();
	}

	/**
	 * In the program, whose application is the main version's, this version's state is made over
	 * that application when one of its screens first asks, and again for a new application.
	 */
	public static OfficeApp getInstance() {
		cn.norvavio.moffice.OfficeApp main = cn.norvavio.moffice.OfficeApp.getInstance();
		// A new instance is built when none exists or when the stored one wraps a different
		// context. The constructor does not store it; onCreate does. attachBaseContext has to come
		// first because onCreate reads resources, preferences and directories through that
		// context.
		if (main != null && (sInstance == null || sInstance.getBaseContext() != main)) {
			OfficeApp app = new OfficeApp();
			app.attachBaseContext(main);
			app.onCreate();
		}
		// If the main application is null, the previously stored instance is returned, and that
		// may still be null.
		return sInstance;
	}

	/**
	 * Only MEDIA_MOUNTED counts. A read-only mount reports a different state and is treated as not
	 * mounted.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Reports the free bytes of external storage when it is mounted, and otherwise the free bytes
	 * of the system root directory, so the result is never tied to a missing mount.
	 */
	public static long getAvailableStorageBytes() {
		final boolean extStoreMounted = isExternalStorageMounted();
		long availableBytes = -1;
		if (extStoreMounted) {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File file = Environment.getExternalStorageDirectory();
				StatFs statFs = new StatFs(file.getPath());
				// The cast comes before the multiplication to avoid int overflow. For example,
				// 2,000,000 free blocks of 4096 bytes is 8,192,000,000, far above the int maximum
				// of 2,147,483,647.
				availableBytes = (long) statFs.getAvailableBlocks()
						* statFs.getBlockSize();
			} else {
				availableBytes = 0;
			}
		} else {
			File file = Environment.getRootDirectory();
			StatFs statFs = new StatFs(file.getPath());
			availableBytes = (long) statFs.getAvailableBlocks()
					* statFs.getBlockSize();
		}
		return availableBytes;
	}

	// if storage is not mounted ,adjust file path
	private void initialPaths() {
		// read memory path,location priority
		if (!isExternalStorageMounted()) {
			// Runs only while external storage is unmounted. It walks AppConfig.SEARCH_PATHS in
			// order to find a substitute root. A listed path that exists wins at once; otherwise
			// the first visible, existing subdirectory of a listed directory wins. The first hit
			// ends the search.
			boolean find = false;
			// Priority search
			String[] searchPathlist = AppConfig.SEARCH_PATHS;
			for (String searchPath : searchPathlist) {
				if (FileUtils.exists(searchPath)) {
					find = true;
					sdcardRoot = searchPath;
					break;
				}
				File fileSearch = new File(searchPath);
				if (fileSearch.isDirectory()) {
					File[] files = fileSearch.listFiles();
					// listFiles returns null when the path can't be listed, so that entry is
					// skipped rather than iterated.
					if (files == null)
						continue;
					for (File subFile : files) {
						if (subFile.isDirectory() && !subFile.isHidden()
								&& FileUtils.exists(subFile.getPath())) {
							find = true;
							sdcardRoot = subFile.getPath();
							// A root found as a subdirectory gets a trailing separator, while a
							// listed path is kept as written. The block below strips one trailing
							// separator either way.
							if (!sdcardRoot.endsWith(File.separator))
								sdcardRoot += File.separator;
							break;
						}
					}
				}
				// Stops the outer loop once the inner loop has found a root.
				if (find)
					break;
			}
		}

		// Defaults under the internal files directory. For a files directory "F/", documentsDir
		// becomes "F/file/documents/" and historyDir becomes "F/.history/". filesDir is never
		// moved to external storage.
		filesDir = this.getFilesDir().getAbsolutePath()
				+ File.separatorChar;
		fileDir = filesDir + "file/";
		cacheDir = this.getCacheDir().getAbsolutePath() + File.separatorChar;
		documentsDir = filesDir + "file/documents/";
		historyDir = filesDir + ".history/";
		liveSpaceDir = filesDir + "file/liveSpace/";
		webdavDir = filesDir + "file/webdav";
		ftpDir = filesDir + "file/ftp";
		dropboxDir = filesDir + "file/dropbox";
		backupDir = filesDir + ".back/";
		tempDir = filesDir + ".temp/";
		assetsDir = filesDir + "assets/";
		blankTemplatePath = "template/word/blank.doc";
		String mountPath = null;
		// The mounted external root is preferred. Otherwise the substitute sdcardRoot is used with
		// its trailing separator removed, so that "/mnt/x/" gives fileDir "/mnt/x/DocSuite/file/"
		// without a doubled separator.
		if (isExternalStorageMounted()) {
			mountPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			sdcardDir = mountPath + File.separatorChar;
		} else if (sdcardRoot != null) {

			mountPath = sdcardRoot;
			if (mountPath.endsWith(File.separator)) {
				mountPath = mountPath
						.substring(0, mountPath.length() - 1);
			}
		}
		// When a root is known, every directory except filesDir moves there. documentsDir and
		// backupDir sit directly under the root, and the rest sit under DocSuite. History goes
		// into a ".nomedia" folder.
		if (mountPath != null) {
			fileDir = mountPath + File.separatorChar
					+ "DocSuite/file/";
			cacheDir = mountPath + File.separatorChar
					+ "DocSuite/.cache/";
			documentsDir = mountPath + File.separatorChar + "documents/";
			liveSpaceDir = mountPath + File.separatorChar
					+ "DocSuite/file/liveSpace/";
			webdavDir = mountPath + File.separatorChar
					+ "DocSuite/file/webdav";
			ftpDir = mountPath + File.separatorChar
					+ "DocSuite/file/ftp";
			dropboxDir = mountPath + File.separatorChar
					+ "DocSuite/file/dropbox";
			historyDir = mountPath + File.separatorChar
					+ "DocSuite/.history/.nomedia/";
			backupDir = mountPath + File.separatorChar + "documents/.back/";
			tempDir = mountPath + File.separatorChar
					+ "DocSuite/.temp/";
			assetsDir = mountPath + File.separatorChar
					+ "DocSuite/assets/";
		}
		// Creates the working directories when they are missing and ignores the result of mkdirs.
		// The liveSpace, webdav, ftp and dropbox folders are not created here.
		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(documentsDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(historyDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(backupDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(tempDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(assetsDir);
		if (!file.exists()) {
			file.mkdirs();
		}

	}

	/**
	 * Each element child of the root becomes a key named after the element, holding the text of
	 * its <type> children. getFileType uppercases the key into an FileType name. A read
	 * or parse failure is swallowed and leaves the map partly or wholly empty, so getFileType
	 * answers TXT.
	 */
	private void loadSupportedFileTypes() {
		DocumentBuilder builder = null;
		Document document = null;
		InputStream ins = null;
		try {
			builder = XmlUtil.newDocumentBuilder();
			ins = getResources().getAssets().open("SupportedFileTypes.xml");
			document = builder.parse(ins);
			NodeList childNodes = document.getDocumentElement().getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node node = childNodes.item(i);
				// Text nodes such as whitespace between elements fail the element check, and empty
				// elements fail hasChildNodes. Neither becomes a key.
				if (node.hasChildNodes() && node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					ArrayList<String> list = new ArrayList<String>();
					NodeList children = element.getElementsByTagName("type");
					for(int j=0; j<children.getLength(); j++)
					{
						// Takes the first child of each <type>, which is its text.
						list.add(children.item(j).getChildNodes().item(0).getNodeValue());
					}
					// A repeated element name replaces the earlier list, because this is a HashMap
					// put.
					supportedFileTypes.put(element.getNodeName(), list);
				}
			}
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		} finally {
			closeStream(ins);
		}
	}

	/**
	 * True only when the version_customerase string resource is exactly "true". loadCustomConfig
	 * uses it to discard a copied custom config in favour of the bundled one.
	 */
	private boolean isCustomerase() {
		return "true".equals(getString(R.string.version_customerase));
	}

	public static int getStartFlag() {
		return sStartFlag;
	}

	public static void setStartFlag(int flag) {
		sStartFlag = flag;
	}

	private void onExternalStorageStateChanged() {
		String state = Environment.getExternalStorageState();
		String logstr = "state " + state + "  sdcardState " + mSdcardState;
		// Acts only on a real change. The first call from registerMediaReceiver does nothing
		// unless the state moved after onCreate recorded it.
		if (!state.equals(mSdcardState)) {
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				Toast.makeText(this, getString(R.string.sdcard_mount), 500)
						.show();
			} else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
				Toast.makeText(this, getString(R.string.sdcard_unmount), 500)
						.show();
			} else if ("shared".equals(state)) {
				Toast.makeText(this, getString(R.string.sdcard_share), 500)
						.show();
			}
			// Clearing before recomputing matters because initialPaths sets sdcardRoot only when
			// it finds one. Without clearing, a stale substitute root would be reused. Listeners
			// run after this, so they see the new paths.
			clearPath();
			initialPaths();
			for (StorageStateListener listener : mSdcardListeners) {
				if (listener != null)
					listener.onStorageStateChanged();
			}
			// Recorded last, so the next broadcast with this same state is ignored.
			mSdcardState = state;
		}
	}

	/**
	 * Checks run in order, and the first match decides. If the version_deadline resource is not
	 * "true", or the version is free, or a Chinese-UI user is a member, the deadline is not
	 * expired. Otherwise the result is whether today is past AppConfig.DEADLINE_DATE.
	 */
	public final boolean isDeadlineExpired() {

		if ("true".equals(getString(R.string.version_deadline)) == false)
			return false;

		if (isFreeVersion())
			return false;

		if (AppConfig.language == UILanguage.UILanguage_chinese) {
			Membership membership = new Membership(this);
			if (membership.isMember())
				return false;
		}

		return (new Date()).after(AppConfig.DEADLINE_DATE);
	}

	/**
	 * A missing or non-numeric TRYENDTIME throws inside the try and yields 0. getTrialDaysLeft
	 * reads 0 as "no trial end set".
	 */
	private long getTryEndTime() {
		try {
			return Long.valueOf(mTryConfig.get("TRYENDTIME"));
		} catch (Exception e) { }
		return 0;
	}

	/**
	 * Returns null when the asset can't be opened. A returned stream belongs to the caller, who
	 * must close it.
	 */
	public final InputStream openBlankTemplate() {
		InputStream ins = null;
		try {
			ins = getResources().getAssets().open("template/word/blank.doc");
		} catch (IOException e) {
		}
		return ins;
	}

	public static Rect getHistoryThumbRect(Activity activity, String fileName) {
		return HistoryThumbnails.getThumbRect(activity, fileName);
	}

	/**
	 * metaData.get returns an Object, so a missing UMENG_CHANNEL key becomes the four-letter
	 * string "null" through String.valueOf. An unknown package leaves "".
	 */
	public final String readUmengChannel() {
		String channelId = "";
		try {
			channelId = String.valueOf(getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA).metaData
					.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
		}
		return channelId;
	}

	/**
	 * Returns null when the device reports no network of that type. The callers compare with
	 * CONNECTED and CONNECTING, so null counts as not connected.
	 */
	private static NetworkInfo.State getNetworkState(Context context, int net) {

		NetworkInfo.State result = null;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getNetworkInfo(net);
		if (info != null) {
			result = info.getState();
		}
		return result;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo.State state = getNetworkState(context,
				ConnectivityManager.TYPE_WIFI);
		// CONNECTING counts as connected here, so an association still in progress is reported as
		// Wi-Fi.
		return state == NetworkInfo.State.CONNECTED
				|| state == NetworkInfo.State.CONNECTING;
	}

	public static boolean isPathInaccessible(String path) {

		// True when the path is null or missing, and at the same time storage is mounted or the
		// path lies outside the external root. For example, a missing "/sdcard/a.doc" while
		// storage is unmounted and the external root is "/sdcard" gives false: the file is merely
		// unreachable, not gone.
		return ((path != null && new File(path).exists()) == false && (isExternalStorageMounted() || (path != null && path
				.startsWith(Environment.getExternalStorageDirectory()
						.getPath()) == false)));
	}

	/**
	 * Returns the stored thumbnail of the given file, or a default bitmap
	 * when no thumbnail file exists.
	 */
	public static BitmapResult loadThumbnail(String path) {
		// getExistingThumbnailPath may return the legacy path. The boolean in the result tells the
		// caller whether a real thumbnail was found or the default from imageLoader was used.
		String thumbPath = sInstance.getExistingThumbnailPath(path);
		boolean exists = true;
		Bitmap bitmap;
		if (new File(thumbPath).exists()) {
			bitmap = BitmapStore.loadBitmap(thumbPath);
		} else {
			bitmap = sInstance.imageLoader.getDefaultThumbnail(path);
			exists = false;
		}
		return new BitmapResult(bitmap, exists);
	}

	/**
	 * The listener is passed on to ExpiredDialog, which decides when to call it.
	 */
	private static void showPaymentDialog(Activity activity, ExpiredDialog.ExpiredDialogListener listener) {
		ExpiredDialog dialog = new ExpiredDialog(activity);
		dialog.setListener(listener);
		dialog.show();
	}

	/**
	 * Under the Japanese UI this shows an alert first. Its title and message depend on whether a
	 * cd key is active, and otherwise on whether the trial has expired, and the message varies
	 * with the pay channel. "Pay" leads on to the payment dialog and "wait" only dismisses. Under
	 * other languages, an active cd key gets a one-button notice before the payment dialog;
	 * otherwise the payment dialog opens at once.
	 */
	public final void showExpiredDialog(final Activity activity, final ExpiredDialog.ExpiredDialogListener listener) {
		final String payChannel = getPayChannel();
		int titleId, messageId;
		if (AppConfig.language == UILanguage.UILanguage_japan) {
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(
					activity, AlertDialogBuilder.DialogStyle.alert);

			if (accountManager.isCdKeyActive()) {
				titleId = R.string.pay_cdkey_expiredtitle;
				if ("business".equals(payChannel)) {
					messageId = R.string.warnedit_dialog_paytext_cdkey_expire_business;
				} else if ("gmarket".equals(payChannel)) {
					messageId = R.string.warnedit_dialog_paytext_cdkey_expire_googlemarket;
				} else {
					messageId = R.string.warnedit_dialog_paytext_cdkey_expire;
				}
			} else {

				if (isTrialExpired()) {
					titleId = R.string.pay_try_expired;
					messageId = R.string.warnedit_dialog_paytext_trial_expire;
					// The trial text set just above is the fallback for channels other than
					// business and gmarket.
					if ("business".equals(payChannel)) {
						messageId = R.string.warnedit_dialog_paytext_trial_expire_business;
					} else if ("gmarket".equals(payChannel)) {
						messageId = R.string.warnedit_dialog_paytext_trial_expire_googlemarket;
					}
				} else {
					titleId = R.string.warnedit_dialog_title_text;
					messageId = R.string.warnedit_dialog_paytext;
				}
			}

			alertDialogBuilder.setTitle(titleId);
			alertDialogBuilder.setMessage(messageId);
			alertDialogBuilder.setPositiveButton(R.string.warnedit_dialog_paybtn,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							showPaymentDialog(activity, listener);
						}

					});
			alertDialogBuilder.setNegativeButton(R.string.wait, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialogBuilder.show();
		} else {
			if (accountManager.isCdKeyActive()) {
				AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(
						activity, AlertDialogBuilder.DialogStyle.alert);
				titleId = R.string.pay_cdkey_expiredtitle;
				messageId = R.string.warnedit_dialog_paytext_cdkey_expire;
				alertDialogBuilder.setTitle(titleId);
				alertDialogBuilder.setMessage(messageId);
				alertDialogBuilder.setNeutralButton(R.string.pay_getfullversion_know,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								showPaymentDialog(activity, listener);
							}

						});
				alertDialogBuilder.show();
			} else {
				showPaymentDialog(activity, listener);
			}
		}
	}

	/**
	 * Returns null when the path matches none of the three lists, so callers must check. The lists
	 * are tried in the order writer, spreadsheet, presentation, so an extension listed twice goes
	 * to the first. Only the writer screen receives both the template and the path. The
	 * spreadsheet screen gets one or the other, and the presentation screen ignores the template.
	 */
	public final Intent createOpenIntent(Context context, String path, HistoryItem template, boolean flagAnim) {

		Intent intent = null;
		Bundle bundle = new Bundle();
		if (isWriterFile(path)) {
			intent = new Intent();
			if (template != null) {
				bundle.putBoolean("NEWDOCUMENT", true);
				bundle.putString("TEMPLATENAME", template.name);
				bundle.putString("TEMPLATETYPE", template.type);
			}
			bundle.putString("FILEPATH", path);
			bundle.putBoolean("FLAG_ANIM", flagAnim);
			intent.setClass(context, StartWriterActivity.class);
			intent.putExtras(bundle);
		} else if (isSpreadsheetFile(path)) {
			intent = new Intent();
			bundle.putBoolean("FLAG_ANIM", flagAnim);
			if (template != null) {
				// With a template, the spreadsheet screen is told to create a new document, and
				// the path argument is not passed at all. The template's fileName is the only
				// value, and it may be absent.
				bundle.putString(
						"jp.velberia.officekdrive.spreadsheet.ActionType",
						"jp.velberia.officekdrive.spreadsheet.NewDocument");
				if (template.fileName != null) {
					bundle.putString(
							"jp.velberia.officekdrive.spreadsheet.ActionValue",
							template.fileName);
				}
			} else {
				bundle.putString(
						"jp.velberia.officekdrive.spreadsheet.ActionType",
						"jp.velberia.officekdrive.spreadsheet.OpenDocument");
				bundle.putString(
						"jp.velberia.officekdrive.spreadsheet.ActionValue",
						path);
			}
			intent.setClass(context, StartSpreadsheetActivity .class);
			intent.putExtras(bundle);
		} else if (isPresentationFile(path)) {
			intent = new Intent();
			bundle.putBoolean("FLAG_ANIM", flagAnim);
			bundle.putString(
					"jp.velberia.officekdrive.presentation.ActionValue", path);
			intent.setClass(context, StartPresentationActivity.class);
			intent.putExtras(bundle);
		}
		return intent;
	}

	public final Intent createIntent(Context context, String path) {
		return createOpenIntent(context, path, null, false);
	}

	public final void setHistoryProgress(String path, int pos, float rate) {
		documentHistory.setProgress(path, pos, rate);
	}

	public final void saveThumbnail(String path, Bitmap bitmap) {
		saveThumbnailWithOptions(path, bitmap, false);
	}

	/**
	 * Old thumbnail files are deleted first, so a null bitmap simply removes the thumbnail. oldWay
	 * writes to the legacy location that getExistingThumbnailPath falls back to. The widget
	 * broadcast is sent whether or not anything was written.
	 */
	public final void saveThumbnailWithOptions(String path, Bitmap bitmap,
			boolean oldWay) {

		deleteThumbnails(path);
		String fileName = getThumbnailPath(path);
		if (bitmap != null) {
			BitmapStore.saveBitmap(bitmap,
					(oldWay ? DateUtil.toLegacyPath(fileName) : fileName));
		}
		sendBroadcastAction("ACTION_APP_WIDGET_REQUEST_HISTORY_UPDATE");
	}

	public final void addHistoryItems(List<DocumentEntry> entries, int where) {
		documentHistory.addItems(entries, where);
	}

	/**
	 * Only some directories are nulled. The others keep their values until initialPaths overwrites
	 * them. Resetting sdcardRoot is what makes the substitute-root search start over.
	 */
	private void clearPath() {
		filesDir = null;
		fileDir = null;
		cacheDir = null;
		documentsDir = null;
		sdcardDir = null;
		sdcardRoot = null;
		historyDir = null;
		webdavDir = null;
	}

	/**
	 * Sends an implicit broadcast that carries only the action.
	 */
	private void sendBroadcastAction(String action) {
		String logstr = "sendBroadcast:" + action;

		sendBroadcast(new Intent(action));
	}

	/**
	 * Wi-Fi is consulted only while it is enabled. Otherwise, or when it is not connected, mobile
	 * data decides. In both cases CONNECTING counts as available.
	 */
	public final boolean isNetworkAvailable() {

		boolean networkAvailable = false;
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (wifiManager.isWifiEnabled())
			networkAvailable = isWifiConnected(this);

		if (networkAvailable == false) {
			NetworkInfo.State state = getNetworkState(this,
					ConnectivityManager.TYPE_MOBILE);

			boolean state3G = (state == NetworkInfo.State.CONNECTED ||
							   state == NetworkInfo.State.CONNECTING);

			if (state3G)
				networkAvailable = true;
		}

		return networkAvailable;
	}

	/**
	 * Falls back to 1 when the package can't be looked up.
	 */
	public final int getVersionCode() {
		int versionCode = 1;
		try {
			versionCode =
				getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Every analytics call below is skipped when appState has analytics disabled.
	 */
	public final void onResumeAnalytics() {
		if (appState.isAnalyticsEnabled()) {
			MobclickAgent.onResume(this);
		}
	}

	public final void onPauseAnalytics() {
		// The widget reload broadcast is sent even when analytics is off.
		sendBroadcastAction("ACTION_APP_WIDGET_RELOAD");
		if (appState.isAnalyticsEnabled()) {
			MobclickAgent.onPause(this);
		}
	}

	public final void logEvent(String event) {
		// Events also require a network, so they are dropped while offline rather than queued
		// here.
		if (appState.isAnalyticsEnabled() && isNetworkAvailable()) {
			MobclickAgent.onEvent(this, event);
		}
	}

	public final void reportError(Activity activity) {
		if (appState.isAnalyticsEnabled()) {
			// The report policy is set to 0 before the error is handed to the analytics library.
			MobclickAgent.setDefaultReportPolicy(activity, 0);
			MobclickAgent.onError(activity);
		}
	}

	public final boolean isUploadTaskEnabled() {
		try {
			// A missing key returns null, and the equals call then throws. The catch turns that
			// into the default false. The other "on" getters below follow the same pattern.
			return mPrefsConfig.get("CALL_UPLOAD_TASK").equals("on");
		} catch (Exception e) { }
		return false;
	}

	public final boolean isWebdavUploadEnabled() {
		try {
			return mPrefsConfig.get("CALL_WEBDAV_UPLOAD_TASK").equals("on");
		} catch (Exception e) { }
		return false;
	}

	public final int getWriterMode() {
		try {
			// A missing or unparseable value gives mode 0. setLayoutMode writes the same
			// WRITER_MODE key.
			return Integer.parseInt(mPrefsConfig.get("WRITER_MODE"));
		} catch (Exception e) { }
		return 0;
	}

	public final void setLayoutMode(int mode) {
		mPrefsConfig.set("WRITER_MODE", "" + mode);
		mPrefsConfig.commit();
	}

	public final void setCallUploadTask(boolean enable) {
		mPrefsConfig.set("CALL_UPLOAD_TASK", enable ? "on" : "off");
		mPrefsConfig.commit();
	}

	public final void setCallWebdavUploadTask(boolean enable) {
		mPrefsConfig.set("CALL_WEBDAV_UPLOAD_TASK", enable ? "on" : "off");
		mPrefsConfig.commit();
	}

	public final String getSdcardLastPath() {
		// Null until setSdcardLastPath has stored a value.
		return mPrefsConfig.get("sdcard_last_path");
	}

	public final void setSdcardLastPath(String lastPath) {
		mPrefsConfig.set("sdcard_last_path", lastPath);
		mPrefsConfig.commit();
	}

	public final String getSaveLastPath() {
		return mPrefsConfig.get("save_last_path");
	}

	public final void setSaveLastPath(String lastPath) {
		mPrefsConfig.set("save_last_path", lastPath);
		mPrefsConfig.commit();
	}

	public final int getLoginState() {
		try {
			// Missing or non-numeric values give 0. isPaidUser counts a state of 1 as paid under
			// the Chinese UI.
			return Integer.valueOf(mTryConfig.get("LOGINSTATE"));
		} catch (Exception e) { }
		return 0;
	}

	public final boolean hasReceivedAd() {
		try {
			return mTryConfig.get("HASRECEIVEDAD").equals("on");
		} catch (Exception e) { }
		return false;
	}

	public final boolean hasTried() {
		try {
			return mTryConfig.get("HASTRIED").equals("on");
		} catch (Exception e) { }
		return false;
	}

	public final boolean hasAcceptedCdKey() {
		try {
			return mTryConfig.get("HASACCEPTCDKEY").equals("on");
		} catch (Exception e) { }
		return false;
	}

	public final String getAlixCdKey() {
		try {
			return mTryConfig.get("ALIXCDKEY");
		} catch (Exception e) { }
		return null;
	}

	public final void setAlixCdKey(String alixCdKey) {
		mTryConfig.set("ALIXCDKEY", alixCdKey);
		mTryConfig.commit();
	}

	public final boolean isFirstStart() {
		try {
			// Defaults to true, so a fresh install is a first start until setFirstStart(false)
			// stores "off".
			return mPrefsConfig.get("FIRST_START").equals("on");
		} catch (Exception e) { }
		return true;
	}

	public final boolean isEditToolbarPopped() {
		try {
			return mPrefsConfig.get("POPEDITTOOLBAR").equals("on");
		} catch (Exception e) {
			// With no stored value, the toolbar defaults to not popped on small screens and to
			// popped elsewhere. A stored "off" gives false everywhere.
			if (DateUtil.isSmallScreen(getInstance())) {
				return false;
			}
		}
		return true;
	}

	public final boolean isFreeVersion() {
		// All four clauses must hold. For example, a Chinese-UI build whose version_free is "true"
		// fails the first clause and is not free. A Japanese C14 build is never free.
		return (AppConfig.language == UILanguage.UILanguage_japan
				|| !"true".equals(getString(R.string.version_free)))
				&& !isJapanC14Version()
				&& "false".equals(getString(R.string.version_deadline))
				&& "false".equals(getString(R.string.version_readonly));
	}

	public final boolean isJapanC14Version() {
		// The C14 and C15 checks compare the channel from getChannel and apply only under the
		// Japanese UI.
		return (AppConfig.language == UILanguage.UILanguage_japan)
				&& "c1.4t".equals(getChannel());
	}
	public final boolean isJapanC15Version() {
		return (AppConfig.language == UILanguage.UILanguage_japan)
				&& "c1.5t".equals(getChannel());
	}

	/**
	 * Paid through any of three routes, tried in order: Chinese-UI membership or login state 1, a
	 * valid licence, or the "pay_a" account permission.
	 */
	public final boolean isPaidUser() {
		boolean paid = false;
		if (AppConfig.language == UILanguage.UILanguage_chinese) {
			Membership membership = new Membership(this);
			if (membership.isMember() || getLoginState() == 1) {
				paid = true;
			}
		}

		if (!paid && mLicenseChecker.isLicenseValid()) {
			paid = true;
		}

		if (!paid && accountManager.hasPermission("pay_a")) {
			paid = true;
		}
		return paid;
	}

	public final boolean isLicensed() {
		return mLicenseChecker.isLicenseValid();
	}

	public final boolean isReadonlyVersion() {
		return "true".equals(getString(R.string.version_readonly));
	}

	public final boolean isMarketingVersion() {
		// The marketing and register flags are ignored outside the Chinese UI.
		if (AppConfig.language != UILanguage.UILanguage_chinese) {
			return false;
		}
		return "true".equals(getString(R.string.version_marketing));
	}

	/** C14 builds come with their carrier's updates, so only the others ask the update server. */
	public final boolean isUpdateCheckEnabled() {
		return !isJapanC14Version();
	}

	public final boolean isRegisterVersion() {
		if (AppConfig.language != UILanguage.UILanguage_chinese) {
			return false;
		}
		return "true".equals(getString(R.string.version_register));
	}

	public final boolean isTrialExpired() {
		// A trial that was never started is not expired. A started one expires when no days remain
		// or the account manager has locked trials.
		return hasTried() && (getTrialDaysLeft() <= 0 || accountManager.isTrialLocked());
	}

	public final int getTrialDaysLeft() {
		int daysLeft = 0;
		// Only a stored end time in the future counts. Whole days to it are capped at
		// AppConfig.MAX_TRIAL_DAYS. With a cap of 30, say, an end 45 days away is rewritten to 30
		// days from now and 30 is returned. That keeps a clock moved backwards from stretching the
		// trial.
		if (getTryEndTime() > 0) {
			Date dateEnd = new Date(getTryEndTime());
			Date dateNow = new Date();
			if (dateEnd.after(dateNow)) {
				int leftDays = (int)DateUtil.daysBetween(dateNow, dateEnd);
				if (leftDays > AppConfig.MAX_TRIAL_DAYS) {
					setTryEndTime(DateUtil.addDays(AppConfig.MAX_TRIAL_DAYS).getTime());
				}
				daysLeft = Math.min(AppConfig.MAX_TRIAL_DAYS, leftDays);
			}
		}
		return daysLeft;
	}

	public final void setPopEditToolbar(boolean value) {
		mPrefsConfig.set("POPEDITTOOLBAR", value ? "on" : "off");
		mPrefsConfig.commit();
	}

	public final void setFirstStart(boolean first) {
		mPrefsConfig.set("FIRST_START", first ? "on" : "off");
		mPrefsConfig.commit();
	}

	public final boolean hasWidget() {
		try {
			return mPrefsConfig.get("HASWIDGET").equals("on");
		} catch (Exception e) { }
		return false;
	}

	public final void setHasWidget(boolean has) {
		mPrefsConfig.set("HASWIDGET", has ? "on" : "off");
		mPrefsConfig.commit();
	}

	/**
	 * addHistoryEntry and removeHistoryEntry set this flag when asked to notify.
	 */
	public final boolean isHistoryUpdateEnabled() {
		try {
			return mPrefsConfig.get("DOCMENTMANAGER_UPDATEHISTORY").equals("on");
		} catch (Exception e) { }
		return false;
	}

	public final void setHistoryUpdate(boolean update) {
		mPrefsConfig.set("DOCMENTMANAGER_UPDATEHISTORY", update ? "on" : "off");
		mPrefsConfig.commit();
	}

	public final void requestHistoryUpdate() {
		// The same broadcast saveThumbnailWithOptions sends after each thumbnail change.
		sendBroadcastAction("ACTION_APP_WIDGET_REQUEST_HISTORY_UPDATE");
	}

	public final boolean isHistoryOpenFromGallery() {
		boolean isOpenFromGallery = false;
		try {
			isOpenFromGallery = mPrefsConfig.get("HISTORY_OPEN_FROM_GALLERY").equals("on");
		} catch (Exception e) { }
		return isOpenFromGallery;
	}

	public final void setHistoryOpenFromGallery(boolean isHistoryOpenFromGallery) {
		mPrefsConfig.set("HISTORY_OPEN_FROM_GALLERY",
				isHistoryOpenFromGallery ? "on" : "off");
		mPrefsConfig.commit();
	}

	public final boolean isGalleryMoveToFirst() {
		try {
			return mPrefsConfig.get("HISTORY_GALLERYP_MOVE_TO_FIRST")
					.equals("on");
		} catch (Exception e) { }
		return false;
	}

	public final void setGalleryMoveToFirst(boolean isGalleryMoveToFirst) {
		mPrefsConfig.set("HISTORY_GALLERYP_MOVE_TO_FIRST", isGalleryMoveToFirst ? "on" : "off");
		mPrefsConfig.commit();
	}

	public final void registerMediaReceiver() {
		// A single receiver instance is kept, and it is the one unregisterMediaReceiver removes.
		mMediaReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				OfficeApp.this.onExternalStorageStateChanged();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		// Media broadcasts carry a file: URI of the mount point, so without this data scheme the
		// filter would match none of them.
		filter.addDataScheme("file");
		registerReceiver(mMediaReceiver, filter);
		// Called once straight away to catch a change that happened between onCreate and
		// registration.
		onExternalStorageStateChanged();
	}

	public final void unregisterMediaReceiver() {
		// Must follow a registerMediaReceiver call.
		unregisterReceiver(mMediaReceiver);
	}

	public final void addToHistory(String path) {
		addHistoryEntry(path, true);
	}

	public final void addStorageListener(StorageStateListener listener) {
		// Null is ignored. removeStorageListener removes only the first matching entry.
		if (listener != null) {
			mSdcardListeners.add(listener);
		}
	}

	public final void removeStorageListener(StorageStateListener listener) {
		mSdcardListeners.remove(listener);
	}

	/**
	 * Looks in three places in order: the intent's data URI, the stream extra of an ACTION_SEND
	 * intent, and a FILEPATH extra. The first one present decides, even if resolving it gives
	 * null.
	 */
	public final String getOpenedFilePath(Activity activity) {
		Intent intent = activity.getIntent();
		Uri uri = intent.getData();
		Bundle bundle = intent.getExtras();
		if (uri != null) {
			String fileType = intent.getType();
			String _path = resolveUriPath(uri, fileType, activity);
			return _path == null ? null : _path;
		} else if (bundle != null && Intent.ACTION_SEND.equals(intent.getAction())) {
			Uri streamUri = (Uri) bundle.get(Intent.EXTRA_STREAM);
			String fileType = intent.getType();
			String _path = resolveUriPath(streamUri, fileType, activity);
			return _path != null ? _path : null;
		} else if (bundle != null) {
			String openFile = bundle.getString("FILEPATH");
			if (openFile != null)
				return openFile;
		}
		return null;
	}

	/**
	 * Content URIs are copied into fileDir, with a tag chosen from the host, and a content URI
	 * without a host gives null. File URIs are used in place unless the name has no extension and
	 * a MIME type was supplied.
	 */
	private String resolveUriPath(Uri uri, String fileType, Activity activity) {
		String _path = null;
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		String host = uri.getHost();

		if ("content".equals(scheme)) {
			ContentResolver resolver = activity.getContentResolver();
			sInstance.logEvent("openfrom_otherapp_email");
			if ("gmail-ls".equals(host)) {
				_path = copyUriToFile(uri, fileType, resolver, "gmail_attachment");
			} else if ("com.android.email.attachmentprovider".equals(host))
			{

				_path = copyUriToFile(uri, fileType, resolver, "email_attachment");
			} else if (host != null) {
				_path = copyUriToFile(uri, fileType, resolver, "attachment");
			}
		} else if ("file".equals(scheme)) {
			String filePath = uri.getPath();
			String fileName = FileUtil.getFileName(filePath);
			String ext = FileUtil.getExtension(fileName);
			// The contents are sniffed, and a copy is made in fileDir with the detected extension.
			// For example, "/x/report" detected as DOC becomes a unique "report.doc" under
			// fileDir, and the original stays untouched.
			if ("".equals(ext) && fileType != null) {
				FileTypeDetector detector = new FileTypeDetector(
						new File(filePath));
				DocumentFormat detectFormat = detector.detectTypeWithoutPassword();
				String newFileName = FileUtil.getBaseName(fileName) + "."
						+ detectFormat.name().toLowerCase();
				_path = FileUtils.getUniquePath(fileDir + newFileName);
				FileUtils.copyFile(filePath, _path);
			} else {
				_path = filePath;
			}
			sInstance.logEvent("openfrom_otherapp_filebrowser");
		}
		return _path;
	}

	private final static String[] DISPLAY_NAME_PROJECTION = { "_display_name" };

	/**
	 * Returns the path written under fileDir, or null when the provider can't open the stream.
	 * Only email attachments ask the provider for a display name. Everything else is named from
	 * the tag plus a suffix derived from the MIME type.
	 */
	private String copyUriToFile(Uri inUri, String type,
			ContentResolver resolver, String tag) {
		String _path = null;
		boolean needChangeExt = false;
		try {
			_path = fileDir;
			String displayName = null;
			if ("gmail_attachment".equals(tag)
					|| "email_attachment".equals(tag)) {
				Cursor cursor = null;
				try {
					cursor = resolver.query(inUri,
							DISPLAY_NAME_PROJECTION, null, null, null);
					// The name is used only when exactly one row comes back. Query errors are
					// swallowed, and the code falls back to the tag name.
					if (cursor != null && cursor.getCount() == 1
							&& cursor.moveToFirst()) {
						int nameIndex = cursor
								.getColumnIndex("_display_name");
						if (nameIndex != -1) {
							displayName = cursor.getString(nameIndex);
						}
					}
				} catch (Exception e) {
				} finally {
					if (cursor != null)
						cursor.close();
				}
				if (!TextUtils.isEmpty(displayName)) {
					// getName drops any directory part, so a provider name "a/b.doc" becomes
					// "b.doc", and "." or ".." is refused. This keeps the copy directly inside
					// fileDir.
					displayName = new File(displayName).getName();
					if (".".equals(displayName) || "..".equals(displayName)) {
						displayName = null;
					}
				}
				if (!TextUtils.isEmpty(displayName)) {
					_path = _path + displayName;
				}
			}
			if (TextUtils.isEmpty(displayName)) {
				String suffix = FileUtils.getSuffix(type);
				_path = _path + tag + suffix;
				// A ".file" suffix means the MIME type gave no usable extension. The name is fixed
				// after writing, by sniffing the contents. For example, "attachment.file" detected
				// as XLS is renamed with ".xls".
				if (".file".equals(suffix))
					needChangeExt = true;
				else {
					_path = FileUtils.getUniquePath(_path);
				}
			}
			File f = new File(_path);
			// An existing file at the chosen path is replaced. A name taken from the provider is
			// not made unique, so a second attachment with the same name overwrites the first.
			if (f.exists())
				f.delete();

			FileUtils.writeStream(_path, resolver.openInputStream(inUri));
			if (needChangeExt) {
				FileTypeDetector detector = new FileTypeDetector(f);
				DocumentFormat detectFormat = detector.detectTypeWithoutPassword();
				String newFileName = FileUtil.getBaseName(_path) + "."
						+ detectFormat.name().toLowerCase();
				newFileName = FileUtils.getUniquePath(newFileName);
				f.renameTo(new File(newFileName));
				_path = newFileName;
			}

		} catch (FileNotFoundException e) {
			_path = null;
		}

		return _path;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// sInstance is set before anything else, so code reached during setup through getInstance
		// sees this instance.
		sInstance = this;
		mPrefsConfig = new PrefsConfig(this);
		mTryConfig = new PrefsConfig.TryConfig(this);
		mListStore = new PrefsConfig.ListStore(this);
		mAppConfig = new AppConfig(this);
		accountManager = new AccountManager(this);
		mLicenseChecker = new LicenseChecker(this);
		initialPaths();
		// The storage state is recorded after the paths are built from it, so the first receiver
		// callback only reacts to a later change.
		mSdcardState = Environment.getExternalStorageState();
		mSdcardListeners = new ArrayList<StorageStateListener>();
		persistStore = new PersistStore();
		appState = new AppStateStore();
		// These two preference files are the same ones saveAppState writes back.
		SharedPreferences preferences = getSharedPreferences(
				"application_persist", MODE_PRIVATE);
		persistStore.load(preferences);
		preferences = getSharedPreferences(
				"application_appstate", MODE_PRIVATE);
		appState.load(preferences);

		density = this.getResources().getDisplayMetrics().density;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		thumbnailWidth = screenWidth / 3;
		thumbnailHeight = screenHeight / 3;


		// The loader must be initialised before loadThumbnail asks it for default thumbnails.
		imageLoader = new ImageLoader();
		imageLoader.init(this);

		// load file type
		loadStringList(writerFileTypes, "WriterSupportedFileTypes.xml");
		loadStringList(spreadsheetFileTypes, "SpeadsheetSupportedFileTypes.xml");
		loadStringList(presentationFileTypes,
				"PresentationSupportedFileTypes.xml");
		loadStringList(officeDocFileTypes, "OfficeDocFileTypes.xml");
		loadStringList(plainTxtFileTypes,"PlainTxtFileTypes.xml");
		// The file-type tables are loaded before the document manager is initialised, because
		// isWriterFile, getFileType and the related checks return nothing useful until they are
		// filled.
		loadSupportedFileTypes();
		documentHistory = new DocumentHistoryManager(this, "dochistory");
		documentManager = new DocumentManager2();
		documentManager.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// State is saved before appState is nulled below.
		saveAppState();
		if (mTracker != null) {
			mTracker.stopSession();
		}
		mAppConfig = null;
		accountManager = null;
		persistStore = null;
		appState = null;
		clearPath();
		imageLoader.release();
		imageLoader = null;
		extraFileTypes.clear();
		extraFileTypes = null;
		writerFileTypes.clear();
		writerFileTypes = null;
	}

	/**
	 * Appends to the given list without clearing it. A <template> is taken only when it has
	 * exactly one name, file and picture. type is read from its first match without being counted.
	 * A parse failure part way through leaves the items added so far.
	 */
	public final void loadTemplates(ArrayList<HistoryItem> list) {
		DocumentBuilder builder = null;
		Document document = null;
		InputStream ins = null;
		try {
			builder = XmlUtil.newDocumentBuilder();
			ins = getResources().getAssets().open(
					"template/DocumentTemplate.xml");
			document = builder.parse(ins);
			NodeList nodeList = document.getDocumentElement()
					.getElementsByTagName("template");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					NodeList name = element.getElementsByTagName("name");
					NodeList file = element.getElementsByTagName("file");
					NodeList picture = element.getElementsByTagName("picture");
					NodeList type = element.getElementsByTagName("type");
					if (name.getLength() == 1 && file.getLength() == 1
							&& picture.getLength() == 1) {
						HistoryItem temp = new HistoryItem();
						temp.name = name.item(0).getChildNodes().item(0)
								.getNodeValue();
						temp.fileName = file.item(0).getChildNodes().item(0)
								.getNodeValue();
						temp.pictureName = picture.item(0).getChildNodes()
								.item(0).getNodeValue();
						temp.type = type.item(0).getChildNodes().item(0)
								.getNodeValue();
						list.add(temp);
					}
				}
			}
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		} finally {
			closeStream(ins);
		}
	}

	/**
	 * Returns {url, picture}, or null when parsing fails or the counts are not exactly one.
	 * Source: an existing copy under assetsDir/custom; but when isCustomerase is true that folder
	 * is wiped and the bundled asset is parsed, as when no copy exists. Parsing the bundled asset
	 * copies it and its picture into assetsDir/custom.
	 */
	public final String[] loadCustomConfig() {
		DocumentBuilder builder = null;
		Document document = null;
		InputStream ins = null;
		try {
			builder = XmlUtil.newDocumentBuilder();
			String customDir = this.assetsDir + "custom/";
			String custompath = customDir.concat("custom.xml");
			boolean customExists = FileUtils.exists(custompath);

			if (customExists) {
				if (isCustomerase()) {

					FileUtils.clearDirectory(customDir);
					ins = getResources().getAssets().open("custom/custom.xml");
					document = builder.parse(ins);
				} else {
					document = builder.parse(new File(custompath));
				}
			} else {
				ins = getResources().getAssets().open("custom/custom.xml");
				document = builder.parse(ins);
			}
			NodeList urlNl = document.getDocumentElement().getElementsByTagName(
					"url");

			NodeList pictureNl = document.getDocumentElement()
					.getElementsByTagName("picture");

			if (urlNl.getLength() == 1 && pictureNl.getLength() == 1) {
				String[] result = new String[] {
						urlNl.item(0).getChildNodes().item(0).getNodeValue(),
						pictureNl.item(0).getChildNodes().item(0)
								.getNodeValue() };
				// Only the copied config returns an absolute picture path. If that picture file is
				// gone, the copied XML is deleted and the method runs again. That second run finds
				// no copy, takes the bundled path and copies everything afresh.
				if (customExists && !isCustomerase()) {
					result[1] = this.assetsDir + result[1];
					if (FileUtils.exists(result[1]) == false) {
						FileUtils.deleteFile(custompath);
						result = this.loadCustomConfig();
					}
					return result;
				}
				// On the bundled path the result keeps the asset-relative picture name, while a
				// copy is written to assetsDir for the next call.
				FileUtils.createDirectory(customDir);
				FileUtils.copyStream(
						getResources().getAssets().open("custom/custom.xml"),
						custompath);
				FileUtils.copyStream(
						getResources().getAssets().open(result[1]),
						this.assetsDir + result[1]);
				return result;
			}
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		}
		return null;
	}

	public final String[] loadHelpEntries() {
		DocumentBuilder builder = null;
		Document document = null;
		InputStream ins = null;
		try {
			builder = XmlUtil.newDocumentBuilder();
			ins = getResources().getAssets().open("help/Help.xml");
			document = builder.parse(ins);
			Element root = document.getDocumentElement();
			NodeList name = root.getElementsByTagName("name");
			NodeList file = root.getElementsByTagName("file");
			NodeList picture = null;
			// Large screens read <picture_x> in place of <picture>. Each of the three tags must
			// appear exactly once, or the result is null.
			if (DateUtil.isLargeScreen(this)) {
				picture = root.getElementsByTagName("picture_x");
			} else {
				picture = root.getElementsByTagName("picture");
			}
			if (name.getLength() == 1 && file.getLength() == 1
					&& picture.getLength() == 1) {
				return new String[] {
						name.item(0).getChildNodes().item(0).getNodeValue(),
						file.item(0).getChildNodes().item(0).getNodeValue(),
						picture.item(0).getChildNodes().item(0).getNodeValue() };
			}
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		} finally {
			closeStream(ins);
		}
		return null;
	}

	/**
	 * Return the type of the given file. Unsupported file types map to TXT.
	 */
	public final FileType getFileType(String filePath) {
		String ext = FileUtil.getExtension(filePath);
		// Keys are visited in HashMap order, so if an extension sits in two lists, which type wins
		// is not fixed.
		for (String fileType : supportedFileTypes.keySet()) {

			if (supportedFileTypes.get(fileType).contains(ext.toLowerCase())) {
				// FileType.valueOf throws IllegalArgumentException when an uppercased element name
				// is not a FileType constant.
				return FileType.valueOf(fileType.toUpperCase());
			}
		}

		return FileType.TXT;
	}

	public final boolean isOfficeDocFile(String filePath) {
		String ext = FileUtil.getExtension(filePath).toLowerCase();
		return officeDocFileTypes.contains(ext);
	}
	public final boolean isPlainTxtFile(String filePath) {
		String ext = FileUtil.getExtension(filePath).toLowerCase();
		return plainTxtFileTypes.contains(ext);
	}

	/** A plain text file opens in the one-column layout, having no pages of its own. */
	public final boolean isDefaultLayoutDocument(String fileName) {
		return fileName != null && isPlainTxtFile(fileName);
	}

	public final boolean isWriterFile(String filePath) {
		String ext = FileUtil.getExtension(filePath).toLowerCase();

		return writerFileTypes.contains(ext);
	}

	public final boolean isSpreadsheetFile(String filePath) {
		String ext = FileUtil.getExtension(filePath);
		// When getExtension finds no extension, the whole argument is used, so a bare "XLS" is
		// tested as "xls". isPresentationFile does the same, but isWriterFile does not.
		if (ext.equals("")) {
			ext = filePath;
		}
		ext = ext.toLowerCase();
		return spreadsheetFileTypes.contains(ext);
	}

	public final boolean isPresentationFile(String filePath) {
		String ext = FileUtil.getExtension(filePath);
		if (ext.equals("")) {
			ext = filePath;
		}
		ext = ext.toLowerCase();
		return presentationFileTypes.contains(ext);
	}

	/**
	 * Appends the text of each <string> element. For an empty element, getNodeValue on the element
	 * itself returns null under the DOM standard, so null is added.
	 */
	private void loadStringList(List<String> list, String fileName) {
		DocumentBuilder builder = null;
		Document document = null;
		InputStream ins = null;
		try {
			builder = XmlUtil.newDocumentBuilder();
			ins = getResources().getAssets().open(fileName);
			document = builder.parse(ins);
			NodeList nodeList = document.getDocumentElement()
					.getElementsByTagName("string");
			Node item;
			for (int i = 0; i < nodeList.getLength(); i++) {
				item = nodeList.item(i);
				if (item.hasChildNodes()) {
					list.add(item.getChildNodes().item(0).getNodeValue());
				} else {
					list.add(item.getNodeValue());
				}
			}
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		} finally {
			closeStream(ins);
		}
	}

	/**
	 * Close failures are ignored. Null is allowed.
	 */
	private static void closeStream(InputStream ins) {
		if (ins != null) {
			try {
				ins.close();
			} catch (IOException e) {
			}
		}
	}

	public final ArrayList<HashMap<String, String>> getHistoryList() {
		return mListStore.getList();
	}

	public final void setHistoryList(ArrayList<HashMap<String, String>> list) {
		mListStore.setList(list);
	}

	public final void setHasReceivedAd(boolean received) {
		mTryConfig.set("HASRECEIVEDAD", received ? "on" : "off");
		mTryConfig.commit();
	}

	public final void setHasAcceptedCdKey(boolean accepted) {

		mTryConfig.set("HASACCEPTCDKEY", accepted ? "on" : "off");
		mTryConfig.commit();
	}

	public final void setLoginState(int loginState) {
		mTryConfig.set("LOGINSTATE", String.valueOf(loginState));
		mTryConfig.commit();
	}

	public final void setTryStart(int tryDays) {
		// A C15 build never starts a trial. Elsewhere a trial starts only once, while none has
		// been tried and trials are not locked. It ends tryDays days from now.
		if(isJapanC15Version()){
			return;
		}
		boolean hasTried = hasTried();
		if(hasTried == false && !accountManager.isTrialLocked()){
			Date tryEndTime = DateUtil.addDays(tryDays);
			mTryConfig.set("HASTRIED", "on");
			mTryConfig.commit();
			setTryEndTime(tryEndTime.getTime());
		}

	}

	private void setTryEndTime(long time) {
		mTryConfig.set("TRYENDTIME", String.valueOf(time));
		mTryConfig.commit();
	}

	public final boolean canUseFeature(String feature) {
		// Always true for C14, for paid users, after an ad was received, or while a started trial
		// is still running. Only otherwise does the account manager's permission for that feature
		// decide. For example, hasTried true and not expired makes the condition false, so the
		// answer is true.
		if (isJapanC14Version() == false
			&& isPaidUser() == false
			&& hasReceivedAd() == false
			&& (!hasTried() || isTrialExpired())) {
			return accountManager.hasPermission(feature);
		}
		return true;
	}

	public final void addHistoryEntry(String fileName, boolean notify) {
		// The static history store is reloaded before each change, then the new item, dated now,
		// is added. If the store is over its limit after the add, it is trimmed at its oldest
		// entry. The same file is also recorded in documentHistory.
		HistoryFiles.HistoryStore.loadList();
		if (HistoryFiles.HistoryStore.exceedsLimit(HistoryFiles.HistoryStore
				.addItem(HistoryFiles.HistoryStore.createItem(fileName, new Date()))))
			HistoryFiles.HistoryStore.trimAt(HistoryFiles.HistoryStore.oldestIndex());
		documentHistory.insertFile(new File(fileName));
		if (notify)
			setHistoryUpdate(true);
	}

	public final void removeHistoryEntry(String fileName, boolean notify) {
		HistoryFiles.HistoryStore.loadList();
		// The entry is removed from both the static store and documentHistory.
		HistoryFiles.HistoryStore.removeItem(fileName);
		documentHistory.removeFile(new File(fileName));
		if (notify) {
			setHistoryUpdate(true);
		}
	}

	/**
	 * This and removeHistoryFile touch only documentHistory, not the static history store.
	 */
	public final void deleteHistoryEntry(String path) {
		File file = new File(path);
		documentHistory.removeFile(file);
	}

	public final void removeHistoryFile(String path) {
		documentHistory.removeFile(new File(path));
	}

	/**
	 * Queues an upload of the given file to the live space account whose
	 * name is the first directory below the live space folder.
	 */
	public final void saveToLiveSpace(String path) {
		// The MD5 of the path is used as the task key.
		String hash = PathUtil.md5(path);
		if (liveSpaceManager == null) {
			liveSpaceManager = new LiveSpaceManager(this);
		}
		try {
			// The path must start with liveSpaceDir, which ends in a separator. For example
			// ".../liveSpace/acct/doc.doc" gives relative "acct/doc.doc" and account "acct". A
			// path with no separator below that folder throws. The exception is printed, no task
			// is queued and the upload flag stays unchanged.
			String relative = path.substring(liveSpaceDir.length());
			String account = relative.substring(0, relative.indexOf(File.separator));
			liveSpaceManager.addUploadTask(account, path, hash);
			setCallUploadTask(true);
		} catch (Exception e) {
			System.out.print(e);
		}
	}

	/**
	 * Queues an upload of the given file to the WebDAV account found in its
	 * path below the WebDAV folder, or updates an already queued one.
	 */
	public final void saveToCloud(String path) {
		String hash = PathUtil.md5(path);
		if (webdavManager == null) {
			webdavManager = new WebdavContextHelper(this);
		}
		try {
			String relative = null;
			// webdavDir has no trailing separator, so relative starts with one, and that is
			// stripped. The first segment is then skipped, and the account is the second segment.
			// For example ".../webdav/srv/acct/f.doc" gives relative "srv/acct/f.doc", rest
			// "acct/f.doc" and account "acct". A path outside webdavDir throws, is printed, and
			// nothing is queued.
			if (path.startsWith(webdavDir)) {
				relative = path.substring(webdavDir.length());
			}
			while (relative.startsWith(File.separator)) {
				relative = relative.substring(1);
			}
			String rest = relative.substring(relative.indexOf(File.separator), relative.length());
			while (rest.startsWith(File.separator)) {
				rest = rest.substring(1);
			}
			String account = rest.substring(0, rest.indexOf(File.separator));
			// A task with the same path hash is updated rather than added twice.
			if (webdavManager.findTask(hash) == null) {
				webdavManager.addUploadTask(account, path, hash);
			} else {
				webdavManager.updateTask(hash, path, hash);
			}
			if (webdavManager.getUploadTasks() != null) {
				setCallWebdavUploadTask(true);
			}
		} catch (Exception e) {
			System.out.print(e);
		}
	}

	public final void saveAppState() {
		SharedPreferences preferences = getSharedPreferences("application_persist",
				MODE_PRIVATE);
		persistStore.save(preferences);

		preferences = getSharedPreferences("application_appstate", MODE_PRIVATE);
		appState.save(preferences);
	}

	public final void deleteThumbnails(String filePath) {
		String fileName = getThumbnailPath(filePath);
		FileUtils.deleteFile(fileName);
		// Three extra files are removed besides the main thumbnail: "widget_<name>" and
		// "encrypt_<name>", and then, because fileName by now holds the encrypt_ path,
		// "widget_encrypt_<name>".
		if (new File(historyDir + "widget_" + FileUtil.getFileName(fileName))
				.exists()) {
			FileUtils.deleteFile(historyDir + "widget_"
					+ FileUtil.getFileName(fileName));
		}
		fileName = historyDir + "encrypt_" + FileUtil.getFileName(fileName);
		if (new File(fileName).exists()) {
			FileUtils.deleteFile(fileName);
		}
		fileName = historyDir + "widget_" + FileUtil.getFileName(fileName);
		if (new File(fileName).exists()) {
			FileUtils.deleteFile(fileName);
		}
	}

	/** Where the cache folder keeps a copy of the document. */
	public final String getCachePath(String filePath) {
		// Only the file name is kept, so same-named files in different folders map to one cache
		// path.
		return cacheDir + new File(filePath).getName();
	}

	public final String getThumbnailPath(String filePath) {
		File file = new File(historyDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Keyed by the MD5 of the full path, so a moved or renamed document no longer finds its
		// thumbnail. historyDir is created first, so a caller can write straight to the result.
		String fileName = historyDir + PathUtil.md5(filePath) + ".png";
		return fileName;
	}

	public final String getExistingThumbnailPath(String filePath) {
		// The current path is preferred. The legacy location is returned only if it exists there.
		// Otherwise the current path comes back even when that file is missing.
		String thumbPath = getThumbnailPath(filePath);
		if (!new File(thumbPath).exists()) {
			String legacyPath = DateUtil.toLegacyPath(thumbPath);
			if (new File(legacyPath).exists()) {
				return legacyPath;
			}
		}
		return thumbPath;
	}

	public final int getHistoryIndex(String fileName) {
		return documentHistory.getIndex(fileName);
	}

	public final float getHistoryProgress(String fileName) {
		return documentHistory.getProgress(fileName);
	}

	public final String getCurrentDocumentTitle() {
		ArrayList<PayInfo> items = accountManager.getDocumentItems();
		PayInfo activeItem = null;
		// The loop leaves activeItem at the last item, so the result is that item's cd key, or ""
		// for an empty list.
		for (PayInfo item : items) {
			activeItem = item;
			if (item.getPayFlag() != 0) {
			}
		}
		return activeItem != null ? activeItem.getCdKey() : "";
	}

	/**
	 * Computed once and kept in the prefs. A missing ANDROID_ID, or one equal to the fixed value
	 * checked below, is replaced by a random id: a 3-letter prefix plus 29 random characters, 32
	 * in all. Named apart from Context.getDeviceId(), which returns an int since SDK 34.
	 */
	public final String getAppDeviceId() {
		String deviceId = mPrefsConfig.get("CHECK_DEVICEID");
		if (deviceId == null) {
			String hardId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if ((hardId == null) || (hardId.length() == 0)) {
				deviceId = "aaa" + FileUtil.randomString(29);
			} else if (hardId.equals("9774d56d682e549c")) {
				deviceId = "bbb" + FileUtil.randomString(29);
			} else {
				// Any other ANDROID_ID is stored as its MD5 hash, which keeps the id stable across
				// reinstalls that keep the same ANDROID_ID.
				deviceId = PathUtil.md5(hardId);
			}
			mPrefsConfig.set("CHECK_DEVICEID", deviceId);
			mPrefsConfig.commit();
		}
		return deviceId;
	}

	public final String getPayChannel() {
		String channel = getChannel();
		String payChannel;
		if (AppConfig.language == UILanguage.UILanguage_japan) {
			// Maps the channel to a pay channel: one listed channel per language gives "gmarket"
			// or "omarket", and everything else gives "business".
			payChannel = "c1.1t".equals(channel) ? "gmarket" : "business";
		} else if (AppConfig.language == UILanguage.UILanguage_chinese) {
			payChannel = "cn00004".equals(channel) ? "gmarket" : (("cn00005"
					.equals(channel) ? "omarket" : "business"));
		} else if (AppConfig.language == UILanguage.UILanguage_english) {
			payChannel = "en00001".equals(channel) ? "gmarket" : (("en00002"
					.equals(channel) ? "omarket" : "business"));
		} else {
			payChannel = "business";
		}
		return payChannel;
	}

	public final String getChannel() {
		String channel = appState.getChannel();
		// A stored channel is kept only if it fits the UI language: prefix "cn" for Chinese, "en"
		// for English, anything otherwise. For example, an English UI with stored "cn00004"
		// rereads UMENG_CHANNEL from the manifest. A different value is stored and saved at once;
		// an equal one leaves the stored value in place.
		if (channel == null
				|| ((AppConfig.language == UILanguage.UILanguage_chinese ? (channel
						.startsWith("cn")) : ((AppConfig.language == UILanguage.UILanguage_english ? (channel
						.startsWith("en")) : true)))) == false) {
			String _channel = readUmengChannel();
			if (!_channel.equals(channel)) {
				appState.setChannel(_channel);
				// persist the changed channel right away
				saveAppState();
				return _channel;
			}
		}
		return channel;
	}

	/**
	 * Shows at most one dialog, chosen in this order: live space path, WebDAV path, opened from a
	 * content URI. It returns whether a dialog was shown, and false when any argument is null. For
	 * the first two, either button runs the callback. Closing with back calls neither button
	 * listener, so the callback is skipped.
	 */
	public final boolean confirmSaveAction(final Activity activity, final String OrginiFilePath, final Runnable callback) {
		boolean bChanged = false;

		if ((activity == null) || (OrginiFilePath == null) || (callback == null))
			return bChanged;
		// contains matches the folder anywhere in the path, not only at its start.
		boolean bAskSaveLS = (OrginiFilePath != null && OrginiFilePath.length() > 0) ? OrginiFilePath.contains(liveSpaceDir) : false;
		boolean bAskSaveCloud = (OrginiFilePath != null && OrginiFilePath.length() > 0) ? OrginiFilePath.contains(webdavDir) : false;
		boolean bAskSaveSendEmail = isContentIntent(activity);
		if (bAskSaveLS) {
			bChanged = true;
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(
					activity, AlertDialogBuilder.DialogStyle.info);
			alertDialogBuilder
					.setTitle(R.string.save)
					.setMessage(
							getResources().getString(R.string.isSave2LiveSpace))
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									saveToLiveSpace(OrginiFilePath);
									if (callback != null) {
										callback.run();
									}
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									if (callback != null) {
										callback.run();
									}
								}
							});
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.show();
		} else if (bAskSaveCloud) {
			bChanged = true;
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(
					activity, AlertDialogBuilder.DialogStyle.info);
			// The message names the first segment below webdavDir. For ".../webdav/srv/acct/f.doc"
			// that is "srv", while saveToCloud uses "acct" as the account.
			String dirName = OrginiFilePath.substring(webdavDir.length());
			while (dirName.startsWith(File.separator)) {// strip leading separators
				dirName = dirName.substring(1);
			}
			dirName = dirName.substring(0, dirName.indexOf(File.separator));
			alertDialogBuilder
					.setTitle(R.string.save)
					.setMessage(
							String.format(

							getResources().getString(R.string.isSave2Cloud),
									dirName))

					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									saveToCloud(OrginiFilePath);
									if (callback != null) {
										callback.run();
									}
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									if (callback != null) {
										callback.run();
									}
								}
							});
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.show();
		} else if (bAskSaveSendEmail) {

			bChanged = true;
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(
					activity, AlertDialogBuilder.DialogStyle.info);
			alertDialogBuilder
					.setMessageText(
							getResources().getString(R.string.isSendEmail))
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									getInstance().logEvent("send_mail");
									Uri uri = Uri
											.fromFile(new File(OrginiFilePath));
									FileUtils.sendFile(activity, uri, 2);
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									if (callback != null) {
										callback.run();
									}
								}
							});
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.show();
		}

		return bChanged;
	}

	public static boolean isContentIntent(Activity activity) {

		// The same test as resolveUriPath's copy branch: a content URI with a host, which means
		// the document being edited is a local copy of another app's file.
		Intent intent = activity.getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			return uri != null
				   &&   "content".equals(uri.getScheme())
				   &&   uri.getHost() != null;
		}
		else {
			return false;
		}
	}
}
