/*
 * Creates an AssetSource; SourceBuilder calls it once per build().
 */
package unnamed;

public interface SourceFactory {
    AssetSource createSource();
}
