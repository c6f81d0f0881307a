/*
 * Writes one text run: it takes the inclusive slice startPos..endPos of the action's text and
 * skips a lone carriage return. It then creates either a field node, for date or slide-number
 * placeholders on master type 0, or a plain run node. Run properties go under that node through
 * RunPropertiesWriter. Vertical tabs then become break nodes and tabs become spaces before
 * TextBodyWriter writes the text. writeEndParagraphProps uses the same property writer with the
 * end-paragraph element type and no hyperlinks.
 */
package unnamed;

import java.util.ArrayList;

public final class TextRunWriter extends ConverterBase {

	public TextRunWriter(ConverterContext textRuns) {
		super(textRuns);
	}

	public TextRunWriter(ConverterContext textRuns, StyleContext colorMgr) {
		super(textRuns);
		this.colorPalette = colorMgr;
	}

	/**
	 * write the end-of-paragraph run properties.
	 */
	public final void writeEndParagraphProps(RunProperties props, TextAttributes.Run defaultProps, XmlCursor sourceNode) {
		RunPropertiesWriter runPropWriter = new RunPropertiesWriter(factory, colorPalette);
		runPropWriter.writeRunProperties(props, defaultProps, sourceNode, ElementType.A2006_ENDPARARPR, null);

	}

	public final void writeTextRun(RunProperties props, TextAttributes.Run defaultProps, XmlCursor sourceNode,
			ActionRecord action, int startPos, int endPos, ArrayList<HyperlinkBinding> hyperlinkBindings) {
		int end = endPos;
		// Equal positions still write a one-character run; only a reversed range is skipped.
		if (startPos > end) {
			return;
		}

		StringBuffer source = new StringBuffer();

		if (action instanceof TextRunSource) {
			source.append(((TextRunSource) action).getText());
		} else if (action instanceof TextParagraphSource) {
			source.append(((TextParagraphSource) action).getText());
		}

		// end + 1 because substring's end is exclusive, so endPos itself is included.
		String subString = source.substring(startPos, end + 1);

		if ("\r".equals(subString)) {
			// if the text is '\r',just skip it.
			return;
		} else {
			source.replace(0, source.length(), subString);
		}

		NodeCursor txBodyCursor = new NodeCursor(sourceNode);
		XmlCursor rPrCursor = null;
		if (colorPalette.getMasterType() == 0) {
			PlaceholderKind type = colorPalette.getPlaceholderKind();
			// && binds tighter than ||, so slide-number placeholders always become fields. Date
			// placeholders do only when the field position lies within startPos to end + 1; with
			// startPos 4 and end 9, positions 4 to 10 qualify.
			if ((type == PlaceholderKind.dt) && (colorPalette.getFieldPosition() >= startPos)
					&& (colorPalette.getFieldPosition() <= end + 1) || (type == PlaceholderKind.sldNum)) {
				{
					int guid;
					String dateTimeType;
					ShapeNode fld = factory.createNode(txBodyCursor, ElementType.A2006_FLD);
					String guidPart = "{12FF1C42-D199-";
					// The id puts 1000 plus the placeholder kind's ordinal and 1000 plus the low
					// 12 bits of the placeholder ref between a fixed prefix and suffix; a ref of
					// 0x1005 gives 1005.
					guid = 1000 + type.ordinal();
					if (type == PlaceholderKind.dt) {
						// Date formats are one-based in the type name: format 0 gives "datetime1".
						dateTimeType = "datetime" + (colorPalette.getDateTimeFormat() + 1);
					} else {
						dateTimeType = "slidenum";
					}
					String guidLast = "-587298610EC3}";
					String guidMedia = "" + (1000 + (colorPalette.getPlaceholderRef() & 0x00000FFF));

					String guidValue = guidPart + guid + "-" + guidMedia + guidLast;
					fld.setProperty(PropertyKey.PR_A2006_FLD_ID, guidValue);
					fld.setProperty(PropertyKey.PR_A2006_FLD_TYPE, dateTimeType);
					rPrCursor = fld.getCursor();
				}
			} else {
				ShapeNode run = factory.createNode(txBodyCursor, ElementType.A2006_R);
				rPrCursor = run.getCursor();
			}
		} else {
			ShapeNode run = factory.createNode(txBodyCursor, ElementType.A2006_R);
			rPrCursor = run.getCursor();
		}


		RunPropertiesWriter runPropWriter = new RunPropertiesWriter(factory, colorPalette);
		runPropWriter.writeRunProperties(props, defaultProps, rPrCursor, ElementType.A2006_RPR,
				hyperlinkBindings);

		// convert each '\v' to a <br> element and replace it with ' ';
		// replace each '\t' with ' '.
		int spec_start_pos1 = -1;
		int spec_start_pos2 = -1;
		String vertical_tab = String.valueOf((char) 0x000B);
		String blankChar = String.valueOf((char) 0x0020);
		String tabChar = String.valueOf((char) 0x0009);
		spec_start_pos1 = source.indexOf(vertical_tab, 0);
		spec_start_pos2 = source.indexOf(tabChar, 0);
		int spec_start_pos = -1;
		if (spec_start_pos1 != -1 && spec_start_pos2 != -1) {
			spec_start_pos = spec_start_pos1 < spec_start_pos2 ? spec_start_pos1 : spec_start_pos2;
		} else if (spec_start_pos1 != -1 && spec_start_pos2 == -1) {
			spec_start_pos = spec_start_pos1;
		} else if (spec_start_pos1 == -1 && spec_start_pos2 != -1) {
			spec_start_pos = spec_start_pos2;
		}
		// Each pass handles whichever special character comes first and replaces it with a space,
		// so the length and later positions stay the same and the next search starts one past it.
		// For "a\tb\vc" the tab at 1 is handled first, then the vertical tab at 3 adds one break
		// node, leaving "a b c".
		while (spec_start_pos != -1) {
			if (spec_start_pos1 == -1) {
				// replace char '\t' with char ' '
				source.replace(spec_start_pos2, spec_start_pos2 + 1, blankChar);
				spec_start_pos2 = source.indexOf(tabChar, spec_start_pos2 + 1);
				spec_start_pos = spec_start_pos2;
			} else if (spec_start_pos2 == -1) {
				// Break nodes are created through the body cursor, not inside the run.
				factory.createNode(txBodyCursor, ElementType.A2006_BR);

				// use char ' ' to replace char '\v'
				source.replace(spec_start_pos1, spec_start_pos1 + 1, blankChar);
				spec_start_pos1 = source.indexOf(vertical_tab, spec_start_pos1 + 1);
				spec_start_pos = spec_start_pos1;
			} else {
				if (spec_start_pos1 < spec_start_pos2) {
					factory.createNode(txBodyCursor, ElementType.A2006_BR);

					source.replace(spec_start_pos1, spec_start_pos1 + 1, blankChar);
					spec_start_pos1 = source.indexOf(vertical_tab, spec_start_pos1 + 1);
				} else {
					source.replace(spec_start_pos2, spec_start_pos2 + 1, blankChar);
					spec_start_pos2 = source.indexOf(tabChar, spec_start_pos2 + 1);
				}
			}
		}
		// write the text content of the run.
		TextBodyWriter textBodyWriter = new TextBodyWriter(factory, colorPalette);
		// source now holds only the slice, yet startPos and end are still passed as positions in
		// the full text.
		textBodyWriter.writeText(source, rPrCursor, startPos, end, defaultProps);
	}

}
