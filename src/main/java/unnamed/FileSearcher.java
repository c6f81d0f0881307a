/*
 * Finds files whose lowercased names match any of several regular expressions and collects the
 * matching paths per pattern index. It walks the given root directories with two worker threads
 * and, on API 11 and up when asked, first queries MediaStore for document MIME types. Workers walk
 * depth-first from their own lists, hand directories to idle workers through a shared queue, and
 * wait and wake on one monitor object. While a search runs, a single-thread scheduler reports
 * changed counts every 200 ms. All listener calls go through SearchHandler messages 0 to 3, so
 * they run on that handler's Looper thread, and cancelSearch or a new startSearch ends running
 * workers by clearing the active-thread set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.SparseArray;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileSearcher {
    protected static final String TAG = null;
    /**
     * Each entry becomes one OR-ed equality test in the selection that queryMediaFiles builds.
     */
    private static HashSet<String> DOCUMENT_MIME_TYPES = new HashSet<String>() {
        private static final long serialVersionUID = 1;
        {
            add("text/plain");
            add("text/html");
            add("text/xml");
            add("application/pdf");
            add("application/msword");
            add("application/vnd.ms-excel");
            add("application/mspowerpoint");
        }
    };
    /**
     * Pattern index whose results are counted and delivered; the timer and handler read that cache
     * without a null check, so it must be a pattern index of the current search.
     */
    private int currentIndex;
    private SearchHandler handler;
    /**
     * Maps each pattern index to its set of matching paths; initSearch replaces it and setPatterns
     * puts one empty set at each index 0..n-1, which snapshotResults relies on.
     */
    private SparseArray<HashSet<String>> resultCaches;
    /**
     * Lowercased regexes compared against lowercased file names, so .*\.PDF still matches
     * Report.pdf.
     */
    private ArrayList<String> patterns;
    /**
     * Directories waiting for any worker: roots start here, and busy workers move directories here
     * for idle ones. It is guarded by its own lock.
     */
    private Queue<File> pendingDirs;
    /**
     * Copy of the current pattern's results, taken each time message 0 delivers results; the
     * update timer and addMatchingResults read it.
     */
    private HashSet<String> excludedPaths;
    /**
     * Ids of workers allowed to run; clearing it makes each worker leave its loop at the next
     * check and skip the finished message.
     */
    private Set<Integer> activeThreads;
    /**
     * Ids of workers with nothing to walk; once its size reaches threadCount, every worker leaves.
     */
    private Set<Integer> idleThreads;
    private int threadCount;
    private int finishedCount;
    private String mName;
    /**
     * Gate for workers and the timer; initSearch closes it while the MediaStore scan runs, and the
     * scan reopens it.
     */
    private boolean canSearch;
    private Object monitor;
    /**
     * Set by addResult and cleared by the timer after it sends a count.
     */
    private boolean resultsChanged;
    /**
     * Null when no search is running; while it is null, cancelSearch does nothing and count
     * messages are dropped.
     */
    private ScheduledThreadPoolExecutor scheduler;
    /**
     * Root paths of the current search; enqueueDir refuses any directory whose path is listed
     * here.
     */
    private List<String> rootPaths;
    private boolean useMediaStore;
    /**
     * True until the first batch of results is sent with message 0.
     */
    private boolean initialScan;
    private Context mContext;

    private FileSearcher() {
        threadCount = 2;
        initialScan = true;
        finishedCount = 0;
        idleThreads = Collections.synchronizedSet(new HashSet<Integer>());
        activeThreads = Collections.synchronizedSet(new HashSet<Integer>());
        monitor = new Object();
        canSearch = true;
        handler = null;
    }

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so this must run on
     * a thread that has one; every listener call then runs there.
     */
    public FileSearcher(SearchListener listener, Context context) {
        threadCount = 2;
        initialScan = true;
        finishedCount = 0;
        idleThreads = Collections.synchronizedSet(new HashSet());
        activeThreads = Collections.synchronizedSet(new HashSet());
        monitor = new Object();
        canSearch = true;
        mContext = context;
        handler = new SearchHandler(listener);
    }

    /**
     * Re-adds stored paths that match the current pattern as whole paths and still exist. It
     * returns at the first stored path that fails the pattern, so later paths in the set's
     * iteration order are not checked; a null stored set adds nothing.
     */
    protected final void addMatchingResults() {
        HashSet previousPaths = this.snapshotExcludedPaths();
        if (previousPaths != null) {
            Iterator iterator = previousPaths.iterator();

            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                if (path.matches(this.patterns.get(this.currentIndex))) {
                    File file = new File(path);
                    if (file.exists()) {
                        this.addResult(file, this.currentIndex);
                    }
                } else {
                    return;
                }
            }

        }
    }

    /**
     * Runs one MediaStore query on a new thread against a pattern snapshot taken before the thread
     * starts, so setPatterns must run first. When it finishes, it releases the workers that
     * initSearch held back.
     */
    private void scanMediaStore() {
        final ArrayList patternList = this.snapshotPatterns();

        new Thread() {
            public final void run() {
                try {
                    Cursor cursor = FileSearcher.queryMediaFiles(FileSearcher.this.mContext);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // Column 1 is _data, the file path, from the projection in
                            // queryMediaFiles.
                            String path = cursor.getString(1);
                            File file = new File(path);
                            // Skips hidden files, files under a hidden directory and paths
                            // in the roaming account's folder, the same exclusions the
                            // directory walk applies.
                            if (file.exists() && !file.isHidden() && file.isFile() && !FileSearcher.hasHiddenParent(file) && !RoamingHelper.isInTempRoot(file.getPath())) {
                                try {
                                    int patternCount = patternList.size();

                                    for (int i = 0; i < patternCount; ++i) {
                                        // Every pattern is tried, so one file can land in several
                                        // result sets.
                                        if (file.getName().toLowerCase().matches((String) patternList.get(i))) {
                                            FileSearcher.this.addResult(file, i);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e(FileSearcher.TAG, e.getMessage());
                                }
                            }
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                } catch (Exception e) {
                    String tag = FileSearcher.TAG;
                    e.getMessage();
                }

                // Sends a first batch only if the current pattern already has hits.
                if (FileSearcher.this.snapshotResults().get(FileSearcher.this.currentIndex).size() > 0) {
                    FileSearcher.this.handler.sendEmptyMessage(0);
                    FileSearcher.this.initialScan = false;
                }

                // Runs whether the query succeeded or threw; this is what releases workers blocked
                // on the closed gate.
                synchronized (FileSearcher.this.monitor) {
                    FileSearcher.this.canSearch = true;
                    FileSearcher.this.monitor.notifyAll();
                }
            }
        }.start();
    }

    /**
     * Copies every result set under its lock, so the listener can read results while workers keep
     * adding. Keys are walked by position, 0..n-1, and the SparseArray is locked before each set,
     * the same order addResult uses.
     */
    public final SparseArray<HashSet<String>> snapshotResults() {
        SparseArray snapshot;
        synchronized (this.resultCaches) {
            snapshot = new SparseArray();

            int index = 0;
            int size;
            for (size = this.resultCaches.size(); index < size; ++index) {
                HashSet cache = this.resultCaches.get(index);
                synchronized (cache) {
                    snapshot.put(index, (HashSet<String>) cache.clone());
                }
            }
        }
        return snapshot;
    }

    private void stopScheduler() {
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
            this.scheduler = null;
        }
    }

    /**
     * Asks the handler to deliver the current results if a search has set up its caches, and
     * returns whether a message was sent.
     */
    public final boolean sendResultsIfReady() {
        boolean sent = false;
        if (this.resultCaches != null) {
            this.handler.sendEmptyMessage(0);
            sent = true;
        }

        return sent;
    }

    /**
     * Stores a copy of paths, or an empty set for null, so later changes to the caller's
     * collection do not reach it.
     */
    public final void setExcludedPaths(Collection<String> paths) {
        if (this.excludedPaths == null) {
            if (paths == null) {
                this.excludedPaths = new HashSet();
            } else {
                this.excludedPaths = new HashSet(paths);
            }
        } else {
            synchronized (this.excludedPaths) {
                if (paths == null) {
                    this.excludedPaths = new HashSet();
                } else {
                    this.excludedPaths = new HashSet(paths);
                }
            }
        }
    }

    /**
     * Stops any earlier scheduler, then runs a task every 200 ms after a 200 ms delay. In
     * MediaStore mode the task pushes a first batch, and whenever results changed it sends the
     * current count.
     */
    private void startUpdateTimer() {
        this.stopScheduler();
        this.initialScan = true;
        // periodically pushes intermediate results and counts to the handler
        Runnable updateTask = new Runnable() {
            public final void run() {
                if (FileSearcher.this.canSearch) {
                    HashSet previousPaths = FileSearcher.this.snapshotExcludedPaths();
                    HashSet currentResults = FileSearcher.this.snapshotResults().get(FileSearcher.this.currentIndex);
                    // In MediaStore mode, before any batch is stored, it waits until the current
                    // pattern has a hit and then sends that batch once; the early return also
                    // skips this tick's count.
                    if (FileSearcher.this.useMediaStore && (previousPaths == null || previousPaths.size() == 0 || FileSearcher.this.initialScan)) {
                        if (currentResults == null || currentResults.size() == 0) {
                            return;
                        }

                        if (FileSearcher.this.initialScan) {
                            FileSearcher.this.handler.sendEmptyMessage(0);
                            FileSearcher.this.initialScan = false;
                        } else {
                            try {
                                FileSearcher.this.addMatchingResults();
                            } catch (Exception e) {
                                Log.e(FileSearcher.TAG, e.getMessage());
                            }
                        }
                    }

                    // Message 3 carries the current pattern's result count in arg1.
                    if (FileSearcher.this.resultsChanged && FileSearcher.this.scheduler != null) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = currentResults.size();
                        FileSearcher.this.handler.sendMessage(message);
                        FileSearcher.this.resultsChanged = false;
                    }

                }
            }
        };
        this.scheduler = new ScheduledThreadPoolExecutor(1);

        try {
            this.scheduler.scheduleAtFixedRate(updateTask, 200L, 200L, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // With cancelled set to true, notifySearchEnd sends nothing.
            this.notifySearchEnd(true);
        }

    }

    /**
     * Starts threadCount workers that share pendingDirs and monitor. A worker leaves when all
     * workers are idle, when its id is cleared, or when it is the only busy worker and has nothing
     * to hand over.
     */
    private void startSearchThreads() {
        for (int threadIndex = 0; threadIndex < this.threadCount; ++threadIndex) {
            this.mName = "searchThread" + threadIndex;
            (new Thread(new Runnable() {
                public final void run() {
                    // directories this thread still has to walk
                    List localDirs = new ArrayList(30);
                    // The Runnable's hash code serves as this worker's id in both thread sets.
                    FileSearcher.this.markThreadActive(this.hashCode());
                    ArrayList patternList = FileSearcher.this.snapshotPatterns();

                    while (!FileSearcher.this.isThreadDone(this.hashCode())) {
                        try {
                            int idleCount = FileSearcher.this.getIdleCount();
                            // Every worker idle means no one is walking and nothing is queued for
                            // them; leave.
                            if (idleCount == FileSearcher.this.threadCount) {
                                break;
                            }

                            synchronized (FileSearcher.this.monitor) {
                                if (!FileSearcher.this.canSearch) {
                                    try {
                                        FileSearcher.this.monitor.wait();
                                    } catch (InterruptedException e) {
                                        Log.e(FileSearcher.TAG, e.getMessage());
                                    }
                                    // A cancel or restart wakes the workers too; the loop checks
                                    // again before taking a directory.
                                    continue;
                                }
                            }

                            // hand local directories over to idle threads
                            if (idleCount > 0) {
                                int handedOff;
                                // Gives at most one directory per idle worker, taken from the end
                                // of the local list; with 1 idle worker and 5 local directories,
                                // one directory moves. A directory whose path is a root is
                                // dropped, not queued.
                                for (handedOff = 0; handedOff < idleCount && localDirs.size() > 0; ++handedOff) {
                                    File last = (File) localDirs.get(localDirs.size() - 1);
                                    FileSearcher.this.enqueueDir(last);
                                    localDirs.remove(last);
                                }

                                // Clearing the idle set before notifyAll lets the woken workers
                                // count as busy and poll the queue.
                                if (handedOff > 0) {
                                    synchronized (FileSearcher.this.monitor) {
                                        FileSearcher.this.clearIdleThreads();
                                        FileSearcher.this.monitor.notifyAll();
                                    }
                                } else if (FileSearcher.this.threadCount - idleCount == 1 && handedOff == 0) {
                                    synchronized (FileSearcher.this.monitor) {
                                        FileSearcher.this.markThreadIdle(this.hashCode());
                                        FileSearcher.this.monitor.notifyAll();
                                    }
                                    break;
                                }

                                // Joins the idle set even though it still takes a directory in
                                // this pass.
                                if (handedOff == 0 && idleCount != 0) {
                                    FileSearcher.this.markThreadIdle(this.hashCode());
                                }
                            }

                            File dir;
                            if (localDirs.size() == 0) {
                                dir = FileSearcher.this.pollPendingDir();
                                if (dir == null) {
                                    synchronized (FileSearcher.this.monitor) {
                                        try {
                                            FileSearcher.this.markThreadIdle(this.hashCode());
                                            // The last worker to go idle wakes all waiters, which
                                            // then see every worker idle and leave.
                                            if (FileSearcher.this.getIdleCount() == FileSearcher.this.threadCount) {
                                                FileSearcher.this.monitor.notifyAll();
                                                break;
                                            }

                                            // Sleeps until a busy worker hands over directories;
                                            // dir stays null, so the pass ends and the loop starts
                                            // over.
                                            FileSearcher.this.monitor.wait();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // Taking the newest entry makes the walk depth-first.
                                dir = (File) localDirs.get(localDirs.size() - 1);
                                localDirs.remove(dir);
                            }

                            // Hidden directories are never listed, so their whole subtree is
                            // skipped, as is anything under the roaming temp root.
                            if (dir != null && dir.exists() && !dir.isHidden() && dir.isDirectory() && !RoamingHelper.isInTempRoot(dir.getPath())) {
                                File[] children = dir.listFiles();
                                // listFiles returns null on an I/O error, and then the directory
                                // is skipped.
                                if (children != null) {
                                    File[] entries = children;
                                    int count = children.length;

                                    int index = 0;
                                    while (true) {
                                        if (index >= count) {
                                            break;
                                        }

                                        File child = entries[index];
                                        if (child.exists() && !child.isHidden()) {
                                            if (child.isDirectory()) {
                                                localDirs.add(child);
                                            } else {
                                                try {
                                                    int patternCount = patternList.size();
                                                    int patternIndex = 0;

                                                    while (true) {
                                                        if (patternIndex >= patternCount) {
                                                            break;
                                                        }

                                                        // Tests the lowercased name against each pattern,
                                                        // and matches needs the whole name to fit; for
                                                        // example, Report.PDF becomes report.pdf and matches
                                                        // .*\.pdf.
                                                        if (child.getName().toLowerCase().matches((String) patternList.get(patternIndex))) {
                                                            FileSearcher.this.addResult(child, patternIndex);
                                                        }

                                                        ++patternIndex;
                                                    }
                                                } catch (Exception e) {
                                                    Log.e(FileSearcher.TAG, e.getMessage());
                                                }
                                            }
                                        }

                                        ++index;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(FileSearcher.TAG, e.getMessage());
                        }
                    }

                    // nextFinishedCount returns the count before incrementing, so with two workers
                    // the second to leave reads 1, which equals threadCount - 1. It then sends the
                    // finished message, unless a cancel or restart cleared its id.
                    if (FileSearcher.this.nextFinishedCount() == FileSearcher.this.threadCount - 1 && !FileSearcher.this.isThreadDone(this.hashCode())) {
                        FileSearcher.this.notifySearchEnd(false);
                    }

                }
            }, this.mName)).start();
        }

    }

    /**
     * Roots that are missing or are not directories are ignored; with no usable root, the finished
     * message goes out at once. useMediaStore queries MediaStore only on API 11 and up.
     */
    public final void startSearch(String[] regexs, int index, boolean useMediaStore, String... roots) {
        if (regexs == null) {
            throw new IllegalArgumentException("regexs can't be null");
        } else {
            this.currentIndex = index;
            this.resultsChanged = false;
            this.useMediaStore = useMediaStore;
            // A previous search exists: clearing both thread sets and notifying makes its workers
            // leave without a finished message.
            if (this.pendingDirs != null && this.resultCaches != null) {
                this.clearActiveThreads();
                this.clearIdleThreads();
                synchronized (this.monitor) {
                    this.monitor.notifyAll();
                }
                // Rewinds the finish counter by the worker count, so 2 after a finished two-worker
                // search becomes 0.
                this.finishedCount -= this.threadCount;
                // initSearch must come first, because setPatterns writes into the SparseArray that
                // initSearch creates.
                this.initSearch(roots);
                this.setPatterns(regexs);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.useMediaStore) {
                    this.scanMediaStore();
                }

                if (this.pendingDirs.size() > 0) {
                    this.startSearchThreads();
                    this.startUpdateTimer();
                } else {
                    this.notifySearchEnd(false);
                }
            } else {
                this.initSearch(roots);
                this.setPatterns(regexs);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.useMediaStore) {
                    this.scanMediaStore();
                }

                if (this.pendingDirs.size() > 0) {
                    this.startSearchThreads();
                    this.startUpdateTimer();
                } else {
                    this.notifySearchEnd(false);
                }
            }

        }
    }

    /**
     * Acts only while the timer exists. It clears the thread sets so workers leave silently, then
     * posts message 2 with flag boxed as a Boolean in obj.
     */
    public final void cancelSearch(boolean flag) {
        if (this.scheduler != null) {
            this.clearActiveThreads();
            this.clearIdleThreads();
            // Wakes an idle worker too, so that it leaves and counts its finish before a new search.
            synchronized (this.monitor) {
                this.monitor.notifyAll();
            }
            this.notifySearchEnd(true);
            Message message = Message.obtain();
            message.obj = flag;
            message.what = 2;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Synchronized, so two workers leaving together get different values.
     */
    private synchronized int nextFinishedCount() {
        int previous = this.finishedCount;
        ++this.finishedCount;
        return previous;
    }

    private synchronized void clearActiveThreads() {
        this.activeThreads.clear();
    }

    private synchronized int getIdleCount() {
        return this.idleThreads.size();
    }

    private synchronized void clearIdleThreads() {
        this.idleThreads.clear();
    }

    /**
     * Returns null when the queue is empty.
     */
    private File pollPendingDir() {
        File dir = null;
        synchronized (this.pendingDirs) {
            if (this.pendingDirs.size() > 0) {
                dir = this.pendingDirs.poll();
            }

            return dir;
        }
    }

    /**
     * Returns null before setExcludedPaths has ever run.
     */
    private HashSet<String> snapshotExcludedPaths() {
        HashSet snapshot;
        if (this.excludedPaths == null) {
            snapshot = null;
        } else {
            synchronized (this.excludedPaths) {
                snapshot = (HashSet) this.excludedPaths.clone();
            }
        }

        return snapshot;
    }

    private ArrayList<String> snapshotPatterns() {
        ArrayList snapshot;
        if (this.patterns == null) {
            snapshot = null;
        } else {
            synchronized (this.patterns) {
                snapshot = (ArrayList) this.patterns.clone();
            }
        }

        return snapshot;
    }

    /**
     * Returns a cursor over external MediaStore files whose mime_type is in DOCUMENT_MIME_TYPES,
     * or null below API 11; the caller closes it.
     */
    @SuppressLint({"InlinedApi"})
    public static Cursor queryMediaFiles(Context context) {
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Uri contentUri = MediaStore.Files.getContentUri("external");

            String selection = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // match any of the document mime types
                StringBuilder builder = new StringBuilder();
                Iterator iterator = DOCUMENT_MIME_TYPES.iterator();

                while (iterator.hasNext()) {
                    String mimeType = (String) iterator.next();
                    builder.append("(mime_type=='" + mimeType
                            + "') OR ");
                }

                // Cuts after the last closing parenthesis to drop the trailing OR; for example,
                // (mime_type=='a') OR (mime_type=='b') OR becomes (mime_type=='a') OR
                // (mime_type=='b').
                selection = builder.substring(0, builder.lastIndexOf(")") + 1);
            }

            if (contentUri != null) {
                // Column order here fixes index 1 as _data for scanMediaStore.
                String[] projection = new String[]{"_id", "_data", "_size", "date_modified"};
                cursor = context.getContentResolver().query(contentUri, projection, selection, null, null);
            }
        }

        return cursor;
    }

    /**
     * Walks up the parents and returns true at the first hidden one, and false at the top or at a
     * parent that does not exist; /sdcard/.cache/a.txt returns true because .cache starts with a
     * dot.
     */
    private static boolean hasHiddenParent(File file) {
        File current = new File(file.getPath());

        do {
            if (current.getParentFile() == null || !current.getParentFile().exists()) {
                return false;
            }

            if (current.getParentFile().isHidden()) {
                return true;
            }

            current = current.getParentFile();
        } while (current != null);

        return false;
    }

    /**
     * Returns false for a path that is already present, but still flags a change for the timer.
     * Throws before initSearch, or for an index that setPatterns did not create.
     */
    private boolean addResult(File file, int index) {
        if (this.resultCaches == null) {
            throw new RuntimeException("mResultCaches can't be null");
        } else {
            synchronized (this.resultCaches) {
                HashSet cache = this.resultCaches.get(index);
                if (cache == null) {
                    throw new RuntimeException("resultCache can't be null");
                } else {
                    synchronized (cache) {
                        this.resultsChanged = true;
                        return cache.add(file.getPath());
                    }
                }
            }
        }
    }

    private void notifySearchEnd(boolean cancelled) {
        if (!cancelled) {
            this.handler.sendEmptyMessage(1);
        }

    }

    /**
     * Resets the roots, the queue and the result caches. In MediaStore mode it closes the gate on
     * API 11 and up so workers wait for scanMediaStore; below API 11 it adds externalCacheRoot and
     * its Download folder as roots.
     */
    private void initSearch(String... roots) {
        if (this.rootPaths == null) {
            this.rootPaths = new ArrayList();
        }

        this.rootPaths.clear();
        this.pendingDirs = new LinkedList();
        if (this.useMediaStore) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.canSearch = false;
            } else {
                String defaultRoot = OfficeApp.getInstance().externalCacheRoot;
                this.addRootPath(defaultRoot);
                String downloadRoot = OfficeApp.getInstance().externalCacheRoot + "Download";
                this.addRootPath(downloadRoot);
                this.canSearch = true;
            }
        } else {
            this.canSearch = true;
        }

        for (int i = 0; i < roots.length; ++i) {
            this.addRootPath(roots[i]);
        }

        this.resultCaches = new SparseArray();
    }

    /**
     * Cleared by cancelSearch and by startSearch.
     */
    private synchronized boolean isThreadDone(int id) {
        return !this.activeThreads.contains(id);
    }

    private synchronized boolean markThreadActive(int id) {
        return this.activeThreads.add(id);
    }

    private synchronized boolean markThreadIdle(int id) {
        return this.idleThreads.add(id);
    }

    /**
     * Throws if the index has no result set.
     */
    private HashSet<String> snapshotResult(int index) {
        SparseArray<HashSet<String>> results = this.snapshotResults();
        synchronized (results) {
            return (HashSet) results.get(index).clone();
        }
    }

    /**
     * Refuses root paths, so a root met again as a subdirectory during hand-off is not queued
     * twice.
     */
    private void enqueueDir(File dir) {
        synchronized (this.pendingDirs) {
            if (this.rootPaths != null && !this.rootPaths.contains(dir.getPath())) {
                this.pendingDirs.add(dir);
            }

        }
    }

    /**
     * Gives each index a new empty result set; it must follow initSearch.
     */
    private void setPatterns(String[] regexs) {
        if (this.patterns == null) {
            this.patterns = new ArrayList();
        }

        synchronized (this.patterns) {
            this.patterns.clear();
            int length = regexs.length;

            for (int i = 0; i < length; ++i) {
                String regex = regexs[i];
                this.patterns.add(regex.toLowerCase());
                this.resultCaches.put(i, new HashSet());
            }

        }
    }

    /**
     * Ignores null, missing and non-directory paths. It queues the directory before recording it
     * as a root, because enqueueDir refuses listed roots, so a repeated root is not queued again.
     */
    private void addRootPath(String path) {
        if (path != null) {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                this.enqueueDir(dir);
                this.rootPaths.add(dir.getPath());
            }

        }
    }

    /**
     * Inserts a MediaStore row with the path, size and modification time of an existing file on
     * API 11 and up; exceptions from the insert are caught.
     */
    @SuppressLint({"InlinedApi"})
    public static void insertIntoMediaStore(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    Uri contentUri = MediaStore.Files.getContentUri("external");
                    ContentValues values = new ContentValues();
                    values.put("_data", file.getAbsolutePath());
                    values.put("_size", file.length());
                    values.put("date_modified", file.lastModified());
                    context.getContentResolver().insert(contentUri, values);
                } catch (Exception e) {
                    String tag = TAG;
                    e.getMessage();
                }

            }
        }
    }

    public final void setIndex(int index) {
        this.currentIndex = index;
    }

    /**
     * onResults receives batches and onCountChanged receives counts; at the end onFinalResults is
     * followed by onSearchFinished.
     */
    public interface SearchListener {
        void onCountChanged(int count);

        void onFinalResults(SparseArray<HashSet<String>> results);

        void onResults(SparseArray<HashSet<String>> results);

        void onSearchCancelled();

        void onSearchFinished();
    }

    /**
     * Turns messages into listener calls: 0 results, 1 finished, 2 cancelled, 3 count.
     */
    final class SearchHandler extends Handler {
        private SearchListener listener = null;

        public SearchHandler(SearchListener listener) {
            this.listener = listener;
        }

        public final void handleMessage(Message message) {
            switch (message.what) {
                // After delivering, stores the current pattern's results for the timer.
                case 0:
                    if (this.listener != null) {
                        SparseArray results = FileSearcher.this.snapshotResults();
                        this.listener.onResults(results);
                        FileSearcher.this.setExcludedPaths(FileSearcher.this.snapshotResult(FileSearcher.this.currentIndex));
                    }
                    break;
                // Stops the timer and reports the final count, then sends one extra batch if none
                // was stored, then the final results.
                case 1:
                    if (this.listener != null) {
                        FileSearcher.this.stopScheduler();
                        HashSet currentResults = FileSearcher.this.snapshotResults().get(FileSearcher.this.currentIndex);
                        if (this.listener != null) {
                            this.listener.onCountChanged(currentResults.size());
                        }

                        HashSet previousPaths = FileSearcher.this.snapshotExcludedPaths();
                        if (FileSearcher.this.initialScan || previousPaths == null || previousPaths.size() == 0) {
                            SparseArray results = FileSearcher.this.snapshotResults();
                            this.listener.onResults(results);
                        }

                        SparseArray finalResults = FileSearcher.this.snapshotResults();
                        this.listener.onFinalResults(finalResults);
                        this.listener.onSearchFinished();
                    }
                    break;
                // Stops the timer and clears the thread sets again before onSearchCancelled.
                case 2:
                    if (this.listener != null) {
                        FileSearcher.this.stopScheduler();
                        FileSearcher.this.clearActiveThreads();
                        FileSearcher.this.clearIdleThreads();
                        // The finish counter is rewound by the next startSearch.
                        SearchListener currentListener = this.listener;
                        ((Boolean) message.obj).booleanValue();
                        currentListener.onSearchCancelled();
                    }
                    break;
                // Dropped once the timer is stopped, so no count arrives after a finish or cancel.
                case 3:
                    if (this.listener != null && FileSearcher.this.scheduler != null) {
                        this.listener.onCountChanged(message.arg1);
                    }
            }

        }
    }

    public static enum SearchScope {
        SearchAll,
        SearchCurrent;
    }
}
