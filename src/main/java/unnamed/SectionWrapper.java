/*
 * Section node adding a SectionPageSetup on top of SectionBase.
 */
package unnamed;

public abstract class SectionWrapper extends SectionBase {
	public abstract SectionPageSetup getSectionPageSetup();
}
