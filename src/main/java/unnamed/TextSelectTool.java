package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reserved for showing text selection
 */
public final class TextSelectTool extends CommandHandler
{
	/**
	 * Either a NodeRange of text positions or a ContentWrapper; updateSelection draws each kind
	 * differently and shows nothing for any other Wrapper.
	 */
	private Wrapper selection = null;
	private ArgbColor frame;
	private FontSlant cursor;
	private FontWeight anchor;
	private int offset;
	private UnderlineStyle region;
	private boolean pointMode = false;
	private Orientation orientation;

	public TextSelectTool(EditorView context, Shape app)
	{
		super(context, app);
		// Clears the five state fields, so hasState starts out false.
		reset();
	}

	/**
	 * Shows the current selection: highlight rects for a range, otherwise the caret.
	 */
	private void updateSelection()
	{
		// Nothing is drawn unless the app is an EditorOverlay, because both branches cast to it.
		if (getApp() instanceof EditorOverlay)
		{
			if (selection instanceof NodeRange)
			{
				NodeRange range = (NodeRange) selection;
				EditorOverlay manager = (EditorOverlay) getApp();
				// Refreshed on every update. When it is null, no swap branch below matches and
				// positionCaret takes its non-HORZ branch.
				orientation = orientationOf(manager);
				FloatRect bounds = getApp().getMapper().caretBounds(range.getStart());
				if (range.isRange())
				{

					// Determine whether multiple line selection is occurring
					NodeRange selectionIndexRange = getTextSelection();
					Shape startNode = TextHitTester.findBlockAt(selectionIndexRange.getStart());
					Shape endNode = TextHitTester.findBlockAt(selectionIndexRange.getEnd());
					// If either end lies outside a block, no rects are drawn, but the caret is
					// still hidden below.
					if (startNode != null && endNode != null)
					{
						// Put the endpoints in reading order, judged by the bounds of their blocks
						if (selectionIndexRange.getStart() != selectionIndexRange.getEnd())
						{
							// on the slide: a block's own bounds are counted in its line
							FloatRect start = startNode.fillBounds(new FloatRect());
							FloatRect end = endNode.fillBounds(new FloatRect());
							// swapEndpoints changes the range returned by getTextSelection, which
							// is the stored selection itself, so the reordering persists after
							// this call.
							if (orientation == Orientation.HORZ && start.getLeft() == end.getLeft() && start.getTop() == end.getTop() && end.getRight() < start.getRight())
								swapEndpoints(selectionIndexRange);
							else if (orientation == Orientation.HORZ && end.getBottom() < start.getBottom())
								swapEndpoints(selectionIndexRange);
							else if (orientation == Orientation.EAVERT && start.getRight() == end.getRight() && end.getTop() < start.getTop())
								swapEndpoints(selectionIndexRange);
							else if (orientation == Orientation.EAVERT && end.getRight() > start.getRight())
								swapEndpoints(selectionIndexRange);
						}
						ArrayList<FloatRect> rects = new ArrayList<FloatRect>();

						// prepare array of rects for current selection
						TextHitTester hitTester = getApp().getMapper();
						NodePosition start = selectionIndexRange.getStart();
						NodePosition end = selectionIndexRange.getEnd();

						// runs at both endpoints
						RunTextBlock startRun = (RunTextBlock) TextHitTester.findBlockAt(start);
						RunTextBlock endRun = (RunTextBlock) TextHitTester.findBlockAt(end);

						RunTextBlock runs[] = new RunTextBlock[2];
						runs[0] = startRun;
						runs[1] = endRun;

						// retrieve parent paragraph (if any)
						ParagraphShape[] ancestors = new ParagraphShape[2];
						// The paragraph box that holds each run's line.
						ancestors[0] = (ParagraphShape) NodeUtils.findAncestor(runs[0], ParagraphShape.class);
						ancestors[1] = (ParagraphShape) NodeUtils.findAncestor(runs[1], ParagraphShape.class);
						ParagraphShape.class.isInstance(ancestors[0]);
						ParagraphShape.class.isInstance(ancestors[1]);

						// iterate from first paragraph to last to collect groupings of runs
						if (start == end)
							rects.add(hitTester.caretBounds(start));
						else if (startRun == endRun)
							rects.add(hitTester.boundsOf(start, end.getOffset() - start.getOffset() + 1));
						else
						{
							// collectBetween walks paragraph siblings forward, so the list holds
							// runs in document order.
							List<Shape> inBetween = collectBetween(ancestors[0], ancestors[1], RunTextBlock.class);
							int firstRun = inBetween.indexOf(runs[0]);
							int lastRun = inBetween.indexOf(runs[1]);

							// only if the end run was found
							if (lastRun != -1)
							{
								// subList excludes its end index, so this bump keeps the end run.
								// Example: start run at 2 and end run at 5 gives subList(2, 6),
								// which holds 4 runs.
								lastRun++;
								List<Shape> bound = inBetween.subList(firstRun, lastRun);

								// first run from the start position, whole runs between, last run up to the end position
								rects.add(hitTester.boundsOf(start, startRun.getLength()));

								// Index 0 and the last index are the endpoint runs, drawn
								// separately. With 4 runs the loop visits only 1 and 2.
								for (int tr = 1; tr < (bound.size() - 1); tr++)
								{
									RunTextBlock textRun = (RunTextBlock) bound.get(tr);
									NodePosition textRange = textRun.getPosition();
									if (textRange != null)
									{
										int offset = textRun.getRunOffset();
										// Covers the run from the position to its end.
										// Example: length 5, start offset 10 and position offset
										// 10 give 5.
										rects.add(hitTester.boundsOf(textRange, textRun.getLength() + offset - textRange.getOffset()));
									}
								}

								// Covers the end run from its first character through the end
								// offset. Example: start offset 20 and end offset 23 give 4
								// characters.
								rects.add(hitTester.boundsOf(new NodePosition(end.getNode(), endRun.getRunOffset()), end.getOffset() - endRun.getRunOffset() + 1));

								// Clearing the view also removes these runs from inBetween.
								bound.clear();
							}
						}

						// draw this region
						manager.drawRects(rects);
					}
					// The caret is hidden for every range, even when no rects were drawn.
					manager.setCaretVisible(false);
				}
				else
					positionCaret(bounds);
			}
			// Not an else; this branch turns pointMode on, and it stays on until setPointMode
			// changes it.
			if (selection instanceof ContentWrapper)
			{
				ContentWrapper content = (ContentWrapper) selection;
				// The bounds come from the text body box three container owners above the source, not
				// from the hit tester.
				FloatRect bounds = ((TextFrameShape) content.getSource().getContainer().getOwner().getContainer().getOwner().getContainer().getOwner()).getBounds(new FloatRect());
				pointMode = true;
				positionCaret(bounds);
			}
		}
	}

	/**
	 * @param overlay
	 * @return the overlay's text orientation, HORZ when unset, or null for other overlays
	 */
	private static Orientation orientationOf(EditorOverlay overlay)
	{
		// Null for overlays that are not SlideLayoutShell; a shell without an alignment counts as
		// HORZ.
		Orientation orientation = null;
		if (overlay instanceof SlideLayoutShell)
		{
			SlideLayoutShell shell = (SlideLayoutShell) overlay;
			orientation = shell.getTextAlignment();
			if (orientation == null)
				orientation = Orientation.HORZ;
		}
		return orientation;
	}

	/**
	 * Collects the descendants of the given type from the paragraphs start to end.
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private List<Shape> collectBetween(ParagraphShape start, ParagraphShape end, Class<? extends Shape> type)
	{
		ArrayList<Shape> shapes = new ArrayList<Shape>();

		// retrieve all nodes and runs touched by end-points
		if (start != end)
		{
			// If end is never met among the following siblings, the walk collects every paragraph
			// up to the last sibling.
			while (start != null)
			{
				// include the closing paragraph and stop there
				if (start == end)
				{
					collectDescendants(start, type, shapes);
					break;
				}

				collectDescendants(start, type, shapes);
				// Every sibling reached must be a ParagraphShape, or the cast throws.
				start = (ParagraphShape) start.getNextSibling();
			}
		}
		else
			collectDescendants(start, type, shapes);

		return shapes;
	}

	/**
	 * Recursively adds all descendants whose class is exactly the given type.
	 * 
	 * @param parent
	 * @param shapes
	 */
	private void collectDescendants(Shape parent, Class<? extends Shape> type, List<Shape> shapes)
	{
		ShapeList collection = parent.getContainer();
		for (int sp = 0; sp < collection.getItemCount(); sp++)
		{
			Shape content = collection.getItem(sp);
			// Matches the exact class only, so subclasses are skipped. The recursion still
			// descends into matched shapes.
			if (content.getClass() == type)
				shapes.add(content);

			collectDescendants(content, type, shapes);
		}
	}

	/**
	 * @param range
	 */
	private static void swapEndpoints(NodeRange range)
	{
		// Holds the old start, because setStart overwrites it.
		NodePosition start = range.getStart();
		range.setStart(range.getEnd());
		range.setEnd(start);
	}

	/**
	 * Places a caret two pixels wide (or high for vertical text) at the screen position of the bounds.
	 */
	private void positionCaret(FloatRect bounds)
	{
		int left, top, width, height;

		TextHitTester mapper = getApp().getMapper();
		EditorOverlay renderer = (EditorOverlay) getApp();
		// Converted twice: toScreenBounds is applied to the rect that toScreenRect already
		// returned.
		bounds = mapper.toScreenRect(bounds);
		FloatRect scrBounds = mapper.toScreenBounds(bounds);
		// Point mode puts the caret on the opposite edge from normal mode: the trailing edge for
		// horizontal text, the bottom for vertical text.
		if (pointMode)
		{
			if (orientation == Orientation.HORZ)
			{
				// Right-to-left text swaps which edge is trailing. Example: left 10.7 and right
				// 40.2 put a left-to-right caret at x = 40 after the int cast.
				left = isSymbolText() ? (int) scrBounds.getLeft() : (int) scrBounds.getRight();
				top = (int) scrBounds.getTop();
				width = 2;
				height = (int) scrBounds.getHeight();
			}
			else
			{
				left = (int) scrBounds.getLeft();
				top = (int) scrBounds.getBottom();
				width = (int) scrBounds.getWidth();
				height = 2;
			}
		}
		else
		{
			if (orientation == Orientation.HORZ)
			{
				left = isSymbolText() ? (int) scrBounds.getRight() : (int) scrBounds.getLeft();
				top = (int) scrBounds.getTop();
				width = 2;
				height = (int) scrBounds.getHeight();
			}
			else
			{
				left = (int) scrBounds.getLeft();
				top = (int) scrBounds.getTop();
				width = (int) scrBounds.getWidth();
				height = 2;
			}
		}
		renderer.onViewChanged(left, top, width, height);
		renderer.setCaretVisible(true);
	}

	/**
	 * Resolves the orientation lazily; true for vertical (EAVERT) text.
	 */
	public final boolean isVertical()
	{
		// Resolved only while unset; once set, it keeps that value until updateSelection refreshes
		// it.
		if (orientation == null && getApp() instanceof EditorOverlay)
			orientation = orientationOf((EditorOverlay) getApp());

		// A null orientation counts as not vertical, because switching on a null enum throws
		// NullPointerException.
		if (orientation == null)
			return false;
		switch (orientation)
		{
			case EAVERT:
				return true;
			default:
				return false;
		}
	}

	public final FontSlant getCursor()
	{
		return cursor;
	}

	public final FontWeight getAnchor()
	{
		return anchor;
	}

	public final int getOffset()
	{
		return offset;
	}

	@Override
	protected final void registerCommands()
	{
		super.registerCommands();
		commands.register(new NumberingActionHandler());
		commands.register(new ChartActionHandler());
		commands.register(new SpacingActionHandler());
		commands.register(new IndentActionHandler());
		commands.register(new VideoActionHandler());
		commands.register(new HyperlinkActionHandler());
		commands.register(new AlignActionHandler());
		commands.register(new CaseActionHandler());
		commands.register(new BoldActionHandler());
		commands.register(new ItalicActionHandler());
		commands.register(new MediaActionHandler());
		commands.register(new UnderlineActionHandler());
		commands.register(new StrikeActionHandler());
		commands.register(new FontSizeActionHandler());
		commands.register(new FontColorActionHandler());
		commands.register(new FontFaceActionHandler());
		commands.register(new HighlightActionHandler());
		commands.register(new MarkerActionHandler());
		commands.register(new LinkActionHandler());
		commands.register(new ClipboardActionHandler());
		commands.register(new CutActionHandler());
		commands.register(new PasteActionHandler());
		commands.register(new CopyActionHandler());
		commands.register(new ShortcutActionHandler());
		commands.register(new SelectAllActionHandler());
		commands.register(new TabActionHandler());
		commands.register(new LineBreakActionHandler());
		commands.register(new SlideNavActionHandler());
		commands.register(new ParagraphActionHandler());
		commands.register(new BackspaceActionHandler());
		commands.register(new DeleteActionHandler());
		commands.register(new ReplaceActionHandler());
		commands.register(new FindActionHandler());
		commands.register(new ZoomActionHandler());
		commands.register(new UndoRedoActionHandler());
		commands.register(new BulletStyleActionHandler());
		commands.register(new ShowHideActionHandler());
		commands.register(new RulerActionHandler());
		commands.register(new NotesActionHandler());
	}

	/**
	 * The marker handler is only kept active for P2006_SP documents.
	 */
	@Override
	public final void onActivate()
	{
		super.onActivate();
		// Deactivation is one-way in ActionHandler, so the marker handler stays off for the life
		// of these commands.
		if (getContext().getDocument().getVersion() != ElementType.P2006_SP)
		{
			ActionHandler handler = commands.getHandler(MarkerActionHandler.class);
			if (handler != null)
				handler.deactivate();
		}
		updateSelection();
	}

	@Override
	public final void onDetach()
	{
		// Draws resize handles around the context bounds before redrawing the selection.
		FloatRect bounds = new FloatRect();
		getContext().getBounds(bounds);
		if (getApp() instanceof EditorOverlay)
			((EditorOverlay) getApp()).drawResizeHandles(bounds);

		updateSelection();
	}

	public final NodeRange getTextSelection()
	{
		// Null when nothing is selected or the selection is a ContentWrapper.
		return selection instanceof NodeRange ? (NodeRange) selection : null;
	}

	public final Wrapper getSelection()
	{
		return selection;
	}

	/**
	 * @return true when the selection starts in text that reads right to left
	 */
	public final boolean isSymbolText()
	{
		// False without a text selection or when the start node is not a TextNode2.
		return getTextSelection() != null && getTextSelection().getStart().getNode() instanceof TextNode2 && BidiUtils.isRightToLeftText(((TextNode2) getTextSelection().getStart().getNode()).getText());
	}

	/**
	 * @return true for a caret in an empty run, or at the start of a leading run outside point mode
	 */
	public final boolean isAtEmptyStart()
	{
		if (selection instanceof NodeRange && !((NodeRange) selection).isRange())
		{
			NodePosition position = ((NodeRange) selection).getStart();
			// The run's first block, which the layout gives the run node; the cast requires it to
			// be a RunTextBlock.
			RunTextBlock run = (RunTextBlock) position.getNode().getAncestor(ElementType.A2006_R).getContent();
			// An empty run counts whatever the mode; the leading-run case does not count in point
			// mode.
			if (run.getText().length() == 0)
				return true;
			else if (run.isLeading() && position.getOffset() == 0 && !pointMode)
				return true;
		}

		return false;
	}

	public final boolean isPointMode()
	{
		return pointMode;
	}

	public final ArgbColor getFrame()
	{
		return frame;
	}

	public final UnderlineStyle getRegion()
	{
		return region;
	}

	public final void reset()
	{
		frame = null;
		cursor = null;
		offset = 0;
		region = null;
		anchor = null;
	}

	public final boolean hasState()
	{
		// True as soon as any field differs from the value reset gives it.
		return frame != null || cursor != null || offset != 0 || region != null || anchor != null;
	}

	/**
	 * @param range
	 */
	public final void setTextSelection(NodeRange range)
	{
		selection = range;
		updateSelection();
		// Unlike applySelection, this also refreshes the SelectionNotifier after redrawing.
		getApp().getOverlayManager().getOverlay(SelectionNotifier.class).refresh();
	}

	/**
	 * @param selection
	 */
	public final void setSelection(Wrapper selection)
	{
		this.selection = selection;
		updateSelection();
		getApp().getOverlayManager().getOverlay(SelectionNotifier.class).refresh();
	}

	/**
	 * @param value
	 */
	public final void setFrame(ArgbColor value)
	{
		this.frame = value;
	}

	/**
	 * Sets the selection without refreshing the selection overlay.
	 * 
	 * @param range
	 */
	public final void applySelection(NodeRange range)
	{
		selection = range;
		updateSelection();
	}

	/**
	 * @param cursor
	 */
	public final void setCursor(FontSlant cursor)
	{
		this.cursor = cursor;
	}

	/**
	 * @param anchor
	 */
	public final void setAnchor(FontWeight anchor)
	{
		this.anchor = anchor;
	}

	/** The weight the next typed text gets; null for none. */
	public final void setFontWeight(FontWeight weight)
	{
		setAnchor(weight);
	}

	/** The slant the next typed text gets; null for none. */
	public final void setFontSlant(FontSlant slant)
	{
		setCursor(slant);
	}

	/**
	 * @param region
	 */
	public final void setRegion(UnderlineStyle region)
	{
		this.region = region;
	}

	/**
	 * @param mode
	 */
	public final void setPointMode(boolean mode)
	{
		pointMode = mode;
	}

	@Override
	public final void deactivate()
	{
		super.deactivate();
		// Hides the caret that positionCaret showed.
		if (getApp() instanceof EditorOverlay)
			((EditorOverlay) (getApp())).setCaretVisible(false);
	}

	/**
	 * @param offset
	 */
	public final void setOffset(int offset)
	{
		this.offset = offset;
	}

}
