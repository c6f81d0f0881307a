package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The box of a whole slide: the size of the page, holding the boxes of the slide's shapes, with
 * the slide's animation events by shape id and its animation timeline.
 */
public class SlideBox extends ShapeBox {
	/** The animation events of a slide's shapes, by shape id. */
	public static final class EventTable {
		private final Map<Integer, ViewEvent> events = new HashMap<Integer, ViewEvent>();

		/** The event of the shape, or null when the shape has none. */
		public final ViewEvent getEvent(final int id) {
			return events.get(id);
		}

		public final void putEvent(final ViewEvent event) {
			events.put(event.getEventId(), event);
		}
	}

	private final EventTable eventTable = new EventTable();

	private SlideshowTarget target;

	public SlideBox(final Node slide) {
		super(slide);
	}

	/** The boxes of the slide's shapes. */
	public final ShapeList getShapes() {
		return getChildren();
	}

	public final EventTable getEventTable() {
		return eventTable;
	}

	/** The slide's animation timeline, or null while it has none. */
	public final SlideshowTarget getTarget() {
		return target;
	}

	public final void setTarget(final SlideshowTarget target) {
		this.target = target;
	}

	/** The colour the slide's page is painted with: its own background's, else its layout's, else its master's; null when none names one. */
	public final SolidFill getBackgroundFill() {
		final SolidFill fill = backgroundFill();
		final PresentationSession session = SlideManager.getPresentation();
		if (fill != null || !(getNode() instanceof SlideNode) || session == null || session.getPptContext() == null)
			return fill;
		final LayoutPart layout = session.getPptContext().findLayout(((SlideNode) getNode()).getLayoutPath());
		if (layout == null || layout.backgroundFill() != null)
			return layout == null ? null : layout.backgroundFill();
		return layout.getMaster() == null ? null : layout.getMaster().backgroundFill();
	}

	/** A slide has no line of its own: its outline is drawn with the empty fill. */
	public final Fill getLineFill() {
		return Fill.EMPTY_FILL;
	}
}
