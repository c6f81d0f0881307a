/*
 * Collects, once at construction, the hyperlink and custom-show entries under a document record
 * into two arrays fixed from then on; the getters return those same arrays each time, so no later
 * change to the record shows in them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What the writers look up in the document (0x03E8): its hyperlinks (in 0x0409) and its custom shows (0x0410). */
public final class PresentationRef {

	/** The document's hyperlinks. */
	public static final class HyperlinkList {
		private final HyperlinkEntry[] entries;

		HyperlinkList(final List<HyperlinkEntry> entries) {
			// The list is copied into a new array, so adding to the list afterwards does not
			// change the entries.
			this.entries = entries.toArray(new HyperlinkEntry[0]);
		}

		public final HyperlinkEntry[] getEntries() {
			return entries;
		}
	}

	/** The document's custom shows. */
	public static final class CustomShowList {
		private final CustomShowEntry[] shows;

		CustomShowList(final List<CustomShowEntry> shows) {
			this.shows = shows.toArray(new CustomShowEntry[0]);
		}

		public final CustomShowEntry[] getShows() {
			return shows;
		}
	}

	private final HyperlinkList hyperlinks;
	private final CustomShowList shows;

	public PresentationRef(final ActionRecord document) {
		final List<HyperlinkEntry> links = new ArrayList<HyperlinkEntry>();
		final List<CustomShowEntry> named = new ArrayList<CustomShowEntry>();
		// Only grandchildren are looked at: each child of the document is taken as a list, and
		// entries of any other type are skipped, keeping the order they have in the document.
		for (final ActionRecord list : document.getChildren())
			for (final ActionRecord child : list.getChildren()) {
				if (child instanceof HyperlinkEntry)
					links.add((HyperlinkEntry) child);
				else if (child instanceof CustomShowEntry)
					named.add((CustomShowEntry) child);
			}
		hyperlinks = new HyperlinkList(links);
		shows = new CustomShowList(named);
	}

	public final HyperlinkList getHyperlinkList() {
		return hyperlinks;
	}

	public final CustomShowList getCustomShowList() {
		return shows;
	}
}
