package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * What an open book's screen registers with RemoteService: it hands out the book's engine and
 * content provider when they are asked for.
 */
public interface RemoteCallback extends android.os.IInterface {
    RemoteEngine getRemoteEngine() throws RemoteException;

    RemoteContentProvider getContentProvider() throws RemoteException;

    abstract class Stub extends Binder implements RemoteCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
