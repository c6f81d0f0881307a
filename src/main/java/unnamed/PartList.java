package unnamed;

import java.util.ArrayList;

/**
 * The entries of the parts of one kind (slides, notes slides, notes masters, themes), in the
 * order the package names them.
 */
public final class PartList extends ArrayList<PartEntry> {
	private static final long serialVersionUID = 1L;

	/** The entry of the named part, or null. */
	public final PartEntry find(final String name) {
		for (final PartEntry entry : this)
			if (entry.getName().equals(name))
				return entry;
		return null;
	}

	/** The entry of the named part, added at the end when there is none yet. */
	public final PartEntry obtain(final String name) {
		PartEntry entry = find(name);
		if (entry == null) {
			entry = new PartEntry(name);
			add(entry);
		}
		return entry;
	}
}
