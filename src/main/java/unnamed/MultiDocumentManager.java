/*
 * Holds the application's shared list of open-document records, with one instance per application
 * context. Every query reloads the list, from a bound remote service when possible and otherwise
 * from a local DroplistStorage. Records returned by one call therefore don't follow later reloads.
 * Every change edits the reloaded list and writes it back the same way, falling back to local
 * storage when the remote call fails. Binding is asynchronous: the call that finds no connection
 * starts a bind and uses the local store until onServiceConnected arrives.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.common.multi.MultiDocumentService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FileRecord.FileStatus2;
import unnamed.FileRecord.FileType;
import unnamed.FileRecord.SaveState;

public final class MultiDocumentManager {
    private static MultiDocumentManager sInstance;
    static final String TAG = null;
    private Context mContext;
    private DroplistStorage localStore;
    private List<FileRecord> tasks;
    private IMultiDocumentService remoteService;
    /**
     * Set only in onServiceConnected, and cleared by isServiceBound when the remote proxy is
     * missing.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MultiDocumentManager.this.serviceBound = true;
            String str = MultiDocumentManager.TAG;
            String str2 = "onServiceConnected " + componentName + " " + iBinder;
            MultiDocumentManager.this.remoteService = IMultiDocumentService.Stub.asInterface(iBinder);
            MultiDocumentManager.this.notifyServiceReady();
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // Leaves serviceBound set; isServiceBound notices the null proxy and binds again.
            MultiDocumentManager.this.remoteService = null;
        }
    };

    private MultiDocumentManager(Context context) {
        this.mContext = context;
        this.tasks = new ArrayList();
    }

    /**
     * Returns false on the call that starts a bind, since the flag only turns true in
     * onServiceConnected.
     */
    final boolean isServiceBound() {
        if (!this.serviceBound || this.remoteService == null) {
            this.serviceBound = false;
            bindToService();
        }
        return this.serviceBound;
    }

    /**
     * Any remote failure drops through to the local store, which is created on first use and
     * reloaded on every call.
     */
    private List<FileRecord> loadTasksFromStore() {
        if (isServiceBound()) {
            try {
                return this.remoteService.getDocumentList();
            } catch (Exception e) {
            }
        }
        if (this.localStore == null) {
            this.localStore = new DroplistStorage(this.mContext);
        }
        this.localStore.loadItems();
        return this.localStore.items;
    }

    private void refreshTasks() {
        this.tasks = loadTasksFromStore();
    }

    /**
     * A successful remote write ends here. Otherwise the list is stored locally and
     * notifyServiceReady is called: at once if bound, or after 50 ms through a Handler on the
     * calling thread's looper.
     */
    private void saveTasks() {
        List<FileRecord> list = this.tasks;
        if (isServiceBound()) {
            try {
                this.remoteService.setDocumentList(list);
                return;
            } catch (RemoteException e) {
            }
        }
        if (this.localStore == null) {
            this.localStore = new DroplistStorage(this.mContext);
        }
        this.localStore.saveItems(list);
        if (isServiceBound()) {
            notifyServiceReady();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (isServiceBound()) {
                        notifyServiceReady();
                    }
                }
            }, 50);
        }
    }

    /**
     * Calls notifyExit on the remote service when a proxy exists; remote errors are ignored.
     */
    final void notifyServiceReady() {
        try {
            if (this.remoteService != null) {
                this.remoteService.notifyExit();
            }
        } catch (RemoteException e) {
        }
    }

    public static MultiDocumentManager getInstance(Context context) {
        // One list per running application: a new application (a restarted host) starts a new one.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new MultiDocumentManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public final void bindToService() {
        if (!this.serviceBound) {
            Intent intent = new Intent(this.mContext, MultiDocumentService.class);
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
            this.mContext.bindService(intent, this.serviceConnection, 1);
        }
    }

    /**
     * With no connection, this only starts a bind; no stop request is sent on that call.
     */
    public final void releaseService() {
        if (isServiceBound()) {
            try {
                this.remoteService.stopService();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the reloaded list itself; edits to it change the manager's copy until the next
     * reload but are not stored.
     */
    public final List<FileRecord> getTasks() {
        refreshTasks();
        return this.tasks;
    }

    /**
     * Returns null when the reloaded list is empty; otherwise returns a new list, possibly empty,
     * of the ACTIVATE and BUSY records.
     */
    public final List<FileRecord> getActiveTasks() {
        refreshTasks();
        FileStatus2 fileStatus2 = FileStatus2.ACTIVATE;
        FileStatus2 fileStatus22 = FileStatus2.BUSY;
        List<FileRecord> list;
        if (this.tasks.size() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < this.tasks.size(); i++) {
                FileRecord fileRecord = this.tasks.get(i);
                if (fileRecord.fileStatus == fileStatus2 || fileRecord.fileStatus == fileStatus22) {
                    list.add(fileRecord);
                }
            }
        }
        return list;
    }

    /**
     * Clears the in-memory list without reloading first, then writes the empty list out.
     */
    public final void clearTasks() {
        this.tasks.clear();
        saveTasks();
    }

    /**
     * Appends matching paths to the caller's list without clearing it.
     */
    public final void collectPathsByType(FileType fileType, List<String> list) {
        refreshTasks();
        for (int i = 0; i < this.tasks.size(); i++) {
            FileRecord fileRecord = this.tasks.get(i);
            if (fileRecord.fileType == fileType) {
                list.add(fileRecord.filePath);
            }
        }
    }

    /**
     * Appends matching records to the caller's list without clearing it.
     */
    public final void collectTasksByState(FileStatus2 fileStatus2, List<FileRecord> list) {
        refreshTasks();
        for (int i = 0; i < this.tasks.size(); i++) {
            FileRecord fileRecord = this.tasks.get(i);
            if (fileRecord.fileStatus == fileStatus2) {
                list.add(fileRecord);
            }
        }
    }

    /**
     * A null or empty path, or no matching record, returns false and saves nothing; only the first
     * matching record is changed.
     */
    public final boolean updateTaskMode(String str, SaveState saveState) {
        boolean z = false;
        if (str != null && str.length() != 0) {
            refreshTasks();
            int i = 0;
            while (true) {
                if (i >= this.tasks.size()) {
                    break;
                }
                FileRecord fileRecord = this.tasks.get(i);
                if (fileRecord.filePath.equals(str)) {
                    fileRecord.saveState = saveState;
                    z = true;
                    saveTasks();
                    break;
                }
                i++;
            }
        }
        return z;
    }

    /**
     * Reloads the list before working on it. Returns true whenever the path is
     * found, even if nothing changed. ACTIVATE always stamps a new time and forces a save.
     */
    public final boolean updateTaskState(String str, FileStatus2 fileStatus2) {
        boolean z = false;
        refreshTasks();
        if (!(this.tasks.size() == 0 || str == null || str.length() == 0)) {
            int i = 0;
            while (true) {
                if (i >= this.tasks.size()) {
                    break;
                }
                FileRecord fileRecord = this.tasks.get(i);
                if (fileRecord.filePath.equals(str)) {
                    if (fileRecord.fileStatus != fileStatus2) {
                        fileRecord.fileStatus = fileStatus2;
                        z = true;
                    }
                    if (fileStatus2 == FileStatus2.ACTIVATE) {
                        fileRecord.lastModified = new Date();
                        z = true;
                    }
                    if (z) {
                        saveTasks();
                    }
                    return true;
                } else {
                    i++;
                }
            }
        }
        return z;
    }

    /**
     * Appends records of the type whose status is ACTIVATE or BUSY; the caller's list is not
     * cleared.
     */
    public final void collectActiveTasksByType(FileType fileType, List<FileRecord> list) {
        refreshTasks();
        for (int i = 0; i < this.tasks.size(); i++) {
            FileRecord fileRecord = this.tasks.get(i);
            if (fileRecord.fileType == fileType && (fileRecord.fileStatus == FileStatus2.ACTIVATE || fileRecord.fileStatus == FileStatus2.BUSY)) {
                list.add(fileRecord);
            }
        }
    }

    /**
     * Ignores a null record or an empty path, and stamps the passed record with the current time.
     * A record already stored under the same path takes over its save state, time, status,
     * revision, type, name and pid, and is saved without an open notice. A new path is appended,
     * saved, and announced as opened to RoamingManager and CloudStorageHelper.
     */
    public final void saveTask(FileRecord fileRecord) {
        if (fileRecord != null && fileRecord.filePath != null && fileRecord.filePath.length() != 0) {
            refreshTasks();
            fileRecord.lastModified = new Date();
            for (int i = 0; i < this.tasks.size(); i++) {
                FileRecord fileRecord2 = this.tasks.get(i);
                if (fileRecord2.filePath.equals(fileRecord.filePath)) {
                    fileRecord2.saveState = fileRecord.saveState;
                    fileRecord2.lastModified = fileRecord.lastModified;
                    fileRecord2.fileStatus = fileRecord.fileStatus;
                    fileRecord2.revision = fileRecord.revision;
                    fileRecord2.fileType = fileRecord.fileType;
                    fileRecord2.setName(fileRecord.getName());
                    fileRecord2.setPid(fileRecord.getPid());
                    saveTasks();
                    return;
                }
            }
            this.tasks.add(fileRecord);
            saveTasks();
            String str = fileRecord.filePath;
            RoamingManager.notifyFileOpened(this.mContext, str);
            CloudStorageHelper.sendFileOpenBroadcast(this.mContext, str);
        }
    }

    /**
     * Returns the record from the freshly reloaded list, or null for a null or empty path or no
     * match; changes made to it are not stored by this call.
     */
    public final FileRecord findTask(String str) {
        if (str != null && str.length() != 0) {
            refreshTasks();
            for (int i = 0; i < this.tasks.size(); i++) {
                FileRecord fileRecord = this.tasks.get(i);
                if (fileRecord.filePath.equals(str)) {
                    return fileRecord;
                }
            }
        }
        return null;
    }

    /**
     * Removes only the first record with the path, saves, and announces the close to
     * RoamingManager and CloudStorageHelper. Returns false for a null, empty or unknown path.
     */
    public final boolean removeTask(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        refreshTasks();
        boolean z = false;
        int i = 0;
        while (true) {
            if (i >= this.tasks.size()) {
                break;
            } else if (this.tasks.get(i).filePath.equals(str)) {
                this.tasks.remove(i);
                saveTasks();
                RoamingManager.notifyFileClosed(this.mContext, str);
                CloudStorageHelper.sendFileCloseBroadcast(this.mContext, str);
                z = true;
                break;
            } else {
                i++;
            }
        }
        return z;
    }
}
