/*
 * Keeps the stored table of storage accounts in line with the set of services the app offers. init
 * rebuilds storageMap from string resources and feature checks. syncStorages merges that map with
 * stored accounts when the saved version string changes, and rebuilds the table when the saved UI
 * language changes. refreshStorageTable and resyncStorageTable rebuild the table unconditionally.
 * updateStoragePath moves local files and sync records when an account's user name changes.
 * storageMap is shared state: init clears it each time, and the rebuild methods hold its lock
 * across init and the database writes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice_eng.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class StorageManager3 {
	private static StorageManager3 instance;

	/**
	 * Compared with the saved STORAGE_VERSION preference; changing it makes the next syncStorages
	 * merge the account table again.
	 */
	private static String        storageVersion = "5.9phone2";
	private StorageDatabase        storageRepository;
	private Context                context;
	/**
	 * Keyed by storage id as a string; LinkedHashMap keeps the order in which init adds services,
	 * and that order is the order of insertion into the repository.
	 */
	private LinkedHashMap<String, StorageItem> cachedStorages = new LinkedHashMap<String, StorageItem>(10);

	private LinkedHashMap<String, StorageItem> storageMap = new LinkedHashMap<String, StorageItem>(10);

	private StorageManager3(Context context) {
		super();
		this.context = context;
		this.storageRepository = StorageDatabase.getInstance(context);
	}

	/**
	 * Returns false only when the stored value is non-empty and equal to newValue; otherwise it
	 * saves newValue and returns true. For example, a stored "5.9phone2" against the same
	 * storageVersion returns false and skips the merge.
	 */
	private static boolean updatePrefIfChanged(String key, String newValue) {
		StoragePrefs prefs = StoragePrefs.getInstance();
		String oldValue = prefs.getString(key);
		String message = key + "oldValue: " + oldValue + "   newValue:" + newValue;

		if (!oldValue.equals("") && oldValue.equals(newValue)) {
			return false;
		} else {
			prefs.putString(key, newValue);
			return true;
		}
	}

	public static void dispose() {
		instance = null;
	}

	/**
	 * Each call starts from an empty map, so entries from earlier calls never carry over.
	 */
	private void init() {
		storageMap.clear();

		Map<String, StorageItem> kuaipan_map = createStorageEntry(R.string.documentmanager_liveSpace,
				R.string.gdoc_scope, 1);
		Map<String, StorageItem> kuaipan_share_map = createStorageEntry(
				R.string.documentmanager_liveSpace, R.string.gdoc_scope,
				9);
		Map<String, StorageItem> google_map = createStorageEntry(R.string.gdoc, R.string.gdoc_scope,
				5);
		Map<String, StorageItem> dropbox_map = createStorageEntry(R.string.dropbox,
				R.string.dropboxurl, 4);

		Map<String, StorageItem> boxnet_map = createStorageEntry(R.string.boxnet,
				R.string.boxneturl, 6);

		Map<String, StorageItem> smartbiz_map = createStorageEntry(R.string.smartbiz,
				R.string.smartbizurl, 7);

		Map<String, StorageItem> mytcom_map = createStorageEntry(R.string.mytcom, R.string.mytcom_url,
				10);

		Map<String, StorageItem> omsb_map = createStorageEntry(R.string.omsb, R.string.omsb_url,
				11);

		Map<String, StorageItem> skydrive_map = createStorageEntry(R.string.skydrive,
				R.string.skydrive_url, 12);

		Map<String, StorageItem> qing_clouddoc_map = createStorageEntry(
				R.string.documentmanager_qing_clouddoc, R.string.documentmanager_liveSpace,
				13);

		if (RoamingManager.isLoggedIn()) {
			storageMap.putAll(qing_clouddoc_map);
		}

		// Type 1 is added only when the Kuaipan feature is unsupported or a repeat login is
		// detected; otherwise nothing is added here.
		if (!FeatureChecker.getInstance().isKuaipanUnsupported()
				&& !CloudStorageHelper.isRepeatLogin()) {
			FeatureChecker.getInstance();
			FeatureChecker.isDisabledStub();
		} else {
			storageMap.putAll(kuaipan_map);
		}

		if (!FeatureChecker.getInstance().isGoogleDriveUnsupported()) {
			storageMap.putAll(google_map);
		}

		storageMap.putAll(skydrive_map);

		storageMap.putAll(dropbox_map);

		storageMap.putAll(boxnet_map);

		// These three flags replace the whole map with a single service, for example only id 7
		// when isJpSmartBiz is true.
		if (FeatureChecker.getInstance().isJpSmartBiz()) {
			storageMap.clear();
			storageMap.putAll(smartbiz_map);
		} else if (FeatureChecker.getInstance().isOmsb()) {
			storageMap.clear();
			storageMap.putAll(omsb_map);
		} else if (FeatureChecker.getInstance().isJpMyTCom()) {
			storageMap.clear();
			storageMap.putAll(mytcom_map);
		}
	}

	/**
	 * Lazily created and not synchronized; dispose clears the instance, so the next call builds a
	 * new one with the given context.
	 */
	public static StorageManager3 getInstance(Context context) {
		if (instance == null) {
			instance = new StorageManager3(context);
		}

		return instance;
	}

	/**
	 * Returns a one-entry map keyed by the id as text, so storageId 4 becomes key "4", matching
	 * the account keys read back from the repository.
	 */
	private Map<String, StorageItem> createStorageEntry(int nameResId, int urlResId, int storageId) {
		String storageName = context.getString(nameResId);
		String storageURL = context.getString(urlResId);

		StorageItem network = new StorageItem(storageName, storageURL, "", "", "", false,
				"" + storageId);
		Map<String, StorageItem> map = new HashMap<String, StorageItem>(1);
		map.put("" + storageId, network);
		return map;
	}

	public final void updateStoragePath(int type, String newUserName) {
		StorageDatabase repository = StorageDatabase.getInstance(context);
		// Accounts are looked up by their type as a string key, the same form createStorageEntry
		// uses.
		StorageItem item = repository.getAccount(String.valueOf(type));
		// Nothing happens for a missing account, an empty user name, or a name that has not
		// changed.
		if (item == null || TextUtils.isEmpty(item.userName)) {
			return;
		}

		if (item.decodeUserName().equals(newUserName)) {
			return;
		}

		// oldUserName is the stored form and is matched against record.username; the decoded form
		// is what appears inside file paths.
		String oldUserName = item.userName;
		String decodeOldUserName = item.decodeUserName();
		item.setCredentials(newUserName, item.decodePassword());
		repository.updateAccountByKey(item.key, item);
		// After setCredentials, item.userName holds the stored form of the new name, which records
		// take on.
		String newUserNameEncode = item.userName;

		StorageProviderHelper helper = StorageProviderHelper.getInstance(context);
		SyncRecord[] items = helper.queryRecordsByType(item.key);

		if (items != null) {
			if (items.length == 0) {
				return;
			}

			for (int i = 0; i < items.length; i++) {
				try {
					SyncRecord record = items[i];
					if (record != null && !TextUtils.isEmpty(record.username)) {
						if (record.username.equals(oldUserName)) {
							String oldMd5 = record.filePathMd5;
							String oldPath = record.filePath;

							// The local path is rewritten by plain text replacement of the old
							// decoded name; if nothing changes, the whole method returns and any
							// later records are left untouched.
							String newPath = oldPath.replace(decodeOldUserName, newUserName);
							if (newPath.equals(oldPath)) {
								return;
							}

							FileUtils.preparePath(newPath);
							FileUtils.moveFile(oldPath, newPath);
							String newMD5 = PathUtil.toMd5(newPath);

							record.filePath = newPath;
							record.filePathMd5 = newMD5;
							record.username = newUserNameEncode;

							// The new row is inserted before the old row and task are deleted, so
							// a failure between the steps leaves the old row in place.
							helper.insertRecord(record);
							helper.deleteRecordByKey(oldMd5);
							helper.deleteTaskByKey(oldMd5);
						}
					}
				} catch (Exception e) {
					// A failure on one record is printed, and the loop goes on with the next
					// record.
					e.printStackTrace();
				}
			}
		}
	}

	//sync the change of storage 
	public final synchronized void syncStorages() {
		if (updatePrefIfChanged("STORAGE_VERSION", storageVersion)) {
			synchronized (storageMap) {
				StorageItem item;
				// After init, storageMap holds the default services, and the loop below turns it
				// into the set of rows still to insert.
				init();

				StorageItem[] accounts = storageRepository.getAccounts();
				for (StorageItem value : accounts) {
					String key = value.key;

					// A default that is already stored is dropped from the map so it is not
					// inserted twice; any other stored account is deleted, and it is put back
					// through the map only when couldDelete is set.
					if (storageMap.containsKey(key)) {
						storageMap.remove(key);
					} else {
						if (value.couldDelete) {
							storageMap.put(key, value);
						}

						storageRepository.deleteAccount(key);
					}
				}

				// Example: stored "4" and a deletable "99", with defaults "5", "12", "4", "6";
				// "99" is deleted and then re-inserted together with "5", "12" and "6".
				if (storageMap.size() != 0) {
					Iterator<Entry<String, StorageItem>> i = storageMap.entrySet().iterator();
					while (i.hasNext()) {
						Entry<String, StorageItem> e = i.next();
						item = e.getValue();
						String info = "insert Storage: " + item.name;
						storageRepository.insertAccount(item);
					}
				}
			}
		}

		// A change in UI language rebuilds the whole table so names from resources are reloaded;
		// otherwise only the account with key "6" is refreshed if its URL no longer matches the
		// resource.
		if (updatePrefIfChanged("CHANGE_LANGUAGE",
				ServerConfig.uiLanguage.name())) {
			resyncStorageTable();
		} else {
			StorageItem account = storageRepository.getAccount("6");
			String boxneturl = context.getString(R.string.boxneturl);
			if (account != null) {
				if (!account.url.equals(boxneturl)) {
					account.name = context.getString(R.string.boxnet);
					account.url = context.getString(R.string.boxneturl);
					storageRepository.updateAccountByKey(account.key, account);
				}
			}
		}

	}

	//just update the storage table
	public final void refreshStorageTable() {

		// Every stored account is deleted; a deletable account, or one whose key is a default,
		// replaces the default entry with its stored data, and the rest are dropped. Because
		// LinkedHashMap keeps the first insertion position, a replaced default keeps its place in
		// the order.
		synchronized (storageMap) {
			StorageItem item;
			init();

			StorageItem[] accounts = storageRepository.getAccounts();

			for (StorageItem value : accounts) {

				if (value.couldDelete) {
					storageMap.put(value.key, value);
				} else if (storageMap.containsKey(value.key)) {
					storageMap.put(value.key, value);
				}

				storageRepository.deleteAccount(value.key);
			}

			Iterator<Entry<String, StorageItem>> i = storageMap.entrySet().iterator();
			while (i.hasNext()) {
				Entry<String, StorageItem> e = i.next();
				item = e.getValue();
				String message = "insert Storage: " + item.name;

				storageRepository.insertAccount(item);
			}
		}
	}

	//reset the storage table
	public final void resyncStorageTable() {

		// Same steps as refreshStorageTable: all stored rows are deleted and storageMap is written
		// back in full.
		synchronized (storageMap) {
			StorageItem item;
			init();

			StorageItem[] accounts = storageRepository.getAccounts();

			for (StorageItem value : accounts) {

				if (value.couldDelete) {
					storageMap.put(value.key, value);
				} else if (storageMap.containsKey(value.key)) {
					storageMap.put(value.key, value);
				}

				storageRepository.deleteAccount(value.key);
			}

			Iterator<Entry<String, StorageItem>> i = storageMap.entrySet().iterator();
			while (i.hasNext()) {
				Entry<String, StorageItem> e = i.next();
				item = e.getValue();
				String message = "insert Storage: " + item.name;

				storageRepository.insertAccount(item);
			}
		}
	}
}
