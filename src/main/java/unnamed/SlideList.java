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

	private final ShapeViewFactory viewFactory = new ShapeViewFactory();

	/** Binds the list to the document whose slides it lists, replacing what it held. */
	public final void attach(final SlideDocument document, final List<String> slidePaths) {
		this.document = document;
		entries.clear();
		for (final String path : slidePaths)
			entries.add(new SlideListEntry(path));
	}

	/**
	 * Lets go of what the entries took from the document's parts (their notes pages); the slides
	 * stay listed, and an entry takes its notes pages again when next asked (see
	 * PresentationDocument.getPartName).
	 */
	public final void detach(final SlideDocument document) {
		if (this.document == document)
			for (final SlideListEntry entry : entries)
				entry.detach();
	}

	public final SlideDocument getDocument() {
		return document;
	}

	public final ShapeViewFactory getViewFactory() {
		return viewFactory;
	}

	// The shape last copied (see PictureCopy): its XML, transform, relationships, name and id.

	private String copiedFrame;

	private final List<String> copiedTransforms = new ArrayList<String>();

	private final List<Relationship> copiedRelationships = new ArrayList<Relationship>();

	private String copiedName;

	private int copiedId;

	/** Starts a new copy: what the last copy held is dropped, and the list takes the next one. */
	public final SlideList getEntryBuilder() {
		copiedFrame = null;
		copiedTransforms.clear();
		copiedRelationships.clear();
		copiedName = null;
		copiedId = 0;
		return this;
	}

	public final void setFrame(final String frame) {
		copiedFrame = frame;
	}

	public final void addTransform(final String transform) {
		copiedTransforms.add(transform);
	}

	public final void addRelationship(final Relationship relationship) {
		copiedRelationships.add(relationship);
	}

	public final void setName(final String name) {
		copiedName = name;
	}

	public final void setId(final int id) {
		copiedId = id;
	}

	/** Where the document's scratch and dropped trees wait to let go of their layout. */
	public final MemoryManager getRunList() {
		return document == null ? null : document.getNodeRepos();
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

	/**
	 * Whether the document is locked against editing (see SlideManager.isLocked, which asks for
	 * the edit password then).
	 */
	public final boolean hasSlides() {
		return document instanceof BaseDocument && ((BaseDocument) document).getPresentation() != null
				&& ((BaseDocument) document).getPresentation().isEditProtected();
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
	public final int indexOf(final String path) {
		return findSlideIndex(path);
	}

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

	/** The layouts of the named slide master, in its order; null when the master can't be read. */
	public final LayoutInfo findLayout(final String masterName) {
		if (!(document instanceof BaseDocument) || masterName == null)
			return null;
		final SlidePartHolder master = ((BaseDocument) document).getMasterPart(masterName);
		final Node root = master == null ? null : master.getRootNode();
		final Node list = root == null ? null : root.getChild(ElementType.P2006_SLDlAYOUTIDLST, 0);
		if (list == null)
			return null;
		final List<String> names = new ArrayList<String>();
		for (final Node id : list.findChildren(ElementType.P2006_SLDlAYOUTID)) {
			final Property relationshipId = id.getProperty(PropertyKey.PR_P2006_SLDLAYOUTID_R2006_ID);
			final Relationship relationship = relationshipId.empty() ? null
					: master.getRelations().getRelationship((String) relationshipId.getValue());
			if (relationship != null)
				names.add(relationship.getTarget());
		}
		return new LayoutInfo(masterName, names);
	}

	/** Puts the slide with the given part name at the index (at the end past the last slide). */
	public final void insertSlide(final int index, final String path) {
		entries.add(Math.max(0, Math.min(index, entries.size())), new SlideListEntry(path));
	}

	/** Moves the slide at from to the position to, counted before it is taken out. */
	public final void moveSlide(final int from, final int to) {
		final SlideListEntry entry = entries.remove(from);
		entries.add(to > from ? to - 1 : to, entry);
	}

	public final void removeSlide(final int index) {
		entries.remove(index);
	}
}
