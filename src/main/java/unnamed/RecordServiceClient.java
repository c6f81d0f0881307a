/*
 * Lazily created singleton that binds to HistoryRecordService and forwards calls to its
 * IHistoryRecordService binder. Binding completes asynchronously: onServiceConnected sets isBound
 * and the proxy. Each public operation first calls ensureConnected, which starts a new bind when
 * no proxy is held. While the proxy is still null, the call is skipped and returns null or false.
 * A RemoteException is printed and swallowed, so callers get the same default as when no service
 * is connected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.common.cloud.history.service.HistoryRecordService;

import java.util.List;

public final class RecordServiceClient {
    private static final String TAG;
    /**
     * Created by the first getInstance call; contexts passed to later calls are ignored.
     */
    private static RecordServiceClient instance;
    private Context mContext;
    private IHistoryRecordService recordService;
    /**
     * Becomes true only in onServiceConnected. onServiceDisconnected clears only recordService, so
     * ensureConnected also checks the proxy for null.
     */
    private boolean isBound;
    private ServiceConnection serviceConnection;

    static {
        TAG = null;
        instance = null;
    }

    /**
     * The connection callback is created before bindRecordService runs, because bindService needs
     * it.
     */
    private RecordServiceClient(Context context) {
        serviceConnection = new ServiceConnection(){

            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                String tag = TAG;
                RecordServiceClient.this.isBound = true;
                RecordServiceClient.this.recordService = IHistoryRecordService.Stub.asInterface(iBinder);
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
                String tag = TAG;
                RecordServiceClient.this.recordService = null;
            }
        };
        this.isBound = false;
        mContext = context;
        bindRecordService();
    }

    /**
     * Returns the state before any new bind completes, so just after starting a rebind it returns
     * false.
     */
    private boolean ensureConnected() {
        if (!isBound || recordService == null) {
            isBound = false;
            bindRecordService();
        }
        return isBound;
    }

    public static RecordServiceClient getInstance(Context context) {
        if (instance == null) {
            instance = new RecordServiceClient(context);
        }
        return instance;
    }

    /**
     * Binds only while isBound is false; BIND_AUTO_CREATE creates the service if it is not
     * running, and the result arrives later through serviceConnection.
     */
    public final void bindRecordService() {
        String tag = TAG;
        String bindingMessage = "bindService isBinding:" + isBound;
        if (!isBound) {
            boolean bound = mContext.bindService(new Intent(mContext.getApplicationContext(), HistoryRecordService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            tag = TAG;
            String resultMessage = "bindService:" + bound;
        }
    }

    /**
     * Returns the array from getRecordIds, or null when no proxy is held or the remote call fails.
     */
    public final int[] getRecordCounts() {
        this.ensureConnected();
        if (recordService != null) {
            try {
                int[] ids = recordService.getRecordIds();
                return ids;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final boolean isBound() {
        return isBound;
    }

    /**
     * Passes all five arguments unchanged to updateRecordState.
     */
    public final void addEntry(String path, int state, float progress, boolean enabled, boolean notify) {
        this.ensureConnected();
        if (this.recordService != null) {
            try {
                recordService.updateRecordState(path, state, progress, enabled, notify);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    /**
     * Passes the list and flag unchanged to syncRecords.
     */
    public final void addEntries(List<String> list, boolean flag) {
        this.ensureConnected();
        if (this.recordService != null) {
            try {
                recordService.syncRecords(list, flag);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    /**
     * Passes the arguments unchanged to registerRecord.
     */
    public final void updateEntry(String path, String key, String value, boolean flag) {
        this.ensureConnected();
        if (this.recordService != null) {
            try {
                recordService.registerRecord(path, key, value, flag);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    /**
     * Passes both paths and the flag unchanged to setRecordSynced.
     */
    public final void renameEntry(String path, String newPath, boolean flag) {
        this.ensureConnected();
        if (this.recordService != null) {
            try {
                recordService.setRecordSynced(path, newPath, flag);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    /**
     * Passes the path and flag unchanged to setRecordCloud.
     */
    public final void removeEntry(String path, boolean flag) {
        this.ensureConnected();
        if (this.recordService != null) {
            try {
                recordService.setRecordCloud(path, flag);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    /**
     * Returns false both when isRecordSynced answers false and when the service cannot be reached,
     * so callers cannot tell these apart.
     */
    public final boolean containsEntry(String path) {
        this.ensureConnected();
        boolean result = false;
        if (this.recordService != null) {
            try {
                result = recordService.isRecordSynced(path);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same fallback as containsEntry: false also covers a missing proxy or a failed
     * isRecordDeleted call.
     */
    public final boolean isEntryFlagged(String path) {
        this.ensureConnected();
        boolean result = false;
        if (this.recordService != null) {
            try {
                result = recordService.isRecordDeleted(path);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Forwards to removeRecord; nothing happens when no proxy is held.
     */
    public final void deleteEntry(String path) {
        this.ensureConnected();
        if (this.recordService != null) {
            try {
                recordService.removeRecord(path);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

}
