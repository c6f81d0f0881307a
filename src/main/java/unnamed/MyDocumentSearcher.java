/*
 * Finds folders holding at least one file of the currently selected document type, keeps them in a
 * path-keyed result map plus an ordered list of exclude flags, and caches both as JSON files.
 * rescan walks each root breadth-first through scanDirectory; during a live scan new folders go
 * into pendingResults, which a ResultSortTask sorts every 200 ms and sends to the Handler via
 * notifyHandler. reload chooses between the cached results and refresh. Exclusion states are kept
 * in excludedMap, indexedDirMap and the ExcludeFolderStore database; resultMap and orderList are
 * changed under lock, pendingResults under pendingLock.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.moffice.OfficeApp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MyDocumentSearcher {
    /**
     * One shared Date that listFileEntries reuses to format each file's modification time; setTime
     * resets it before every use.
     */
    private static final Date modifiedDate = new Date();
    private static final String TAG = null;
    /**
     * saveCache writes resultMap as JSON to this path and orderList beside it, with ".order"
     * appended to the name.
     */
    private static final String resultFilePath = OfficeApp.getInstance().externalCacheRoot 
            + "mydocument_search_result.ser";
    /**
     * reload copies the result file here at its end, and isCacheStale compares the two files by
     * length and SHA-1.
     */
    private static final String tempResultFilePath = OfficeApp.getInstance().externalCacheRoot 
            + "mydocument_search_result_temp.ser";
    /**
     * Guards resultMap, orderList and scanRoots; rescan holds it for its whole walk, so other
     * users of this lock wait until a scan finishes.
     */
    private final Object lock = new Object();
    private List<String> scanRoots = new ArrayList<String>();
    /**
     * Maps a folder path to its FolderEntry; scanDirectory fills it, or it is loaded from the
     * cache file.
     */
    private ConcurrentHashMap<String, FolderEntry> resultMap;
    /**
     * getFilteredResults rebuilds this map from the keys of excludedMap, and getFileName reads it
     * while in search mode.
     */
    private ConcurrentHashMap<String, FolderEntry> filteredResultMap;
    /**
     * Holds excluded folders that still contain supported files, each mapped to its state value;
     * in search mode getVisibleResults lists these instead of the scan results.
     */
    private ConcurrentHashMap<String, Integer> excludedMap;
    /**
     * Folder states taken from ExcludeFolderStore. scanDirectory skips a folder with value 1
     * together with its subtree, and it descends into a folder with any other stored value but
     * does not record it.
     */
    private ConcurrentHashMap<String, Integer> indexedDirMap;
    /**
     * Folder paths in the order they were found, each with an excluded flag; getVisibleResults
     * uses it to order and filter resultMap, and it is persisted beside the result file.
     */
    private List<ExcludeItem> orderList;
    private Handler handler = null;
    private Context mContext = null;
    private boolean inSearchMode = false;
    /**
     * Read by the scan loops, notifyHandler and ResultSortTask; stopScan sets it, and reload and a
     * live rescan clear it.
     */
    boolean cancelled = false;
    /**
     * Non-null only while the periodic sort task of a live scan is scheduled.
     */
    private ScheduledThreadPoolExecutor scanScheduler = null;
    /**
     * Orders "path||date||size" strings by their path part alone; primary collator strength keeps
     * case and accents from affecting the order.
     */
    private Comparator<String> pathComparator = new Comparator<String>() {
        @Override
        public final int compare(String s1, String s2) {
            final String p1 = getPathPart(s1);
            final String p2 = getPathPart(s2);
            // The collator is shared with the other comparators here, so its strength is set
            // before each comparison.
            CollatorHolder.collator.setStrength(Collator.PRIMARY);
            return CollatorHolder.collator.compare(StringUtils.normalize(p1), StringUtils.normalize(p2));
        }
    };

    /**
     * Both result maps start empty; nothing is loaded or scanned until reload is called.
     */
    public MyDocumentSearcher(Context context, Handler handler) {
        this.handler = handler;
        orderList = new ArrayList<ExcludeItem>();
        resultMap = new ConcurrentHashMap<String, FolderEntry>();
        filteredResultMap = new ConcurrentHashMap<String, FolderEntry>();
        mContext = context;
        excludedMap = new ConcurrentHashMap<String, Integer>();
        indexedDirMap = ExcludeFolderStore.getInstance(mContext).getExcludeMap();
        loadScanRoots();
    }

    /**
     * Changes the excluded flag of the first orderList item that has this path and a different
     * flag, then stops; if no such item exists, nothing changes. Callers here already hold lock,
     * and Java monitors are reentrant.
     */
    private void setExcluded(String path, boolean excluded) {
        final int count;
        final List<ExcludeItem> orderedEntries;
        synchronized (this.lock) {
            orderedEntries = this.orderList;
            count = orderedEntries.size();
            int index = 0;
            while (index < count) {
                ExcludeItem item = orderedEntries.get(index);
                if (path.equals(item.path) && excluded != item.excluded) {
                    item.excluded = excluded;
                    return;
                }
                index++;
            }
        }
    }

    /**
     * Rebuilds scanRoots: the external cache root when external storage is mounted, otherwise
     * every entry of storageList; then every storage root; then the external cache root again.
     */
    private void loadScanRoots() {
        int index;
        synchronized (this.lock) {
            scanRoots.clear();
            
            if (OfficeApp.getInstance().isExternalStorageMounted()) {
                scanRoots.add(OfficeApp.getInstance().externalCacheRoot);
            } else if (OfficeApp.getInstance().storageList != null) {
                index = 0;
                while (index < OfficeApp.getInstance().storageList.size()) {
                    scanRoots.add(OfficeApp.getInstance().storageList.get(index));
                    index++;
                }
            }
            
            List<String> storageRoots = OfficeApp.getInstance().getStorageRoots();
            if (storageRoots != null) {
                index = 0;
                while (index < storageRoots.size()) {
                    scanRoots.add(storageRoots.get(index));
                    index++;
                }
            }

            scanRoots.add(OfficeApp.getInstance().externalCacheRoot);
        }
    }

    /**
     * Copies the currently visible results into pendingResults so the next notifyHandler(1)
     * delivers them; used when results come from the cache rather than from a scan.
     */
    private void appendPendingResults() {
        List<FolderEntry> results = getVisibleResults();
        int count = results.size();
        synchronized (this.pendingLock) {
            int index = 0;
            while (index < count) {
                this.pendingResults.add(results.get(index));
                index++;
            }
        }
    }

    /**
     * Replaces the contents of orderList with the list read from the ".order" file; if the read
     * yields null, the current list is kept and false is returned.
     */
    private boolean loadOrderList() {
        Type type = new TypeToken<List<ExcludeItem>>(){}.getType();
        List loaded = JsonFiles.readJsonList(
                resultFilePath + ".order", type);
        if (loaded != null) {
            synchronized (this.lock) {
                orderList.clear();
                orderList.addAll(loaded);
            }
        }
        return loaded != null;
    }

    /**
     * Succeeds only when both resultMap and orderList end up non-empty, so an empty cache counts
     * as a miss and makes reload go through refresh. The boolean from loadOrderList is not used,
     * because the size check below covers it.
     */
    private boolean loadResultMap() {
        loadOrderList();
        Type type = new TypeToken<HashMap<String, FolderEntry>>(){}.getType();
        HashMap<String, FolderEntry> loaded = (HashMap<String, FolderEntry>)JsonFiles.readJsonFileByType(resultFilePath, type);
        boolean success = true;
        if (loaded != null) {
            synchronized (this.lock) {
                resultMap.clear();
                resultMap.putAll(loaded);
            }
        }
        if (resultMap.size() <= 0 || orderList.size() <= 0)
            success = false;
        return success;
    }

    /**
     * Sorts FolderEntry objects by folder path; ResultSortTask applies it to pendingResults.
     */
    Comparator<FolderEntry> resultComparator = new Comparator<FolderEntry>() {
        @Override
        public final int compare(FolderEntry e1, FolderEntry e2) {
            String s1 = e1.path;
            String s2 = e2.path;
            CollatorHolder.collator.setStrength(Collator.PRIMARY);
            return CollatorHolder.collator.compare(StringUtils.normalize(s1), StringUtils.normalize(s2));
        }
    };

    /**
     * Sorts the children of a folder by full path, so subfolders are queued and files checked in a
     * stable, locale-aware order.
     */
    private Comparator<File> fileComparator = new Comparator<File>() {
        @Override
        public final int compare(File f1, File f2) {
            String s1 = f1.getPath();
            String s2 = f2.getPath();
            CollatorHolder.collator.setStrength(Collator.PRIMARY);
            return CollatorHolder.collator.compare(StringUtils.normalize(s1), StringUtils.normalize(s2));
        }
    };

    /**
     * Walks breadth-first from directory. Subfolders go to the back of the queue, and a folder is
     * recorded the first time one of its listed files is supported, so each folder is added at
     * most once per walk. Cancellation is checked for each folder and for each child.
     */
    private void scanDirectory(File directory, FileFilter filter, Boolean liveUpdate) {
        final List<File> queue = new LinkedList<File>();
        queue.add(directory);
        while (!queue.isEmpty() && !this.cancelled) {
            File current = queue.remove(0);
            Integer excluded = indexedDirMap.get(current.getPath());
            if (excluded != null && excluded == 1) {
                continue;
            }
            // Missing, hidden and non-directory entries stop here, so a hidden folder and
            // everything below it are never scanned.
            if (!current.exists() || current.isHidden() || !current.isDirectory()) {
                continue;
            }
            // The filter can drop children by path keyword; a null listing, such as for an
            // unreadable folder, is skipped.
            File[] children = current.listFiles(filter);
            if (children != null) {
                boolean hasMatchedFile = false;
                // Arrays.asList is backed by children, so sorting the list also reorders the
                // array, and count taken from the array length matches.
                List<File> files = Arrays.asList(children);
                Collections.sort(files, this.fileComparator);
                int count = children.length;
                int i = 0;
                while (i < count) {
                    if (this.cancelled) {
                        return;
                    }
                    File child = files.get(i);
                    if (child.isDirectory()) {
                        queue.add(child);
                    } else if (excluded == null && !hasMatchedFile && isSupportedFile(child.getName())) {
                        hasMatchedFile = true;
                        FolderEntry entry = new FolderEntry(current.getPath(),
                                listFileEntries(current.getPath()));
                        synchronized (this.lock) {
                            resultMap.put(entry.path, entry);
                            orderList.add(new ExcludeItem(entry.path));
                        }
                        // Only a live scan feeds pendingResults, which the sort task then sends
                        // on.
                        synchronized (this.pendingLock) {
                            if (liveUpdate) {
                                this.pendingResults.add(entry);
                            }
                        }
                    }
                    i = i + 1;
                }
            }
        }
    }
    
    /**
     * Clears the results and walks every scan root while holding lock. A live scan first stops any
     * previous scheduler, resets cancelled and starts ResultSortTask every 200 ms; after the walk
     * it flushes the remaining pending results. stopScan(true) then sends the type-2 count message
     * and sets cancelled if a scheduler exists.
     */
    private void rescan(boolean liveUpdate) {
        final FileFilter filter = new ScanFilter();
        synchronized (this.lock) {
            resultMap.clear();
            orderList.clear();
            if (liveUpdate) {
                // stopScan(false) drops queued type-1 messages from an earlier scan and sets
                // cancelled, which is why the next line resets it.
                stopScan(false);
                this.cancelled = false;
                ResultSortTask sortTask = new ResultSortTask(this);
                scanScheduler = new ScheduledThreadPoolExecutor(1);
                scanScheduler.scheduleAtFixedRate(sortTask, 200L, 200L,
                        TimeUnit.MILLISECONDS);
            }
            int rootCount = this.scanRoots.size();
            for (int rootIndex = 0; rootIndex < rootCount; rootIndex++) {
                String rootPath = this.scanRoots.get(rootIndex);
                if (rootPath != null) {
                    File rootDir = new File(rootPath);
                    this.scanDirectory(rootDir, filter, liveUpdate);
                }
            }
            if (liveUpdate) {
                // Sends what the sort task has not yet delivered; notifyHandler posts this list
                // with a 1000 ms delay.
                this.notifyHandler(1);
            }
            this.stopScan(true);
        }
    }

    // Each entry has the form "path||modified date||size".
    private List<String> listFileEntries(String directoryPath) {
        // Lists the supported plain files directly inside the folder, without subfolders, and
        // sorts them by path part; a missing or unreadable folder gives an empty list. A file
        // "d/a.docx" becomes "d/a.docx||<formatted date>||<formatted size>".
        final List<String> entries = new ArrayList<String>();
        final File dir = new File(directoryPath);
        File[] children = dir.listFiles();
        if (children != null) {
            int count = children.length;
            File child;
            int i = 0;
            while (i < count) {
                child = children[i];
                if (child.isFile() && isSupportedFile(child.getName())) {
                    String path = child.getPath();
                    File file = new File(path);
                    modifiedDate.setTime(file.lastModified());
                    entries.add(path + "||" + DateUtil.formatDate(modifiedDate,
                            AppEnvironment.getLoaderB()) + "||"
                            + StringUtils.formatFileSize(file.length()));
                }
                i = i + 1;
            }
            if (entries.size() > 0) {
                Collections.sort(entries, this.pathComparator);
            }
        }
        return entries;
    }

    /**
     * The app-wide search flag picks the type check: 1 writer, 2 edit extensions, 3 any supported
     * type, 4 sheets, 5 slides, 6 PDF, 7 code. Any other value matches no file, so a scan then
     * records no folders.
     */
    private static boolean isSupportedFile(String fileName) {
        fileName = StringUtils.normalize(fileName);
        boolean isSupported = false;
        switch (OfficeApp.getInstance().getAppStateStore().getSearchFlag()) {
            case 1:
                isSupported = OfficeApp.getInstance().isWriter(fileName);
                break;
            case 2:
                isSupported = OfficeApp.getInstance().isEditExt(fileName);
                break;
            case 3:
                isSupported = OfficeApp.getInstance().isSupported(fileName);
                break;
            case 4:
                isSupported = OfficeApp.getInstance().isSheet(fileName);
                break;
            case 5:
                isSupported = OfficeApp.getInstance().isSlide(fileName);
                break;
            case 6:
                isSupported = OfficeApp.getInstance().isPdf(fileName);
                break;
            case 7:
                isSupported = OfficeApp.getInstance().isCodeExt(fileName);
                break;
            default:
                break;
        }
        return isSupported;
    }

    /**
     * Does nothing once cancelled is set. Type 1 sends a copy of pendingResults with a 1000 ms
     * delay and empties the list, so each pending entry is delivered once; type 2 sends the
     * resultMap size in arg1 at once. Any other type obtains a message but sends nothing.
     */
    void notifyHandler(int type) {
        if (this.cancelled) {
            return;
        }
        synchronized (this.pendingLock) {
            android.os.Message msg = android.os.Message.obtain();
            switch (type) {
                case 1:
                    msg.obj = new ArrayList<FolderEntry>(this.pendingResults);
                    msg.what = 1;
                    this.handler.sendMessageDelayed(msg, 1000L);
                    this.pendingResults.clear();
                    break;
                case 2:
                    msg.what = 2;
                    msg.arg1 = resultMap.size();
                    this.handler.sendMessage(msg);
                    break;
            }
        }
    }

    /**
     * Writes both structures under lock, so the two files describe the same state.
     */
    private void saveCache(String path) {
        synchronized (this.lock) {
            if (this.resultMap == null) {
                return;
            }
            JsonFiles.writeJsonListPlain(orderList, path + ".order");
            JsonFiles.writeObject(resultMap, path);
        }
    }

    /**
     * Returns the middle field: "p||d||s" gives "d". With only one separator, everything after it
     * is returned ("p||d" gives "d"); with no separator, or one at index 0, the result is "".
     */
    public static final String getDatePart(String entry) {
        String result = "";
        int firstSeparator = entry.indexOf("||");
        if (firstSeparator > 0) {
            result = entry.substring(firstSeparator + 2);
            int secondSeparator = result.indexOf("||");
            if (secondSeparator > 0) {
                result = result.substring(0, secondSeparator);
            }
        }
        return result;
    }

    /**
     * Takes the text after the last separator, so "p||d||s" gives "s" and "p||d" gives "d"; with
     * no separator, or one only at index 0, the result is "".
     */
    public static final String getSizePart(String entry) {
        String result = "";
        int separator = entry.lastIndexOf("||");
        if (separator > 0) {
            result = entry.substring(separator + 2);
        }
        return result;
    }

    /**
     * Takes the text before the first separator, so "p||d||s" gives "p"; a string with no
     * separator, or one starting with it, is returned whole.
     */
    public static final String getPathPart(String entry) {
        int separator = entry.indexOf("||");
        return separator > 0 ? entry.substring(0, separator) : entry;
    }

    /**
     * Reports the cache as fresh (false) only when both files exist, have equal length and have
     * equal non-null SHA-1 hashes; the length test avoids hashing files that cannot match.
     */
    public static boolean isCacheStale() {
        File freshFile = new File(resultFilePath);
        File cacheFile = new File(tempResultFilePath);
        if (freshFile.exists() && cacheFile.exists()
                && freshFile.length() == cacheFile.length()) {
            String freshHash = Sha1Utils.getFileSha1(freshFile.getPath());
            String cacheHash = Sha1Utils.getFileSha1(cacheFile.getPath());
            if (freshHash != null && cacheHash != null && freshHash.equals(cacheHash)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears pending results first so stale entries are not delivered, then returns in search
     * mode. With fromCache false it runs a live rescan; otherwise it replays the visible results.
     */
    private void refresh(boolean fromCache, boolean userInitiated) {
        synchronized (this.pendingLock) {
            this.pendingResults.clear();
        }
        if (this.inSearchMode) {
            return;
        }
        if (!fromCache) {
            rescan(true);
            return;
        }
        appendPendingResults();
        notifyHandler(1);
    }

    /**
     * Builds a FolderEntry for each given folder, leaving out any folder with no supported files
     * directly inside it.
     */
    private HashMap<String, FolderEntry> buildResultMap(List<String> paths) {
        HashMap<String, FolderEntry> map = new HashMap<String, FolderEntry>();
        int count = paths.size();
        int i = 0;
        while (i < count) {
            String path = paths.get(i);
            List<String> entries = listFileEntries(path);
            if (entries.size() > 0) {
                map.put(path, new FolderEntry(path, entries));
            }
            i++;
        }
        return map;
    }
    
    /**
     * One element of orderList; Gson stores its fields under the names path and isExclude.
     */
    final class ExcludeItem {
        @SerializedName("path")
        @Expose
        String path;

        @SerializedName("isExclude")
        @Expose
        boolean excluded;

        public ExcludeItem(String path) {
            this.path = path;
            this.excluded = false;
        }
    }

    /**
     * Rejects any path that contains one of the fixed keywords. When the feature check disables
     * external volumes, it also rejects paths that contain a substring cut from each storage root.
     */
    final class ScanFilter implements FileFilter {
        String[] excludedKeywords = new String[] { "/QQreader/",
                "/ZAKER/", "/crash/", "/bugreports/" };
        private final String mountPrefix = "\\mnt\\";
        private List<String> allowedRoots;
        private boolean useAllowedRoots;

        public ScanFilter() {
            this.useAllowedRoots = FeatureChecker.getInstance().isExternalVolumesDisabled();
            if (this.useAllowedRoots) {
                allowedRoots = OfficeApp.getInstance().getStorageRoots();
            }
        }

        @Override
        public final boolean accept(File file) {
            String path;
            path = file.getPath();
            if (this.useAllowedRoots && allowedRoots != null) {
                Iterator<String> iterator = allowedRoots.iterator();
                while (iterator.hasNext()) {
                    String root = iterator.next();
                    // The keyword is the root with its first five and last two characters removed.
                    String keyword = root.substring(5, root.length() - 2);
                    if (path.contains(keyword)) {
                        return false;
                    }
                }
            }
            if (path != null) {
                int count = this.excludedKeywords.length;
                int index = 0;
                while (index < count) {
                    String keyword = this.excludedKeywords[index];
                    if (path.contains(keyword)) {
                        return false;
                    }
                    index++;
                }
            }
            return true;
        }
    }

    /**
     * Counts scanned folders plus excluded folders that hold supported files, as excludedMap stood
     * after the last getFilteredResults, setFolderState or excludeParents call.
     */
    public final int getResultCount() {
        synchronized (this.lock) {
            return this.resultMap.size() + this.excludedMap.size();
        }
    }

    /**
     * In search mode, lists every excludedMap folder with a fresh file listing. Otherwise, returns
     * the resultMap entries in orderList order and leaves out excluded items.
     */
    public final List<FolderEntry> getVisibleResults() {
        List<FolderEntry> results = new ArrayList<FolderEntry>();
        if (this.inSearchMode) {
            for (String path : this.excludedMap.keySet()) {
                results.add(new FolderEntry(path, listFileEntries(path)));
            }
        } else {
            synchronized (this.lock) {
                List<ExcludeItem> order = this.orderList;
                if (order.size() == 0) {
                    // loadOrderList refills this same list object, so order and count below see
                    // the loaded items.
                    loadOrderList();
                }
                int count = order.size();
                int i = 0;
                while (i < count) {
                    ExcludeItem item = order.get(i);
                    if (!item.excluded) {
                        results.add(this.resultMap.get(item.path));
                    }
                    i = i + 1;
                }
            }
        }
        return results;
    }

    /**
     * With false, first rebuilds excludedMap from indexedDirMap, keeping only folders that now
     * hold a supported file, each with its stored state. Every call then clears and rebuilds
     * filteredResultMap from excludedMap and returns that same map object, so later calls change
     * what callers hold.
     */
    public final ConcurrentHashMap<String, FolderEntry> getFilteredResults(
            boolean isNotForNewFile) {
        if (!isNotForNewFile) {
            if (!this.excludedMap.isEmpty()) {
                this.excludedMap.clear();
            }

            for (String path : this.indexedDirMap.keySet()) {
                final File dir = new File(path);
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile() && isSupportedFile(file.getName())) {
                            this.excludedMap.put(path,
                                    this.indexedDirMap.get(path));
                            // One supported file is enough to keep the folder.
                            break;
                        }
                    }
                }
            }
        }
        if (this.filteredResultMap.size() > 0) {
            this.filteredResultMap.clear();
        }
        if (this.excludedMap.size() > 0) {
            ArrayList<String> keys = new ArrayList<String>(
                    this.excludedMap.keySet());
            this.filteredResultMap.putAll(this.buildResultMap(keys));
        }
        return this.filteredResultMap;
    }

    /**
     * Search mode switches getVisibleResults and getFileName to the excluded-folder view and makes
     * refresh return early.
     */
    public final void setSearchMode(boolean searchMode) {
        this.inSearchMode = searchMode;
    }

    /**
     * Does nothing without a running scheduler. Queued type-1 messages are dropped unless
     * isCancelled is set. Type 2 must go
     * out before cancelled is set, because notifyHandler ignores calls after that. After shutdown
     * the periodic sort task does not run again.
     */
    public final void stopScan(boolean isCancelled) {
        if (this.scanScheduler != null) {
            if (isCancelled) {
                this.notifyHandler(2);
            } else {
                this.handler.removeMessages(1);
            }
            this.cancelled = true;
            this.scanScheduler.shutdown();
            this.scanScheduler = null;
        }
    }

    /**
     * Removes the folder from both exclusion maps, lists its files again and clears the excluded
     * flag of its orderList item. A folder that has no orderList item gets a resultMap entry, but
     * getVisibleResults does not show it.
     */
    public final void includeFolder(String path) {
        this.indexedDirMap.remove(path);
        this.excludedMap.remove(path);
        FolderEntry folder = new FolderEntry(path, listFileEntries(path));
        synchronized (this.lock) {
            resultMap.put(folder.path, folder);
            setExcluded(path, false);
        }
        ExcludeFolderStore.getInstance(this.mContext).database.containsFolder(path);
        // excludeParents then runs for this path on a background task.
        new ParentUpdateTask().execute(new String[]{path});
    }

    final class ParentUpdateTask extends BackgroundTask2 {
        @Override
        protected final Object doInBackground(Object[] params) {
            // The folder path arrives as the first element of the parameter array.
            String[] parents = (String[]) params;
            excludeParents(parents[0]);
            return null;
        }
    }

    /**
     * Walks up from the parent while each ancestor has state 1, setting it to 0 in both maps and
     * saving all changed ancestors in one database update. For /a/b/c with /a/b and /a both at 1,
     * both become 0; the walk stops at the first ancestor that is absent or not 1.
     */
    public final void excludeParents(String parentPath) {
        List<String> parents = new ArrayList<String>();
        String path = new File(parentPath).getParent();
        while (path != null
                && this.indexedDirMap.get(path) != null
                && 1 == this.indexedDirMap.get(path)) {
            parents.add(path);
            this.excludedMap.put(path, 0);
            this.indexedDirMap.put(path, 0);
            path = new File(path).getParent();
        }
        if (parents.size() != 0) {
            ExcludeFolderStore.getInstance(this.mContext).database.updateFolderTypes(parents, 0);
        }
    }

    /**
     * Restores the result file from the temp copy, rebuilds the roots and clears cancelled. When
     * forced, or when loadResultMap fails, it calls refresh with liveScan as the fromCache
     * argument and saves the cache outside search mode; otherwise it replays the loaded results.
     * Finally the result file is copied back to the temp copy.
     */
    public final void reload(boolean forceRescan, boolean liveScan) {
        FileUtils.copyFile(tempResultFilePath, resultFilePath);
        loadScanRoots();
        this.cancelled = false;
        if (forceRescan) {
            refresh(liveScan, true);
            if (!this.inSearchMode) {
                saveCache(resultFilePath);
            }
        } else if (!loadResultMap()) {
            refresh(liveScan, true);
            if (!this.inSearchMode) {
                saveCache(resultFilePath);
            }
        } else {
            appendPendingResults();
            notifyHandler(1);
        }
        FileUtils.copyFile(resultFilePath, tempResultFilePath);
    }

    /**
     * State 0 excludes this folder alone: it drops the folder from resultMap, flags its order
     * item, records 0 in both maps and saves it. Any other state is applied in the same way to
     * each folder returned by findDirsWithMatchingFiles, with one bulk insert; a null return
     * changes nothing.
     */
    public final void setFolderState(String path, int state) {
        if (state == 0) {
            synchronized (this.lock) {
                this.resultMap.remove(path);
                this.setExcluded(path, true);
            }
            this.excludedMap.put(path, state);
            this.indexedDirMap.put(path, state);
            ExcludeFolderStore.getInstance(this.mContext).database
                    .saveFolder(path, state);
        } else {
            List<String> matchingDirs = FileUtilsHelper
                    .findDirsWithMatchingFiles(path);
            if (matchingDirs != null) {
                synchronized (this.lock) {
                    int count = matchingDirs.size();
                    int i = 0;
                    while (i < count) {
                        path = matchingDirs.get(i);
                        this.resultMap.remove(path);
                        this.setExcluded(path, true);
                        i++;
                    }
                }
                for (String dir : matchingDirs) {
                    this.excludedMap.put(dir, state);
                    this.indexedDirMap.put(dir, state);
                }
                ExcludeFolderStore.getInstance(this.mContext).database.insertFolders(matchingDirs, state);
            }
        }
    }

    /**
     * Returns the path part of the file at index in the folder's listing, read from
     * filteredResultMap in search mode. An unknown folder gives "", and an out-of-range index
     * throws from List.get.
     */
    public final String getFileName(String directoryKey, int index) {
        FolderEntry entry = this.inSearchMode ? this.filteredResultMap.get(directoryKey) : this.resultMap.get(directoryKey);
        return entry != null ? getPathPart(entry.getFiles().get(index)) : "";
    }

    /**
     * A folder path with its "path||date||size" file strings; Gson fills it when the cache is
     * read.
     */
    public static final class FolderEntry {
        @SerializedName("path")
        @Expose
        public String path;

        @SerializedName("files")
        @Expose
        private List<String> files;

        public FolderEntry(String path, List<String> files) {
            this.path = path;
            this.files = files;
        }

        /**
         * A null list is replaced by an empty one, and callers get a read-only view.
         */
        public final List<String> getFiles() {
            if (files == null) {
                files = new ArrayList<String>();
            }
            return Collections.unmodifiableList(files);
        }
        
        @Override
        public final boolean equals(Object obj) {
            // Two entries are equal when their paths are equal.
            return obj instanceof FolderEntry ? path.equals(((FolderEntry) obj).path) : false;
        }
    }

    /**
     * Entries waiting to be sent to the handler; every read and change here happens under
     * pendingLock.
     */
    List<FolderEntry> pendingResults = new ArrayList<FolderEntry>();
    Object pendingLock = new Object();
}
