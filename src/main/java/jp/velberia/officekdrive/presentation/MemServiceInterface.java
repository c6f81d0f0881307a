/*
 * Serves a Binder interface with two calls: the stub checks the caller's descriptor token, then
 * maps transaction code 1 to getServiceName and code 2 to allocateBuffer, writing the no-exception
 * header before any reply data.
 */
package jp.velberia.officekdrive.presentation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the memory services (MemService1, MemService2): a service name and a buffer
 * that the client has the service allocate.
 */
public interface MemServiceInterface extends IInterface {
	public static final String DESCRIPTOR = "jp.velberia.officekdrive.presentation.MemServiceInterface";

	public static abstract class MemServiceStub extends Binder implements MemServiceInterface {
		public MemServiceStub() {
			// Registering the descriptor lets a caller in the same process get this object back
			// from queryLocalInterface instead of a proxy.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case 1:
				// enforceInterface throws SecurityException when the client wrote a different
				// descriptor token.
				data.enforceInterface(DESCRIPTOR);
				String name = getServiceName();
				reply.writeNoException();
				reply.writeString(name);
				return true;
			case 2:
				data.enforceInterface(DESCRIPTOR);
				allocateBuffer(data.readInt());
				reply.writeNoException();
				return true;
			// Answers a descriptor query without reading a token from data.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
	}

	public String getServiceName() throws RemoteException;

	public void allocateBuffer(int capacity) throws RemoteException;
}
