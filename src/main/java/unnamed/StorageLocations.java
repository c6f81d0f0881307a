/*
 * Builds LocalFileData entries for the roots a document browser lists: home, phone, my documents,
 * SD card, USB, a "more" item, each external storage root, and any single path. Fixed roots get
 * fixed ids (1 home, 2 phone, 3 my documents, 4 SD card, 5 USB). External storages take 7 plus
 * their position in the storage root list, and the more item takes its string resource id. Display
 * names come from string resources, and locations come from the application singleton and
 * FeatureChecker. Its reverse path decides which storage root stands for the SD card.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageLocations {
	public static LocalFileData createHomeRoot(Context context) {
		LocalFileData r = new LocalFileData();
		r.id = 1;
		r.name = context.getString(R.string.documentmanager_home_dir);
		// "ROOT" is a marker value, not a filesystem path.
		r.path = "ROOT";
		r.isDirectory = true;
		// Of the fixed roots, only home sets createdDate.
		r.createdDate = new Date();
		return r;
	}

	public static LocalFileData createMyDocumentsRoot(Context context){
		LocalFileData r = new LocalFileData();
		r.id = 3;
		r.name = context.getString(R.string.documentmanager_myDocumentsRootName);
		r.path = OfficeApp.getInstance().documentsDir;
		r.isDirectory = true;
		r.folderType = R.drawable.documents_icon_mydocuments;
		return r;
	}

	public static LocalFileData createSdcardRoot(Context context) {
		// The label reads "phone" when the SD card is treated as device storage, and "sdcard"
		// otherwise.
		boolean asDevice = FeatureChecker.getInstance().isSdcardAsDevice();
        String name = asDevice ? context.getString(R.string.documentmanager_phone)
                : context.getString(R.string.documentmanager_sdcard);
		LocalFileData r = new LocalFileData();
		r.id = 4;
		r.name = name;
		r.path = OfficeApp.getInstance().externalCacheRoot;
		r.isDirectory = true;
		r.folderType = R.drawable.documents_icon_sdcard;
		
		//外置sd卡
		final String reverse = FeatureChecker.getInstance().getSdReversePath();
		// A null reverse path keeps externalCacheRoot. An empty one takes the first storage root.
		// A non-empty one takes the first root containing it as a substring, keeping
		// externalCacheRoot if none does. An empty or null root list keeps externalCacheRoot in
		// every case.
		if (reverse != null) {
			boolean hasReversePath = !reverse.equals("");
		    List<String> roots = OfficeApp.getInstance().getStorageRoots();
		    if (roots != null && roots.size() > 0) {
		        if (hasReversePath) {
            for (int i = 0; i < roots.size(); i++) {
                String item = roots.get(i);
                // 选取包含外置SD卡路径的存储根目录
                if(item.contains(reverse)){
                	r.path = item;
                	break;
                }
            }
		        } else {
		            r.path = roots.get(0);
		        }
		    }
		} 
		
		// Returns null only when no path was found, for example when externalCacheRoot is null and
		// no storage root replaced it.
		if (r.path == null)
			return null;

		return r;
	}
	
	//USB
	public static LocalFileData createUsbRoot(Context context) {
		String name = context.getString(R.string.documentmanager_usb);
		LocalFileData r = new LocalFileData();
		r.id = 5;
		r.name = name;
		r.path = OfficeApp.getInstance().getUsbPath();
		r.isDirectory = true;
		r.folderType = R.drawable.documents_icon_usb;
		return r;
	}

	public static LocalFileData createPhoneRoot(Context context){
		LocalFileData r = new LocalFileData();
		r.id = 2;
		r.name = context.getString(R.string.documentmanager_phone);
		// The phone root is the filesystem root "/".
		r.path = "/";
		r.isDirectory = true;
		r.folderType = R.drawable.documents_icon_phone;
		return r;
	}

	/**
	 * Get an existing external storage roots and create a LocalFileData for
	 * everyone.
	 * 
	 * @param context
	 * @return null if no storage roots are available
	 */
	public static ArrayList<LocalFileData> createExternalStorages(
			Context context) {
		List<String> ret = OfficeApp.getInstance()
				.getStorageRoots();
		int size = 0;
		// A null storage list gives a null result, while a non-null list whose roots all fail the
		// existence check gives an empty list.
		ArrayList<LocalFileData> dirs = ret == null ? null
				: new ArrayList<LocalFileData>();
		if (ret != null) {
			size = ret.size();
			final String reverse = FeatureChecker.getInstance()
					.getSdReversePath();
			// multipleSD only needs a non-null reverse path, hasReversePath also needs it
			// non-empty, and the substitution below needs both.
			boolean multipleSD = reverse != null;
            boolean hasReversePath = !TextUtils.isEmpty(reverse);
			for (int i = 0; i < size; i++) {
				String path = ret.get(i);
				// A skipped root still uses up its index, so ids can have gaps. For example, if
				// only roots 0 and 2 exist, they get ids 7 and 9.
				if (!FileUtils.isExistingFile(path))
					continue;
				LocalFileData d = new LocalFileData();
				String name = StringUtils.getBaseName(path);
				d.name = name;
				d.path = path;
				d.id = i + 7;
				d.isDirectory = true;
				// A case-insensitive "usb" anywhere in the path, as in "/mnt/UsbDrive", labels the
				// entry USB. Any other path is labeled SD card, with its base name in parentheses.
				Matcher matcher = Pattern.compile("usb", Pattern.CASE_INSENSITIVE).matcher(path);
				if(matcher.find()) {
					d.name = context.getString(R.string.documentmanager_usb) + "(" + d.name + ")";
					d.folderType = R.drawable.documents_icon_usb;
				}else {
					d.name = context.getString(R.string.documentmanager_sdcard) + "(" + d.name + ")";
					d.folderType = R.drawable.documents_icon_sdcard;
				}

                if (multipleSD && hasReversePath) {
				// The root containing the reverse path is replaced by externalCacheRoot and
				// relabeled with that path's base name. It keeps its id and the icon chosen above.
				if (path.contains(reverse)) {
                    d.path = OfficeApp.getInstance().externalCacheRoot;
					d.name = context.getString(R.string.documentmanager_sdcard) + "("
                            + StringUtils.getBaseName(OfficeApp.getInstance()
                            .externalCacheRoot) + ")";
				}
				}

				dirs.add(d);
			}
		}
		return dirs;
	}

	public static LocalFileData createMoreItem(Context context) {
		LocalFileData r = new LocalFileData();
		r.id = R.string.documentmanager_ribbon_more;
		r.name = context.getString(R.string.documentmanager_ribbon_more);
		// id, name and path all come from the same string resource, so path is a label here, not a
		// filesystem location.
		r.path = context.getString(R.string.documentmanager_ribbon_more);
		r.folderType = R.drawable.documents_icon_recentlyfoldermore;
		r.isDirectory = true;
		return r;
	}

	public static LocalFileData createFromPath(String path) {
		File item = new File(path);
		LocalFileData result = new LocalFileData();
		// File.hashCode is derived from the path, so the same path always yields the same id.
		result.id = item.hashCode();
		// length and lastModified return 0 for a missing file, which gives size 0 and an epoch
		// modified date.
		result.size = item.length();
		result.isDirectory = item.isDirectory();
		result.modifiedDate = new Date(item.lastModified());
		// getName of "/" is empty, so the filesystem root is named "/".
		result.name = "".equals(item.getName()) ? "/" : item.getName();
		if(item.exists()) {
			result.path = item.getAbsolutePath();
		}else {
			// For a missing file, only the last name segment is kept, not the full path.
			result.path = item.getName();
		}
		return result;
	}
}
