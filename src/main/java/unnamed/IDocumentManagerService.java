/*
 * Defines the Binder contract for three history operations and both sides of its transport. Stub
 * is the service-side base: it registers a descriptor string, and onTransact maps transaction
 * codes 1, 2 and 3 to isHistoryAvailable, getHistoryGalleryPadding and refreshHistory, writing
 * results into the reply parcel. Proxy is the caller side: each method writes the same descriptor
 * token, sends the matching code, rethrows any exception the service recorded, then reads the
 * result. asInterface chooses between them, so in-process callers get the Stub object directly and
 * other callers get a Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDocumentManagerService extends IInterface {
    int[] getHistoryGalleryPadding() throws RemoteException;

    boolean isHistoryAvailable() throws RemoteException;

    void refreshHistory() throws RemoteException;

    public static abstract class Stub extends Binder implements IDocumentManagerService {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the object
            // itself to callers in the same process.
            attachInterface(this, "cn.norvavio.moffice.common.service.IDocumentManagerService");
        }

        public static IDocumentManagerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("cn.norvavio.moffice.common.service.IDocumentManagerService");
            // A null local interface, or one of another type, means the binder is remote, so calls
            // are wrapped in a Proxy that marshals them into parcels.
            return (localInterface == null || !(localInterface instanceof IDocumentManagerService)) ? new Proxy(iBinder) : (IDocumentManagerService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects parcels whose leading token is not this descriptor, so transactions
                    // meant for another interface are not dispatched here.
                    data.enforceInterface("cn.norvavio.moffice.common.service.IDocumentManagerService");
                    boolean isHistoryAvailable = isHistoryAvailable();
                    // writeNoException must come before the result because Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    // The boolean travels as an int: 1 for true and 0 for false.
                    reply.writeInt(isHistoryAvailable ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("cn.norvavio.moffice.common.service.IDocumentManagerService");
                    int[] historyGalleryPadding = getHistoryGalleryPadding();
                    reply.writeNoException();
                    reply.writeIntArray(historyGalleryPadding);
                    return true;
                case 3:
                    data.enforceInterface("cn.norvavio.moffice.common.service.IDocumentManagerService");
                    refreshHistory();
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query by writing the descriptor string. Unlike the other
                // codes, no interface token check is made here.
                case 1598968902:
                    reply.writeString("cn.norvavio.moffice.common.service.IDocumentManagerService");
                    return true;
                default:
                    // Any other code is handled by Binder's default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements IDocumentManagerService {
            private IBinder binder;

            Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final boolean isHistoryAvailable() throws RemoteException {
                // Any nonzero int in the reply counts as true; only 0 yields false.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.common.service.IDocumentManagerService");
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    // Both parcels come from a pool and are recycled in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int[] getHistoryGalleryPadding() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.common.service.IDocumentManagerService");
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                    // createIntArray reads back the length-prefixed array written by
                    // writeIntArray, so a null array sent by the service arrives as null.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void refreshHistory() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.common.service.IDocumentManagerService");
                    this.binder.transact(3, data, reply, 0);
                    // No value follows in the reply; it carries only the exception status.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
