/*
 * Stores storage login settings as strings in the shared preferences file storage_persistence: a
 * token, an auto-login flag and a third-party login flag. Every getInstance call reopens the
 * preferences, in multi-process mode above API level 8, so it must run before any get or put.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;

public class StoragePrefs {
	private static final String		TAG	= StoragePrefs.class.getName();
	private static SharedPreferences	preferences;
	private static StoragePrefs			instance;

	private StoragePrefs() {}

	public static synchronized StoragePrefs getInstance() {
		if (instance == null) {
			instance = new StoragePrefs();
		}

		int mode = (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		preferences = OfficeApp.getInstance().getApplicationContext().getSharedPreferences("storage_persistence", mode);
		return instance;
	}

	public synchronized final void putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public synchronized final String getString(String key) {
		String value = preferences.getString(key, "");
		return value;
	}

	public final void setLiveSpaceToken(String token) {
		if (!TextUtils.isEmpty(token)) {
			// An empty or null token is stored as it is; any other passes through CipherUtil keyed
			// by ServerConfig.appVersion, and getLiveSpaceToken decodes it the same way.
			token = CipherUtil.encode(token, ServerConfig.appVersion);
		}
		putString("livespace_token", token);
	}

	public final String getLiveSpaceToken() {
		String token = getString("livespace_token");
		if (!TextUtils.isEmpty(token)) {
			token = CipherUtil.decode(token, ServerConfig.appVersion);
		}
		return token;
	}

	public final void setLiveSpaceAutoLogin(boolean auto) {
		// False is stored as the empty string, so a missing key also reads as false.
		putString("livespace_autologin", auto ? "yes" : "");
	}

	public final boolean isLiveSpaceAutoLogin() {
		return "yes".equals(getString("livespace_autologin"));
	}
	
	public final void setLiveSpaceThirdpartLogin(boolean auto) {
		putString("livespace_thirdpart_login", String.valueOf(auto));
	}
	
	public final boolean isLiveSpaceThirdpartLogin() {
		// Boolean.valueOf is true only for "true" in any case, so the empty default reads as
		// false.
		return Boolean.valueOf(getString("livespace_thirdpart_login"));
	}
	
}
