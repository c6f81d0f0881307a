package unnamed;

/**
 * A text block seen through the character properties that its run (a:r) gives itself in its
 * a:rPr: size, bold, italic, underline and colour. A property the run does not give has the
 * DrawingML default here (18 pt, regular, no underline, the default colour).
 */
public class TextRef extends TextBlock {
	/** The size of text that names none, in hundredths of a point. */
	public static final int DEFAULT_SIZE = 1800;

	/** The underline and colour of a run. */
	public static final class CharProps {
		private final UnderlineStyle underline;
		private final ColorValue color;

		CharProps(final UnderlineStyle underline, final ColorValue color) {
			this.underline = underline;
			this.color = color;
		}

		public final UnderlineStyle getUnderline() {
			return underline;
		}

		/** The run's own colour, or ColorValue.defaultColor() when it names none. */
		public final ColorValue getColor() {
			return color;
		}
	}

	public TextRef() {
	}

	public TextRef(final Node run) {
		super(run);
	}

	/** A run read with no box laid out for it (one just split off by a format), or null. */
	private Node unbound;

	/** Reads the run's own properties, for a run that has no box laid out yet. */
	public static TextRef of(final Node run) {
		final TextRef ref = new TextRef();
		ref.unbound = run;
		return ref;
	}

	/**
	 * The text size in hundredths of a point (a:rPr sz): 1200 for 12 pt; for a run that names none,
	 * the size its laid-out block is drawn at (see TextBlock).
	 */
	public final int getSize() {
		final Object size = read(PropertyKey.PR_A2006_TXCPR_SZ);
		return size instanceof Number ? ((Number) size).intValue() : getBaseline() > 0 ? Math.round(getBaseline() / 127.0F) : DEFAULT_SIZE;
	}

	public final FontSlant getSlant() {
		return isSet(read(PropertyKey.PR_A2006_TXCPR_I)) ? FontSlant.ITALIC : FontSlant.NONE;
	}

	public final FontWeight getWeight() {
		return isSet(read(PropertyKey.PR_A2006_TXCPR_B)) ? FontWeight.BOLD : FontWeight.NORMAL;
	}

	public final CharProps getCharProps() {
		return new CharProps(readUnderline(), readColor());
	}

	private UnderlineStyle readUnderline() {
		final Object value = read(PropertyKey.PR_A2006_TXCPR_U);
		if (value instanceof UnderlineStyle)
			return (UnderlineStyle) value;
		if (value instanceof String) {
			for (final UnderlineStyle style : UnderlineStyle.values())
				if (style.toString().equals(value))
					return style;
			return UnderlineStyle.none;
		}
		// A bare flag (as the pptx writer stores it) means a single line.
		return isSet(value) ? UnderlineStyle.sng : UnderlineStyle.none;
	}

	/** The colour of the run's solid fill (a:solidFill/a:srgbClr val, "RRGGBB"). */
	private ColorValue readColor() {
		final Node properties = runProperties();
		final Node fill = properties == null ? null : properties.getChild(ElementType.A2006_SOLIDFILL, 0);
		final Node rgb = fill == null ? null : fill.getChild(ElementType.A2006_SRGBCLR, 0);
		if (rgb != null) {
			final Property value = rgb.getProperty(PropertyKey.PR_A2006_SRGBCLR_VAL);
			if (!value.empty()) {
				try {
					final int color = Integer.parseInt(value.getValue().toString(), 16);
					return new ColorValue((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, 0);
				} catch (NumberFormatException e) {
					// not a hex colour: the run keeps the default one
				}
			}
		}
		return ColorValue.defaultColor();
	}

	private static boolean isSet(final Object flag) {
		if (flag instanceof Boolean)
			return (Boolean) flag;
		if (flag instanceof Number)
			return ((Number) flag).intValue() != 0;
		return flag != null && ("1".equals(flag.toString()) || "true".equals(flag.toString()));
	}

	private Object read(final PropertyKey key) {
		final Node properties = runProperties();
		if (properties == null)
			return null;
		final Property property = properties.getProperty(key);
		return property.empty() ? null : property.getValue();
	}

	private Node runProperties() {
		final Node run = unbound != null ? unbound : getNode();
		return run == null ? null : run.getChild(ElementType.A2006_RPR, 0);
	}
}
