// Stand-in for the Dropbox client library (not served by any registry): a key and its secret.
package com.dropbox.client2.session;

import java.io.Serializable;

public abstract class TokenPair implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String key;
    public final String secret;

    public TokenPair(String key, String secret) {
        if (key == null || secret == null) {
            throw new IllegalArgumentException("key and secret must not be null");
        }
        this.key = key;
        this.secret = secret;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
                && key.equals(((TokenPair) o).key) && secret.equals(((TokenPair) o).secret);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + secret.hashCode();
    }
}
