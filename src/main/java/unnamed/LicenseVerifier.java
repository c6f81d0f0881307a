/*
 * Asks a bound verification service whether this app's package name and version code are licensed,
 * and records "on" or "off" under VERIFY_RESULT in the market persistence. The caller passes
 * connection to bindService; on connect it calls verify once, flushes the answer and unbinds
 * itself. Only result 0 counts as verified, and any other code, a null stub or a RemoteException
 * gives "off".
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

public final class LicenseVerifier {

	public Activity activity;

	/** Service for verifying license. */
	IVerifyService service = null;
	/** Persistence for verifying result. */
	private MarketPersistenceHolder holder = null;

	public LicenseVerifier(Activity activity) {
		this.activity = activity;
		this.holder = new MarketPersistenceHolder(activity);
	} // LicenseVerifier()

	public ServiceConnection connection = new ServiceConnection() {

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {

			LicenseVerifier.this.service = IVerifyService.VerifyServiceStub.asInterface(service);
			boolean verifyResult = false;
			if (LicenseVerifier.this.service != null) {
				try {
					String packageName = LicenseVerifier.this.activity.getPackageName();
					// The version code is sent as text and stays empty if the package lookup
					// fails.
					String version = "";
					try {
						version = String.valueOf(LicenseVerifier.this.activity.getPackageManager().getPackageInfo(packageName, 0).versionCode);
					} catch (PackageManager.NameNotFoundException e) {
						// ignore
					}
					// verify result
					int result = LicenseVerifier.this.service.verify(packageName, version);
					switch (result) {
					case 0:
						verifyResult = true;
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					default:
						verifyResult = false;
						break;
					}
				} catch (RemoteException e) {
					// ignore
				}
			}
			String result = verifyResult ? "on" : "off";
			LicenseVerifier.this.holder.persistence.set("VERIFY_RESULT", result);
			// The value sits in the cache until flush writes it to storage.
			LicenseVerifier.this.holder.persistence.flush();

			// release
			LicenseVerifier.this.activity.unbindService(LicenseVerifier.this.connection);
		} // onServiceConnected()

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			// A disconnect only drops the stub; no result is written.
			LicenseVerifier.this.service = null;
		}
	};

} // class LicenseVerifier
