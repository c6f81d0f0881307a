/*
 * Arrowhead settings for one end of a line, where type, width and length are ints from three
 * constant groups marked by bits 0x10, 0x20 and 0x30. Each index getter tests its group's bits,
 * then ranks the group's constants into a small index. A new instance is TYPE_NONE, WIDTH_MEDIUM,
 * LENGTH_MEDIUM.
 */
package unnamed;

public final class LineEnd
{
	public static int TYPE_NONE = 17;
	public static int TYPE_TRIANGLE = 18;
	public static int TYPE_STEALTH = 19;
	public static int TYPE_DIAMOND = 20;
	public static int TYPE_OVAL = 21;
	public static int TYPE_ARROW = 22;

	public static int WIDTH_NARROW = 33;
	public static int WIDTH_MEDIUM = 34;
	public static int WIDTH_WIDE = 35;
	public static int WIDTH_EXTRA_WIDE = 36;

	public static int LENGTH_SHORT = 49;
	public static int LENGTH_MEDIUM = 50;
	public static int LENGTH_LONG = 51;
	public static int LENGTH_EXTRA_LONG = 52;

	public int type = TYPE_NONE;
	public int width = WIDTH_MEDIUM;
	public int length = LENGTH_MEDIUM;
	private Boolean visible = false;

	public LineEnd() {}

	/**
	 * The arguments run type, length, width, with length before width.
	 */
	public LineEnd(int type, int length, int width)
	{
		this.type = type;
		this.length = length;
		this.width = width;
	}

	// values outside the type group are returned unchanged
	public final int getTypeIndex()
	{
		// Starts at 1 so TYPE_TRIANGLE, and any value carrying bit 0x10 that matches no constant,
		// map to 1; for example TYPE_OVAL is 21, 21 & 0x10 = 16 passes the group test, and the
		// chain returns 4.
		int index = 1;
		if (16 != (this.type & 0x10))
			index = this.type;
		else if (TYPE_NONE == this.type)
			index = 0;
		else if (TYPE_TRIANGLE != this.type)
		{
			if (TYPE_STEALTH == this.type)
				index = 2;
			else if (TYPE_DIAMOND == this.type)
				index = 3;
			else if (TYPE_OVAL == this.type)
				index = 4;
			else if (TYPE_ARROW == this.type)
				index = 5;
		}
		return index;
	}

	// values outside the width group are returned unchanged
	public final int getWidthIndex()
	{
		// WIDE maps to 0, MEDIUM to 1, NARROW to 2 and EXTRA_WIDE to 3, which is not numeric
		// order: NARROW is 33, 33 & 0x20 = 32, so it returns 2.
		int index = 1;
		if (32 != (this.width & 0x20))
			index = this.width;
		else if (WIDTH_WIDE == this.width)
			index = 0;
		else if (WIDTH_MEDIUM != this.width)
		{
			if (WIDTH_NARROW == this.width)
				index = 2;
			else if (WIDTH_EXTRA_WIDE == this.width)
				index = 3;
		}
		return index;
	}

	// values outside the length group are returned unchanged
	public final int getLengthIndex()
	{
		// Ranks like widths, with LONG 0, MEDIUM 1, SHORT 2 and EXTRA_LONG 3; both bits of 0x30
		// must be set, so 17 & 0x30 = 16 fails and 17 is returned unchanged.
		int index = 1;
		if (48 != (this.length & 0x30))
			index = this.length;
		else if (LENGTH_LONG == this.length)
			index = 0;
		else if (LENGTH_MEDIUM != this.length)
		{
			if (LENGTH_SHORT == this.length)
				index = 2;
			else if (LENGTH_EXTRA_LONG == this.length)
				index = 3;
		}
		return index;
	}

	public final void setType(int type)
	{
		this.type = type;
	}

	public final void setWidth(int width)
	{
		this.width = width;
	}

	public final void setLength(int length)
	{
		this.length = length;
	}
}
