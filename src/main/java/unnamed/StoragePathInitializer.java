/*
 * Works out where the app keeps its files and publishes the result as path fields on the shared
 * OfficeApp and through AppEnvironment. initPaths rebuilds the storage list and picks a root path.
 * It then sets fixed paths under the internal files directory. Storage-dependent paths go under
 * that same directory when there is no root, or under the root's app-data cache folder otherwise.
 * Finally it migrates old history and timebox files, creates the directories and registers a
 * PathResolver. getBackupPath and PathResolver answer later per-file questions from the fields
 * initPaths set, so initPaths must run first.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StoragePathInitializer
{
    public OfficeApp officeApp;
    /**
     * Chosen storage root, or null when none was found. initPaths only assigns it in its
     * root-selection branches, so a call that finds nothing keeps the value from an earlier call.
     */
    public String rootPath = null;

    public StoragePathInitializer(OfficeApp app)
    {
        officeApp = app;
    }

    /**
     * Relative path "Android/data/<package>/.cache", made absolute by getCacheRootPath.
     */
    private String getCacheDirPath()
    {
        return getAppDataDirPath() + File.separator + ".cache";
    }

    private String getAppDataDirPath()
    {
        return "Android/data" + File.separator + officeApp.getPackageName();
    }

    public final void initPaths()
    {
        String historyDirFromPrimary = null;

        // 1. Build storage list
        if (officeApp.storageList == null)
        {
            // An existing list is cleared rather than replaced, so it is rebuilt from scratch on
            // every call.
            officeApp.storageList = new ArrayList<>();
        }
        else
        {
            officeApp.storageList.clear();
        }
        // A USB mount takes priority. Each visible subdirectory that exists becomes an entry
        // ending with a separator. The mount prefixes are consulted only when there is no USB
        // mount and external storage is not mounted.
        if (FileUtils.isDirectoryExisting("/mnt/usb/"))
        {
            officeApp.usbRootPath = "/mnt/usb/";
            File usbDir = new File("/mnt/usb/");
            if (usbDir.isDirectory())
            {
                File[] children = usbDir.listFiles();
                if (children != null)
                {
                    for (File child : children)
                    {
                        if (child.isDirectory() && !child.isHidden() && FileUtils.isDirectoryExisting(child.getPath()))
                        {
                            String path = child.getPath();
                            if (!path.endsWith(File.separator))
                            {
                                path += File.separator;
                            }
                            officeApp.storageList.add(path);
                        }
                    }
                }
            }
        }
        else if (!OfficeApp.isExternalStorageMounted())
        {
            // A writable prefix is added as is; otherwise its visible writable subdirectories are
            // added. For example, a non-writable "/mnt/" with a writable child "/mnt/sd1" adds
            // "/mnt/sd1/".
            for (String candidatePrefix : ServerConfig.mountPrefixes)
            {
                if (FileUtils.isDirectoryWritable(candidatePrefix))
                {
                    officeApp.storageList.add(candidatePrefix);
                }
                else
                {
                    File mountRoot = new File(candidatePrefix);
                    if (mountRoot.isDirectory())
                    {
                        File[] children = mountRoot.listFiles();
                        if (children != null)
                        {
                            for (File child : children)
                            {
                                if (child.isDirectory() && !child.isHidden() && FileUtils.isDirectoryWritable(child.getPath()))
                                {
                                    String childPath = child.getPath();
                                    if (!childPath.endsWith(File.separator))
                                    {
                                        childPath += File.separator;
                                    }
                                    officeApp.storageList.add(childPath);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 2. Determine root path
        if (OfficeApp.isExternalStorageMounted())
        {
            // With external storage mounted, the root comes from
            // StorageUtils2.findStorageDirectory given the relative cache candidate, so
            // storageList plays no part here.
            String candidate = getCacheDirPath() + File.separator + "AcmeDocs/";
            String storageDir = StorageUtils2.findStorageDirectory(officeApp, candidate);
            rootPath = storageDir;
            String externalPath = rootPath.concat(File.separator);
            // externalCacheRoot is skipped only when the device is Gingerbread or later,
            // FeatureChecker disables external volumes, and primary storage is removable.
            // IntentFileResolver uses it to rewrite "/sdcard/" paths.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || !FeatureChecker.getInstance().isExternalVolumesDisabled() || !Environment.isExternalStorageRemovable())
            {
                officeApp.externalCacheRoot = externalPath;
            }
        }
        else if (officeApp.storageList != null && officeApp.storageList.size() > 0)
        {
            // Otherwise the first listed storage is used with its trailing separator stripped,
            // e.g. "/mnt/usb/sda1/" becomes "/mnt/usb/sda1".
            rootPath = officeApp.storageList.get(0);
            if (rootPath.endsWith(File.separator))
            {
                rootPath = rootPath.substring(0, rootPath.length() - 1);
            }
        }

        // 3. Set app root directory
        if (officeApp.appRootDir == null)
        {
            // appRootDir is only filled when null, so a later call keeps whatever value is already
            // there.
            officeApp.appRootDir = officeApp.getFilesDir().getAbsolutePath().concat(File.separator);
        }

        // 4. Fixed-location paths
        officeApp.scrollMemoryDir = officeApp.appRootDir + ".scrollMemory/";
        officeApp.pdfBookmarkFile = officeApp.appRootDir + ".pdfbookmark";
        officeApp.assetsDir = officeApp.appRootDir + "assets/";
        officeApp.cloudDir = officeApp.appRootDir + ".cloud/";
        officeApp.timeBoxDir = officeApp.appRootDir + "file/.timeBox/";

        // 5. Storage-dependent paths
        if (rootPath == null)
        {
            // With no storage root every path falls back to the internal files directory.
            // databasesDir stays null here, and the creation loop skips it.
            officeApp.storageRoot = officeApp.appRootDir;
            officeApp.fileDir = officeApp.appRootDir + "file/";
            officeApp.downloadDir = officeApp.appRootDir + "file/download/";
            officeApp.recycleDir = officeApp.appRootDir + ".recycle/";
            officeApp.liveSpaceDir = officeApp.appRootDir + "file/liveSpace/";
            officeApp.webdavDir = officeApp.appRootDir + "file/webdav";
            officeApp.gdocDir = officeApp.appRootDir + "file/gdoc";
            officeApp.smartbizDir = officeApp.appRootDir + "file/.smartbiz";
            officeApp.omsbDir = officeApp.appRootDir + "file/.omsb";
            officeApp.eStorageDir = officeApp.appRootDir + "file/EStorage";
            officeApp.myTcomDir = officeApp.appRootDir + "file/My@TCOM";
            officeApp.ftpDir = officeApp.appRootDir + "file/ftp";
            officeApp.dropboxDir = officeApp.appRootDir + "file/dropbox";
            officeApp.skyDriveDir = officeApp.appRootDir + "file/SkyDrive";
            officeApp.qingDir = officeApp.appRootDir + "file/.Qing/";
            officeApp.documentsDir = officeApp.appRootDir + "file/documents/";
            officeApp.sdcardRoot = officeApp.appRootDir + ".history/";
            officeApp.historyDir = officeApp.appRootDir + ".history/";
            officeApp.tempDir = officeApp.appRootDir + ".temp/";
            officeApp.backupDir = officeApp.appRootDir + ".backup/";
            officeApp.autoSaveDir = officeApp.appRootDir + ".autoSave/";
            officeApp.userDictDir = officeApp.appRootDir + ".usrDict/";
            officeApp.logDir = officeApp.appRootDir + "log/";
            officeApp.templateDir = officeApp.appRootDir + "file/template/";
            officeApp.evernoteDir = officeApp.appRootDir + "file/evernote/";
            officeApp.databasesDir = null;
            officeApp.summaryDir = officeApp.appRootDir + "file/summary/";
            officeApp.fontsDir = officeApp.appRootDir + ".fonts/";
            officeApp.fontsCacheFile = officeApp.appRootDir + ".fonts/.fontsCache";
            officeApp.historyRecordDownloadDir = officeApp.appRootDir + "file/historyRecord/Download/";
            officeApp.sharePlayDir = officeApp.appRootDir + ".temp/shareplay/";
            officeApp.pdfDir = officeApp.appRootDir + "pdf/";
            officeApp.myOfficeDir = officeApp.appRootDir + ".MyOffice/";
            officeApp.myOfficeImagesDir = officeApp.appRootDir + ".MyOffice/images/";
        }
        else
        {
            // The app folder under the root's cache path is prepared first. A non-directory at
            // that path is deleted so mkdirs can create the folder.
            String cacheBase = getCacheRootPath(rootPath) + File.separator;
            File cacheDir = new File(cacheBase + "AcmeDocs/");
            if (!cacheDir.isDirectory())
            {
                cacheDir.delete();
            }
            if (!cacheDir.exists() && !cacheDir.mkdirs())
            {
                officeApp.setStorageReady(true);
            }
            boolean hasWritable = StorageUtils2.hasWritableStorage(officeApp);
            String cachePrefix = getCacheRootPath(rootPath) + File.separator;
            // This branch runs only with rootPath set, so appRoot is rootPath +
            // "/Android/data/<package>", and storageRoot adds a trailing separator.
            String appRoot = rootPath != null ? rootPath + File.separator + getAppDataDirPath() : null;
            officeApp.storageRoot = appRoot + File.separator;
            officeApp.fileDir = cachePrefix + "AcmeDocs/file/";
            officeApp.downloadDir = cachePrefix + "AcmeDocs/file/download/";
            officeApp.recycleDir = cachePrefix + "AcmeDocs/.recycle/";
            officeApp.liveSpaceDir = cachePrefix + "AcmeDocs/file/liveSpace/";
            officeApp.webdavDir = cachePrefix + "AcmeDocs/file/webdav";
            officeApp.gdocDir = cachePrefix + "AcmeDocs/file/gdoc";
            officeApp.smartbizDir = cachePrefix + "AcmeDocs/file/.smartbiz";
            // omsbDir is the only storage path outside the app folder, sitting in "OMSB/CacheFile"
            // directly under the cache root.
            officeApp.omsbDir = cachePrefix + "OMSB/CacheFile";
            officeApp.eStorageDir = cachePrefix + "AcmeDocs/file/EStorage";
            officeApp.myTcomDir = cachePrefix + "AcmeDocs/file/My@TCOM";
            officeApp.ftpDir = cachePrefix + "AcmeDocs/file/ftp";
            officeApp.dropboxDir = cachePrefix + "AcmeDocs/file/dropbox";
            officeApp.skyDriveDir = cachePrefix + "AcmeDocs/file/SkyDrive";
            officeApp.qingDir = cachePrefix + "AcmeDocs/file/.Qing/";
            String documentsRoot;
            // With writable storage, documents go on the largest storage path. When that lookup
            // returns null, documentsDir falls back to the internal files directory.
            if (hasWritable)
            {
                String largest = StorageUtils2.getLargestStoragePath(officeApp, true);
                documentsRoot = largest != null ? largest + File.separator : null;
            }
            else
            {
                documentsRoot = rootPath + File.separator;
            }
            if (documentsRoot == null)
            {
                officeApp.documentsDir = officeApp.appRootDir + "file/documents/";
            }
            else
            {
                String docDirPath;
                // isJpPublicHotel nests the documents folder one level deeper, inside the app
                // folder.
                if (FeatureChecker.getInstance().isJpPublicHotel())
                {
                    docDirPath = documentsRoot + "AcmeDocs/documents/";
                }
                else
                {
                    docDirPath = documentsRoot + "documents/";
                }
                officeApp.documentsDir = docDirPath;
            }

            String primaryStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String candidateDocDir;
            if (FeatureChecker.getInstance().isJpPublicHotel())
            {
                candidateDocDir = primaryStorageDir.concat(File.separator) + "AcmeDocs/documents/";
            }
            else
            {
                candidateDocDir = primaryStorageDir.concat(File.separator) + "documents/";
            }
            File newDocDirCheck = new File(candidateDocDir);
            // The matching documents folder on primary storage is then weighed. If writable
            // storage exists but that folder is not writable, it becomes documentsAltDir, and only
            // when it exists and differs from documentsDir. In every other case it replaces
            // documentsDir.
            if (hasWritable && !StorageUtils2.isWritableDirectory(candidateDocDir))
            {
                boolean canSetAlt = !officeApp.documentsDir.equals(candidateDocDir);
                {
                    if (canSetAlt && newDocDirCheck.exists())
                    {
                        officeApp.documentsAltDir = candidateDocDir;
                    }
                }
            }
            else
            {
                officeApp.documentsDir = candidateDocDir;
            }
            // sdcardRoot is the ".nomedia" child of the history folder; the creation loop below
            // makes it.
            officeApp.sdcardRoot = cachePrefix + "AcmeDocs/.history/.nomedia/";

            String externalHistory = primaryStorageDir.concat(File.separator) + "AcmeDocs/.history/.nomedia/";
            File externalHistoryDir = new File(externalHistory);
            // nomediaHistoryDir is only set when a copy on primary storage already exists, and
            // this method never clears it.
            if (externalHistoryDir.exists())
            {
                officeApp.nomediaHistoryDir = externalHistory;
            }
            officeApp.historyDir = cachePrefix + "AcmeDocs/.history/";
            officeApp.tempDir = cachePrefix + "AcmeDocs/.temp/";
            officeApp.backupDir = cachePrefix + "AcmeDocs/.backup/";
            officeApp.autoSaveDir = cachePrefix + "AcmeDocs/.autoSave/";
            officeApp.userDictDir = cachePrefix + "AcmeDocs/.usrDict/";
            officeApp.logDir = cachePrefix + "AcmeDocs/log/";
            officeApp.templateDir = cachePrefix + "AcmeDocs/file/template/";
            officeApp.evernoteDir = cachePrefix + "AcmeDocs/file/evernote/";
            officeApp.databasesDir = cachePrefix + "AcmeDocs/databases/";
            officeApp.summaryDir = cachePrefix + "AcmeDocs/file/summary/";
            officeApp.timeBoxDir = cachePrefix + "AcmeDocs/file/.timeBox/";

            String primaryFontsCandidate = primaryStorageDir.concat(File.separator) + "AcmeDocs/.fonts/";
            // Holds the primary-storage fonts path, later passed to AppEnvironment.setDocDir; it
            // stays null when there is no storage root.
            historyDirFromPrimary = primaryFontsCandidate;
            officeApp.fontsDir = cachePrefix + "AcmeDocs/.fonts/";
            officeApp.fontsCacheFile = cachePrefix + "AcmeDocs/.fonts/.fontsCache";
            officeApp.historyRecordDownloadDir = cachePrefix + "AcmeDocs/file/historyRecord/Download/";
            officeApp.sharePlayDir = cachePrefix + "AcmeDocs/.temp/shareplay/";
            officeApp.pdfDir = cachePrefix + "AcmeDocs/pdf/";
            officeApp.myOfficeDir = cachePrefix + "AcmeDocs/.MyOffice/";
            officeApp.myOfficeImagesDir = cachePrefix + "AcmeDocs/.MyOffice/images/";
        }

        // 6. Migration logic
        if (!OfficeApp.getInstance().getAppStateStore().appPrefs.isKitKatMigratedHistoryFiles)
        {
            if (OfficeApp.isExternalStorageMounted())
            {
                String primaryRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                String externalHistoryRoot = primaryRoot.concat(File.separator) + "AcmeDocs/.history/";
                // One buffer is shared by both moves. History files are moved with false and
                // timebox files with true as the third argument. Deleting the old timebox folder
                // afterwards succeeds only if it is empty.
                byte[] buffer = new byte[1444];
                FileMover.moveFiles(externalHistoryRoot, OfficeApp.getInstance().historyDir, false, buffer);

                File externalCacheDir = OfficeApp.getInstance().getExternalCacheDir();
                if (externalCacheDir != null)
                {
                    String oldCachePath = externalCacheDir.getPath().concat(File.separator) + "AcmeDocs/file/.timeBox/";
                    FileMover.moveFiles(oldCachePath, OfficeApp.getInstance().timeBoxDir, true, buffer);
                    new File(oldCachePath).delete();
                }
            }
            // resetFileState runs whenever the migration branch is entered, even if external
            // storage is not mounted.
            FileMover.resetFileState();
        }

        // 7. Create needed directories
        List<String> dirsToCreate = new ArrayList<>();
        dirsToCreate.add(officeApp.assetsDir);
        dirsToCreate.add(officeApp.cloudDir);
        dirsToCreate.add(officeApp.downloadDir);
        dirsToCreate.add(officeApp.recycleDir);
        dirsToCreate.add(officeApp.documentsDir);
        dirsToCreate.add(officeApp.sdcardRoot);
        dirsToCreate.add(officeApp.tempDir);
        dirsToCreate.add(officeApp.backupDir);
        dirsToCreate.add(officeApp.autoSaveDir);
        dirsToCreate.add(officeApp.userDictDir);
        dirsToCreate.add(officeApp.logDir);
        dirsToCreate.add(officeApp.templateDir);
        dirsToCreate.add(officeApp.evernoteDir);
        dirsToCreate.add(officeApp.databasesDir);
        dirsToCreate.add(officeApp.summaryDir);
        dirsToCreate.add(officeApp.timeBoxDir);
        dirsToCreate.add(officeApp.fontsDir);
        dirsToCreate.add(officeApp.historyRecordDownloadDir);
        dirsToCreate.add(officeApp.sharePlayDir);
        dirsToCreate.add(officeApp.pdfDir);
        dirsToCreate.add(officeApp.myOfficeDir);
        dirsToCreate.add(officeApp.myOfficeImagesDir);
        // Each listed folder is created if missing. Null entries are skipped (databasesDir without
        // a storage root), and mkdirs failures are ignored.
        for (String dirPath : dirsToCreate)
        {
            if (dirPath != null)
            {
                File dir = new File(dirPath);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }
        }

        // 8. Environment provider
        if (AppEnvironment.getProvider() == null)
        {
            AppEnvironment.setProvider(new PathResolver());
        }
        // Each setter receives a different field. setAppDir gets tempDir, setAppTempDir gets
        // backupDir and setTempPath gets userDictDir. setRootDir gets fontsDir, setLogDir gets the
        // fonts cache file and setCachePath gets pdfDir. setBackupDir gets the system fonts
        // folder.
        AppEnvironment.setAppDir(officeApp.tempDir);
        AppEnvironment.setAppTempDir(officeApp.backupDir);
        AppEnvironment.setTempPath(officeApp.userDictDir);
        if (historyDirFromPrimary != null)
        {
            AppEnvironment.setDocDir(historyDirFromPrimary);
        }
        else
        {
            AppEnvironment.setDocDir(officeApp.fontsDir);
        }
        AppEnvironment.setRootDir(officeApp.fontsDir);
        AppEnvironment.setLogDir(officeApp.fontsCacheFile);
        AppEnvironment.setBackupDir("/system/fonts");
        AppEnvironment.setCachePath(officeApp.pdfDir);
    }

    /**
     * Answers AppEnvironment's directory queries from OfficeApp's fields at call time, so it
     * reflects any later initPaths run.
     */
    final class PathResolver implements AppEnvironment.EnvironmentProvider
    {
        @Override
        public final String resolveAppDir(String filePath)
        {
            // A file whose parent is writable and inside appRootDir gets appRootDir + ".temp/",
            // created on demand. For example, with appRootDir "/d/files/", "/d/files/file/a.doc"
            // maps to "/d/files/.temp/". Anything else uses the storage-dependent tempDir.
            String parentPath = StringUtils.getParentPath(filePath);
            String result;
            if (FileUtils.isDirectoryWritable(parentPath) && parentPath.startsWith(officeApp.appRootDir))
            {
                String tempDir = officeApp.appRootDir + ".temp/";
                File tempDirFile = new File(tempDir);
                if (!tempDirFile.exists())
                {
                    tempDirFile.mkdirs();
                }
                result = tempDir;
            }
            else
            {
                result = officeApp.tempDir;
            }
            return result;
        }

        @Override
        public final String resolveAppTempDir(String filePath)
        {
            // Same rule as resolveAppDir, applied to backup folders.
            return getBackupPath(filePath);
        }

        @Override
        public final String getCacheRoot()
        {
            // Only getCacheRoot (logDir), getRootPath (tempDir) and getTempRoot (backupDir) read
            // fields directly, with no per-file rule.
            return officeApp.logDir;
        }

        @Override
        public final String getRootPath()
        {
            return officeApp.tempDir;
        }

        @Override
        public final String getTempRoot()
        {
            return officeApp.backupDir;
        }

        @Override
        public final int getPid()
        {
            return android.os.Process.myPid();
        }
    }

    /**
     * Backups for files in a writable part of appRootDir stay internal at ".backup/"; others use
     * backupDir. With no storage root found the two are the same folder.
     */
    public final String getBackupPath(String filePath)
    {
        String backupPath;
        String parentPath = StringUtils.getParentPath(filePath);
        if (FileUtils.isDirectoryWritable(parentPath) && parentPath.startsWith(officeApp.appRootDir))
        {
            backupPath = officeApp.appRootDir + ".backup/";
            File backupDir = new File(backupPath);
            if (!backupDir.exists())
            {
                backupDir.mkdirs();
            }
        }
        else
        {
            backupPath = officeApp.backupDir;
        }
        return backupPath;
    }

    /**
     * Null input gives null; e.g. "/mnt/sd" becomes "/mnt/sd/Android/data/<package>/.cache".
     */
    public String getCacheRootPath(String mountPath)
    {
        if (mountPath != null)
        {
            return mountPath + File.separator + getCacheDirPath();
        }
        return null;
    }
}
