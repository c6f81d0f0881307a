/*
 * Binder interface with a single call, registerCallback, written in the usual AIDL shape. Stub is
 * the receiving side: onTransact checks the interface token, turns the received binder back into
 * an IUploadCallback and calls the implementation. Proxy is the sending side: it writes the token
 * and the callback's binder into a Parcel and sends transaction code 1. asInterface chooses
 * between the two.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ICloudStorageService extends IInterface
{
  public abstract void registerCallback(IUploadCallback callback)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ICloudStorageService
  {
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface in the same process
      // returns it directly.
      attachInterface(this, "cn.norvavio.moffice.cloudstorage.service.ICloudStorageService");
    }

    public static ICloudStorageService asInterface(IBinder binder){
      if (binder == null)
        return null;

      // Same-process callers get the Stub itself and skip parceling; other processes get a Proxy
      // over the binder.
      IInterface iin = binder.queryLocalInterface("cn.norvavio.moffice.cloudstorage.service.ICloudStorageService");
      if ((iin != null) && ((iin instanceof ICloudStorageService)))
        return (ICloudStorageService)iin;


      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder(){
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case 1:
      {
        // Rejects a parcel whose token belongs to another interface, so the descriptor strings
        // here and in Proxy must match.
        data.enforceInterface("cn.norvavio.moffice.cloudstorage.service.ICloudStorageService");
        IBinder binder = data.readStrongBinder();
        IUploadCallback callback;
        // A null binder becomes a null callback, mirroring Proxy writing null for a null callback.
        if (binder == null)
          callback = null;
        else
        {
          IInterface iin = binder.queryLocalInterface("cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
          if ((iin != null) && ((iin instanceof IUploadCallback)))
            callback = (IUploadCallback)iin;
          else
            callback = new IUploadCallback.Stub.Proxy(binder);
        }
        registerCallback(callback);
        // Signals success to the caller; Proxy reads this status with readException.
        reply.writeNoException();
        return true;
      }
      case 1598968902:
        // Answers the descriptor query with this interface's name.
        reply.writeString("cn.norvavio.moffice.cloudstorage.service.ICloudStorageService");
        return true;
      }
      // Codes not handled here fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    static final class Proxy
      implements ICloudStorageService
    {
      private IBinder remote;

      Proxy(IBinder remote1)
      {
        remote = remote1;
      }

  @Override
  public IBinder asBinder()
      {
        return remote;
      }

      @Override
      public void registerCallback(IUploadCallback callback) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.norvavio.moffice.cloudstorage.service.ICloudStorageService");
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Flag 0 makes the call synchronous, so the reply is filled in before readException
          // reads it.
          remote.transact(1, data, reply, 0);
          reply.readException();
        }
          finally
        {
          // Parcels come from a pool and are recycled even when transact throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
