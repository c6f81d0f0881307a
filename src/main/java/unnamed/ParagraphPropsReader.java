/*
 * Reads a list-style block of paragraph properties, a default entry followed by nine outline
 * levels, into a Paragraph, using the cursor shared through SlideParser. buildParagraphs calls
 * readParagraphProps once per level in document order. Each call either finds the element it asked
 * for, reads its attributes and its optional children in a fixed order, and moves the cursor past
 * it, or finds another element, returns null and leaves the cursor alone. Default run properties
 * come from RunPropsReader, which consumes the defRPr child at the same cursor.
 */
package unnamed;

import android.util.Pair;

/**
 * Reads XML document containing paragraph properties.
 */
public final class ParagraphPropsReader {
	
	/**
	 * Reads the paragraph and its properties.
	 * @param source a cursor.
	 * @param target the target.
	 * @return the target.
	 */
	public static Paragraph buildParagraphs(final SlideParser source, final Paragraph target) {
		// The default entry is read first and the nine levels after it, because readParagraphProps
		// only consumes an element whose type matches the requested level, so the reads must
		// follow the element order of the source. Example: if only lvl2pPr is present, the reads
		// for 9 and 0 return null without moving the cursor, and the read for 1 consumes it.
		ParagraphProps dt = readParagraphProps(source, 9);
		// A missing element still yields an empty ParagraphProps, so every slot of the target is
		// filled and owned by the target.
		if (dt == null) {
			dt = new ParagraphProps();
		}
		// The level is forced after reading, so any lvl attribute picked up by readParagraphProps
		// is overwritten; 9 marks the default entry and 0 to 8 the nine outline levels.
		dt.setLevel(9);
		dt.setOwner(target);
		target.setDefaultProps(dt);
		ParagraphProps l1 = readParagraphProps(source, 0);
		if (l1 == null) {
			l1 = new ParagraphProps();
		}
		l1.setLevel(0);
		l1.setOwner(target);
		target.setLevel1Props(l1);
		ParagraphProps l2 = readParagraphProps(source, 1);
		if (l2 == null) {
			l2 = new ParagraphProps();
		}
		l2.setLevel(1);
		l2.setOwner(target);
		target.setLevel2Props(l2);
		ParagraphProps l3 = readParagraphProps(source, 2);
		if (l3 == null) {
			l3 = new ParagraphProps();
		}
		l3.setLevel(2);
		l3.setOwner(target);
		target.setLevel3Props(l3);
		ParagraphProps l4 = readParagraphProps(source, 3);
		if (l4 == null) {
			l4 = new ParagraphProps();
		}
		l4.setLevel(3);
		l4.setOwner(target);
		target.setLevel4Props(l4);
		ParagraphProps l5 = readParagraphProps(source, 4);
		if (l5 == null) {
			l5 = new ParagraphProps();
		}
		l5.setLevel(4);
		l5.setOwner(target);
		target.setLevel5Props(l5);
		ParagraphProps l6 = readParagraphProps(source, 5);
		if (l6 == null) {
			l6 = new ParagraphProps();
		}
		l6.setLevel(5);
		l6.setOwner(target);
		target.setLevel6Props(l6);
		ParagraphProps l7 = readParagraphProps(source, 6);
		if (l7 == null) {
			l7 = new ParagraphProps();
		}
		l7.setLevel(6);
		l7.setOwner(target);
		target.setLevel7Props(l7);
		ParagraphProps l8 = readParagraphProps(source, 7);
		if (l8 == null) {
			l8 = new ParagraphProps();
		}
		l8.setLevel(7);
		l8.setOwner(target);
		target.setLevel8Props(l8);
		ParagraphProps l9 = readParagraphProps(source, 8);
		if (l9 == null) {
			l9 = new ParagraphProps();
		}
		l9.setLevel(8);
		l9.setOwner(target);
		target.setLevel9Props(l9);
		// An optional extension list after the ninth level is stepped over, so the cursor ends
		// past the whole block.
		skipExtLst(source);
		return target;
	}
	
	/**
	 * Reads the paragraph properties for specified outline level.
	 * @param source a cursor.
	 * @param level the outline level.
	 * @return paragraph properties if present or {@code null}.
	 */
	public static ParagraphProps readParagraphProps(final SlideParser source, final int level) {
		// Stays null while the element does not match the requested level, which tells the caller
		// the entry is absent and the cursor has not moved.
		ParagraphProps o = null;
		final ElementType type = source.cursor.current().type();
		// Levels 0 to 8 expect the lvl1pPr to lvl9pPr elements, 9 expects defPPr and 1000 expects
		// a plain pPr; a level outside these cases has no check, so properties are read from
		// whatever element is current.
		switch (level) {
		case 0:
			if (type != ElementType.A2006_LVL1PPR)
				return o;
			break;
		case 1:
			if (type != ElementType.A2006_LVL2PPR)
				return o;
			break;
		case 2:
			if (type != ElementType.A2006_LVL3PPR)
				return o;
			break;
		case 3:
			if (type != ElementType.A2006_LVL4PPR)
				return o;
			break;
		case 4:

			if (type != ElementType.A2006_LVL5PPR)
				return o;
			break;
		case 5:
			if (type != ElementType.A2006_LVL6PPR)
				return o;
			break;
		case 6:
			if (type != ElementType.A2006_LVL7PPR)
				return o;
			break;
		case 7:
			if (type != ElementType.A2006_LVL8PPR)
				return o;
			break;
		case 8:
			if (type != ElementType.A2006_LVL9PPR)
				return o;
			break;
		case 9:
			if (type != ElementType.A2006_DEFPPR)
				return o;
			break;
		case 1000:
			if (type != ElementType.A2006_PPR)
				return o;
			break;
		}
		// Attributes are read from the element itself before the cursor moves, and each one is set
		// only when present, so absent attributes keep the defaults of ParagraphProps.
		o = new ParagraphProps();
		Property m = source.cursor.current().get(PropertyKey.PR_A2006_TXPPR_MARL);
		if (!m.empty()) {
			o.setMarginLeft((java.lang.Integer) m.getValue());
		}
		m = source.cursor.current().get(PropertyKey.PR_A2006_TXPPR_ALGN);
		if (!m.empty()) {
			o.setAlignment((TextAlignment) m.getValue());
		}
		m = source.cursor.current().get(PropertyKey.PR_A2006_TXPPR_LVL);
		if (!m.empty()) {
			o.setLevel((java.lang.Integer) m.getValue());
		}
		m = source.cursor.current().get(PropertyKey.PR_A2006_TXPPR_INDENT);
		if (!m.empty()) {
			o.setIndent((java.lang.Integer) m.getValue());
		}
		m = source.cursor.current().get(PropertyKey.PR_A2006_TXPPR_RTL);
		if (!m.empty()) {
			o.setRtl((java.lang.Boolean) m.getValue());
		}
		// Steps into the children, handled in a fixed order: line spacing, space before, space
		// after, bullet colour, bullet size, bullet font, bullet kind, tab list, default run
		// properties, extension list. Each one is optional, but a child met out of this order is
		// not recognised.
		source.cursor.next();
		// The spacing wrapper holds either a percentage or a points child; the next after the
		// switch leaves the wrapper.
		if (source.cursor.current().type() == ElementType.A2006_LNSPC) {
			source.cursor.next();
			switch (source.cursor.current().type()) {
			case A2006_SPCPCT:
				m = source.cursor.current().get(PropertyKey.PR_A2006_SPCPCT_VAL);
				final int lns2;
				if (!m.empty()) {
					lns2 = (java.lang.Integer) m.getValue();
				}
				else {
					// Integer.MAX_VALUE marks an absent val attribute so that no setter is called;
					// a val equal to Integer.MAX_VALUE is treated the same way.
					lns2 = Integer.MAX_VALUE;
				}
				source.cursor.skip();
				source.cursor.next();
				// consume child element.
				if (lns2 != Integer.MAX_VALUE) {
					o.setLineSpacingPct(lns2);
				}
				break;
			case A2006_SPCPTS:
				m = source.cursor.current().get(PropertyKey.PR_A2006_SPCPTS_VAL);
				final int lns;
				if (!m.empty()) {
					lns = (java.lang.Integer) m.getValue();
				}
				else {
					lns = Integer.MAX_VALUE;
				}
				source.cursor.skip();
				source.cursor.next();
				// consume child element.
				if (lns != Integer.MAX_VALUE) {
					o.setLineSpacingPts(lns);
				}
				break;
			}
			source.cursor.next();
		}
		// Space before follows the same pattern as line spacing, with the value passed to the
		// before setters.
		if (source.cursor.current().type() == ElementType.A2006_SPCBEF) {
			source.cursor.next();
			switch (source.cursor.current().type()) {
			case A2006_SPCPCT:
				m = source.cursor.current().get(PropertyKey.PR_A2006_SPCPCT_VAL);
				final int lns2;
				if (!m.empty()) {
					lns2 = (java.lang.Integer) m.getValue();
				}
				else {
					lns2 = Integer.MAX_VALUE;
				}
				source.cursor.skip();
				source.cursor.next();
				// consume child element.
				if (lns2 != Integer.MAX_VALUE) {
					o.setSpaceBeforePct(lns2);
				}
				break;
			case A2006_SPCPTS:
				m = source.cursor.current().get(PropertyKey.PR_A2006_SPCPTS_VAL);
				final int lns;
				if (!m.empty()) {
					lns = (java.lang.Integer) m.getValue();
				}
				else {
					lns = Integer.MAX_VALUE;
				}
				source.cursor.skip();
				source.cursor.next();
				// consume child element.
				if (lns != Integer.MAX_VALUE) {
					o.setSpaceBeforePts(lns);
				}
				break;
			}
			source.cursor.next();
		}
		// Space after follows the same pattern, with the value passed to the after setters.
		if (source.cursor.current().type() == ElementType.A2006_SPCAFT) {
			source.cursor.next();
			switch (source.cursor.current().type()) {
			case A2006_SPCPCT:
				m = source.cursor.current().get(PropertyKey.PR_A2006_SPCPCT_VAL);
				final int lns2;
				if (!m.empty()) {
					lns2 = (java.lang.Integer) m.getValue();
				}
				else {
					lns2 = Integer.MAX_VALUE;
				}
				source.cursor.skip();
				source.cursor.next();
				// consume child element.
				if (lns2 != Integer.MAX_VALUE) {
					o.setSpaceAfterPct(lns2);
				}
				break;
			case A2006_SPCPTS:
				m = source.cursor.current().get(PropertyKey.PR_A2006_SPCPTS_VAL);
				final int lns;
				if (!m.empty()) {
					lns = (java.lang.Integer) m.getValue();
				}
				else {
					lns = Integer.MAX_VALUE;
				}
				source.cursor.next();
				source.cursor.next();
				if (lns != Integer.MAX_VALUE) {
					o.setSpaceAfterPts(lns);
				}
				break;
			}
			source.cursor.next();
		}
		Boolean buclrtx = null;
		// Bullet colour is either buClrTx, which only sets the follow-text flag, or buClr, whose
		// child colour is read by ColorReader before the extra next leaves the wrapper.
		switch (source.cursor.current().type()) {
		case A2006_BUCLRTX:
			if (source.cursor.current().type() == ElementType.A2006_BUCLRTX) {
				source.cursor.skip();
				source.cursor.next();
				buclrtx = true;
			}
			if (buclrtx != null) {
				o.setBulletColorTx(buclrtx);
			}
			break;
		case A2006_BUCLR:
			ColorFill buclr = null;
			if (source.cursor.current().type() == ElementType.A2006_BUCLR) {
				source.cursor.next();
				buclr = ColorReader.read(source);
				source.cursor.next();
			}
			if (buclr != null) {
				o.setBulletColor(buclr);
			}
			break;
		}
		Boolean fnnztx = null;
		// Bullet size is one of buSzTx, buSzPct or buSzPts; buSzPts is passed over without storing
		// a value, and the percentage is set only when its val attribute is present.
		switch (source.cursor.current().type()) {
		case A2006_BUSZTX:
			if (source.cursor.current().type() == ElementType.A2006_BUSZTX) {
				source.cursor.skip();
				source.cursor.next();
				fnnztx = true;
			}
			if (fnnztx != null) {
				o.setBulletSizeTx(fnnztx);
			}
			break;
		case A2006_BUSZPCT:
			int fnnzpct = Integer.MAX_VALUE;
			if (source.cursor.current().type() == ElementType.A2006_BUSZPCT) {
				m = source.cursor.current().get(PropertyKey.PR_A2006_BUSZPCT_VAL);
				if (!m.empty()) {
					fnnzpct = (java.lang.Integer) m.getValue();
				}
				source.cursor.skip();
				source.cursor.next();
			}
			if (fnnzpct != Integer.MAX_VALUE) {
				o.setBulletSizePct(fnnzpct);
			}
			break;
		case A2006_BUSZPTS:
			if (source.cursor.current().type() == ElementType.A2006_BUSZPTS) {
				source.cursor.skip();
				source.cursor.next();
			}
			break;
		}
		Boolean bfontxtype1 = null;
		// Bullet font is buFontTx, which sets the follow-text flag, or buFont, whose typeface
		// attribute becomes the bullet font.
		switch (source.cursor.current().type()) {
		case A2006_BUFONTTX:
			if (source.cursor.current().type() == ElementType.A2006_BUFONTTX) {
				source.cursor.skip();
				source.cursor.next();
				bfontxtype1 = true;
			}
			if (bfontxtype1 != null) {
				o.setBulletFontTx(bfontxtype1);
			}
			break;
		case A2006_BUFONT:
			String bfonttype1 = null;
			if (source.cursor.current().type() == ElementType.A2006_BUFONT) {
				m = source.cursor.current().get(PropertyKey.PR_A2006_BUFONT_TYPEFACE);
				if (!m.empty()) {
					bfonttype1 = (String) m.getValue();
				}
				source.cursor.next();
				source.cursor.next();
			}
			if (bfonttype1 != null) {
				o.setBulletFont(bfonttype1);
			}
			break;
		}
		Boolean buNone = null;
		// At most one bullet is added per call, chosen by whichever of buNone, buAutoNum, buChar
		// or buBlip is current.
		switch (source.cursor.current().type()) {
		case A2006_BUNONE:
			if (source.cursor.current().type() == ElementType.A2006_BUNONE) {
				source.cursor.skip();
				source.cursor.next();
				buNone = true;
			}
			if (buNone != null) {
				final BulletProps b = new BulletProps();
				b.setType(BulletType.TextBulletType_buNone);
				b.setEnabled(buNone);
				o.addBullet(b);
			}
			break;
		case A2006_BUAUTONUM:
			// Holds the numbering scheme and the start value; it is built only when the scheme
			// attribute is present, so a buAutoNum without a type adds no bullet.
			Pair<AutoNumScheme, Integer> buTypexCategory = null;
			if (source.cursor.current().type() == ElementType.A2006_BUAUTONUM) {
				AutoNumScheme scheme = null;
				int startAt = Integer.MAX_VALUE;
				m = source.cursor.current().get(PropertyKey.PR_A2006_BUAUTONUM_TYPE);
				if (!m.empty()) {
					scheme = (AutoNumScheme) m.getValue();
				}
				m = source.cursor.current().get(PropertyKey.PR_A2006_BUAUTONUM_STARTAT);
				if (!m.empty()) {
					startAt = (java.lang.Integer) m.getValue();
				}
				if (scheme != null) {
					buTypexCategory = new Pair<>(scheme, startAt);
				}
				source.cursor.skip();
				source.cursor.next();
			}
			if (buTypexCategory != null) {
				final BulletProps bulletProps = new BulletProps();
				bulletProps.setType(BulletType.TextBulletType_buAutoNum);
				bulletProps.setScheme(buTypexCategory.first);
				// A start value of Integer.MAX_VALUE means startAt was absent. Example: a type
				// with no startAt gives the pair (scheme, MAX_VALUE) and a bullet with the scheme
				// but no start value.
				if (buTypexCategory.second != Integer.MAX_VALUE) {
					bulletProps.setStartAt(buTypexCategory.second);
				}
				o.addBullet(bulletProps);
			}
			break;
		case A2006_BUCHAR:
			String buChar = null;
			if (source.cursor.current().type() == ElementType.A2006_BUCHAR) {
				m = source.cursor.current().get(PropertyKey.PR_A2006_BUCHAR_CHAR);
				if (!m.empty()) {
					buChar = (String) m.getValue();
				}
				source.cursor.next();
				source.cursor.next();
			}
			if (buChar != null) {
				final BulletProps bulletProps = new BulletProps();
				bulletProps.setType(BulletType.TextBulletType_buChar);
				bulletProps.setChar(buChar);
				o.addBullet(bulletProps);
			}
			break;
		case A2006_BUBLIP:
			String buBlip = null;
			if (source.cursor.current().type() == ElementType.A2006_BUBLIP) {
				// Steps into buBlip; the embed reference comes from the blip child, and the last
				// next leaves buBlip.
				source.cursor.next();
				if (source.cursor.current().type() == ElementType.A2006_BLIP) {
					m = source.cursor.current().get(PropertyKey.PR_A2006_BLIP_EMBED);
					if (!m.empty()) {
						buBlip = (String) m.getValue();
					}
					source.cursor.skip();
					source.cursor.next();
				}
				source.cursor.next();
			}
			if (buBlip != null) {
				final BulletProps bulletProps = new BulletProps();
				bulletProps.setType(BulletType.TextBulletType_buBlip);
				bulletProps.setBlipEmbed(buBlip);
				o.addBullet(bulletProps);
			}
			break;
		}
		if (source.cursor.current().type() == ElementType.A2006_TABLST) {
			// Skip tablst.
			source.cursor.skip();
			source.cursor.next();
		}
		// A missing defRPr still yields an empty RunProps, so the returned properties always carry
		// default run properties.
		final RunProps dflRPr = RunPropsReader.readRunProps(source);
		if (dflRPr != null) {
			o.setDefaultRunProps(dflRPr);
		}
		else {
			o.setDefaultRunProps(new RunProps());
		}
		skipExtLst(source);
		// Leaves the paragraph-properties element, so the caller's next read starts after it.
		source.cursor.next();
		return o;
	}
	
	/**
	 * Skips the {@code <a:extLst>} element at current position.
	 * @param source the cursor.
	 */
	private static void skipExtLst(SlideParser source) {
		// Only an extension-list element is consumed; otherwise the cursor stays where it is, so
		// callers may use this whether or not the list is present.
		if (source.cursor.current().type() == ElementType.A2006_EXTLST) {
			source.cursor.skip();
			source.cursor.next();
		}
	}
}
