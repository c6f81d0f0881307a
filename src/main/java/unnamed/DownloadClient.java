/*
 * Client side of a download service for one user. Queued downloads live in a per-user
 * DownloadTable, and tasks added here are written there before the service is started to work
 * through them. Calls to the service go through an IDownloadProviderService binder. ensureBound
 * binds only after startService has run, and until onServiceConnected fires, the query methods
 * return null or 0. The store methods work without the service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.common.downloadupload.DownloadProviderService;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DownloadClient {
    private static final String TAG = null;
    private Context mContext;
    private DownloadTable store;
    private String user;
    private IDownloadProviderService service;
    private boolean bound;
    private boolean started;
    /**
     * Keeps bound and service in step with the binder: both are set on connect and cleared on
     * disconnect.
     */
    private ServiceConnection connection = new ServiceConnection() {
        public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
            String s = DownloadClient.TAG;
            DownloadClient.this.bound = true;
            DownloadClient.this.service = IDownloadProviderService.Stub.asInterface(ibinder);
        }

        public final void onServiceDisconnected(ComponentName componentname) {
            String s = DownloadClient.TAG;
            DownloadClient.this.service = null;
            DownloadClient.this.bound = false;
        }
    };

    /**
     * The table name comes from the user via PathUtil.toStoreName, so each user gets a separate
     * store.
     */
    public DownloadClient(Context context, String s) {
        bound = false;
        started = false;
        mContext = context;
        user = s;
        store = new DownloadTable(context, PathUtil.toStoreName(s));
    }

    /**
     * Returns false until startService has run. After that it requests a bind whenever not bound.
     * Binding completes asynchronously, so the call that requests it returns false; later calls
     * return true once onServiceConnected has set bound.
     */
    private boolean ensureBound() {
        boolean flag = false;
        if (started) {
            if (!bound || connection == null) {
                flag = false;
                bound = flag;
            }
            if (!bound) {
                Intent intent = new Intent(mContext, DownloadProviderService.class);
                boolean bindResult = mContext.bindService(intent, connection, 1);
                String s = TAG;
                (new StringBuilder("bindService:")).append(bindResult).toString();
            }
            flag = bound;
        }
        return flag;
    }

    /**
     * Depends only on the cloud settings for this context.
     */
    public static boolean isAvailable(Context context) {
        return CloudSettingConfig.getInstance().canUseCloud(context);
    }

    /**
     * Starts the service at most once per client; later calls do nothing.
     */
    public final void startService() {
        if (!started) {
            started = true;
            Intent intent = new Intent(mContext, DownloadProviderService.class);
            mContext.startService(intent);
        }

    }

    /**
     * Returns the service's getServiceName result, or null while unbound or when the remote call
     * fails.
     */
    public final String getCurrentId() {
        ensureBound();
        String result = null;
        if (service != null) {
            try {
                result = service.getServiceName();
            } catch (RemoteException remoteexception) {
            }
        }
        return result;
    }

    /**
     * Reports the service's queue size; 0 while unbound or on a RemoteException.
     */
    public final int getCurrentProgress() {
        ensureBound();
        int i = 0;
        if (service != null) {
            try {
                i = service.getQueueSize();
            } catch (RemoteException remoteexception) {
            }
        }
        return i;
    }

    /**
     * Calls clearQueue on the service; does nothing while unbound.
     */
    public final void retryCurrent() {
        ensureBound();
        if (service != null) {
            try {
                service.clearQueue();
            } catch (RemoteException remoteexception) {
            }
        }
    }

    /**
     * Clears bound and service together so a later ensureBound binds again.
     */
    public final void unbind() {
        if (bound) {
            bound = false;
            mContext.unbindService(connection);
            service = null;
        }
    }

    /**
     * Copies each pending entry's datetime, id and type into a new DownloadRecord, in the order
     * the store returns them.
     */
    public final LinkedList<DownloadRecord> getTasks() {
        LinkedList linkedlist = new LinkedList();
        DownloadEntry downloadentry;
        for (Iterator iterator = store.getPendingDownloads().iterator();
             iterator.hasNext();
             linkedlist.add(new DownloadRecord(downloadentry.datetime, downloadentry.id, downloadentry.type))) {
            downloadentry = (DownloadEntry) iterator.next();
        }

        return linkedlist;
    }

    /**
     * An id already in the store keeps its row and has its date reset to now instead of getting a
     * duplicate row. The service is started in both cases, and the store call's result is
     * returned.
     */
    public final boolean addTask(String s, String s1) {
        boolean flag = false;
        if (getTask(s) == null)
            flag = store.insertEntry(s, new Date(), s1);
        else
            flag = store.resetEntry(s, new Date());
        startService();
        return flag;
    }

    /**
     * Applies addTask's insert-or-reset rule to each id and calls startService once after the
     * whole list. The store results are not returned.
     */
    public final void addTasks(List<String> list, String s) {
        String s1;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            s1 = (String) iterator.next();
            if (getTask(s1) == null)
                store.insertEntry(s1, new Date(), s);
            else
                store.resetEntry(s1, new Date());
        }

        startService();
    }

    public final void cleanup(int i) {
        store.resetStatus(i);
    }

    public final DownloadEntry getTask(String s) {
        return store.findById(s);
    }

    public final String getUser() {
        return user;
    }

    public final boolean removeTask(String s) {
        return store.deleteById(s);
    }

    /**
     * The third argument passed to the store is always 0.
     */
    public final boolean updateStatus(String s, int i) {
        return store.updateStatus(s, i, 0);
    }
}
