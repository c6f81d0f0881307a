package unnamed;

import java.util.ArrayList;

/**
 * A region made of rectangles, in model units: the parts of a view that are to be drawn again,
 * or that clip drawing. The region is the union of its rectangles.
 */
public final class ClipRegion implements Cloneable {
	private ArrayList<FloatRect> rects = new ArrayList<FloatRect>();

	public ClipRegion() {
	}

	public ClipRegion(final FloatRect rect) {
		add(rect);
	}

	/** Adds a copy of the rectangle; a null or empty one adds nothing. */
	public final void add(final FloatRect rect) {
		if (rect != null && rect.hasArea()) {
			rects.add(rect.copy());
		}
	}

	public final int getCount() {
		return rects.size();
	}

	public final int getRectCount() {
		return rects.size();
	}

	public final FloatRect getRect(final int index) {
		return rects.get(index);
	}

	public final boolean isEmpty() {
		return rects.isEmpty();
	}

	/** Cuts every rectangle to the bounds, dropping those that lie wholly outside them. */
	public final void setBounds(final FloatRect bounds) {
		if (bounds == null) {
			return;
		}
		final ArrayList<FloatRect> clipped = new ArrayList<FloatRect>();
		for (final FloatRect rect : rects) {
			final FloatRect part = FloatRect.intersect(rect, bounds);
			if (part != null) {
				clipped.add(part);
			}
		}
		rects = clipped;
	}

	/** Whether the two regions overlap. A null region stands for no clip, so it meets any region. */
	public final boolean intersects(final ClipRegion other) {
		if (other == null) {
			return true;
		}
		for (final FloatRect rect : rects) {
			for (final FloatRect otherRect : other.rects) {
				if (rect.overlaps(otherRect)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final Object clone() {
		final ClipRegion copy = new ClipRegion();
		for (final FloatRect rect : rects) {
			copy.rects.add(rect.copy());
		}
		return copy;
	}
}
