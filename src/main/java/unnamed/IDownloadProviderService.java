/*
 * Defines a three-call Binder interface for a download service: get its name, get the queue size,
 * and clear the queue. Stub is the service-side base; it registers under a descriptor string, and
 * onTransact turns codes 1, 2 and 3 into calls on the abstract methods. Proxy is the client side;
 * each method writes that descriptor as a token, sends the matching code and reads back an
 * exception header and then the result. asInterface chooses between the local object and a Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 下载服务的 AIDL Binder 接口
 */
public interface IDownloadProviderService extends IInterface {
	public String getServiceName() throws RemoteException;

    public int getQueueSize() throws RemoteException;

    public void clearQueue() throws RemoteException;

    /**
     * 包装真正的AIDL Binder对象
     */
    public abstract class Stub extends Binder implements IDownloadProviderService {
    	
    	/**
         * Cast a Binder object into an service interface instance, generating a proxy if needed.
         */
        public static IDownloadProviderService asInterface(IBinder obj)
        {
            // A null binder yields null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            
            // In the service's own process the binder carries the local Stub, which is returned
            // directly so calls skip parceling.
            IInterface iIn = obj.queryLocalInterface("cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
            if (((iIn != null) && (iIn instanceof IDownloadProviderService))) {
                return ((IDownloadProviderService)iIn);
            }
            
            // Any other binder, such as one from another process, is wrapped in a Proxy that sends
            // transactions.
            return new Proxy(obj);
        }
        
        public Stub()
        {
            // Registering the descriptor lets queryLocalInterface find this object; the string
            // must match the token used in every transaction.
            attachInterface(this, "cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
        }
        
        /**
         * Cast this Binder object into a service interface instance.
         */
        @Override
        public IBinder asBinder()
        {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean returnValue = true;
            switch (code) {
	            // Answers with the descriptor alone, without checking a token or writing an
	            // exception header.
	            case 1598968902:{
                    reply.writeString("cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
                    break;
                }
	            case 1: {
	                // enforceInterface throws SecurityException if the caller's token differs from
	                // the descriptor.
	                data.enforceInterface("cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
	                final String _result = getServiceName();
	                // The exception header goes before the result because Proxy calls
	                // readException before reading the value.
	                reply.writeNoException();
	                reply.writeString(_result);
	                break;
	            }
	            case 2: {
	                data.enforceInterface("cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
	                int returnCount = getQueueSize();
	                reply.writeNoException();
	                reply.writeInt(returnCount);
	                break;
	            }
	            case 3:{
                    data.enforceInterface("cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
                    clearQueue();
                    reply.writeNoException();
                    break;
                }
                // Unknown codes go to Binder's default handling, and its return value is passed
                // back as is.
                default: {
                    returnValue = super.onTransact(code, data, reply, flags);
	            }
            }
            
            return returnValue;
        }
        
        /**
         * Proxy class for remote manager access.
         */
        static final class Proxy implements IDownloadProviderService
        {
            private IBinder remote;
            
            Proxy(IBinder remote)
            {
                this.remote = remote;
            }
            
            @Override
            public IBinder asBinder()
            {
                return remote;
            }
            
            @Override
            public String getServiceName() throws RemoteException
            {
            	// Parcels come from a pool and are recycled in finally, even when transact or
            	// readException throws.
            	Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
                    // Flags 0 make the call wait for the reply; code 1 matches the getServiceName
                    // case in onTransact.
                    remote.transact(1, _data, _reply, 0);
                    // readException rethrows an exception raised in the service before any result
                    // is read.
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                
                return _result;
            }
            
            @Override
            public int getQueueSize() throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
                    // Code 2 matches the getQueueSize case.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                
                return _result;
            }
            
            @Override
            public void clearQueue() throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.norvavio.moffice.common.downloadupload.IDownloadProviderService");
                    // Code 3 matches clearQueue, whose reply carries only an exception header.
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
