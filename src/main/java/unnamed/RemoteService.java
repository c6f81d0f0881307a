package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The spreadsheet's registration service (SSRemoteServiceImpl): the screen of an open book
 * registers, under the document's path, the callback that hands out the book's engine and
 * content. The service runs in the app's own process, so a binder handed to asInterface is the
 * service's own Stub.
 */
public interface RemoteService extends IInterface {
    void registerCallback(String path, RemoteCallback callback) throws RemoteException;

    void unregisterCallback(String path, RemoteCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements RemoteService {
        private static final String DESCRIPTOR = "unnamed.RemoteService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind binder; null for no binder or one of another interface. */
        public static RemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteService ? (RemoteService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
