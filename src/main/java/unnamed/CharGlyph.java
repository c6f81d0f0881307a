package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Wrapper class for bounds-keeping of a single char.
 * It will take the char and its bounds, which will be used to position (and potentially scale) the 
 * font for that char at paint time
 * 
 */
public final class CharGlyph extends PathOp {
	/**
	 * Scratch buffer shared by every instance, so construction must stay on one thread.
	 */
	private static float[] values = new float[9];

	private char character;
	private RectF bounds;
	private float scaleX;
	private float scaleY;
	private float rotation = 0f;
	private float size;
	private int style;
	private boolean bold;
	
	/**
	 * @param ch Character to paint
	 * @param m Transformation matrix of the character
	 */
	public CharGlyph(char ch, Matrix m, float size, int style, boolean bold) {
		// Midline ellipsis becomes a plain ellipsis, and the private-use code point becomes a
		// middle dot.
		if(ch == '\u22ef')
			ch = '\u2026';
		else if(ch == '\uf0b7')
			ch = '\u00b7';
		
		this.character = ch;

		m.getValues(values);

		float ssx = values[Matrix.MSKEW_X];
		scaleX = values[Matrix.MSCALE_X];
		scaleY = values[Matrix.MSCALE_Y];

		if (ssx != 0f) {
			float supposedRotation = ssx < 0f ? 90f : -90f;

			if (scaleX != 0f) {
				// Skew -1 with scale 1 gives atan(1), a 45 degree rotation.
				rotation = (float) (Math.atan(-ssx / scaleX) * 180.0 / Math.PI);
			} else {
				rotation = supposedRotation;
			}

			// Snap near-horizontal rotations to zero
			if(-30f < rotation && rotation < 30f)
				rotation = 0f;

			// Rotates the caller's matrix in place, so later values exclude the rotation.
			m.preRotate(-rotation);

			m.getValues(values);
		}

		float x = values[Matrix.MTRANS_X];
		float y = values[Matrix.MTRANS_Y];

		this.bounds = new RectF(x, y, x + values[Matrix.MSCALE_X],
				y + values[Matrix.MSCALE_X]);
		this.size = size;
		this.style = style;
		this.bold = bold;
	}

	@Override
	public final RectF getBounds(PathBuilder pb) {
		return pb.charBounds(character, new RectF(bounds), size, style, scaleX,
				scaleY, rotation, bold);
	}

}
