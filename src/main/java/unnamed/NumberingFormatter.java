/*
 * Builds a list label for a number in a numbering scheme. The scheme's ordinal picks a number kind
 * from typeTable, ListNumberFormatter writes the number in that kind into the buffer, and a switch
 * on the scheme adds punctuation. That punctuation is a trailing period, a closing parenthesis, or
 * parentheses on both sides. The class holds only the constant table.
 */
package unnamed;

public final class NumberingFormatter
{
	/// Maps each numbering scheme ordinal to the number kind passed to the formatter
	protected final static int typeTable[][] =
	{
		{ NumberingScheme.alphaLcParenBoth.ordinal(), 7},
		{ NumberingScheme.alphaLcParenR.ordinal(), 7},
		{ NumberingScheme.alphaLcPeriod.ordinal(), 7},
		{ NumberingScheme.alphaUcParenBoth.ordinal(), 6},
		{ NumberingScheme.alphaUcParenR.ordinal(), 6},
		{ NumberingScheme.alphaUcPeriod.ordinal(), 6},
		{ NumberingScheme.arabic1Minus.ordinal(), 0},
		{ NumberingScheme.arabic2Minus.ordinal(), 0},
		{ NumberingScheme.arabicDbPeriod.ordinal(), 0},
		{ NumberingScheme.arabicDbPlain.ordinal(), 0},
		{ NumberingScheme.arabicParenBoth.ordinal(), 0},
		{ NumberingScheme.arabicParenR.ordinal(), 0},
		{ NumberingScheme.arabicPeriod.ordinal(), 0},
		{ NumberingScheme.arabicPlain.ordinal(), 0},
		{ NumberingScheme.circleNumDbPlain.ordinal(), 16},
		{ NumberingScheme.circleNumWdBlackPlain.ordinal(), 16},
		{ NumberingScheme.circleNumWdWhitePlain.ordinal(), 16},
		{ NumberingScheme.ea1ChsPeriod.ordinal(), 0},
		{ NumberingScheme.ea1ChsPlain.ordinal(), 0},
		{ NumberingScheme.ea1ChtPlain.ordinal(), 0},
		{ NumberingScheme.ea1ChtPeriod.ordinal(), 0},
		{ NumberingScheme.ea1JpnChsDbPeriod.ordinal(), 1},
		{ NumberingScheme.ea1JpnKorPeriod.ordinal(), 24},
		{ NumberingScheme.ea1JpnKorPlain.ordinal(), 25},
		{ NumberingScheme.hebrew2Minus.ordinal(), 0},
		{ NumberingScheme.hindiAlpha1Period.ordinal(), 0},
		{ NumberingScheme.hindiAlphaPeriod.ordinal(), 0},
		{ NumberingScheme.hindiNumParenR.ordinal(), 0},
		{ NumberingScheme.hindiNumPeriod.ordinal(), 0},
		{ NumberingScheme.romanLcParenBoth.ordinal(), 5},
		{ NumberingScheme.romanLcParenR.ordinal(), 5},
		{ NumberingScheme.romanLcPeriod.ordinal(), 5},
		{ NumberingScheme.romanUcParenBoth.ordinal(), 4},
		{ NumberingScheme.romanUcParenR.ordinal(), 4},
		{ NumberingScheme.romanUcPeriod.ordinal(), 4},
		{ NumberingScheme.thaiAlphaParenBoth.ordinal(), 0},
		{ NumberingScheme.thaiAlphaParenR.ordinal(), 0},
		{ NumberingScheme.thaiAlphaPeriod.ordinal(), 0},
		{ NumberingScheme.thaiNumParenBoth.ordinal(), 0},
		{ NumberingScheme.thaiNumParenR.ordinal(), 0},
		{ NumberingScheme.thaiNumPeriod.ordinal(), 0},
	};

	/**
	 * Returns false, touching nothing, only when buffer is null; a null scheme throws
	 * NullPointerException at ordinal().
	 */
	public static boolean appendNumber(int number, NumberingScheme scheme, StringBuffer buffer)
	{
		boolean ok = false;

		if (buffer != null)
		{
			// The buffer is cleared first, so any earlier contents are lost and it ends up holding
			// only the label.
			buffer.setLength(0);
			int numberKind = 0;

			int theScheme = scheme.ordinal();
			if (255 == theScheme)
				numberKind = 61439;

			else
			{
				// Linear scan over rows keyed by ordinal(), evaluated when the table was built, so
				// reordering the enum keeps the rows right. A scheme with no row keeps kind 0, and
				// every current constant has a row.
				for (int ii = 0; ii < typeTable.length; ii++)
				{
					if (typeTable[ii][0] == theScheme)
					{
						numberKind = typeTable[ii][1];
						break;
					}
				}
			}

			ListNumberFormatter.getInstance().format(number, numberKind, buffer);

			boolean appPeriod = false;
			boolean appCloseParen = false;
			boolean appBothParens = false;

			// Schemes that match no case, such as arabicPlain and the circleNum and Minus schemes,
			// get no punctuation.
			switch (scheme)
			{
			case alphaLcPeriod:
			case alphaUcPeriod:
			case arabicDbPeriod:
			case arabicPeriod:
			case ea1ChsPeriod:
			case ea1ChtPeriod:
			case ea1JpnChsDbPeriod:
			case ea1JpnKorPeriod:
			case hindiAlpha1Period:
			case hindiAlphaPeriod:
			case hindiNumPeriod:
			case romanLcPeriod:
			case romanUcPeriod:
			case thaiAlphaPeriod:
			case thaiNumPeriod:
				appPeriod = true;
				break;
			case alphaLcParenR:
			case alphaUcParenR:
			case arabicParenR:
			case hindiNumParenR:
			case romanLcParenR:
			case romanUcParenR:
			case thaiAlphaParenR:
			case thaiNumParenR:
				appCloseParen = true;
				break;
			case alphaLcParenBoth:
			case alphaUcParenBoth:
			case arabicParenBoth:
			case romanLcParenBoth:
			case romanUcParenBoth:
			case thaiAlphaParenBoth:
			case thaiNumParenBoth:
				appBothParens = true;
				break;
			default:
				break;
			}

			// Example: if format left T in the buffer, arabicPeriod gives T., arabicParenR gives
			// T) and arabicParenBoth gives (T).
			if (appPeriod)
				buffer.append('.');
			else if (appCloseParen)
				buffer.append(')');
			else if (appBothParens)
			{
				// The opening parenthesis is inserted after formatting, so it wraps the whole
				// formatted text.
				buffer.insert(0, '(');
				buffer.append(')');
			}

			ok = true;
		}

		return ok;
	}
}
