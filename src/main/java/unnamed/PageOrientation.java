package unnamed;

/**
 * A page's orientation, portrait or landscape (pgSz's orient attribute).
 */
public final class PageOrientation extends EnumValue {
	public static final class PageOrientationValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new PageOrientationValue[] {
				new PageOrientationValue("portrait", 1),
				new PageOrientationValue("landscape", 2)
		});

		private PageOrientationValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public PageOrientation(XmlAttribute attr) {
		super(attr, PageOrientationValue.VALUES);
	}

	/** The value with the given name, in any case ("LANDSCAPE" gives landscape), or null. */
	public static PageOrientationValue fromName(String name) {
		return (PageOrientationValue) PageOrientationValue.VALUES.find(name);
	}
}
