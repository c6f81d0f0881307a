package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide of the slide list: its part name, whether its tree is in memory, and the entries of
 * the parts that hang off the slide (the slide layouts of its master, which a new slide or a
 * change of layout picks by number), which attach reads from the slide's relationships.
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

	/** Takes the slide layouts of the slide's master, in the master's order, keeping those known. */
	public final void attach(final SlidePartHolder slidePart) {
		if (slidePart == null)
			return;
		final SlideDeck deck = slidePart.getDocument().getPresentation();
		final LayoutInfo layouts = slidePart.getDocument().getSlideList().findLayout(deck.resolvePath(deck.resolveTarget(slidePart.getTarget())));
		for (int i = 0; layouts != null && i < layouts.getCount(); i++)
			if (getPartEntry(layouts.getName(i)) == null)
				parts.add(new PartEntry(layouts.getName(i)));
	}
}
