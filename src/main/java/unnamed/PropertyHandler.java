package unnamed;

/**
 * The fallback PropertySet keeps in sFallback. Nothing sets or reads a member of it yet, so it
 * only names the type.
 */
public interface PropertyHandler {
}
