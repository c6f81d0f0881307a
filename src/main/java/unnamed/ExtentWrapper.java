/*
 * Adapts a bookmark start to the extent view. Its first column, last column and id become the
 * start time, end time and time base, and its name passes through unchanged. Nothing is cached, so
 * each getter reads the bookmark again on every call.
 */
package unnamed;

/**
 * Each time getter returns null when its element is absent.
 */
public final class ExtentWrapper extends ExtentBase
{
	private BookmarkStart source;

	public ExtentWrapper(BookmarkStart bkmks)
	{
		this.source = bkmks;
	}

	@Override
	public final Long getStartTime()
	{
		SimpleElement startValue = this.source.getColFirst();
		return (startValue != null) ? startValue.getLongValue() : null;
	}

	@Override
	public final Long getEndTime()
	{
		SimpleElement endValue = this.source.getColLast();
		return (endValue != null) ? endValue.getLongValue() : null;
	}

	@Override
	public final Long getTimeBase()
	{
		// The time base comes from the bookmark id, not from a column.
		SimpleElement baseValue = this.source.getId();
		return (baseValue != null) ? baseValue.getLongValue() : null;
	}

	/**
	 * Always false, whatever the source holds.
	 */
	@Override
	public final boolean isHidden()
	{
		return false;
	}

	@Override
	public final boolean isLocked()
	{
		return false;
	}

	@Override
	public final String getName()
	{
		return this.source.getName();
	}
}
