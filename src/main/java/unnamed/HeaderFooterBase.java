package unnamed;

/**
 * A section's page layout together with its headers and footers: one parse call for each of the
 * even, odd and first-page header and footer.
 */
public abstract class HeaderFooterBase extends SectionProperties {
	public abstract void parseEvenHeader();

	public abstract void parseOddHeader();

	public abstract void parseFirstHeader();

	public abstract void parseEvenFooter();

	public abstract void parseOddFooter();

	public abstract void parseFirstFooter();
}
