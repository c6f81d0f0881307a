/*
 * Declares, without state or default bodies, everything a drawing target must offer: size,
 * clipping and state saving, paints and styles, path building, text measurement, layout and
 * drawing, and images and shapes. A concrete implementation must supply every method, including
 * each overload pair such as measureWidth, drawGlyphs and drawTextPositions.
 */
package unnamed;

public interface DrawingSurface
{
	public abstract float getWidth();
	public abstract float getHeight();
	
	/**
	 * The clip is given as an ArgbColor, the same type Picture uses for its clip.
	 */
	public abstract void setClip(ArgbColor theClip);
	
	public abstract void setTransformedClip(FloatRect clip, float x, float y, boolean b);
	public abstract void clipPath(FloatRect rect);
	
	public abstract void push();
	public abstract void setOpacity(float opacity);
	
	public abstract Fill getFillPaint();
	public abstract void setFillPaint(Fill fillPaint);
	public abstract Fill getStrokePaint();
	public abstract void setStrokePaint(Fill borderPaint);
	
	public abstract float getLineWidth();
	
	public abstract Pen getPen();
	/**
	 * Returns the TextStyle holding font name, size, weight, slant and underline; applyTextStyle
	 * takes the same type.
	 */
	public abstract TextStyle getTextFont();
	public abstract FillStyle getFillStyle();
	
	
	public abstract void beginPath(FloatRect cutRectangle);
	public abstract void lineTo(float ii, float jj);
	public abstract void moveTo(float x, float y);
	public abstract void setEffect(StyledTextRun textRun);
	public abstract void destroy();
	public abstract void setBackground(Background obj);
	
	public abstract float measureText(String text, float width);
	public abstract float measureWidth(String textString);
	public abstract float measureHeight(String textString);

	/**
	 * Characters are picked here by a begin and an end index, while the measureSpan family below
	 * takes a start and a count.
	 */
	public abstract float measureTextRange(String textString, int beginChar, int endChar,
			float width);

	public abstract float measureTextRangeHeight(String textString, int beginChar, int endChar,
			float width);

	public abstract void drawText(String textString, int beginChar, int endChar, FloatPoint location,
			float width);

	public abstract void drawTextAt(String textString, FloatPoint location, float width);

	public abstract void drawTextLine(String textString, FloatPoint location, float width);

	/**
	 * Void overload taking a precomputed positions array; the ten-argument overload below returns
	 * an int instead.
	 */
	public abstract void drawTextPositions(String text, int beginCharacter, int endCharacter,
			float[] positions, boolean boldUnderline);
	
	public abstract void drawChars(char[] chars, FloatPoint location);
	
	public abstract void drawGlyphs(String text, float[] gid, boolean b);
	
	/**
	 * The scheme is a NumberingScheme constant, the same value NumberingFormatter.appendNumber
	 * turns into label text.
	 */
	public abstract void drawBullet(int bulletChar, NumberingScheme scheme, FloatPoint location);
	
	public abstract void drawShape(LineDashStyle shape, FloatPoint cutRectangle, FloatPoint cutRectangle2);
	
	public abstract void fillPath(FloatRect boundRect, boolean b);
	
	/**
	 * Amount is a mutable float holder, so an implementation can hand values back through the two
	 * indents as well as through the int result.
	 */
	public abstract int layoutText(String aString, int aStart, int anEnd, float aMaxWidth,
			boolean wrapWanted, boolean justifiedWanted, float justifiedWidthWanted, Amount leftNewParaIndent, Amount rightNewParaIndent, boolean b);

	public abstract void applyTextStyle(TextStyle textStyle);
	public abstract void applyFormat(ClipRegion format);
	
	/**
	 * Takes the Picture wrapper, whose getImageObject yields the platform object, a Bitmap in the
	 * case of BitmapPicture.
	 */
	public abstract void drawImage(Picture image, float offsetX, float offsetY);
	public abstract void drawImageRect(Picture image, float offsetX, float offsetY, float left, float top, float right, float bottom, float right2, float bottom2);
	
	public abstract void setColorAlpha(FloatPoint clipCenterPoint, float transparency);
	public abstract void setGradient(FloatPoint point, FloatPoint point2);
	
	public abstract void restoreState();
	public abstract void saveState();

	// The renderers implement, and their callers use, these names as well: several members above
	// stand under a second name here (getFill for getFillPaint, setBaseSize for lineTo, translate
	// for moveTo, zoom for setColorAlpha, drawLine for setGradient, drawRect for appendPath).
	public abstract Fill getFill();
	public abstract Fill getStroke();
	public abstract TextStyle getTextStyle();
	public abstract FillStyle getLayoutStyle();
	public abstract void setBaseSize(float width, float height);
	public abstract void translate(float x, float y);
	public abstract void zoom(FloatPoint center, float scale);
	public abstract void setClipRegion(ClipRegion clipRegion);
	/**
	 * Overloads the one-argument measureWidth, and a concrete class must implement both.
	 */
	public abstract float measureWidth(String text, float spaceExtra);
	public abstract float measureSpan(String text, int start, int count, float spaceExtra);
	public abstract float measureSpanAlt(String text, int start, int count, float spaceExtra);
	public abstract float measureRange(String text, int start, int count, float spaceExtra);
	public abstract float measureTextWidth(String text);
	public abstract float measureTextHeight(String text);
	public abstract float getCharHeight(String text);
	public abstract float getLineHeight(String text);
	/**
	 * Returns an int and, like layoutText, takes two Amount holders that the implementation can
	 * write into.
	 */
	public abstract int drawTextPositions(String text, int offset, int count, float region, boolean justified,
			boolean cutted, float spaceExtra, Amount position, Amount region2, boolean isVertical);
	/**
	 * Overloads the three-argument drawGlyphs with a start, a count and a per-character width
	 * array.
	 */
	public abstract void drawGlyphs(String text, int start, int count, float[] charWidths, boolean isVertical);
	public abstract void drawTextSpan(String text, FloatPoint params, int start, int count, float spaceExtra);
	public abstract void drawVerticalText(String text, FloatPoint params, int start, int count, float spaceExtra);
	public abstract void drawTextRun(StyledTextRun textRun);
	public abstract void drawLine(FloatPoint from, FloatPoint to);
	public abstract void drawArc(FloatRect rect, float startAngle, float sweepAngle, boolean useCenter);
	public abstract void drawRect(FloatRect rect);
	public abstract void appendPath(FloatRect rect);
	/**
	 * Takes a ShapeBase, whereas drawShape above takes a LineDashStyle and two points.
	 */
	public abstract void drawShapeObject(ShapeBase shape);
}
