// Stand-in for the Dropbox client library (not served by any registry): the session class under the short name
// and short method names that part 002's files call. Each member hands on to AndroidAuthSession.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

public class a extends AndroidAuthSession {
    public a(AppKeyPair appKeyPair, AccessType accessType) {
        super(appKeyPair, accessType);
    }

    public a(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
        super(appKeyPair, accessType, accessTokenPair);
    }

    /** Whether a sign-in has succeeded and waits to be taken in. */
    public static boolean byF() {
        return AuthActivity.result != null;
    }

    /** finishAuthentication(). */
    public String byG() {
        return finishAuthentication();
    }

    /** getAccessTokenPair(). */
    public AccessTokenPair byJ() {
        return getAccessTokenPair();
    }

    /** isLinked(). */
    public boolean byL() {
        return isLinked();
    }

    /** startAuthentication(Context). */
    public void L(Context context) {
        startAuthentication(context);
    }
}
