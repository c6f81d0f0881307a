package unnamed;

/**
 * Whether the spelling or grammar of a document was fully checked (clean) or needs checking again (dirty).
 */
public final class SpellingGrammar extends EnumValue {
	/**
	 * Codes run 1 to 2 in table order.
	 */
	public static final class ProofStateValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ProofStateValue[] {
				new ProofStateValue("clean", 1),
				new ProofStateValue("dirty", 2)
		});

		private ProofStateValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public SpellingGrammar(XmlAttribute attr) {
		super(attr, ProofStateValue.VALUES);
	}
}
