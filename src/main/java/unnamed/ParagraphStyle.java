/*
 * Adds no members to ListBase; it only names a distinct subtype.
 */
package unnamed;

public abstract class ParagraphStyle extends ListBase {}
