package unnamed;

import android.graphics.Matrix;

/**
 * How the glyphs of a text run are bent in its frame (StyledTextRun.getEffect), as ArcTextEffect bends
 * them onto an arc: apply reads the laid-out glyphs and writes where each one goes, and how it is
 * turned, into resultLayout, which the getters read.
 */
public abstract class TextWarp
{
	protected final GlyphLayout resultLayout = new GlyphLayout();

	public abstract void apply(GlyphLayout layout);

	/**
	 * The height, from its centre, of the circle of the radius at x from its centre line: above
	 * the centre (negative) for the upper arc, below it with lower set.
	 */
	protected static float arcOffset(float x, float radius, boolean lower)
	{
		float height = (float) Math.sqrt(Math.max(0, radius * radius - x * x));
		return lower ? height : -height;
	}

	/** The angle, in degrees, of atan2(a, b). */
	protected static float angleOf(float a, float b)
	{
		return (float) Math.toDegrees(Math.atan2(a, b));
	}

	/** One matrix a glyph, turning it in place. */
	public final Matrix[] getMatrices()
	{
		return resultLayout.getMatrices();
	}

	/** The glyph positions, x and y in turn. */
	public final float[] getPositions()
	{
		return resultLayout.getPositions();
	}

	public final FloatRect getFrame()
	{
		return resultLayout.getFrame();
	}

	public final float getLineHeight()
	{
		return resultLayout.getLineHeight();
	}
}
