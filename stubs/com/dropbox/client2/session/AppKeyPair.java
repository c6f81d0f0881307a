// Stand-in for the Dropbox client library (not served by any registry): the application's key and secret.
package com.dropbox.client2.session;

public final class AppKeyPair extends TokenPair {
    private static final long serialVersionUID = 1L;

    public AppKeyPair(String key, String secret) {
        super(key, secret);
    }
}
