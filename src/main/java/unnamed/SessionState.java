/*
 * Keeps the stored account together with the auto-login flag and token. refresh loads account "9"
 * from StorageDatabase only while no account is held, and rereads the flag and token from
 * StoragePrefs on every call.
 */
package unnamed;

import android.content.Context;

public final class SessionState
{
	public StorageItem account;
	public String token;
	private boolean autoLogin;
	private Context context;
	private StorageDatabase accountStore;
	
	public SessionState(final Context ctx) {
		this.context = ctx;
		this.accountStore = StorageDatabase.getInstance(ctx);
		this.refresh();
	}
	
	public final void refresh() {
		// Only a null account is looked up again, so a loaded account stays in place.
		if (this.account == null)
			this.account = this.accountStore.getAccount("9");
		StoragePrefs prefs = StoragePrefs.getInstance();
		this.autoLogin = prefs.isLiveSpaceAutoLogin();
		this.token = prefs.getLiveSpaceToken();
		
	}
}
