/*
 * Builds the entries a document browser shows: the top-level list of storage roots, the
 * recent-folder listing and plain directory listings, each wrapped in a LocalFile together with
 * the entry for the location itself. Static helpers map a path back to a root's display name, find
 * the root that contains it, or test whether it is a root, all by comparing against the
 * create*Root helper entries. loadRoots sets the recentFilter and listFilter fields that
 * getRecentEntries, listDirectory and the recent branch of loadPath read, so filtering applies
 * only after it has run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import unnamed.RecentFolderDb.RecentEntry;

public final class FileListProvider extends StorageLocations {
    private Context mContext;
    /**
     * Null until loadRoots assigns it in save-as mode with writable storage; null means recent
     * files and folders are not filtered.
     */
    private FileFilter recentFilter;
    /**
     * Passed to File.listFiles in listDirectory, where null lists every child; chosen in
     * loadRoots.
     */
    private FileFilter listFilter;
    /**
     * Recomputed by each loadRoots; when true, isFilteredOut drops directories that are not
     * writable.
     */
    private boolean restrictToWritable;

    /**
     * TYPE_SAVEAS narrows the roots, TYPE_DM adds the file-manager entry and the recent section's
     * more item.
     */
    private BrowseType openType ;

    public FileListProvider(Context mContext, BrowseType openType) {
        this.mContext = mContext;
        this.openType = openType;
    }

    /**
     * Returns the display name of a path that is exactly a known root, or null. Home, phone and
     * the more item are compared as is, while my-documents, sdcard, usb and external roots are
     * compared with a separator appended, since their paths end in one: "/mnt/usb/" is trimmed to
     * "/mnt/usb" and then matches a usb root of "/mnt/usb/". Home and more return fixed strings
     * rather than their entry names.
     */
    public static String getLocationName(String path, Context context) {
        if (path == null) {
            return null;
        }
        // The length check keeps a bare "/" from being trimmed to an empty string.
        if (path.length() > 1 && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - File.separator.length());
        }
        LocalFileData home = createHomeRoot(context);
        if (home != null && path.equals(home.path)) {
            return context.getString(R.string.documentmanager_open_folders);
        }
        LocalFileData phone = createPhoneRoot(context);
        if (phone != null && path.equals(phone.path)) {
            return phone.name;
        }
        LocalFileData myDocs = createMyDocumentsRoot(context);
        if (myDocs != null && (path + File.separator).equals(myDocs.path)) {
            return myDocs.name;
        }
        LocalFileData sdcard = createSdcardRoot(context);
        if (sdcard != null && (path + File.separator).equals(sdcard.path)) {
            return sdcard.name;
        }
        LocalFileData usb = createUsbRoot(context);
        if (usb != null && (path + File.separator).equals(usb.path)) {
            return usb.name;
        }
        LocalFileData more = createMoreItem(context);
        if (more != null && path.equals(more.path)) {
            return context.getString(R.string.documentmanager_open_recent);
        }
        ArrayList<LocalFileData> arrayList = createExternalStorages(context);
        if (arrayList != null) {
            for (LocalFileData external : arrayList) {
                if (external.path.equals(path + File.separator)) {
                    return external.name;
                }
            }
        }
        return null;
    }

    /**
     * Returns the path of the first root whose path is a prefix of the given path. Order settles
     * overlaps: my-documents is tested before sdcard, so a documents folder inside the sdcard
     * resolves to my-documents. The appended separator lets a root match itself and keeps
     * "/sdcard2/x/" from matching a root of "/sdcard/".
     */
    public static String resolveRootPath(String path, Context context) {
        if (path.length() > 1 && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - File.separator.length());
        }
        LocalFileData myDocs = createMyDocumentsRoot(context);
        if (myDocs != null && myDocs.path != null && (path + File.separator).startsWith(myDocs.path)) {
            return createMyDocumentsRoot(context).path;
        }
        LocalFileData sdcard = createSdcardRoot(context);
        if (sdcard != null && sdcard.path != null && (path + File.separator).startsWith(sdcard.path)) {
            return createSdcardRoot(context).path;
        }
        LocalFileData usb = createUsbRoot(context);
        if (usb != null && usb.path != null && (path + File.separator).startsWith(usb.path)) {
            return createUsbRoot(context).path;
        }
        ArrayList<LocalFileData> arrayList = createExternalStorages(context);
        if (arrayList != null) {
            for (LocalFileData external : arrayList) {
                if (external != null && external.path != null && (path + File.separator).startsWith(external.path)) {
                    path = external.path;
                    return path;
                }
            }
        }
        // The more item matches only exactly; the phone root comes last with a plain prefix test.
        if (createMoreItem(context).path.equals(path)) {
            return path;
        }
        if (path.startsWith(createPhoneRoot(context).path)) {
            return createPhoneRoot(context).path;
        }
        return null;
    }

    /**
     * Checks the same roots as getLocationName but without trimming, so "/mnt/usb/" becomes
     * "/mnt/usb//" and misses a usb root of "/mnt/usb/".
     */
    public static boolean isKnownRoot(String path, Context context) {
        if (path == null) {
            return false;
        }
        LocalFileData home = createHomeRoot(context);
        if (home != null && home.path != null && home.path.equals(path)) {
            return true;
        }
        LocalFileData phone = createPhoneRoot(context);
        if (phone != null && phone.path != null && phone.path.equals(path)) {
            return true;
        }
        LocalFileData myDocs = createMyDocumentsRoot(context);
        if (myDocs != null && myDocs.path != null && myDocs.path.equals(path + File.separator)) {
            return true;
        }
        LocalFileData sdcard = createSdcardRoot(context);
        if (sdcard != null && sdcard.path != null && sdcard.path.equals(path + File.separator)) {
            return true;
        }
        LocalFileData usb = createUsbRoot(context);
        if (usb != null && usb.path != null && usb.path.equals(path + File.separator)) {
            return true;
        }
        LocalFileData more = createMoreItem(context);
        if (more != null && more.path != null && more.path.equals(path)) {
            return true;
        }
        ArrayList<LocalFileData> arrayList = createExternalStorages(context);
        if (arrayList != null) {
            for (LocalFileData external : arrayList) {
                if (external != null && external.path.equals(path + File.separator)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the recent section: a header entry with only a name, one starred directory entry per
     * recent file accepted by recentFilter, then the more item when z is true. On TV, with an
     * empty database or when nothing passes the filter, the list is empty, so the header never
     * appears alone.
     */
    private ArrayList<LocalFileData> getRecentEntries(boolean z) {
        RecentFilesManager instance = RecentFilesManager.getInstance(this.mContext);
        ArrayList<LocalFileData> arrayList = new ArrayList();
        if (!FeatureChecker.isTv() && !instance.recentDb.isEmpty()) {
        	List<String> recentFiles = instance.getRecentFiles(this.recentFilter);
        	if (recentFiles.size() > 0) {
                LocalFileData localFileData = new LocalFileData();
                localFileData.name = this.mContext.getString(R.string.documentmanager_open_recent);
                localFileData.favorite = true;
                localFileData.directory = true;
                arrayList.add(localFileData);
                for (String str : recentFiles) {
                    LocalFileData localFileData2 = new LocalFileData();
                    localFileData2.name = StringUtils.getNameFromPath(str);
                    localFileData2.path = str;
                    localFileData2.directory = true;
                    localFileData2.starred = true;
                    arrayList.add(localFileData2);
                }
                if (z) {
                    arrayList.add(createMoreItem(this.mContext));
                }
            }
        }
        return arrayList;
    }

    private boolean isFilteredOut(String str) {
        // Filters only in writable-restricted mode.
        return this.restrictToWritable && !StorageUtils2.isWritableDirectory(str);
    }

    /**
     * Lists the children accepted by listFilter, paired with the entry for the directory.
     * listFiles returns null when the path is not a readable directory, which gives an empty
     * listing instead of an error.
     */
    private LocalFile listDirectory(String str) {
        File[] listFiles = new File(str).listFiles(this.listFilter);
        if (listFiles != null) {
            LocalFileData[] localFileDataArr = new LocalFileData[listFiles.length];
            for (int i = 0; i < listFiles.length; i++) {
                localFileDataArr[i] = createFromPath(listFiles[i].getAbsolutePath());
            }
            return new LocalFile(localFileDataArr, createFromPath(str));
        }
        return new LocalFile(new LocalFileData[0], createFromPath(str));
    }

    /**
     * Recomputes the filters, then assembles the roots in display order: my-documents, sdcard,
     * usb, app documents folder, external volumes, phone, file manager, recent section. The
     * listing's own entry is the home root, which isRootLocation uses to recognise this view.
     */
    public final LocalFile loadRoots() {
        Context context = this.mContext;
        this.restrictToWritable = StorageUtils2.hasWritableStorage(context);
        if (this.restrictToWritable && this.openType == BrowseType.TYPE_SAVEAS) {
            // Save-as only offers readable storage paths that can be written to
            List<String> storagePaths = StoragePaths2.getStoragePaths(context);
            ArrayList<String> arrayList = null;
            if (storagePaths != null) {
                arrayList = new ArrayList();
                for (String str : storagePaths) {
                    File file = new File(str);
                    // Keeps readable paths that isWritableDirectory rejects (usb paths must also
                    // pass canWrite) and hands them to ExcludePathFilter.
                    if (file.canRead() && ((!StorageUtils2.isUsbPath(str) || file.canWrite()) && !StorageUtils2.isWritableDirectory(str))) {
                        arrayList.add(str);
                    }
                }
            }
            // An empty list leaves recentFilter at its previous value.
            if (arrayList != null && arrayList.size() > 0) {
                this.recentFilter = new ExcludePathFilter(arrayList);
            }
        }
        // Save-as with a filter and external volumes disabled combines both filters; save-as with
        // a filter alone uses recentFilter; otherwise StorageFileFilter applies only when external
        // volumes are disabled, and listFilter is left unchanged when they are not.
        if (this.openType == BrowseType.TYPE_SAVEAS && this.restrictToWritable && FeatureChecker.getInstance().isExternalVolumesDisabled() && this.recentFilter != null) {
            this.listFilter = new AndFileFilter(this.recentFilter, new StorageFileFilter(this.mContext));
        } else if (this.openType != BrowseType.TYPE_SAVEAS || !this.restrictToWritable || this.recentFilter == null) {
            if (FeatureChecker.getInstance().isExternalVolumesDisabled()) {
                this.listFilter = new StorageFileFilter(this.mContext);
            }
        } else {
            this.listFilter = this.recentFilter;
        }
        LocalFileData home = createHomeRoot(this.mContext);
        List<LocalFileData> arrayList2 = new ArrayList();
        arrayList2.add(createMyDocumentsRoot(this.mContext));
        LocalFileData sdcard = createSdcardRoot(this.mContext);
        if (!(sdcard == null || TextUtils.isEmpty(sdcard.path))) {
            if (!(this.openType == BrowseType.TYPE_SAVEAS && isFilteredOut(sdcard.path))) {
                arrayList2.add(sdcard);
            }
        }
        LocalFileData usb = createUsbRoot(this.mContext);
        // The usb root needs a path and no feature flag hiding file management or external
        // volumes; save-as does not filter it.
        if (!TextUtils.isEmpty(usb.path) && !FeatureChecker.getInstance().isNoFileManager() && !FeatureChecker.getInstance().isXiaomiBox() && !FeatureChecker.getInstance().isExternalVolumesDisabled()) {
            arrayList2.add(usb);
        }
        if (this.openType != BrowseType.TYPE_SAVEAS) {
            LocalFileData myDocuments;
            if (OfficeApp.getInstance().documentsDir == null) {
                myDocuments = null;
            } else {
                // Builds the label from the parent folder's name, e.g. "/data/app/docs/" becomes
                // "/data/app/docs", then "/data/app", then "app". 47 is '/'. After trimming, at
                // least one '/' must remain or substring throws. The entry's path keeps the
                // untrimmed documentsDir.
                String str2 = OfficeApp.getInstance().documentsDir.replace('\\', '/');
                if (str2.endsWith("/")) {
                    str2 = str2.substring(0, str2.length() - 1);
                }
                String substring = str2.substring(0, str2.lastIndexOf(47));
                String substring2 = substring.substring(substring.lastIndexOf(47) + 1);
                myDocuments = new LocalFileData();
                myDocuments.id = 3;
                myDocuments.name = context.getString(R.string.documentmanager_myDocumentsRootName) + "(" + substring2 + ")";
                myDocuments.path = OfficeApp.getInstance().documentsDir;
                myDocuments.directory = true;
                myDocuments.folderType = R.drawable.documents_icon_mydocuments;
            }
            if (myDocuments != null) {
                arrayList2.add(myDocuments);
            }
        }
        if (!FeatureChecker.getInstance().isExternalVolumesDisabled()) {
            Iterable<LocalFileData> createExternalStorages = createExternalStorages(this.mContext);
            if (createExternalStorages != null) {
                for (LocalFileData external : createExternalStorages) {
                    // External volumes get the same save-as writability check as the sdcard.
                    if (this.openType == BrowseType.TYPE_SAVEAS && isFilteredOut(external.path)) {
                        continue;
                    }
                    arrayList2.add(external);
                }
            }
        }
        // Phone storage is omitted when saving to the device is forbidden, when the sdcard acts as
        // the device, or in save-as with writable storage.
        if (!(FeatureChecker.getInstance().isSaveToDeviceForbidden() || FeatureChecker.getInstance().isSdcardAsDevice() || (this.openType == BrowseType.TYPE_SAVEAS && this.restrictToWritable))) {
            arrayList2.add(createPhoneRoot(this.mContext));
        }
        if (!FeatureChecker.isJapanVersion() && this.openType == BrowseType.TYPE_DM && !FeatureChecker.getInstance().isNoFileManager() && !FeatureChecker.getInstance().isXiaomiBox()) {
            LocalFileData localFileData6 = new LocalFileData();
            // The file-manager entry has no path; its id reuses the string resource id.
            localFileData6.id = R.string.documentmanager_filemanager;
            localFileData6.name = this.mContext.getString(R.string.documentmanager_filemanager);
            localFileData6.folderType = R.drawable.documents_icon_filemanager;
            localFileData6.directory = true;
            arrayList2.add(localFileData6);
        }
        arrayList2.addAll(getRecentEntries(this.openType == BrowseType.TYPE_DM));
        return new LocalFile(arrayList2.toArray(new LocalFileData[0]), home);
    }

    /**
     * Dispatches by path: the home path reloads the roots, the more item's path lists recent
     * folders, an existing path is listed as a directory, and anything else throws, which
     * FileNavigator2 handles by returning to the roots.
     */
    public final LocalFile loadPath(String str) throws FileNotFoundException {
        if (isRootLocation(str)) {
            return loadRoots();
        }
        if (isRecentPath(str)) {
            // The renamed more item is the listing's own entry, so isRecentPath recognises this
            // view.
            LocalFileData createMoreItem = createMoreItem(this.mContext);
            createMoreItem.name = this.mContext.getString(R.string.documentmanager_open_recent);
            RecentFilesManager instance = RecentFilesManager.getInstance(this.mContext);
            FileFilter fileFilter = this.recentFilter;
            List<RecentEntry> arrayList = new ArrayList();
            // Pinned folders come before recent ones; each is kept when recentFilter is null or
            // accepts it.
            for (RecentEntry recentEntry : instance.recentDb.getPinnedFolders()) {
                if (fileFilter == null || fileFilter.accept(new File(recentEntry.path))) {
                    arrayList.add(recentEntry);
                }
            }
            for (RecentEntry recentEntry2 : instance.recentDb.getRecentFolders()) {
                if (fileFilter == null || fileFilter.accept(new File(recentEntry2.path))) {
                    arrayList.add(recentEntry2);
                }
            }
            List<LocalFileData> arrayList2 = new ArrayList();
            for (RecentEntry recentEntry3 : arrayList) {
                LocalFileData localFileData = new LocalFileData();
                // The id is the hash of the stored MD5 string; selected is set when pathType is 1.
                localFileData.id = recentEntry3.pathMd5.hashCode();
                String str2 = recentEntry3.path;
                localFileData.name = StringUtils.getNameFromPath(str2);
                localFileData.path = str2;
                localFileData.selected = recentEntry3.pathType == 1;
                localFileData.starred = true;
                localFileData.directory = true;
                arrayList2.add(localFileData);
            }
            return new LocalFile(arrayList2.toArray(new LocalFileData[0]), createMoreItem);
        } else if (FileUtils.exists(str)) {
            return listDirectory(str);
        } else {
            throw new FileNotFoundException("filepath not exist." + str);
        }
    }

    public final boolean isRootLocation(String str) {
        return createHomeRoot(this.mContext).path.equals(str);
    }

    public final boolean isRecentPath(String str) {
        return createMoreItem(this.mContext).path.equals(str);
    }
}
