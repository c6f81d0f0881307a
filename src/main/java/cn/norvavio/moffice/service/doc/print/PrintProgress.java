/*
 * A Binder interface through which a print job reports progress and asks whether it has been
 * canceled. On the calling side, Proxy writes the interface token and the arguments into a Parcel
 * and sends transaction 1 or 2. On the receiving side, Stub.onTransact checks the token and passes
 * the call to the implementing subclass. asInterface returns the object itself when it lives in
 * the same process, and a Proxy otherwise.
 */
package cn.norvavio.moffice.service.doc.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PrintProgress extends IInterface {

    public static abstract class Stub extends Binder implements PrintProgress {

        static final class Proxy implements PrintProgress {
            /**
             * The remote Binder that receives every transaction; asBinder also returns it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void exportProgress(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // This token must match the string that onTransact checks with
                    // enforceInterface, or the call is rejected.
                    _data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintProgress");
                    _data.writeInt(progress);
                    // Code 1 selects the exportProgress case in onTransact; flag 0 makes the call
                    // wait for the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception that the remote side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final boolean isCanceled() throws RemoteException {
                boolean z = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintProgress");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The boolean comes back as an int, which onTransact writes as 1 for true and
                    // 0 for false.
                    if (_reply.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this Binder return this
            // object, which asInterface depends on.
            attachInterface(this, "cn.norvavio.moffice.service.doc.print.PrintProgress");
        }

        public static PrintProgress asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("cn.norvavio.moffice.service.doc.print.PrintProgress");
            // When there is no local object under this descriptor, the Binder belongs to another
            // process, so calls go through a Proxy.
            if (iin == null || !(iin instanceof PrintProgress)) {
                return new Proxy(obj);
            }
            return (PrintProgress) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case 1:
                    // Rejects the call if the data does not start with this interface's token.
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintProgress");
                    exportProgress(data.readInt());
                    reply.writeNoException();
                    _result = true;
                    break;
                case 2:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintProgress");
                    boolean isCancel = isCanceled();
                    reply.writeNoException();
                    reply.writeInt(isCancel ? 1 : 0);
                    _result = true;
                    break;
                // For this code the reply holds only the descriptor string, with no token check.
                case 1598968902:
                    reply.writeString("cn.norvavio.moffice.service.doc.print.PrintProgress");
                    _result = true;
                    break;
                default:
                    // Codes this interface does not know are handed to Binder's default handling.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }

    void exportProgress(int i) throws RemoteException;

    boolean isCanceled() throws RemoteException;
}
