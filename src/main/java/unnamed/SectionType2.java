/*
 * Parses a section type attribute through EnumValue against a table of five strings numbered from
 * 1, so nextPage is 1 and oddPage is 5.
 */
package unnamed;

public final class SectionType2 extends EnumValue 
{
	public SectionType2(XmlAttribute val)
	{	super(val, SectionTypeValues.SECTION_TYPES);	 }

	public final static class SectionTypeValues extends StringEnum
	{
		/**
		 * Lookup of the accepted section type strings.
		 */
		public static final EnumLookup SECTION_TYPES = new EnumLookup(
		new SectionTypeValues[]{
				new SectionTypeValues("nextPage", 1), 
				new SectionTypeValues("nextColumn", 2), 
				new SectionTypeValues("continuous", 3),
				new SectionTypeValues("evenPage", 4),
				new SectionTypeValues("oddPage", 5)
		});
		

		/**
		 * Private, so new values can be added only inside SectionType2.
		 */
		private SectionTypeValues(String name, int code) {
			super(name, code);
		}
	}
	
}
