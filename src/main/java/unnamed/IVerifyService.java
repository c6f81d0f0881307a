/*
 * Lets a client ask a bound verify service about a package. asInterface wraps the service's
 * binder, and Proxy.verify sends the package name and version as two strings under one transaction
 * code, then reads back an int. On the service side VerifyServiceStub.onTransact reads the strings
 * in the same order, calls the implementation and writes the result after the no-exception marker.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The market's licence verify service, reached through a bound binder. verify answers 0 when the
 * package is licensed; any other code is a refusal.
 */
public interface IVerifyService extends IInterface {

	int verify(String packageName, String version) throws RemoteException;

	public abstract static class VerifyServiceStub extends Binder implements IVerifyService {
		private static final String DESCRIPTOR = "unnamed.IVerifyService";
		/**
		 * The only code this stub handles; any other code goes on to Binder.onTransact.
		 */
		static final int TRANSACTION_VERIFY = IBinder.FIRST_CALL_TRANSACTION;

		public VerifyServiceStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/** Null for a null binder; the local object in the same process, else a proxy. */
		public static IVerifyService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IVerifyService) {
				return (IVerifyService) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_VERIFY) {
				data.enforceInterface(DESCRIPTOR);
				int result = this.verify(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static final class Proxy implements IVerifyService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public int verify(String packageName, String version) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(version);
					this.remote.transact(TRANSACTION_VERIFY, data, reply, 0);
					// Rethrows an exception the service wrote before the result is read; the
					// finally block recycles both parcels even then.
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
