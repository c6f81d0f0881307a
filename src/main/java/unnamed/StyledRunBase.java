/*
 * Base run that applies its style to the canvas on the first render only and forwards text to the
 * render context.
 */
package unnamed;

public abstract class StyledRunBase extends Run
{
	private boolean applied;
	
	protected RenderContext writer;
	
	protected RenderOptions style;
	
	@Override
	public void render(Canvas2 canvas) throws RenderException
	{
		if (!this.applied)
		{
			RenderUtil.applyStyle(canvas, this.style, this.writer);
			this.applied = true;
		}
	}
	
	public StyledRunBase(RenderContext writer, RenderOptions style)
	{
		this.writer = writer;
		this.style = style;
	}
	
	@Override
	public final void end(Canvas2 canvas) throws RenderException {}
	
	@Override
	public final void writeText(String text) throws RenderException
	{
		try
		{
			this.writer.writeText(text);
		} 
		catch (WriterException ex)
		{
			// Writer failures surface as a RenderException, without the original cause.
			throw new RenderException();
		}
	}
}
