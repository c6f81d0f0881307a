// Stand-in for the Dropbox client library (not served by any registry): a session with the account, which in
// this stand-in is a folder on this machine (see AndroidAuthSession.accountFolder).
package com.dropbox.client2.session;

import java.io.File;

public interface Session {
    enum AccessType {
        /** The whole account folder. */
        DROPBOX
    }

    AccessType getAccessType();

    boolean isLinked();

    void unlink();

    AccessTokenPair getAccessTokenPair();

    /** The folder on this machine that holds the account's files. */
    File getAccountFolder();
}
