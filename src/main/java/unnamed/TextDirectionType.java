/*
 * Wraps a text direction attribute as an enum value whose kinds are the twelve in
 * TextDirectionKind; TextDirectionElement.getVal builds one and casts what getEnum returns to the
 * kind.
 */
package unnamed;

/**
 * The direction and flow of text in a paragraph, cell or section.
 */
public final class TextDirectionType extends EnumValue {
	/**
	 * Codes run 1 to 12 in table order.
	 */
	public static final class TextDirectionKind extends StringEnum {
		/**
		 * These twelve instances are the only kinds, since the private constructor lets no code
		 * outside this file add one.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new TextDirectionKind[] {
				new TextDirectionKind("lrTb", 1),
				new TextDirectionKind("tbRl", 2),
				new TextDirectionKind("btLr", 3),
				new TextDirectionKind("lrTbV", 4),
				new TextDirectionKind("tbRlV", 5),
				new TextDirectionKind("tbLrV", 6),
				new TextDirectionKind("tb", 7),
				new TextDirectionKind("rl", 8),
				new TextDirectionKind("lr", 9),
				new TextDirectionKind("tbV", 10),
				new TextDirectionKind("rlV", 11),
				new TextDirectionKind("lrV", 12)
		});

		private TextDirectionKind(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TextDirectionType(XmlAttribute attr) {
		super(attr, TextDirectionKind.VALUES);
	}
}
