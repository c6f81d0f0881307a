package cn.norvavio.moffice.common.livespace;

import android.content.Context;

import unnamed.LoginPreferences;

/** The LiveSpace session that the last sign-in on the login screen saved, read without that screen. */
public final class LiveSpaceAuth {
    private final Context context;
    private String token;

    public LiveSpaceAuth(Context context) {
        this.context = context;
    }

    /** Reads the saved token. */
    public void initialize() {
        token = new LoginPreferences(context).getToken();
    }

    /** Empty when nobody has signed in, or before initialize. */
    public String getToken() {
        return token;
    }
}
