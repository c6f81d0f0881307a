/*
 * Static lookup tables keyed by an int storage type code, giving the implementation class name,
 * the sync API class name, small and large icon drawables and a title string. All tables are
 * filled once in the static block, and lookups only read them. StorageDatabase also reads the
 * public titleResources directly to localize names of items whose key is a type number. A separate
 * map finds titles by a lowercase text name.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.norvavio.moffice_eng.R;

import java.util.HashMap;

public final class StorageTypes {
	/**
	 * Class names are held as strings, so no implementation class is loaded here.
	 */
	private static SparseArray<String> storageClassNames = new SparseArray<String>();
	private static SparseArray<String> syncApiClasses = new SparseArray<String>();
	private static SparseIntArray smallIcons = new SparseIntArray();
	private static SparseIntArray largeIcons = new SparseIntArray();
	public static SparseIntArray titleResources = new SparseIntArray();
	public static HashMap<String, Integer> nameTitleResources = new HashMap<String, Integer>();

	/**
	 * SparseIntArray.get returns 0 for a type that was never put.
	 */
	public static int getSmallIcon(int type) {
		return smallIcons.get(type);
	}

	public static int getLargeIcon(int type) {
		return largeIcons.get(type);
	}

	/**
	 * Unmapped types fall back to the generic open-storage title instead of 0.
	 */
	public static int getTitle(int type) {
		return titleResources.get(type, R.string.documentmanager_open_storage);
	}
	
	/**
	 * The name must be one of the keys put in the static block, since the Integer from the map is
	 * unboxed to int.
	 */
	public static int getTitleByName(String name) {
		return nameTitleResources.get(name);
	}

	/**
	 * Returns null for a type with no entry.
	 */
	public static String getStorageClassName(int type) {
		return storageClassNames.get(type);
	}
	
	/**
	 * Type 13 has a class name but no sync API entry, so it returns null here.
	 */
	public static String getSyncApiClassName(int type) {
		return syncApiClasses.get(type);
	}

	static {
		// Twelve codes have a class, 1 to 13 except 8; types 2 and 6 share one class, as do 7 and
		// 11.
		storageClassNames.put(1, "cn.norvavio.moffice.cloudstorage.internal.kuaipan.Kuaipan");
		storageClassNames.put(9, "cn.norvavio.moffice.cloudstorage.internal.livespace.LiveSpace");
		storageClassNames.put(2, "cn.norvavio.moffice.cloudstorage.internal.webdav.Webdav");
		storageClassNames.put(3, "cn.norvavio.moffice.cloudstorage.internal.ftp.FTP");
		storageClassNames.put(4, "cn.norvavio.moffice.cloudstorage.internal.dropbox.Dropbox");
		storageClassNames.put(5, "cn.norvavio.moffice.cloudstorage.internal.googledrive.GoogleDrive");
		storageClassNames.put(6, "cn.norvavio.moffice.cloudstorage.internal.webdav.Webdav");
		storageClassNames.put(7, "cn.norvavio.moffice.cloudstorage.internal.smartbiz.SmartBiz");
		storageClassNames.put(11, "cn.norvavio.moffice.cloudstorage.internal.smartbiz.SmartBiz");
		storageClassNames.put(10, "cn.norvavio.moffice.cloudstorage.internal.mytcom.MyTCom");
		storageClassNames.put(12, "cn.norvavio.moffice.cloudstorage.internal.skydrive.SkyDrive");
		storageClassNames.put(13, "cn.norvavio.moffice.cloudstorage.internal.clouddocs.CloudDocs");
		
		// Same pairing as the class names: 2 and 6 share one sync API, as do 7 and 11.
		syncApiClasses.put(1, "cn.norvavio.moffice.cloudstorage.internal.kuaipan.logic.KuaipanSyncApi");
		syncApiClasses.put(9, "cn.norvavio.moffice.cloudstorage.internal.livespace.logic.LiveSpaceSyncApi");
		syncApiClasses.put(2, "cn.norvavio.moffice.cloudstorage.internal.webdav.logic.WebdavSyncApi");
		syncApiClasses.put(3, "cn.norvavio.moffice.cloudstorage.internal.ftp.logic.FtpSyncApi");
		syncApiClasses.put(4, "cn.norvavio.moffice.cloudstorage.internal.dropbox.logic.DropboxCore");
		syncApiClasses.put(5, "cn.norvavio.moffice.cloudstorage.internal.googledrive.logic.GoogleDriveSyncApi");
		syncApiClasses.put(6, "cn.norvavio.moffice.cloudstorage.internal.webdav.logic.WebdavSyncApi");
		syncApiClasses.put(7, "cn.norvavio.moffice.cloudstorage.internal.smartbiz.logic.SmartBizSyncApi");
		syncApiClasses.put(11, "cn.norvavio.moffice.cloudstorage.internal.smartbiz.logic.SmartBizSyncApi");
		syncApiClasses.put(10, "cn.norvavio.moffice.cloudstorage.internal.mytcom.logic.MyTComSyncApi");
		syncApiClasses.put(12, "cn.norvavio.moffice.cloudstorage.internal.skydrive.logic.SkyDriveSyncApi");
		
		// Types 1 and 9 share one small icon, and types 2, 7 and 11 share another.
		smallIcons.put(1, R.drawable.documents_storageicon_livespace);
		smallIcons.put(9, R.drawable.documents_storageicon_livespace);
		smallIcons.put(2, R.drawable.documents_storageicon_other);
		smallIcons.put(3, R.drawable.documents_storageicon_ftp);
		smallIcons.put(4, R.drawable.documents_storageicon_dropbox);
		smallIcons.put(5, R.drawable.documents_storageicon_google);
		smallIcons.put(6, R.drawable.documents_storageicon_boxnet);
		smallIcons.put(7, R.drawable.documents_storageicon_other);
		smallIcons.put(12, R.drawable.documents_storageicon_skydrive);
		smallIcons.put(13, R.drawable.public_cloudstorage_icon_clouddoc);
		smallIcons.put(10, R.drawable.documents_storageicon_mytcom_download);
		smallIcons.put(11, R.drawable.documents_storageicon_other);

		// Type 7's large icon is taken from the small-icon set, and type 10 uses the same drawable
		// in both sizes.
		largeIcons.put(1, R.drawable.phone_public_cloudstorage_icon_kuaipan);
		largeIcons.put(9, R.drawable.phone_public_cloudstorage_icon_kuaipan);
		largeIcons.put(2, R.drawable.phone_public_cloudstorage_icon_default);
		largeIcons.put(3, R.drawable.phone_public_cloudstorage_icon_ftp);
		largeIcons.put(4, R.drawable.phone_public_cloudstorage_icon_dropbox);
		largeIcons.put(5, R.drawable.phone_public_cloudstorage_icon_googledrive);
		largeIcons.put(6, R.drawable.phone_public_cloudstorage_icon_box);
		largeIcons.put(7, R.drawable.documents_storageicon_other);
		largeIcons.put(12, R.drawable.phone_public_cloudstorage_icon_skydrive);
		largeIcons.put(13, R.drawable.phone_public_cloudstorage_icon_clouddoc);
		largeIcons.put(10, R.drawable.documents_storageicon_mytcom_download);
		largeIcons.put(11, R.drawable.phone_public_cloudstorage_icon_default);

		// Types 1 to 13 except 8 have a title here; getTitle covers any other code with its
		// default.
		titleResources.put(1, R.string.documentmanager_kuaipan);
		titleResources.put(9, R.string.livespace4business);
		titleResources.put(4, R.string.dropbox);
		titleResources.put(5, R.string.gdoc);
		titleResources.put(6, R.string.boxnet);
		titleResources.put(12, R.string.skydrive);
		titleResources.put(3, R.string.ftp);
		titleResources.put(2, R.string.webdav);
		titleResources.put(13, R.string.documentmanager_qing_clouddoc);
		titleResources.put(7, R.string.smartbiz);
		titleResources.put(11, R.string.omsb);
		titleResources.put(10, R.string.mytcom);
		
		// Only eight names are mapped, with none for types 7, 9, 10 or 11.
		nameTitleResources.put("kuaipan", R.string.documentmanager_kuaipan);
		nameTitleResources.put("dropbox", R.string.dropbox);
		nameTitleResources.put("googledrive", R.string.gdoc);
		nameTitleResources.put("box", R.string.boxnet);
		nameTitleResources.put("onedrive", R.string.skydrive);
		nameTitleResources.put("ftp", R.string.ftp);
		nameTitleResources.put("webdav", R.string.webdav);
		nameTitleResources.put("clouddocs", R.string.documentmanager_qing_clouddoc);
	}
}
