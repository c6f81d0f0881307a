/*
 * Carries the roaming service's progress callbacks across processes. A caller holding a binder
 * gets an ITaskCallback through Stub.asInterface. Each call on the resulting Proxy packs its
 * arguments after the interface token into a parcel, sends it with the method's code and waits for
 * the reply. On the receiving side Stub.onTransact checks the token, unpacks the arguments in the
 * same order and calls the subclass's implementation. A caller in the same process skips the
 * parcels, since asInterface hands back the Stub itself.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the roaming service. Codes: 1 = onResult, 2 = onDetail, 3 = onSuccess,
 * 4 = onPause, 5 = onProgress. Stub and Proxy must agree on both the codes and the argument
 * order; a null bundle is sent as a 0 flag.
 */
public interface ITaskCallback extends IInterface
{
  /**
   * Every proxy call writes this as the interface token and the stub checks it with
   * enforceInterface, so both processes must use the same string.
   */
  String DESCRIPTOR = "cn.norvavio.moffice.documentmanager.roaming.service.aidl.ITaskCallback";

  void onResult(Bundle resultData) throws RemoteException;

  void onDetail(Bundle resultData) throws RemoteException;

  void onSuccess() throws RemoteException;

  void onPause(int status) throws RemoteException;

  void onProgress(long loaded, long total) throws RemoteException;

  public static abstract class Stub extends Binder implements ITaskCallback
  {
    public Stub()
    {
      // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
      // asInterface find it within the same process.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local object when the binder lives in this process, else a proxy over it.
     */
    public static ITaskCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof ITaskCallback) {
        return (ITaskCallback) local;
      }
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    private static Bundle readBundle(Parcel data)
    {
      // Reads the presence flag that withBundle writes: a nonzero flag is followed by the bundle,
      // and 0 stands for null.
      return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
      case 1:
        data.enforceInterface(DESCRIPTOR);
        onResult(readBundle(data));
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface(DESCRIPTOR);
        onDetail(readBundle(data));
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface(DESCRIPTOR);
        onSuccess();
        reply.writeNoException();
        return true;
      case 4:
        data.enforceInterface(DESCRIPTOR);
        onPause(data.readInt());
        reply.writeNoException();
        return true;
      case 5:
        data.enforceInterface(DESCRIPTOR);
        // Java evaluates arguments left to right, so the first long read becomes loaded and the
        // second total, the order Proxy.onProgress writes them.
        onProgress(data.readLong(), data.readLong());
        reply.writeNoException();
        return true;
      // IBinder.INTERFACE_TRANSACTION: the reply carries the descriptor.
      case 1598968902:
        reply.writeString(DESCRIPTOR);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    static final class Proxy implements ITaskCallback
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
       * Sends a prepared parcel with flags 0, so it waits for the reply, and rethrows any
       * exception the other side wrote. Both parcels are recycled here, so callers must not touch
       * data afterwards.
       */
      private void call(int code, Parcel data) throws RemoteException
      {
        Parcel reply = Parcel.obtain();
        try {
          remote.transact(code, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      private static Parcel start()
      {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
      }

      /**
       * Builds the parcel for onResult and onDetail: the token, then 1 and the bundle, or only 0
       * for a null bundle.
       */
      private static Parcel withBundle(Bundle bundle)
      {
        Parcel data = start();
        if (bundle != null) {
          data.writeInt(1);
          bundle.writeToParcel(data, 0);
        } else {
          data.writeInt(0);
        }
        return data;
      }

      @Override
      public void onResult(Bundle resultData) throws RemoteException
      {
        call(1, withBundle(resultData));
      }

      @Override
      public void onDetail(Bundle resultData) throws RemoteException
      {
        call(2, withBundle(resultData));
      }

      @Override
      public void onSuccess() throws RemoteException
      {
        call(3, start());
      }

      @Override
      public void onPause(int status) throws RemoteException
      {
        Parcel data = start();
        data.writeInt(status);
        call(4, data);
      }

      @Override
      public void onProgress(long loaded, long total) throws RemoteException
      {
        Parcel data = start();
        data.writeLong(loaded);
        data.writeLong(total);
        call(5, data);
      }
    }
  }
}
