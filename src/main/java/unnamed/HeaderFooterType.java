package unnamed;

/**
 * This is a simple type that specifies the possible values for the types of
 * headers/footers that are available within a Wordprocessing document.
 */
public final class HeaderFooterType extends EnumValue {
	public static final class HeaderFooterTypeValue extends StringEnum {
		/**
		 * Codes start at 0 with "even", so "default" is 1 and "first" is 2. Code order is not page
		 * order.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new HeaderFooterTypeValue[] {
				// Header/footer for even numbered pages.
				new HeaderFooterTypeValue("even", 0),
				// Default header/footer.
				new HeaderFooterTypeValue("default", 1),
				// Header/footer for the first page.
				new HeaderFooterTypeValue("first", 2)
		});

		private HeaderFooterTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/** The kinds under the names the writer's header and footer commands use. */
	public static final HeaderFooterKind HeaderFooterEvenPages = HeaderFooterKind.HeaderFooterEvenPages;
	public static final HeaderFooterKind HeaderFooterFirstPage = HeaderFooterKind.HeaderFooterFirstPage;
	public static final HeaderFooterKind HeaderFooterPrimary = HeaderFooterKind.HeaderFooterPrimary;

	public HeaderFooterType(XmlAttribute attr) {
		super(attr, HeaderFooterTypeValue.VALUES);
	}
}
