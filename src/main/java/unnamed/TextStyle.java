/*
 * Holds a mutable font description made of name, size, weight, slant and underline, with two ways
 * to copy it. It resolves to an Android Typeface by looking the font name up in TypefaceCache.
 */
package unnamed;

import android.graphics.Typeface;

public final class TextStyle
{
	private FontWeight weight;
	private FontSlant slant;
	private UnderlineStyle underline;
	private String fontName;
	private float fontSize;

	public TextStyle(String fontName)
	{
		super();
		
		fontSize = 1200.0f;
		this.fontName = null;
		underline = UnderlineStyle.none;
		slant = FontSlant.NONE;
		weight = FontWeight.NORMAL;
		
		this.fontName = fontName;
	}

	/**
	 * Copies all five fields at once over the defaults just set; a null argument throws
	 * NullPointerException.
	 */
	public TextStyle(TextStyle textStyle)
	{
		super();
		
		fontSize = 1200.0f;
		fontName = null;
		underline = UnderlineStyle.none;
		slant = FontSlant.NONE;
		weight = FontWeight.NORMAL;

		fontSize = textStyle.fontSize;
		fontName = textStyle.fontName;
		underline = textStyle.underline;
		slant = textStyle.slant;
		weight = textStyle.weight;
	}

	public final FontWeight getWeight()
	{
		return weight;
	}

	public final FontSlant getSlant()
	{
		return slant;
	}

	public final UnderlineStyle getUnderline()
	{
		return underline;
	}

	public final String getFontName()
	{
		return fontName;
	}
	
	public final float getSize()
	{
		return this.fontSize;
	}

	/**
	 * Gives the same result as the copy constructor: the name goes through the constructor and the
	 * other four fields are set after.
	 */
	public final TextStyle copy()
	{
		final TextStyle fontStyle = new TextStyle(fontName);

		fontStyle.slant = this.slant;
		fontStyle.underline = this.underline;
		fontStyle.weight = this.weight;
		fontStyle.fontSize = this.fontSize;

		return fontStyle;
	}

	public final void setSlant(FontSlant slant)
	{
		this.slant = slant;
	}

	public final void setUnderline(UnderlineStyle underline)
	{
		this.underline = underline;
	}
	
	public final void setWeight(FontWeight weight)
	{
		this.weight = weight;
	}
	
	public final void setSize(float fontSize)
	{
		this.fontSize = fontSize;
	}
	
	/** A null name keeps the current font. */
	public final void setFont(String fontName)
	{
		if (fontName != null)
			this.fontName = fontName;
	}

	public final void setFontName(String fontName)
	{
		// Unlike setFont, this stores null as well.
		this.fontName = fontName;
	}
	
	/**
	 * Returns a Typeface object based on the TextStyle state.
	 * @return A Typeface object
	 */
	public synchronized final Typeface getTypeface()
	{
		// Only the font name is used, so weight, slant and size don't change the returned
		// typeface. A null name makes ConcurrentHashMap.get throw NullPointerException, and a name
		// with no entry falls back to Typeface.DEFAULT.
		Typeface typeface = TypefaceCache.getInstance().findTypeface(fontName);
		
		if (typeface == null)
		{
			StringBuffer fontNameBuffer = new StringBuffer();

			typeface = Typeface.DEFAULT;
		}

		return typeface;
	}
}
