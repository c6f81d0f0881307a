/*
 * Wraps java.text.Bidi to tell whether a string needs bidirectional handling or reads wholly right
 * to left, and to build a Bidi analysis of a string. Each call builds its own objects and keeps no
 * state.
 */
package unnamed;

import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.Bidi;

public final class BidiUtils
{
	public static boolean requiresBidi(String str)
	{
		return Bidi.requiresBidi(str.toCharArray(), 0, str.length());
	}

	public static boolean isRightToLeftText(String str)
	{
		boolean isRightToLeft = false;
		
		if (requiresBidi(str) == true)
		{
			AttributedCharacterIterator charIter = new AttributedString(str).getIterator();
			Bidi bidi = new Bidi(charIter);
		
			// Bidi.isRightToLeft is true only when every run is right-to-left, so mixed text gives
			// false.
			isRightToLeft = bidi.isRightToLeft();
		}
		else
			isRightToLeft = false;
			
		return isRightToLeft;
	}
	
	public static Bidi createBidi(String str)
	{
		AttributedCharacterIterator charIter = new AttributedString(str).getIterator();
		Bidi bidi = new Bidi(charIter);

		return bidi;
	}
}
