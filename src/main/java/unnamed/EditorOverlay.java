/*
 * An abstract editor view that adds overlays and input handling. Its constructor asks the subclass
 * for an input handler once the base view is built, and initTools registers a selection notifier,
 * a preview refresher and a command observer hub on top of the base tools. It also draws highlight
 * rectangles and a selection frame with eight resize handles, using ResizeHandles sized through
 * the view's hit tester.
 */
package unnamed;

import java.util.ArrayList;

public abstract class EditorOverlay extends EditorView {
	/**
	 * This initializer runs only after EditorView's constructor returns, so it is still null while
	 * initTools runs from that constructor.
	 */
	private ResizeHandles handleGeometry = new ResizeHandles(getMapper());
    protected GestureDetector gestureHandler;
	protected InputHandler inputHandler;
	
	public abstract InputHandler createInputHandler();

	public EditorOverlay(final PresentationSession env) {
		super(env);
		// The base constructor has already run initTools by this point, so the handler is created
		// after the overlays are registered.
		inputHandler = createInputHandler();
	}
	@Override
	public final void initTools() {
		super.initTools();

		getOverlayManager().add(new SelectionNotifier(this));
        getOverlayManager().add(new PreviewRefresher(this));
        getOverlayManager().add(new CommandObserverHub());
	}
	@Override
	public final void redrawRegions(final ClipRegion regions) {
		try
		{
			super.redrawRegions(regions);
			CommandHandler oldEditor = getActiveTool();
			if(oldEditor != null )
				oldEditor.onDetach();
		}
		catch(RuntimeException e)
		{
		}
	}	
	public void setCaretVisible(final boolean caretVisible) {
	}
	public void onViewChanged(final int preX0, final int preY0, final int preX1, final int preY1) {

	}
	/**
	 * Strokes with the outline colour and fills with the highlight colour, appending each
	 * rectangle to the current path; an empty list appends nothing.
	 */
	public void drawRects(final ArrayList<FloatRect> rects) {
		DrawingSurface canvas = getCanvas();
		canvas.push();
		canvas.getStroke().setColor( ArgbColor.outlineColor() );
		canvas.setFillPaint(new SolidFill( ArgbColor.highlightColor() ));
		for( final FloatRect rect : rects ) {
			canvas.appendPath(rect);
		}
		canvas.saveState();
	}
	public void drawResizeHandles(final FloatRect r) {
		DrawingSurface canvas = getCanvas();
		canvas.push();
		canvas.getStroke().setColor( ArgbColor.outlineColor() );
		canvas.setFillPaint(new SolidFill(new ArgbColor( -65536 )) );
		canvas.appendPath(r);
		// Eight handles, going clockwise from the top-left corner, each placed by ResizeHandles
		// around a corner or edge midpoint of r.
		FloatRect[] rs = new FloatRect[] {
				handleGeometry.topLeft(r),
				handleGeometry.topCenter(r),
				handleGeometry.topRight(r),
				handleGeometry.rightCenter(r),
				handleGeometry.bottomRight(r),
				handleGeometry.bottomCenter(r),
				handleGeometry.bottomLeft(r),
				handleGeometry.leftCenter(r),
		};
		for( int i = 0; i < rs.length; i++ ) {
            canvas.appendPath(rs[i]);
        }
		canvas.saveState();
	}
}
