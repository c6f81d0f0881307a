package unnamed;

/**
 * A rendering that AnimationManager keeps for an animated node under the node's id, until
 * clearAll drops the cache.
 */
public final class CacheItem {
}
