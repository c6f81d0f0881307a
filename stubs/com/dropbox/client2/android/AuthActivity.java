// Stand-in for the Dropbox client library (not served by any registry): the sign-in screen. Signing in to the
// account on this machine needs no password: the screen makes the account folder if it is missing, issues a
// fresh token pair for it and closes, so the caller's activity resumes and finishes the authentication.
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

import com.dropbox.client2.session.AccessTokenPair;

import java.io.File;
import java.util.UUID;

public class AuthActivity extends Activity {
    /** Token pair issued by the last sign-in, until a session takes it in finishAuthentication. */
    static AccessTokenPair result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File accountFolder = AndroidAuthSession.accountFolder();
        accountFolder.mkdirs();
        // A folder that can't be made leaves the sign-in unsuccessful.
        result = accountFolder.isDirectory()
                ? new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString()) : null;
        finish();
    }
}
