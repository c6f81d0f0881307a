package unnamed;

/**
 * How the cloud client caches its responses. The settings hold one (none by default); the
 * response reader asks for it before it reads.
 */
public interface CacheStrategy {
}
