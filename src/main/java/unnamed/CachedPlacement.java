/*
 * Adapts a PlacementSource to the Placement API, reading each of the fourteen properties from the
 * source on first request and keeping the converted value in a matching boxed field. Every getter
 * follows the same steps: return the field if it is set, otherwise fetch the source element,
 * convert it and store it. Booleans, longs and ints are unwrapped directly, decimals and floats go
 * through ColorSpec.toFloat, and alignment goes through the shared Alignment lookup. The
 * constructor fills that lookup before any getter can need it.
 */
package unnamed;

public final class CachedPlacement extends Placement
{
	/**
	 * Queried on every cache miss, and every getter dereferences it, so it must be non-null by the
	 * time a getter runs.
	 */
	private PlacementSource source;
	/**
	 * Each cache field below stays null until its getter reads a non-null source element, so null
	 * means either not yet read or absent in the source.
	 */
	private Boolean enabled;
	private Long duration;
	private Integer firstIndex;
	private Integer lastIndex;
	private Float offsetX;
	private Float offsetY;
	private Integer rowCount;
	private Integer columnCount;
	private unnamed.Placement.Alignment alignment;
	private Long startTime;
	private Float marginTop;
	private Float marginRight;
	private Float marginBottom;
	private Float marginLeft;

	public CachedPlacement(PlacementSource placementSource)
	{
		// The Alignment lookup is static and shared, so only the first construction fills it. Ids
		// 0 to 8 follow the constants' declaration order, so id 4 maps to CENTER.
		if (!unnamed.Placement.Alignment.isInitialized())
		{
			unnamed.Placement.Alignment.initLookup();
			unnamed.Placement.Alignment.TOPLEFT.register(0);
			unnamed.Placement.Alignment.TOP.register(1);
			unnamed.Placement.Alignment.TOPRIGHT.register(2);
			unnamed.Placement.Alignment.LEFT.register(3);
			unnamed.Placement.Alignment.CENTER.register(4);
			unnamed.Placement.Alignment.RIGHT.register(5);
			unnamed.Placement.Alignment.BOTTOMLEFT.register(6);
			unnamed.Placement.Alignment.BOTTOM.register(7);
			unnamed.Placement.Alignment.BOTTOMRIGHT.register(8);
		}
		this.source = placementSource;
		// All caches start empty, so the first call of each getter always consults the source.
		this.enabled = null;
		this.duration = null;
		this.firstIndex = null;
		this.lastIndex = null;
		this.offsetX = null;
		this.offsetY = null;
		this.rowCount = null;
		this.columnCount = null;
		this.alignment = null;
		this.startTime = null;
		this.marginTop = null;
		this.marginRight = null;
		this.marginBottom = null;
		this.marginLeft = null;
	}

	@Override
	public final Boolean isEnabled()
	{
		Boolean val;
		// A cached value skips the source lookup. A false Boolean is a non-null object, so false
		// is cached just like true.
		if (this.enabled != null)
		{
			val = this.enabled;
		}
		else
		{
			BooleanValue booleanValue = this.source.getEnabled();
			// An absent element is returned as null without touching the cache, so every later
			// call asks the source again.
			if (booleanValue == null)
			{
				val = null;
			}
			else
			{
				val = booleanValue.getBooleanValue();
				// If getBooleanValue itself yields null, the field stays null and the next call
				// re-reads the source.
				this.enabled = val;
			}
		}
		return val;
	}

	@Override
	public final Long getDuration()
	{
		Long val;
		if (this.duration != null)
		{
			val = this.duration;
		}
		else
		{
			// Same pattern as isEnabled, with the long taken from the ValueLongSource.
			ValueLongSource longSource = this.source.getDuration();
			if (longSource == null)
			{
				val = null;
			}
			else
			{
				val = longSource.getLongValue();
				this.duration = val;
			}
		}
		return val;
	}

	@Override
	public final Integer getFirstIndex()
	{
		Integer val;
		if (this.firstIndex != null)
		{
			val = this.firstIndex;
		}
		else
		{
			IntegerValue integerValue = this.source.getFirstIndex();
			if (integerValue == null)
			{
				val = null;
			}
			else
			{
				val = integerValue.getInteger();
				this.firstIndex = val;
			}
		}
		return val;
	}

	@Override
	public final Integer getLastIndex()
	{
		Integer val;
		if (this.lastIndex != null)
		{
			val = this.lastIndex;
		}
		else
		{
			IntegerValue integerValue = this.source.getLastIndex();
			if (integerValue == null)
			{
				val = null;
			}
			else
			{
				val = integerValue.getInteger();
				this.lastIndex = val;
			}
		}
		return val;
	}

	@Override
	public final Float getOffsetX()
	{
		Float val;
		if (this.offsetX != null)
		{
			val = this.offsetX;
		}
		else
		{
			DecimalSource decimal = this.source.getOffsetX();
			if (decimal == null)
			{
				val = null;
			}
			else
			{
				// ColorSpec.toFloat turns the decimal element into a float, and that result, not
				// the raw decimal, is what gets cached.
				val = ColorSpec.toFloat(decimal);
				this.offsetX = val;
			}
		}
		return val;
	}

	@Override
	public final Float getOffsetY()
	{
		Float val;
		if (this.offsetY != null)
		{
			val = this.offsetY;
		}
		else
		{
			DecimalSource decimal = this.source.getOffsetY();
			if (decimal == null)
			{
				val = null;
			}
			else
			{
				val = ColorSpec.toFloat(decimal);
				this.offsetY = val;
			}
		}
		return val;
	}

	@Override
	public final Integer getRowCount()
	{
		Integer val;
		if (this.rowCount != null)
		{
			val = this.rowCount;
		}
		else
		{
			// Row and column counts come from IntValue elements, unlike the first and last
			// indices, which use IntegerValue.
			IntValue count = this.source.getRowCount();
			if (count == null)
			{
				val = null;
			}
			else
			{
				val = count.getInteger();
				this.rowCount = val;
			}
		}
		return val;
	}

	@Override
	public final Integer getColumnCount()
	{
		Integer val;
		if (this.columnCount != null)
		{
			val = this.columnCount;
		}
		else
		{
			IntValue count = this.source.getColumnCount();
			if (count == null)
			{
				val = null;
			}
			else
			{
				val = count.getInteger();
				this.columnCount = val;
			}
		}
		return val;
	}

	@Override
	public final unnamed.Placement.Alignment getAlignment()
	{
		unnamed.Placement.Alignment val;
		if (this.alignment != null)
		{
			val = this.alignment;
		}
		else
		{
			AlignmentKind.AlignmentValue alignmentValue = this.source.getAlignment();
			if (alignmentValue == null)
			{
				val = null;
			}
			else
			{
				// The element's index goes through the lookup filled in the constructor, so index
				// 8 gives BOTTOMRIGHT. The field caches whatever fromId returns for that index.
				this.alignment = unnamed.Placement.Alignment.fromId(alignmentValue.index);
				val = this.alignment;
			}
		}
		return val;
	}

	@Override
	public final Long getStartTime()
	{
		Long val;
		if (this.startTime != null)
		{
			val = this.startTime;
		}
		else
		{
			ValueLongSource longSource = this.source.getStartTime();
			if (longSource == null)
			{
				val = null;
			}
			else
			{
				val = longSource.getLongValue();
				this.startTime = val;
			}
		}
		return val;
	}

	@Override
	public final Float getMarginTop()
	{
		Float val;
		if (this.marginTop != null)
		{
			val = this.marginTop;
		}
		else
		{
			unnamed.FloatSource floatSource = this.source.getMarginTop();
			if (floatSource == null)
			{
				val = null;
			}
			else
			{
				// Margins use the same ColorSpec.toFloat conversion as the offsets, but read from
				// FloatSource elements.
				val = ColorSpec.toFloat(floatSource);
				this.marginTop = val;
			}
		}
		return val;
	}

	@Override
	public final Float getMarginRight()
	{
		Float val;
		if (this.marginRight != null)
		{
			val = this.marginRight;
		}
		else
		{
			unnamed.FloatSource floatSource = this.source.getMarginRight();
			if (floatSource == null)
			{
				val = null;
			}
			else
			{
				val = ColorSpec.toFloat(floatSource);
				this.marginRight = val;
			}
		}
		return val;
	}

	@Override
	public final Float getMarginBottom()
	{
		Float val;
		if (this.marginBottom != null)
		{
			val = this.marginBottom;
		}
		else
		{
			unnamed.FloatSource floatSource = this.source.getMarginBottom();
			if (floatSource == null)
			{
				val = null;
			}
			else
			{
				val = ColorSpec.toFloat(floatSource);
				this.marginBottom = val;
			}
		}
		return val;
	}

	@Override
	public final Float getMarginLeft()
	{
		Float val;
		if (this.marginLeft != null)
		{
			val = this.marginLeft;
		}
		else
		{
			unnamed.FloatSource floatSource = this.source.getMarginLeft();
			if (floatSource == null)
			{
				val = null;
			}
			else
			{
				val = ColorSpec.toFloat(floatSource);
				this.marginLeft = val;
			}
		}
		return val;
	}
}
