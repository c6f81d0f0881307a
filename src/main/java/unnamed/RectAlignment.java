/*
 * Parses an alignment attribute through EnumValue against a fixed table of nine strings numbered 0
 * to 8.
 */
package unnamed;

/**
 * ReflectionElement.getAlgn unwraps this to a RectAlignmentValues constant.
 */
public final class RectAlignment extends EnumValue {
	public RectAlignment(XmlAttribute val)
	{	super(val, RectAlignmentValues.ALIGNMENTS);	}

	public final static class RectAlignmentValues extends StringEnum {
		/**
		 * Codes follow table order, so tl is 0, ctr is 4 and br is 8.
		 */
		public static final EnumLookup ALIGNMENTS = new EnumLookup(

			new RectAlignmentValues[]{
					new RectAlignmentValues("tl", 0), 
					new RectAlignmentValues("t", 1), 
					new RectAlignmentValues("tr", 2), 
					new RectAlignmentValues("l", 3), 
					new RectAlignmentValues("ctr", 4), 
					new RectAlignmentValues("r", 5), 
					new RectAlignmentValues("bl", 6), 
					new RectAlignmentValues("b", 7), 
					new RectAlignmentValues("br", 8) 
			}
		);

		/**
		 * Private, so only code inside RectAlignment can create values; in the code here, the
		 * ALIGNMENTS table creates all nine.
		 */
		private RectAlignmentValues(String name, int code) {
			super(name, code);
		}
	}
}
