// Stand-in for the Dropbox client library (not served by any registry): the session of the account kept on this
// machine. The account is the folder named by the system property "dropbox.root" (default: "dropbox" in the
// temporary folder); signing in goes through AuthActivity.
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.io.File;

public class AndroidAuthSession implements Session {
    private final AppKeyPair appKeyPair;
    private final AccessType accessType;
    private final File accountFolder;
    private AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
        this(appKeyPair, accessType, null);
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
        if (appKeyPair == null || accessType == null) {
            throw new IllegalArgumentException("app key pair and access type are required");
        }
        this.appKeyPair = appKeyPair;
        this.accessType = accessType;
        this.accessTokenPair = accessTokenPair;
        this.accountFolder = accountFolder();
    }

    public static File accountFolder() {
        String root = System.getProperty("dropbox.root");
        return root != null && root.length() > 0 ? new File(root)
                : new File(System.getProperty("java.io.tmpdir"), "dropbox");
    }

    public AppKeyPair getAppKeyPair() {
        return appKeyPair;
    }

    @Override
    public AccessType getAccessType() {
        return accessType;
    }

    @Override
    public File getAccountFolder() {
        return accountFolder;
    }

    @Override
    public boolean isLinked() {
        return accessTokenPair != null;
    }

    @Override
    public void unlink() {
        accessTokenPair = null;
    }

    @Override
    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    /** Opens the sign-in screen; the calling activity finishes the authentication when it resumes. */
    public void startAuthentication(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean authenticationSuccessful() {
        return AuthActivity.result != null;
    }

    /**
     * Takes in the token pair of the last sign-in and returns the account's user id.
     *
     * @throws IllegalStateException when no sign-in has succeeded since the last call
     */
    public String finishAuthentication() throws IllegalStateException {
        AccessTokenPair issued = AuthActivity.result;
        if (issued == null) {
            throw new IllegalStateException("authentication did not succeed");
        }
        AuthActivity.result = null;
        accessTokenPair = issued;
        return System.getProperty("user.name", "local");
    }
}
