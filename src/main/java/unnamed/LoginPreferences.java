package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** What the LiveSpace login keeps between runs: the session token and the auto-login choice. */
public final class LoginPreferences {
    private final SharedPreferences prefs;

    public LoginPreferences(Context context) {
        prefs = context.getSharedPreferences("livespace_login", Context.MODE_PRIVATE);
    }

    /** Empty until a sign-in has saved one. */
    public String getToken() {
        return prefs.getString("token", "");
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).commit();
    }

    public boolean isAutoLogin() {
        return prefs.getBoolean("auto_login", false);
    }

    public void setAutoLogin(boolean autoLogin) {
        prefs.edit().putBoolean("auto_login", autoLogin).commit();
    }
}
