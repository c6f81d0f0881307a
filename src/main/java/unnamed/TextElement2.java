/*
 * Adds no members to TextContent, inheriting its false empty and deleted defaults.
 */
package unnamed;

public abstract class TextElement2 extends TextContent {}
