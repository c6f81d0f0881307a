/*
 * Declares a Binder callback for sync and roaming events. Stub runs on the receiving side and
 * turns incoming transactions into calls on a local implementation, while Proxy runs on the
 * calling side and packs each call into a transaction with the same code. asInterface picks
 * between them: it returns the local object when the binder lives in this process and wraps it in
 * a Proxy otherwise. Both sides must share DESCRIPTOR, which each call writes as a token and
 * onTransact checks before dispatching.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener that a client registers with the roaming service. Codes: 1 = onSyncStart,
 * 2 = onSyncSuccess, 3 = onSyncFailure, 4 = onSyncCancel, 5 = onRoamingChanged.
 */
public interface QingServiceCallback extends IInterface
{
  String DESCRIPTOR = "cn.norvavio.moffice.documentmanager.roaming.service.aidl.IQingServiceCallback";

  void onSyncStart() throws RemoteException;

  void onSyncSuccess() throws RemoteException;

  void onSyncFailure() throws RemoteException;

  void onSyncCancel() throws RemoteException;

  void onRoamingChanged(boolean enabled) throws RemoteException;

  public static abstract class Stub extends Binder implements QingServiceCallback
  {
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface finds
      // it and same-process callers skip the proxy.
      attachInterface(this, DESCRIPTOR);
    }

    public static QingServiceCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof QingServiceCallback) {
        return (QingServiceCallback) local;
      }
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // enforceInterface rejects a parcel whose interface token is not DESCRIPTOR before any
      // callback runs.
      if (code >= 1 && code <= 5) {
        data.enforceInterface(DESCRIPTOR);
        switch (code)
        {
        case 1: onSyncStart(); break;
        case 2: onSyncSuccess(); break;
        case 3: onSyncFailure(); break;
        case 4: onSyncCancel(); break;
        // Only code 5 reads a payload: one int, where any nonzero value means true.
        default: onRoamingChanged(data.readInt() != 0); break;
        }
        reply.writeNoException();
        return true;
      }
      // IBinder.INTERFACE_TRANSACTION: the reply carries the descriptor.
      if (code == 1598968902) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      // Any other code falls through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    static final class Proxy implements QingServiceCallback
    {
      private IBinder remote;

      Proxy(IBinder binder)
      {
        remote = binder;
      }

      @Override
      public IBinder asBinder()
      {
        return remote;
      }

      /**
       * A null argument writes no payload; the Integer lets this one helper also carry the single
       * int of onRoamingChanged.
       */
      private void call(int code, Integer argument) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (argument != null) {
            data.writeInt(argument);
          }
          // Flags 0 make a blocking two-way call, and readException rethrows an exception that the
          // other side wrote into the reply.
          remote.transact(code, data, reply, 0);
          reply.readException();
        } finally {
          // The parcels are recycled in finally, so they go back to the pool even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onSyncStart() throws RemoteException
      {
        call(1, null);
      }

      @Override
      public void onSyncSuccess() throws RemoteException
      {
        call(2, null);
      }

      @Override
      public void onSyncFailure() throws RemoteException
      {
        call(3, null);
      }

      @Override
      public void onSyncCancel() throws RemoteException
      {
        call(4, null);
      }

      @Override
      public void onRoamingChanged(boolean enabled) throws RemoteException
      {
        call(5, enabled ? 1 : 0);
      }
    }
  }
}
