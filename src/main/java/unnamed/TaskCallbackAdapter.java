package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Roaming service callback that ignores every event. Subclass it and override only the
 * callbacks you need.
 */
public class TaskCallbackAdapter extends ITaskCallback.Stub {

    @Override
    public void onResult(Bundle resultData) throws RemoteException {
    }

    @Override
    public void onDetail(Bundle resultData) throws RemoteException {
    }

    @Override
    public void onSuccess() throws RemoteException {
    }

    @Override
    public void onPause(int status) throws RemoteException {
    }

    @Override
    public void onProgress(long loaded, long total) throws RemoteException {
    }
}
