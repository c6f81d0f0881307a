/*
 * Pairs a section index with a flag saying whether that section is present.
 */
package unnamed;

public final class FormatState {
	public int sectionIndex;
	public boolean isPresent;
}
