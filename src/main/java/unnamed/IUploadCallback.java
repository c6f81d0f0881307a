/*
 * Binder interface for upload results sent back from the service to the client, with three calls:
 * progress (an id and a new path), failure (a path) and completion (a path). Stub decodes incoming
 * parcels by code and calls the matching method, and Proxy encodes each call. The codes are 1 for
 * onUploadProgress, 2 for onUploadFailed and 3 for onUploadDone, and the Stub switch and the Proxy
 * methods must keep the same numbers and the same order of strings.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IUploadCallback extends IInterface
{
  public abstract void onUploadDone(String path) throws RemoteException;

  public abstract void onUploadFailed(String path) throws RemoteException;

  public abstract void onUploadProgress(String id, String newPath) throws RemoteException;

  public static abstract class Stub extends Binder
    implements IUploadCallback
  {
    public Stub()
    {
      // This descriptor must match the one ICloudStorageService.Stub passes to
      // queryLocalInterface, or same-process callbacks get wrapped in a Proxy.
      attachInterface(this, "cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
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

      data.enforceInterface("cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
       // Arguments are read in the order Proxy wrote them: the id first, then the new path.
       onUploadProgress(data.readString(), data.readString());
        reply.writeNoException();
        return true;

      case 2:

     data.enforceInterface("cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
       onUploadFailed(data.readString());
        reply.writeNoException();
        return true;

      case 3:

        data.enforceInterface("cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
      onUploadDone(data.readString());
        reply.writeNoException();
        return true;

      // Answers the descriptor query with this interface's name.
      case 1598968902:

     reply.writeString("cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
      return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    static final class Proxy
      implements IUploadCallback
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

      @Override
      public void onUploadDone(String path) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
          data.writeString(path);
          // Code 3 selects onUploadDone in Stub; flag 0 waits for the reply.
          remote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Recycled in finally so that the pooled parcels return even when transact throws.
          reply.recycle();
          data.recycle();
        }
      }
    

      @Override
      public void onUploadFailed(String path) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
          data.writeString(path);
          remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onUploadProgress(String id, String newPath) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.norvavio.moffice.cloudstorage.service.IUploadCallback");
          // Written as id then newPath, matching the Stub's read order for code 1.
          data.writeString(id);
          data.writeString(newPath);
          remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
