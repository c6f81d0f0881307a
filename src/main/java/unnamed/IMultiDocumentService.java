/*
 * Binder interface for sharing the document list and service commands across processes. Stub turns
 * each incoming transaction code into a call on its abstract methods after it checks the interface
 * token. Proxy, used by clients, writes the token and arguments, makes a blocking call and reads
 * the reply. asInterface picks the local object when caller and service share a process, and a
 * Proxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IMultiDocumentService extends IInterface {
    public abstract List<FileRecord> getDocumentList() throws RemoteException;
    public abstract void clearAll() throws RemoteException;
    public abstract void stopService() throws RemoteException;
    public abstract void notifyExit() throws RemoteException;
    public abstract void setDocumentList(List<FileRecord> list) throws RemoteException;

    public static abstract class Stub extends Binder implements IMultiDocumentService {

        /**
         * Both sides must use the same descriptor: enforceInterface rejects a parcel whose token
         * differs.
         */
        private static final String IFACE_NAME = "cn.norvavio.moffice.common.multi.IMultiDocumentService";
        /**
         * Stub and Proxy share these codes, which start at 1, the value of Binder
         * FIRST_CALL_TRANSACTION. Changing one means both sides of the call must change.
         */
        private static final int GET_LIST = 1;
        private static final int SET_LIST = 2;
        private static final int CLEAR_ALL = 3;
        private static final int SERVICE_CLOSE = 4;
        private static final int NOTIFY_EXIT = 5;

        public Stub() {
            // Registers this object so queryLocalInterface returns it to callers in the same
            // process.
            attachInterface(this, IFACE_NAME);
        }

        /**
         * A null binder gives null. A local match is returned directly, so calls skip parceling.
         * Any other binder is wrapped in a Proxy.
         */
        public static IMultiDocumentService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface obj1 = obj.queryLocalInterface(IFACE_NAME);
            if (obj1 != null && (obj1 instanceof IMultiDocumentService))
                return (IMultiDocumentService) obj1;
            else
                return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * For each known code, writeNoException is written before any result, because Proxy calls
         * readException before it reads the payload. Unknown codes fall back to Binder's default
         * handling.
         */
        public boolean onTransact(int i, Parcel obj, Parcel obj1, int j) throws RemoteException {
            switch (i) {
                default:
                    return super.onTransact(i, obj, obj1, j);

                case GET_LIST:
                    obj.enforceInterface(IFACE_NAME);
                    List serviceList = getDocumentList();
                    obj1.writeNoException();
                    obj1.writeTypedList(serviceList);
                    return true;

                case SET_LIST:
                    obj.enforceInterface(IFACE_NAME);
                    // Built with FileRecord.CREATOR to match the writeTypedList call in
                    // Proxy.setDocumentList.
                    List documentList = obj.createTypedArrayList(FileRecord.CREATOR);
                    setDocumentList(documentList);
                    obj1.writeNoException();
                    return true;

                case CLEAR_ALL:
                    obj.enforceInterface(IFACE_NAME);
                    clearAll();
                    obj1.writeNoException();
                    return true;

                case SERVICE_CLOSE:
                    obj.enforceInterface(IFACE_NAME);
                    stopService();
                    obj1.writeNoException();
                    return true;

                case NOTIFY_EXIT:
                    obj.enforceInterface(IFACE_NAME);
                    notifyExit();
                    obj1.writeNoException();
                    return true;

                // Answers the descriptor query without a token check, as the Binder protocol
                // expects.
                case INTERFACE_TRANSACTION:
                    obj1.writeString(IFACE_NAME);
                    return true;
            }

        }

        /**
         * Client side: each method marshals to the remote binder and unmarshals the reply.
         */
        static final class Proxy implements IMultiDocumentService {

            public List<FileRecord> getDocumentList()

                    throws RemoteException {

                Parcel obj = Parcel.obtain();

                Parcel obj1 = Parcel.obtain();

                try {

                    obj.writeInterfaceToken(Stub.IFACE_NAME);

                    // Flag 0 makes the call synchronous: it blocks until the service replies or
                    // throws.
                    remote.transact(Stub.GET_LIST, obj, obj1, 0);

                    obj1.readException();

                    // readException above rethrows a remote failure before this read, so a list is
                    // built only from a successful reply.
                    return obj1.createTypedArrayList(FileRecord.CREATOR);
                } finally {

                    // Both parcels go back to the pool in finally, including when transact or
                    // readException throws.
                    obj1.recycle();

                    obj.recycle();

                }

            }

            public void clearAll() throws RemoteException {

                Parcel obj = Parcel.obtain();

                Parcel obj1 = Parcel.obtain();

                try {

                    obj.writeInterfaceToken(Stub.IFACE_NAME);

                    remote.transact(Stub.CLEAR_ALL, obj, obj1, 0);

                    obj1.readException();

                } finally {

                    obj1.recycle();

                    obj.recycle();

                }

            }

            public void stopService() throws RemoteException {

                Parcel obj = Parcel.obtain();

                Parcel obj1 = Parcel.obtain();

                try {

                    obj.writeInterfaceToken(Stub.IFACE_NAME);

                    remote.transact(Stub.SERVICE_CLOSE, obj, obj1, 0);

                    obj1.readException();

                } finally {

                    obj1.recycle();

                    obj.recycle();

                }

            }

            public void notifyExit() throws RemoteException {

                Parcel obj = Parcel.obtain();

                Parcel obj1 = Parcel.obtain();

                try {

                    obj.writeInterfaceToken(Stub.IFACE_NAME);

                    remote.transact(Stub.NOTIFY_EXIT, obj, obj1, 0);

                    obj1.readException();

                } finally {

                    obj1.recycle();

                    obj.recycle();

                }

            }

            public IBinder asBinder() {

                return remote;

            }

            public void setDocumentList(List<FileRecord> list)

                    throws RemoteException {

                Parcel obj = Parcel.obtain();

                Parcel obj1 = Parcel.obtain();

                try {

                    obj.writeInterfaceToken(Stub.IFACE_NAME);

                    // A null list is written as length -1, which createTypedArrayList on the
                    // service side reads back as null.
                    obj.writeTypedList(list);

                    remote.transact(Stub.SET_LIST, obj, obj1, 0);

                    obj1.readException();

                } finally {

                    obj1.recycle();

                    obj.recycle();

                }

            }

            private IBinder remote;


            Proxy(IBinder iBinder) {
                remote = iBinder;
            }
        }
    }
}
