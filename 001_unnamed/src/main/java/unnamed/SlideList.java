package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The slides of a presentation in show order, by part name (as presentation.xml's sldIdLst gives
 * them), each with its entry. A slide's key and its path are both its part name.
 */
public final class SlideList {
	private final List<SlideListEntry> entries = new ArrayList<SlideListEntry>();

	private SlideDocument document;

	/** Binds the list to the document whose slides it lists, replacing what it held. */
	public final void attach(final SlideDocument document, final List<String> slidePaths) {
		this.document = document;
		entries.clear();
		for (final String path : slidePaths)
			entries.add(new SlideListEntry(path));
	}

	/** Lets go of the document; the slides stay listed. */
	public final void detach(final SlideDocument document) {
		if (this.document == document)
			this.document = null;
	}

	public final SlideDocument getDocument() {
		return document;
	}

	public final SlideListEntry[] getEntries() {
		return entries.toArray(new SlideListEntry[entries.size()]);
	}

	public final int getSize() {
		return entries.size();
	}

	public final int getSlideCount() {
		return entries.size();
	}

	public final boolean hasSlides() {
		return !entries.isEmpty();
	}

	public final String getSlidePath(final int index) {
		return entries.get(index).getPath();
	}

	public final String getSlideKey(final int index) {
		return entries.get(index).getPath();
	}

	public final List<String> getSlideNames() {
		final List<String> names = new ArrayList<String>();
		for (final SlideListEntry entry : entries)
			names.add(entry.getPath());
		return names;
	}

	/** The position of the slide with the given part name, or -1. */
	public final int findSlideIndex(final String path) {
		for (int i = 0; i < entries.size(); i++)
			if (entries.get(i).getPath().equals(path))
				return i;
		return -1;
	}

	public final SlideListEntry getSlideEntry(final String path) {
		final int index = findSlideIndex(path);
		return index < 0 ? null : entries.get(index);
	}

	/** The entry of a part that hangs off one of the slides (a notes page), or null. */
	public final PartEntry getPartEntry(final String name) {
		for (final SlideListEntry entry : entries) {
			final PartEntry part = entry.getPartEntry(name);
			if (part != null)
				return part;
		}
		return null;
	}

	/** Puts the slide with the given part name at the index (at the end past the last slide). */
	public final void insertSlide(final int index, final String path) {
		entries.add(Math.max(0, Math.min(index, entries.size())), new SlideListEntry(path));
	}

	public final void removeSlide(final int index) {
		entries.remove(index);
	}
}
