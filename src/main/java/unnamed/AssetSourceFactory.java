/*
 * Produces sources that read the configured paths from application assets.
 */
package unnamed;

public final class AssetSourceFactory implements SourceFactory {
    @Override
    public final AssetSource createSource() {
        return new AssetStreamSource();
    }
}
