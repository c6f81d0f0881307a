package unnamed;

public final class SectionType2 extends EnumValue 
{
	public SectionType2(XmlAttribute val)
	{	super(val, SectionTypeValues.SECTION_TYPES);	 }

	/**
	 * Codes here start at 1, unlike RectAlignmentValues which starts at 0.
	 */
	public final static class SectionTypeValues extends StringEnum
	{
		/**
		 * Lookup of the three accepted section type strings.
		 */
		public static final EnumLookup SECTION_TYPES = new EnumLookup(
		new SectionTypeValues[]{
				new SectionTypeValues("newPage", 1), 
				new SectionTypeValues("newSection", 2), 
				new SectionTypeValues("continuous", 3)
		});
		

		private SectionTypeValues(String name, int code) {
			super(name, code);
		}
	}
	
}
