/*
 * Abstract subtype of ListBase that adds no members of its own.
 */
package unnamed;

public abstract class LegacyTableStyle extends ListBase {
}
