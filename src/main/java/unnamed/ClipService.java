/*
 * Defines a Binder interface for a clip service with four calls: clear all clips, add or remove a
 * clip by path, and ask whether a clip is available for a screen id. ClipServiceStub is the
 * receiving side: onTransact checks the interface token, then dispatches on the transaction code
 * to the abstract methods. ClipServiceProxy is the calling side: each method writes the token and
 * arguments into a Parcel, calls transact with the matching code, then reads back any exception
 * and result. asInterface chooses between the local object and a proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ClipService extends IInterface {
    static abstract class ClipServiceStub extends Binder implements ClipService {
        static final class ClipServiceProxy implements ClipService {
            /**
             * The remote object every call is sent through, also returned by asBinder.
             */
            private IBinder binder;

            ClipServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final void clearClips() throws RemoteException {
                // Both parcels come from Parcel's pool. They are recycled in finally even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must equal the descriptor that onTransact passes to enforceInterface, or the
                    // receiving side throws instead of running the call.
                    data.writeInterfaceToken("cn.norvavio.clip.service.IClipServiceBinder");
                    // Code 1 must match case 1 in onTransact, which calls clearClips.
                    this.binder.transact(1, data, reply, 0);
                    // Rethrows here any exception the receiving side wrote in place of
                    // writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void addClip(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.clip.service.IClipServiceBinder");
                    data.writeString(path);
                    // The path is written before transact and read back by readString in case 2.
                    // Writes and reads must stay in the same order.
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void removeClip(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.clip.service.IClipServiceBinder");
                    data.writeString(path);
                    // Code 3 routes to removeClip on the receiving side.
                    this.binder.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isClipAvailable(int screenId) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.clip.service.IClipServiceBinder");
                    data.writeInt(screenId);
                    this.binder.transact(4, data, reply, 0);
                    reply.readException();
                    // After the exception header the reply holds one int. Any nonzero value reads
                    // as true, matching the 1 or 0 that case 4 writes.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * returns it directly.
         */
        public ClipServiceStub() {
            attachInterface(this, "cn.norvavio.clip.service.IClipServiceBinder");
        }

        /**
         * A null binder gives null. A binder that is a local ClipService is returned as is, with
         * no parceling. Anything else is wrapped in a new proxy on each call.
         */
        public static ClipService asInterface(IBinder obj) {
            ClipService result = null;
            if (obj != null) {
                IInterface iface = obj.queryLocalInterface("cn.norvavio.clip.service.IClipServiceBinder");
                if (iface != null && (iface instanceof ClipService)) { result = (ClipService) iface; }
                else {
                    return new ClipServiceProxy(obj);
                }
            }
            return result;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case 1:
                    data.enforceInterface("cn.norvavio.clip.service.IClipServiceBinder");
                    this.clearClips();
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface("cn.norvavio.clip.service.IClipServiceBinder");
                    addClip(data.readString());
                    reply.writeNoException();
                    break;
                case 3:
                    data.enforceInterface("cn.norvavio.clip.service.IClipServiceBinder");
                    removeClip(data.readString());
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface("cn.norvavio.clip.service.IClipServiceBinder");
                    // The argument is read first, and the boolean is written after the
                    // no-exception header, in the order the proxy reads them.
                    boolean isAvailable = isClipAvailable(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(isAvailable ? 1 : 0);
                    break;
                // Replies with the descriptor string alone, without checking a token first.
                case 1598968902:
                    reply.writeString("cn.norvavio.clip.service.IClipServiceBinder");
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }
    }

    /**
     * Called through the proxy, each of these can throw RemoteException.
     */
    void clearClips() throws RemoteException;

    void addClip(String str) throws RemoteException;

    void removeClip(String str) throws RemoteException;

    boolean isClipAvailable(int i) throws RemoteException;
}
