/*
 * Reads the run-properties element at the shared SlideParser cursor into a RunProps. Attributes
 * are taken first. The cursor then steps into the children, which are read in a fixed order,
 * partly by the underline, fill, effect and colour readers and partly by skipping, before it
 * leaves the element. The hyperlink colour is looked up through the context's owning shape.
 * ParagraphPropsReader relies on the null result, returned with the cursor unmoved, to detect a
 * missing default run element.
 */
package unnamed;

/**
 * Reads XML document containing run properties.
 */
public final class RunPropsReader {
	
	/**
	 * Actual reader of document containing {@link ElementType#A2006_RPR} root element.
	 * @param source a cursor.
	 * @return definition of run properties or {@code null} if not found.
	 */
	public static RunProps readRunProps(final SlideParser source) {
		RunProps target = null;
		final ElementType type = source.cursor.current().type();
		// Only rPr, defRPr and endParaRPr are read; any other current element gives null and
		// leaves the cursor unmoved.
		switch (type) {
		case A2006_RPR:
		case A2006_DEFRPR:
		case A2006_ENDPARARPR:
			final PropertyCursor e = source.cursor.current();
			target = new RunProps();
			Property m = e.get(PropertyKey.PR_A2006_TXCPR_B);
			Property inumeric = e.get(PropertyKey.PR_A2006_TXCPR_I);
			Property u = e.get(PropertyKey.PR_A2006_TXCPR_U);
			Property strike = e.get(PropertyKey.PR_A2006_TXCPR_STRIKE);
			Property spc = e.get(PropertyKey.PR_A2006_TXCPR_SPC);
			Property sz = e.get(PropertyKey.PR_A2006_TXCPR_SZ);
			Property kern = e.get(PropertyKey.PR_A2006_TXCPR_KERN);
			Property lang = e.get(PropertyKey.PR_A2006_TXCPR_LANG);
			if (!m.empty()) {
				// Bold and italic are held as integers, and only 1 means true; any other value
				// sets the flag to false.
				final boolean b = (java.lang.Integer) m.getValue() == 1;
				target.setBold(b);
			}
			if (!inumeric.empty()) {
				final boolean i = (java.lang.Integer) inumeric.getValue() == 1;
				target.setItalic(i);
			}
			if (!u.empty()) {
				// Enum.valueOf needs the attribute string to equal an enum constant name exactly,
				// and throws IllegalArgumentException otherwise.
				final UnderlineStyle unum = UnderlineStyle.valueOf((String) u.getValue());
				target.setUnderline(unum);
			}
			if (!strike.empty()) {
				final StrikeType strnum = StrikeType.valueOf((String) strike.getValue());
				target.setStrike(strnum);
			}
			if (!spc.empty()) {
				final int s = (java.lang.Integer) spc.getValue();
				target.setSpacing(s);
			}
			if (!sz.empty()) {
				final int s = (java.lang.Integer) sz.getValue();
				target.setSize(s);
			}
			if (!kern.empty()) {
				final int kernp = (java.lang.Integer) kern.getValue();
				target.setKerning(kernp);
			}
			if (!lang.empty()) {
				final String langp = (String) lang.getValue();
				target.setLang(langp);
			}
			// Steps into the children. The outline (ln), fill, effect and colour readers run in this
			// order, matching the child order.
			source.cursor.next();
			final UnderlineFill ln = UnderlineReader.read(source);
			final FillProps fill = FillReader.read(source);
			final EffectList effectList = EffectReader.read(source);
			final ColorFill solidFill = ColorReader.read(source);
			// Underline line elements, whether explicit or following the text, are stepped over
			// without being stored.
			switch (source.cursor.current().type()) {
			case A2006_ULN:
			case A2006_ULNTX:
				source.cursor.skip();
				source.cursor.next();
				break;
			}
			FillProps ulx = null;
			// Only an explicit underline fill is kept, in ulx; uFillTx is stepped over with two
			// advances.
			switch (source.cursor.current().type()) {
			case A2006_UFILL:
				source.cursor.next();
				ulx = FillReader.read(source);
				source.cursor.next();
				break;
			case A2006_UFILLTX:
				source.cursor.next();
				source.cursor.next();
				break;
			}
			if (source.cursor.current().type() == ElementType.A2006_LATIN) {
				source.cursor.skip();
				source.cursor.next();
			}
			if (source.cursor.current().type() == ElementType.A2006_EA) {
				source.cursor.skip();
				source.cursor.next();
			}
			if (source.cursor.current().type() == ElementType.A2006_CS) {
				source.cursor.skip();
				source.cursor.next();
			}
			if (source.cursor.current().type() == ElementType.A2006_SYM) {
				source.cursor.skip();
				source.cursor.next();
			}
			// The colour comes from the hlink slot of a colour scheme chosen by the context's
			// owner: a slide shape uses its own scheme, a HyperlinkTarget with no link uses the
			// theme colours from colorSource, and otherwise the group's owning element decides
			// between slide, layout and master. Class equality is exact, so subclasses of either
			// class take neither branch.
			if (source.cursor.current().type() == ElementType.A2006_HLINKCLICK) {
				target.setHasHyperlink(true);
				final ShapeBase tgtShape = source.cursor.context().element().shape();
				if (tgtShape.getClass().equals(SlideShape.class)) {
					target.setHyperlink(((SlideShape) source.cursor.context().element().shape()).getColorScheme()
						.getColor(ColorSlot.hlink));
				}
				else if (tgtShape.getClass().equals(HyperlinkTarget.class)) {
					if (source.cursor.context().getLink() == null) {
						target.setHyperlink(source.colorSource.lookup(source).getThemeColors().getColor(ColorSlot.hlink));
					}
					else {
						final GroupShape gc = (GroupShape) ((ShapeElement) source.cursor.context()
							.element())
							.getGroup()
							.context()
							.element();
						final PropertyCursor sc = gc.getOwner().context().element();
						switch (sc.type()) {
						case P2006_SLD:
							target.setHyperlink(((SlideShape) sc.shape()).getColorScheme().getColor(ColorSlot.hlink));
							break;
						case P2006_SLDLAYOUT:
							target.setHyperlink(((LayoutShape) sc.shape()).getColorScheme().getColor(ColorSlot.hlink));
							break;
						case P2006_SLDMASTER:
							target.setHyperlink(((MasterShape) sc.shape()).getColorScheme().getColor(ColorSlot.hlink));
							break;
						}
					}
				}
				source.cursor.skip();
				source.cursor.next();
			}
			if (source.cursor.current().type() == ElementType.A2006_HLINKMOUSEOVER) {
				source.cursor.skip();
				source.cursor.next();
			}
			if (source.cursor.current().type() == ElementType.A2006_EXTLST) {
				source.cursor.skip();
				source.cursor.next();
			}
			// Go out of the run properties.
			source.cursor.next();
			target.setEffects(effectList);
			target.setFill(fill);
			target.setColor(solidFill);
			target.setUlFill(ulx);
			target.setUnderlineFill(ln);
			// When the context element is a slide, the run fill is also used as the background.
			if (source.cursor.context().element().type() == ElementType.P2006_SLD) {
				target.setBackground(fill);
			}
			break;
		}
		return target;
	}
}
