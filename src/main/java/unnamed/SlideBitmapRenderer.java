package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Draws the slides of a PresentationSession into bitmaps: the slide's master and layout, then the
 * slide's own shapes, the whole slide scaled to the bitmap. A slide is named by a key, its index
 * with a flag for the smoothed ("resolved") picture; the key also gives the slide's transition
 * and hidden flag.
 */
public final class SlideBitmapRenderer {
	private static final long RESOLVED = 1L << 32;

	private static int taskCount;

	private final PresentationSession session;

	/** A slide picture drawn on the session's task queue; waitForFinish blocks until it is drawn. */
	public final class RenderTask extends Task {
		private final Bitmap bitmap;

		private final int index;

		private final boolean transparent;

		RenderTask(final Bitmap bitmap, final int index, final boolean transparent) {
			super("slide-bitmap-" + (++taskCount));
			this.bitmap = bitmap;
			this.index = index;
			this.transparent = transparent;
		}

		@Override
		public Object compute() {
			render(bitmap, index, transparent);
			return bitmap;
		}

		public final Bitmap waitForFinish() {
			return (Bitmap) awaitResult();
		}
	}

	public SlideBitmapRenderer(final PresentationSession session) {
		this.session = session;
	}

	public final long makeSlideKey(final int index) {
		return index;
	}

	public final long makeResolvedKey(final int index) {
		return index | RESOLVED;
	}

	private static int indexOf(final long key) {
		return (int) (key & 0xffffffffL);
	}

	/** The page size of the open deck, in EMU (4:3 when none is open). */
	public final Size getRenderConfig() {
		final SlideDeck deck = session.getCurrentDoc();
		return deck == null ? new Size(9144000, 6858000) : new Size(deck.getSlideWidth(), deck.getSlideHeight());
	}

	public final PresentationFormat getDocType() {
		return session.getPptDocument().getDocumentType();
	}

	private Node slideNode(final long key) {
		final SlidePartHolder part = session.getPptDocument().getSlide(indexOf(key));
		return part == null ? null : part.getRootNode();
	}

	/** The effect of the slide's transition (p:transition), or null when it has none. */
	public final Slide getShapeFill(final long key) {
		final Node slide = slideNode(key);
		final Node transition = slide == null ? null : slide.getChild(ElementType.P2006_TRANSITION, 0);
		if (transition == null)
			return null;
		for (final Node effect : Node.childrenOf(transition))
			if (TransitionType.fromToken(effect.getType()) != TransitionType.UNKNOWN)
				return new Slide(TransitionType.fromToken(effect.getType()));
		return new Slide(TransitionType.UNKNOWN);
	}

	/** The speed of the slide's transition; fast when it gives none. */
	public final TransitionSpeed getShapeLine(final long key) {
		final Node slide = slideNode(key);
		final Node transition = slide == null ? null : slide.getChild(ElementType.P2006_TRANSITION, 0);
		final Property speed = transition == null ? Property.EMPTY : transition.getProperty(PropertyKey.PR_P2006_TRANSITION_SPD);
		if ("slow".equals(speed.empty() ? null : speed.getValue()))
			return TransitionSpeed.SLOW;
		return "med".equals(speed.empty() ? null : speed.getValue()) ? TransitionSpeed.MED : TransitionSpeed.FAST;
	}

	/** True for a slide hidden in the show (show="0"). */
	public final boolean isShapeFlagged(final long key) {
		final Node slide = slideNode(key);
		final Property show = slide == null ? Property.EMPTY : slide.getProperty(PropertyKey.PR_P2006_SLD_SHOW);
		return !show.empty() && ("0".equals(show.getValue()) || "false".equals(show.getValue()));
	}

	/** Draws the index-th slide into the bitmap now; the sample origin and size are the whole slide's. */
	public final void renderLayoutBitmap(final Bitmap bitmap, final int index, final int slideId, final float x, final float y,
			final float slideWidth, final float slideHeight, final int width, final int height, final boolean forceRender,
			final boolean renderTransparent, final boolean smoothEdge, final boolean highQualityImages, final boolean editMode) {
		render(bitmap, index, renderTransparent);
	}

	/** Queues the drawing of the key's slide into the bitmap at the priority given. */
	public final RenderTask renderSlideBitmap(final Bitmap bitmap, final long handle, final long refhandle, final float x, final float y,
			final float slideWidth, final float slideHeight, final int width, final int height, final boolean forceRender,
			final boolean renderTransparent, final boolean smoothEdge, final boolean highQualityImages, final boolean editMode,
			final TaskListener listener, final TaskPriority priority) {
		final RenderTask task = new RenderTask(bitmap, indexOf(handle), renderTransparent);
		if (priority != null)
			task.setPriority(priority);
		session.getTaskQueue().commit(task);
		return task;
	}

	/** Lays the slide out when it has no boxes yet and draws master, layout and slide scaled to the bitmap. */
	final synchronized void render(final Bitmap bitmap, final int index, final boolean transparent) {
		if (bitmap == null || session.getCurrentDoc() == null)
			return;
		final SlidePartHolder part = session.getPptDocument().getSlide(index);
		final Node root = part == null ? null : part.getRootNode();
		if (!(root instanceof SlideNode))
			return;
		final PptContext context = session.getPptContext();
		if (root.getShape() == null)
			context.loadSlide((ShapeNode) root);
		final Shape slide = root.getShape();
		bitmap.eraseColor(transparent ? Color.TRANSPARENT : Color.WHITE);
		final CanvasOutputDevice device = new CanvasOutputDevice(new CanvasSurface(new Canvas(), bitmap));
		final Size size = getRenderConfig();
		final float scale = bitmap.getWidth()
				/ MapUnitConverter.convert(MapUnit.MAP_PIXELX, MapUnit.MAP_EMU, size.getWidth(), ScreenMetrics.getDefaultInstance());
		device.getPen().setScale(scale, scale);
		device.getLayoutStyle().setColor(ArgbColor.defaultColor());
		ShapeFactory.drawShapeOutline(slide, device);
		String layoutPath = ((SlideNode) root).getLayoutPath();
		if (layoutPath.length() > 0) {
			final MasterPart master = context.findMaster(session.getCurrentDoc().getMasterPath(layoutPath));
			final LayoutPart layout = context.findLayout(layoutPath);
			ShapeFactory.drawShapeWithOptions(context, master, RenderDepth.FULL, device, null, false,
					layout != null && layout.isVisible() && slide.isVisible(), true, false);
			ShapeFactory.drawShapeWithOptions(context, layout, RenderDepth.FULL, device, null, false, slide.isVisible(), true, false);
		}
		final RenderState state = RenderState.create(slide, device);
		state.setInGroup(true);
		state.setDrawPicture(true);
		state.setDrawMode(RenderDepth.FULL);
		ShapeFactory.visitWithRenderer(slide, state);
	}
}
