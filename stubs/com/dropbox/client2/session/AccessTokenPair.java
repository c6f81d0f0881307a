// Stand-in for the Dropbox client library (not served by any registry): the token pair a linked session holds.
package com.dropbox.client2.session;

public final class AccessTokenPair extends TokenPair {
    private static final long serialVersionUID = 1L;

    public AccessTokenPair(String key, String secret) {
        super(key, secret);
    }
}
