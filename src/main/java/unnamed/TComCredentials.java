/*
 * Key and secret pair passed unchanged to ConsumerCredentials.
 */
package unnamed;

public final class TComCredentials
extends ConsumerCredentials
{
    public TComCredentials(final String key, final String secret) {
        super(key, secret);
    }
}
