package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide of the slide list: its part name, whether its tree is in memory, and the entries of
 * the parts that hang off the slide (its notes pages), which attach reads from the slide's
 * relationships.
 */
public final class SlideListEntry {
	private final String path;

	private boolean loaded;

	final List<PartEntry> parts = new ArrayList<PartEntry>();

	public SlideListEntry(final String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final void setLoaded(final boolean loaded) {
		this.loaded = loaded;
	}

	/** The entry of the slide's related part with the given name, or null. */
	public final PartEntry getPartEntry(final String name) {
		for (final PartEntry entry : parts)
			if (entry.getName().equals(name))
				return entry;
		return null;
	}

	/** The name of the index-th related part; empty when the slide has not that many (yet). */
	public final String getPartNameAt(final int index) {
		return index >= 0 && index < parts.size() ? parts.get(index).getName() : "";
	}

	/** Forgets the related parts taken by attach. */
	public final void detach() {
		parts.clear();
	}

	/** Takes the notes pages of the slide from its part's relationships, keeping those known. */
	public final void attach(final SlidePartHolder slidePart) {
		if (slidePart == null)
			return;
		for (final Relationship relationship : slidePart.getRelations().getByType(RelationshipType.RELATIONSHIPS_NOTESSLIDE))
			if (getPartEntry(relationship.getTarget()) == null)
				parts.add(new PartEntry(relationship.getTarget()));
	}
}
