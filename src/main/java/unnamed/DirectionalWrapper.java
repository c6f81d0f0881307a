/*
 * Maps a BidiOverride's value index to a Direction, with 0 as LTR and 1 as RTL registered once in
 * the shared lookup. An absent value gives null.
 */
package unnamed;

public final class DirectionalWrapper extends DirectionBase
{
	private BidiOverride source;

	public DirectionalWrapper(BidiOverride container)
	{
		if (!Direction.isInitialized())
		{
			Direction.initLookup();
			Direction.LTR.register(0);
			Direction.RTL.register(1);
		}
		this.source = container;
	}

	@Override
	public final DirectionBase.Direction getDirection()
	{
		StringEnum value = this.source.getValue();
		return (value == null) ? null : DirectionBase.Direction.fromId(value.index);
	}
}
