package unnamed;

/**
 * The raw values that a CachedPlacement reads and keeps: each getter gives null when the
 * source does not set that value.
 */
public interface PlacementSource
{
	BooleanValue getEnabled();

	ValueLongSource getDuration();

	IntegerValue getFirstIndex();

	IntegerValue getLastIndex();

	DecimalSource getOffsetX();

	DecimalSource getOffsetY();

	IntValue getRowCount();

	IntValue getColumnCount();

	AlignmentKind.AlignmentValue getAlignment();

	ValueLongSource getStartTime();

	FloatSource getMarginTop();

	FloatSource getMarginRight();

	FloatSource getMarginBottom();

	FloatSource getMarginLeft();
}
