/*
 * Adds nothing to ListLevelAction; it serves only as a common supertype for triple classes.
 */
package unnamed;

public class BaseTriple extends ListLevelAction {
}
