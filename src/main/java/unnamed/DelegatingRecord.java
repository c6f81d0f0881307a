/*
 * Presents a PageBackground as a RecordView, wrapping its color and background elements in new
 * adapters on each call and returning null for whichever is absent. The context is only passed on
 * to BackgroundView.
 */
package unnamed;

public final class DelegatingRecord implements RecordView
{
	private PageBackground background = null;

	@Deprecated
	protected DocumentContext context;

	public DelegatingRecord(PageBackground source, DocumentContext docContext)
	{
		this.background = source;
		this.context = docContext;
	}

	@Override
	public final AutoColorValue getPrimary()
	{
		AutoOrIntegerValue color = this.background.getColor();
		return (color == null) ? null : new AutoColorAdapter(color);
	}

	@Override
	public final RecordValue getSecondary()
	{
		BackgroundElement backgroundElement = this.background.getBackground();
		return (backgroundElement == null) ? null : new BackgroundView(backgroundElement, this.context);
	}
}
