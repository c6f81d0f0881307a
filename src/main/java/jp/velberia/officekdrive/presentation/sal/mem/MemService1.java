/*
 * A bound service that gives each binding client a new binder, which reports the name "Service1"
 * and lets the client allocate a byte buffer stored in this service. Every binder writes to the
 * same two fields, so the last allocateBuffer call replaces any earlier buffer; the other
 * lifecycle methods only call the base class.
 */
package jp.velberia.officekdrive.presentation.sal.mem;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import jp.velberia.officekdrive.presentation.MemServiceInterface;

public class MemService1 extends Service
{
	private int bufferSize;
	private byte[] buffer;
	
	public final class MemService1Binder extends MemServiceInterface.MemServiceStub
	{
		private MemService1 service;
		public MemService1Binder()
		{
			super();
			service = MemService1.this;
		}
		
		// 在本地进程调用时，该方法会直接在调用所在的线程中进行，而不是某一个服务端的线程中；
		// 本方法不会阻塞
		@Override
		public final String getServiceName() throws RemoteException {
			return "Service1";
		}

		@Override
		public final void allocateBuffer(int capacity) throws RemoteException {
			// A negative capacity makes new byte[] throw NegativeArraySizeException; zero gives an
			// empty buffer.
			service.bufferSize = capacity;
			service.buffer = new byte[service.bufferSize];
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		Log.d("devlog", "onbing");
		return new MemService1Binder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
}
