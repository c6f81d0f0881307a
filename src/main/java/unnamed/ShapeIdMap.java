package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The shape ids written on one slide and the greatest of them, from which new shapes count on. */
public final class ShapeIdMap {
	private final Set<Integer> shapeIds = new HashSet<Integer>();
	private int maxShapeId;

	public final void addShapeId(final int id) {
		shapeIds.add(id);
	}

	public final int getMaxShapeId() {
		return maxShapeId;
	}

	public final void setMaxShapeId(final int maxShapeId) {
		this.maxShapeId = maxShapeId;
	}
}
