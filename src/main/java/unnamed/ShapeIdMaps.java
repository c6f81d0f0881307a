package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The shape ids of each slide, by the slide's relationship id. */
public final class ShapeIdMaps {
	private final Map<String, ShapeIdMap> maps = new HashMap<String, ShapeIdMap>();

	/** The slide's map, made empty on first use. */
	public final ShapeIdMap getShapeIdMap(final String relationshipId) {
		ShapeIdMap map = maps.get(relationshipId);
		if (map == null) {
			map = new ShapeIdMap();
			maps.put(relationshipId, map);
		}
		return map;
	}
}
