/*
 * When drawn, replaces the stroke paint of the context's current state, chosen by style: 1 gives
 * transparent, 2 gives a pattern, and any other value gives the source fill.
 */
package unnamed;

public final class RenderCommandNode implements DrawOp {
	public int style, refValue;
	public SolidColorFill source;
	ElementAdapter cachedCommand;

	public RenderCommandNode() {
	}

	public RenderCommandNode(int filp, SolidColorFill path) {
		this.style = filp;
		this.source = path;
	}

	@Override
	public final void draw(RenderContext3 context) {
		if (style==1) {
			context.getState().setStrokePaint(SolidColorFill.TRANSPARENT);
		} else if (style == 2) {
			final int color = context.getRenderer().fillColor;
			// A new adapter is built on every draw from source, refValue and the renderer's
			// current fill color, then kept in cachedCommand.
			cachedCommand = new ElementAdapter(PatternBitmap.createPattern(source, refValue, color));
			context.getState().setStrokePaint(cachedCommand);
		} else {
			context.getState().setStrokePaint(source);
		}
	}

}
