/*
 * Declares the placement properties as boxed getters so implementations can return null for a
 * missing value, plus an Alignment enum with a static int-keyed lookup.
 */
package unnamed;

public abstract class Placement
{
	public abstract Boolean isEnabled();

	public abstract Long getDuration();

	public abstract Integer getFirstIndex();

	public abstract Integer getLastIndex();

	public abstract Float getOffsetX();

	public abstract Float getOffsetY();

	public abstract Integer getRowCount();

	public abstract Integer getColumnCount();

	public abstract Placement.Alignment getAlignment();

	public abstract Long getStartTime();

	public abstract Float getMarginTop();

	public abstract Float getMarginRight();

	public abstract Float getMarginBottom();

	public abstract Float getMarginLeft();

	public static enum Alignment
	{
		TOPLEFT,
		TOP,
		TOPRIGHT,
		LEFT,
		CENTER,
		RIGHT,
		BOTTOMLEFT,
		BOTTOM,
		BOTTOMRIGHT;

		/**
		 * Shared by all callers and null until initLookup runs. Both register and fromId
		 * dereference it, so initLookup must come first, and a second initLookup discards earlier
		 * registrations.
		 */
		private static IntKeyedMap<Alignment> byId = null;

		private Alignment()
		{
		}

		public final void register(int paramInt)
		{
			byId.put(paramInt, this);
		}

		public static Alignment fromId(int paramInt)
		{
			return byId.get(paramInt);
		}

		public static void initLookup()
		{
			byId = new IntKeyedMap<>();
		}

		public static boolean isInitialized()
		{
			return byId != null;
		}
	}
}
