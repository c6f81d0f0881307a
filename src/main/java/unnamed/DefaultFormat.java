/*
 * Adds no members to FormatBase; FormatPair returns it as its default format.
 */
package unnamed;

public abstract class DefaultFormat extends FormatBase {}
