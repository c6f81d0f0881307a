/*
 * Edits one selected slide at a time. setSelection pins the slide's part in its document's memory
 * manager, binds it to the session's PptContext, picks a command handler for its shape and builds
 * a TileRenderer fitted and centred on the canvas. Actions go to the active handler through
 * handleEvent, which then invalidates tiles and refreshes the overlays. The renderer calls back
 * into drawTile to paint each tile, and redrawRegions draws the tiles and then the text selection
 * over them. All of these share the canvas, renderer, selection, scene and active tool, so
 * setCanvas must come before setSelection or refreshView.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/** View that renders and edits the selected slide. */
public class EditorView implements DeviceListener, GestureDetector.GestureListener, TileHost {
	public static long timestamp;
	/** Id of the thread that created the editor: the UI thread of the Presentation. */
	public static long instanceCounter;
	/**
	 * Reset to false when a new slide is selected and set to true at the end of every
	 * redrawRegions call, including one whose selection overlay threw.
	 */
	private boolean rendered = false;
	/**
	 * Input devices registered by the overlay's input handler; DefaultInputHandler adds every
	 * device it is given.
	 */
	private HashSet<InputDevice> listeners = new HashSet<InputDevice>();
	private TextHitTester coordinateMapper = new TextHitTester(this);
	private ArgbColor backColor = ArgbColor.defaultColor();
	/**
	 * Builds the command handler for a shape; see selectActiveTool.
	 */
	private ControllerFactory selector = new ControllerFactory(this);
	private OverlayManager overlayManager = new OverlayManager(this);
	private CommandHistory actionManager = new CommandHistory(this);
	private PresentationSession environment;
	private ShapeNode selection;
	private CommandHandler activeTool;
	private ViewController activeEditor;
	private DrawingSurface canvas;
	private TileRenderer renderer;
	/**
	 * Holds the pixel size set through setSize; getViewBounds maps a rectangle of that size into
	 * model space.
	 */
	private ItemOwner viewport;
	/**
	 * Passed as the edit mode to frameRenderer whenever it is prepared for drawing.
	 */
	private boolean keepAspect;
	private boolean flag;
	/**
	 * One render state shared by drawTile and redrawRegions, so each call's setters overwrite
	 * whatever the previous call set.
	 */
	private RenderState frameRenderer;
	public PptContext getScene() {
		return scene;
	}
	/**
	 * Returns null while no slide is selected; the many callers that dereference it need a
	 * selection.
	 */
	public Shape getShape ()
	{
		return selection == null ? null : selection.getShape() ;
	}
	public ShapeNode getSelection ()
	{
		return selection;
	}
	public CommandHandler getActiveTool() {	return activeTool;	}
	public final CommandHandler getActiveHandler() { return activeTool; }
	/** The box of the slide being edited. */
	public final Shape getValue() { return getShape(); }
	/** Lays the selected slide out again, so that hit tests see the text as it is now. */
	public final void commitPending() {
		if (scene != null && selection != null)
			scene.updateSlide(selection);
	}
	/** Where edited parts are registered as changed and laid out again. */
	public final PptContext getPartRegistry() { return scene; }
	/** The slide being edited, as a text command registers it. */
	public final ShapeNode createSlidePart() { return selection; }
	/** Gives the shape its tool again, as after an undo. */
	public final void restoreContext(final Shape shape) { selectActiveTool(shape); }
	public final EditorView getSelectionManager() { return this; }
	public final CommandHandler select(final Shape shape) { return selectActiveTool(shape); }
	public ViewController getActiveEditor() { return activeEditor; }
	/**
	 * Creates the controller lazily, at most once per selection; setSelection(null) clears it
	 * again.
	 */
	public void ensureActiveEditor ()
	{
		if( activeEditor == null )
			activeEditor = new ViewController(this, null);
	}

	public DrawingSurface getCanvas() {
		return canvas;
	}
	/**
	 * Needs a renderer, so it only works after setSelection has created one.
	 */
	public FloatRect getViewBounds ()
	{
		return renderer.mapToRect(new IntRect( 0, 0, viewport.getWidth(), viewport.getHeight() ) );
	}
	/**
	 * Compares canvas width with shape width and canvas height with shape height and keeps the
	 * smaller ratio, so the whole slide fits. With a 1000 by 600 canvas and a 500 by 400 slide the
	 * ratios are 2 and 1.5, and 1.5 is returned.
	 */
	public float computeFitScale() {
		float windowHeight = canvas.getWidth();
		float windowWidth = canvas.getHeight();

		float scaleW = windowHeight / getShape().getWidth();
		float scaleH = windowWidth / getShape().getHeight();
		return scaleW < scaleH ? scaleW : scaleH;
	}
	public void centerSelection() {

		// center slide
		float scale = canvas.getPen().getScaleX();
		float scaleY = canvas.getPen().getScaleY();
		float wndWidth = canvas.getWidth();
		float wndHeight = canvas.getHeight();
		float slideWidth =  getShape().getWidth();
		float slideHeight =   getShape().getHeight();
		// The pen offset is in model units, so the canvas size is divided by the scale before
		// centring. With a width of 1000, a scale of 2 and a slide 300 wide, the x offset is (500
		// - 300) / 2 = 100.
		canvas.getPen().getOffset().set( (wndWidth / scale - slideWidth ) / 2,   (wndHeight / scaleY - slideHeight ) / 2);
		// The viewport depends on the new offset, so it is set only after the offset changes.
		renderer.setViewport(getViewBounds(), null);
	}

	public final OverlayManager getOverlayManager() { return overlayManager;	}

	public final CommandHistory getActionManager() { return actionManager; }

	// Callers name the command history, the hit tester, the edited shape, sending an action and
	// making sure of an editor under these names too.
	public final CommandHistory getHistory() { return actionManager; }
	public TextHitTester getHitTester() { return coordinateMapper; }
	public final Shape getContext() { return getShape(); }
	/** The document node of the edited slide, as a command handler's context gives it. */
	public final Node getDocument() { return getShape().getDocument(); }
	/** The clipboard of the document's slide list, which tells how its content pastes. */
	public final ShapeViewFactory getClipboardManager() { return getDocument().getDocument().getTextProvider(); }
	public final void execute(final ListLevelAction act) { handleEvent(act); }
	public final void activateEditor() { ensureActiveEditor(); }
	public final void prepareEdit() { ensureActiveEditor(); }
	/** Edit requests for the slide itself (layout, insertion, order) go to the active editor. */
	public final ViewController getCommandQueue() { return activeEditor; }

	public final TextHitTester getMapper() { return coordinateMapper; }
	public final HashSet<InputDevice> getListeners() {
		return listeners;
	}
	public final RenderState getFrameRenderer() {
		return frameRenderer;
	}
	/**
	 * Set by bindSelection and cleared by setSelection(null); the animated branch of drawTile
	 * reads its masters and layouts.
	 */
	private PptContext scene;
	/**
	 * Repeats the setup steps of setSelection for the current slide without replacing the
	 * renderer, then draws the whole view at once; with no selection it does nothing.
	 */
	public void refreshView() {
		if (selection != null) {
			// bind scene
			canvas.restoreState();
			bindSelection(selection);
			// scale
			setScale(computeFitScale());
			centerSelection();
			// select tool
			selectActiveTool(selection.getShape());
			// UI
			clearRegion(null);
			// rendering
			FloatRect viewRect = getViewBounds();
			renderer.setViewport(viewRect, null);
			renderer.draw(canvas, viewRect);
		}
	}

	public final TileRenderer getRenderer() {
		return renderer;
	}
	@Override
	public final FloatRect getHostBounds() { return getShape().fillBounds(new FloatRect()); }
	@Override
	public final TextHitTester getProjection() {
		return coordinateMapper;
	}
    public final PresentationSession getEnvironment()
    {
        return environment;
    }
    // Commands reach the session as getPresentation or getSession, and the scene as getPptContext.
    public final PresentationSession getPresentation() { return environment; }
    public final PresentationSession getSession() { return environment; }
    public final PptContext getPptContext() { return scene; }

    public final boolean isRendered()
    {
        return rendered;
    }

	public EditorView(final PresentationSession env) {
		environment = env;
		selection = null;
		activeTool = null;
		activeEditor = null;
		canvas = null;
		renderer = null;
		viewport = new ItemOwner();
		keepAspect = true;
		flag = false;
		// The canvas is still null at this point; drawTile and redrawRegions hand frameRenderer a
		// canvas before each use.
		this.frameRenderer = RenderState.create(null,canvas);
		// Called before any subclass field initializer runs, so overrides must not rely on their
		// own fields.
		initTools();
	}

	public void initTools() { }

	/**
	 * Does nothing without an active tool. Otherwise the tool handles the action first, and the
	 * tiles are invalidated afterwards so they show its result.
	 */
	public void handleEvent(final ListLevelAction act) {
		if( activeTool != null )
		{
			activeTool.dispatch(act);
			FloatRect changedRegion = new FloatRect();
			activeTool.getShape().fillBounds(changedRegion);
			// Text edits and caret moves pass the tool's shape to the renderer along with the view
			// bounds, unless a text tool has no selection, in which case no shape is passed.
			if( act instanceof InsertTextAction ||
				act instanceof MoveCaretAction ||
                act instanceof SelectTextAction ||
                act instanceof DeleteCharAction ||
                act instanceof ReplaceTextAction)
			{
				if( activeTool instanceof TextSelectTool )
				{
					if(((TextSelectTool) activeTool).getTextSelection() == null )
						renderer.invalidate(getViewBounds(), null);
					else
						renderer.invalidate(getViewBounds(), activeTool.getShape());
				}
				else
					renderer.invalidate(getViewBounds(), activeTool.getShape());
			}
			else
			{
				// For other actions a text tool that has a selection invalidates nothing here; any
				// other tool invalidates the whole view.
				if( activeTool instanceof TextSelectTool )
				{
					if(((TextSelectTool) activeTool).getTextSelection() == null )
						renderer.invalidate(getViewBounds(), null);
				}
				else
					renderer.invalidate(getViewBounds(), null);
			}
			// Either branch calls clearRegion(null), which does nothing in the base view and is
			// left for subclasses to repaint.
			if( act.isPersistent() || act.isTransient() )
				clearRegion(null);
			else if (activeTool != null)
				clearRegion(null);
			// Overlays are refreshed last, after the tool and the tiles reflect the action.
			overlayManager.refreshViews();
		}
	}
	@Override
	public final void drawTile(final DrawingSurface canvasA, final TileBitmapCache bmpCache, final Shape skipShape) {
        // This local shadows the field, so all drawing below goes to the tile surface, while the
        // scale is taken from the view canvas's pen.
        DrawingSurface canvas = canvasA;
		Pen oldPen = this.canvas.getPen();
		FloatRect drawingRect = bmpCache.getRenderer().getTileRect( bmpCache.getSource() )	;
		// Shifts by the tile's origin so that model coordinates inside the tile start at zero. A
		// tile whose left is 256 and whose top is 512 gets an offset of (-256, -512).
		canvasA.getPen().getOffset().set( - drawingRect.getLeft(),-drawingRect.getTop());
		canvasA.getPen().setScale(  oldPen.getScaleX(), oldPen.getScaleY() );

		// The cache's dirty rectangles are copied into a new region, which clips this tile's
		// drawing and is later handed to frameRenderer.
		ClipRegion newDirty = new ClipRegion();
		ClipRegion drawInvalid = bmpCache.getDirtyRegions();
		int c = drawInvalid.getCount();
		for( int i=0; i < c; i++ )
			newDirty.add(drawInvalid.getRect(i));
		canvasA.applyFormat(newDirty);

		// clear all
		canvasA.getLayoutStyle().setColor( backColor );
        // Clears the tile to the background colour before anything is drawn over it.
        canvasA.restoreState();
		// Draw slides and animation frames:
		/*
		Differentiates between rendering a playing animation and a static slide.
		While the slide is displayed with animation, every animated node is drawn
		over the slide.
		*/
		if(SlideThumbnailer.isAnimating((SlideBox)(selection.getShape()))
		&& PresentationState.DISPLAY == PresentationState.getCurrentState())

			{
				SlideBox slideSelection = (SlideBox) selection.getShape();

				//Draw slide background:
				ShapeFactory.drawShapeOutline( slideSelection , canvas );

				// Draw layout (default settings FULL and with animation):
				String layoutTarget = ((SlideNode)slideSelection.getNode()).getPartInfo().getRelation().getTarget();
				// An empty layout path from the slide node falls back to resolving the relation
				// target through the current document; if it is still empty, no master or layout
				// is drawn.
				String layoutPath = ((SlideNode)slideSelection.getNode()).getLayoutPath();
				if( layoutPath.equals( "") )
				{
					layoutPath = SlideManager.getPresentation().getCurrentDoc().resolveTarget(layoutTarget);
				}
				if( layoutPath.length() > 0 )
				{
					String masterPath = SlideManager.getPresentation().getCurrentDoc().resolvePath(layoutPath);
					MasterPart master = this.scene.findMaster( masterPath );
					LayoutPart layoutSelection = this.scene.findLayout( layoutPath );
					// The master draws its child group only when both the layout and the slide are
					// visible; the layout depends on the slide alone.
					boolean wChildGroup = layoutSelection.isVisible() && slideSelection.isVisible();
					ShapeFactory.drawShapeWithOptions( this.scene, master, RenderDepth.FULL, canvas, null, false, wChildGroup, true, false );
					wChildGroup = slideSelection.isVisible();
					ShapeFactory.drawShapeWithOptions( this.scene, layoutSelection,RenderDepth.FULL,canvas,null,false,wChildGroup,true, false);
				}

				//Draw every animated node over the original shape on the slide:
				Iterator<Map.Entry<Integer, AnimatedNode>> it = AnimationManager.getNodes().entrySet().iterator();
				// In this branch the slide's own shapes are not visited; only the outline, the
				// master, the layout and every registered animated node are drawn, in that order.
				while (it.hasNext()) {
					it.next().getValue().draw(canvas);
				}
			}
			else
			{
					// Selected slide background:
					ShapeFactory.drawShapeOutline( selection.getShape(), canvas );
					// The static branch resolves the layout the same way, but through the
					// session's document and PptContext instead of SlideManager and this.scene.
					String masterTarget = selection.getPartInfo().getRelation().getTarget();
					String layoutPath = ((SlideNode)selection).getLayoutPath();
					if (layoutPath.equals("")) {
						layoutPath = environment.getCurrentDoc().resolveTarget(masterTarget);
					}
					SlideBox slideSelection = (SlideBox) selection.getShape();

					// Selected slide layout:
					if( layoutPath.length() > 0 )
					{
						String masterPath = environment.getCurrentDoc().resolvePath(layoutPath);
						MasterPart master = environment.getPptContext().findMaster( masterPath );
						LayoutPart layoutSelection = environment.getPptContext().findLayout( layoutPath );
						boolean wChildGroup = layoutSelection.isVisible() && slideSelection.isVisible();
						ShapeFactory.drawShapeWithOptions( environment.getPptContext(), master, RenderDepth.FULL, canvas,null,false,wChildGroup, true, false );
						wChildGroup = slideSelection.isVisible();
						ShapeFactory.drawShapeWithOptions( environment.getPptContext(), layoutSelection,RenderDepth.FULL,canvas,null,false,wChildGroup,true, false);
					}
					// Prepares the shared render state for a full-depth pass clipped to this
					// tile's dirty region, leaving skipShape out of the drawing.
					frameRenderer.setCurrent( selection.getShape() );
					frameRenderer.setCanvas( canvas );
					frameRenderer.setInGroup( true );
					frameRenderer.setUseDefault(true);
					frameRenderer.setDrawPicture(true);
					frameRenderer.setClip(newDirty);
					frameRenderer.setDrawMode(RenderDepth.FULL);
					frameRenderer.setEditMode( keepAspect );
					frameRenderer.setSkipShape(skipShape);

					// Selected slide subshapes:
					if( activeTool instanceof TextSelectTool )
						{
						TextSelectTool textTool = (TextSelectTool) activeTool;
						NodeRange selectedRange = textTool.getTextSelection();
						if( selectedRange != null )
						{
							NodePosition textBegin = selectedRange.getStart();
							NodePosition textEnd = selectedRange.getEnd();
							// Reference equality: only a collapsed selection (a caret) with the
							// same position object at both ends counts. The caret node's
							// run's first block is highlighted.
							if( textBegin == textEnd && textBegin != null )
							{
								Node aNode = textBegin.getNode();
								Node pNode = aNode.getAncestor(ElementType.A2006_R);
								TextBlock textBlock = (TextBlock) pNode.getShape();
								frameRenderer.setSelectedShape(textBlock);
							}
							// The parent shape is set only when the text tool has a selection; a
							// text tool without one leaves whatever an earlier call set.
							frameRenderer.setParentShape(textTool.getShape());
						}
					}
					else
						frameRenderer.setParentShape(null);
					// Walks the slide's shape tree with the prepared state; this is where the
					// slide's own shapes reach the tile.
					ShapeFactory.visitWithRenderer( selection.getShape(), frameRenderer );

			}
	}
	/**
	 * The centre is given in view coordinates and converted to model space before the canvas is
	 * adjusted. Does nothing without a selection.
	 */
	public final void applyTransform(final FloatPoint center, final float scale, final boolean scaleFix) {
		if( selection != null )
		{
			FloatPoint transformCenter = coordinateMapper.toModelPoint(center);
			canvas.getLayoutStyle().setColor( backColor );
			canvas.setColorAlpha(transformCenter, scale);
			Shape skipShape =  null;
			// A text tool with an active selection has its shape passed to the renderer, as in
			// setScale.
			if( activeTool instanceof TextSelectTool )
			{
				if( ((TextSelectTool) activeTool).getTextSelection() != null )
					skipShape = activeTool.getShape();
			}
			// With scaleFix false the renderer is suspended while the scale changes; with true it
			// is resumed. onScaleChanged runs in both cases.
			if( scaleFix )
			{
				renderer.setSuspended(false,skipShape);
				renderer.onScaleChanged(skipShape);
			}
			else
			{
				renderer.setSuspended(true,skipShape);
				renderer.onScaleChanged(skipShape);
			}
		}
	}
	/**
	 * Fills the canvas with the background colour, sets the default stroke and fill, and refits
	 * the renderer's viewport when a slide is already shown. setSelection needs this to have run,
	 * since it uses the canvas.
	 */
	public final void setCanvas(final DrawingSurface canvas) {
		this.canvas = canvas;
		this.canvas.lineTo( viewport.getWidth(), viewport.getHeight() );
		FillStyle lStyle = this.canvas.getLayoutStyle();
		lStyle.setFillType( FillType.FIXED_COLOR );
		lStyle.setColor( backColor );
		this.canvas.setStrokePaint(new SolidFill( ArgbColor.outlineColor() ));
		this.canvas.setFillPaint(new SolidFill( ArgbColor.clearColor() ));
		this.canvas.restoreState();
		// With a shape selected, renderer must already exist here, because getViewBounds uses it.
		if( getShape() != null )
		{
			FloatRect viewRect = getViewBounds();
			renderer.setViewport( viewRect, null);
		}
	}
	public void clearRegion(final ClipRegion region) {
		// no-op in the base view
	}
	/**
	 * Null or empty regions redraw the whole view, clipped by the view bounds and the shape's
	 * bounds; otherwise only the listed rectangles are drawn. A text selection is then drawn over
	 * the tiles in full.
	 */
	public void redrawRegions(final ClipRegion regions) {

		if( regions != null && !regions.isEmpty() )
		{
			for(int i=0; i < regions.getCount(); i++ )
			{
				renderer.draw(canvas,regions.getRect(i));
			}
		}
		else
		{
			// The clip is applied between push and restore so the full redraw below starts from a
			// cleared canvas.
			canvas.push();
			ClipRegion clip = new ClipRegion( getViewBounds() );
			clip.setBounds(getShape().fillBounds( new FloatRect() ));
			canvas.applyFormat( clip );
			canvas.restoreState();
			canvas.saveState();
			renderer.draw(canvas,getViewBounds());
		}
		try
		{
			// Only a text tool with a non-null selection draws an overlay; other tools rely on the
			// tiles alone.
			if( activeTool instanceof TextSelectTool )
			{
				TextSelectTool textTool = (TextSelectTool) activeTool;
				NodeRange range = textTool.getTextSelection();
				if( range != null )
				{
					frameRenderer.setCurrent(textTool.getShape());
					frameRenderer.setCanvas(canvas);
					frameRenderer.setInGroup( true );
					frameRenderer.setUseDefault(true);
					frameRenderer.setDrawPicture( true );
					// No clip here, unlike drawTile, so the selection is drawn over the whole
					// canvas.
					frameRenderer.setClip((ClipRegion) null);
					frameRenderer.setDrawMode( RenderDepth.FULL );
					frameRenderer.setEditMode( keepAspect );

					if( range != null )
					{
						NodePosition textBegin = range.getStart();
						NodePosition textEnd = range.getEnd();
						if( textBegin == textEnd && textBegin != null )
						{
							Node aNode = textBegin.getNode();
							Node pNode = aNode.getAncestor(ElementType.A2006_R);
							TextBlock textBlock = (TextBlock) pNode.getShape();
							frameRenderer.setSelectedShape(textBlock);
						}
						frameRenderer.setParentShape(textTool.getShape());
					}
					ShapeVisitors
							.forShape(textTool.getShape())
							.visit(frameRenderer);
				}
			}
		}
		catch(RuntimeException e)
		{
		  // Overlay failures are printed and the redraw still counts as done.
		  e.printStackTrace();
		}
        rendered = true;
	}
	@Override
	public void onDown(PointerEvent event) {

	}
	/**
	 * Takes effect on the next tile or overlay draw, since it is read when frameRenderer is
	 * prepared.
	 */
	public final void setKeepAspect( final boolean keepAspect ) {
		this.keepAspect = keepAspect;
	}

	@Override
	public void onUp(PointerEvent event) {

	}
	@Override
	public final void onMove(PointerEvent event) {

	}
	public final void setBackColor(final ArgbColor aValue) { backColor = aValue; }
	/** The same, for a colour given as ARGB, as views keep it. */
	public final void setBackColor(final int argb) { backColor = new ArgbColor(argb); }
	/**
	 * Setting the same node again does nothing. Null tears the view down and needs the canvas and
	 * renderer to exist; a new node is retained in its document's memory manager before the
	 * previous one is released.
	 */
	public void setSelection(final ShapeNode aNode) {
		if( selection != aNode )
		{
			// Destroys the canvas and the renderer and clears every per-slide reference, so
			// setCanvas and a new setSelection are needed before drawing again.
			if( aNode == null )
			{
				// remove
				canvas.destroy();
				if( selection != null )
					((PresentationDocument)selection.getPartInfo().getRelation().getPackage().getDocument()).
							getMemoryManager().release(selection.getPartInfo().getRelation());
				selection = null;
				scene = null;
				activeTool = null;
				activeEditor = null;
				renderer.destroy();
				renderer = null;
			}
			else
			{
				// set selection
				rendered = false;
				((PresentationDocument)aNode.getPartInfo().getRelation().getPackage().getDocument()).
						getMemoryManager().retain(( aNode.getPartInfo().getRelation()));
				// The old part is released only if its part info and relation are present, and
				// only after the new one is retained.
				if( selection != null && selection.getPartInfo() != null && selection.getPartInfo().getRelation() != null )
						((PresentationDocument)selection.getPartInfo().getRelation().getPackage().getDocument()).
								getMemoryManager().release(selection.getPartInfo().getRelation());
				selection = aNode;
				// bind scene
				canvas.restoreState();
				bindSelection(aNode);
					
				// select tool
				selectActiveTool( selection.getShape() );
									
				// UI
				if( renderer != null )
					renderer.destroy();
				// The renderer is rebuilt for each slide, and before setScale, because
				// onScaleChanged and getViewBounds need it.
				renderer = new TileRenderer(this);
				// The scale is fitted before centring, because centring divides by the pen scale.
				setScale(computeFitScale());
				centerSelection();
				FloatRect viewRect = getViewBounds();
				// rendering
				renderer.setViewport(viewRect, null);
			}
		}
	}
	@Override
	public boolean onTap(PointerEvent ev) {
		return false;
	}
	public final int getHeight() { return viewport.getHeight(); }
	/**
	 * Reports only the horizontal scale; setScale applies one value to the pen.
	 */
	public final float getScale() { return  canvas.getPen().getScaleX(); }
	public final int getWidth() { return viewport.getWidth(); }
	/**
	 * Without a node nothing changes. Otherwise the session's scene is fetched again and given the
	 * current canvas, so the canvas must be set before this is called.
	 */
	public final void bindSelection(ShapeNode node)
	{
		if( node != null )
		{
			scene = environment.getPptContext();
			scene.setCanvas( canvas );
			scene.setNode(node);
		}
	}
	@Override
	public boolean onDragStart(PointerEvent ev) {
		return false;
	}
	@Override
	public boolean onDragEnd(PointerEvent ev) {
		return false;
	}
	@Override
	public boolean onDragMove(PointerEvent ev) {
		return false;
	}
	@Override
	public boolean onMoveEvent(PointerEvent ev) {
		return false;
	}
	@Override
	public final boolean onDoubleTap(PointerEvent ev) {
		return false;
	}
	/** Draws the shape's area of the slide again, after a command changed it. */
	public final void refreshShape(final Shape shape) {
		// Skipped before any slide is selected or after teardown, when there is no renderer.
		if( shape != null && renderer != null )
			renderer.draw(canvas, shape.fillBounds(new FloatRect()));
	}
	// TileHost
	@Override
    public void notifyTilesChanged(ArrayList<FloatRect> rects)
    {

    }
	/**
	 * Reuses and reactivates the current tool when it already owns this shape. Otherwise the
	 * factory builds a handler for the shape, falling back to one for the slide's own shape, which
	 * needs a selection.
	 */
	public final CommandHandler selectActiveTool(final Shape node) {
		CommandHandler resultEditor;
		if( activeTool != null && activeTool.getShape() == node )
		{
			resultEditor = activeTool;
			activeTool.onActivate();
		}
		else
		{
			CommandHandler newEditor = selector.createController(node);
			// The fallback puts the slide's handler in charge when the shape has none of its own.
			if( newEditor == null )
				newEditor = selector.createController(selection.getShape());
			// The old tool is deactivated before the new one is activated. When no handler can be
			// built at all, the old tool is still deactivated and activeTool ends up null.
			if( newEditor != null )
			{
				if( activeTool != null )
					activeTool.deactivate();
				activeTool = newEditor;
				activeTool.onActivate();
			}
			else if( activeTool != null )
				activeTool.deactivate();
			activeTool = newEditor;
			// Overlays are refreshed whenever the tool changes, including to null, but not when
			// the same tool is reused.
			overlayManager.refreshViews();
			resultEditor = activeTool;
		}
		return resultEditor;
	}
	/**
	 * Ignored while nothing is selected. The renderer must exist, since it is told about the
	 * change straight away.
	 */
	public final void setScale(final float aScale) {
		if( selection != null)
		{
			canvas.getPen().setScale(aScale);
			Shape skipShape =  null;
			if( activeTool instanceof TextSelectTool )
			{
				if( ((TextSelectTool)activeTool).getTextSelection() != null )
					skipShape = activeTool.getShape();
			}
			renderer.onScaleChanged(skipShape);
		}
	}
	public final void setSize(final int width, final int height) { viewport.setSize(width,height); }
	public final void setSize(final IntPair size) { setSize(size.getFirst(), size.getSecond()); }
	/**
	 * The delta is in screen units and is converted to a model size before the canvas is
	 * translated.
	 */
	public final void setOrigin(final float dX, final float dY) {
		if( selection != null )
		{
			FloatPoint delta = coordinateMapper.modelSize(dX, dY);
			canvas.getLayoutStyle().setColor( backColor );
			canvas.translate( delta.getX(), delta.getY() );
			FloatRect newViewBounds = getViewBounds();
			// The viewport is read before it is replaced, so the dirty region can cover both the
			// old and the new view bounds.
			FloatRect oldViewBounds = renderer.getViewport();
			ClipRegion dirtyRegion = new ClipRegion( newViewBounds );
			dirtyRegion.setBounds( oldViewBounds );
			renderer.setViewport(newViewBounds, null);
			// Subclasses repaint the uncovered area from this region; the base view does nothing.
			clearRegion(dirtyRegion);
		}
	}
}
