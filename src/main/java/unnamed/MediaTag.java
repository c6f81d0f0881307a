/*
 * Run for the "en-media" tag; it adds a media item to the writer instead of applying a style.
 */
package unnamed;

public final class MediaTag extends StyledRunBase
{
	@Override
	public final void render(Canvas2 canvas) throws RenderException
	{
		CanvasState state = canvas.getState();
		this.writer.add(new MediaRun(state));
	}
	
	public MediaTag(RenderContext writer, RenderOptions style)
	{
		super(writer, style);
	}
	
	public static String getTagName()
	{
		return "en-media";
	}
}
