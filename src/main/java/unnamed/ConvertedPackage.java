package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The package a conversion fills, with the shape ids used on each slide and the pictures each slide embeds. */
public final class ConvertedPackage {
	private final ShapeIdMaps shapeIdMaps = new ShapeIdMaps();
	private final Map<String, List<ColorEntry>> images = new HashMap<String, List<ColorEntry>>();
	private final Map<String, List<Relationship>> relationships = new HashMap<String, List<Relationship>>();

	/** The relationships a slide adds beside its layout and images (hyperlinks). */
	public final List<Relationship> getRelationships(final String slideRelationshipId) {
		List<Relationship> list = relationships.get(slideRelationshipId);
		if (list == null) {
			list = new ArrayList<Relationship>();
			relationships.put(slideRelationshipId, list);
		}
		return list;
	}

	public final ShapeIdMaps getShapeIdMaps() {
		return shapeIdMaps;
	}

	/** Adds the picture to the slide's images; gives the id of its relationship from the slide, rIdImageN. */
	public final String addImage(final String slideRelationshipId, final ColorEntry picture) {
		final List<ColorEntry> list = getImages(slideRelationshipId);
		list.add(picture);
		return "rIdImage" + list.size();
	}

	/** The pictures the slide embeds, the first as rIdImage1. */
	public final List<ColorEntry> getImages(final String slideRelationshipId) {
		List<ColorEntry> list = images.get(slideRelationshipId);
		if (list == null) {
			list = new ArrayList<ColorEntry>();
			images.put(slideRelationshipId, list);
		}
		return list;
	}
}
