/*
 * Exposes an AutoCaption as LevelText, passing its name straight through and its caption as the
 * description.
 */
package unnamed;

public final class NamedDelegate extends LevelText
{
	private AutoCaption delegate = null;

	public NamedDelegate(AutoCaption source)
	{
		this.delegate = source;
	}

	@Override
	public final String getName()
	{
		return this.delegate.getName();
	}

	@Override
	public final String getDescription()
	{
		return this.delegate.getCaption();
	}
}
