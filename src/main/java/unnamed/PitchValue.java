package unnamed;

/**
 * The val attribute of a font's pitch element.
 */
public final class PitchValue extends PitchSpec {

	public PitchValue(XmlAttribute attr) {
		super(attr);
	}

	/** Null when the text names no pitch. */
	public final PitchValueType getVal() {
		return (PitchValueType) getEnum();
	}
}
