package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A presentation document: the parts of its package (slides, notes pages, layouts, masters, notes
 * masters, handout masters), each by its part name, and the package they are read from (the
 * SlideDeck). A part is asked for by its kind; this class answers from the parts known so far and
 * gives null for one it does not hold yet, which the subclass then reads or makes.
 */
public abstract class BaseDocument implements SlideDocument {

	/** The parts of one kind by name; release lets go of a part's tree once nothing needs it. */
	protected final class PartStore {
		private final Map<String, SlidePartHolder> parts = new LinkedHashMap<String, SlidePartHolder>();

		public final SlidePartHolder get(final String name) {
			return parts.get(name);
		}

		public final void put(final SlidePartHolder part) {
			parts.put(part.getTarget(), part);
		}

		public final Map<String, SlidePartHolder> getAll() {
			return Collections.unmodifiableMap(parts);
		}

		/**
		 * Drops the tree of a part that was read from the package and not changed since, so that it is
		 * read again when next needed. A changed part, or one made in the program, keeps its tree.
		 */
		public final void release(final SlidePartHolder part) {
			if (part == null || part.isDirty() || part.getState() == PartState.ALWAYSIN_MEM || part.getLockCount() > 0)
				return;
			if (getMemoryManager() != null)
				getMemoryManager().forget(part);
			part.setContent(null);
			part.setState(PartState.NOT_IMPORT);
		}
	}

	private SlideDeck presentation;

	private String filePath;

	/** Every part of the document. */
	protected final PartStore partMap = new PartStore();

	protected final PartStore slidePartManager = new PartStore();

	protected final PartStore notesPartManager = new PartStore();

	private final PartStore layoutParts = new PartStore();

	private final PartStore masterParts = new PartStore();

	private final PartStore notesMasterStore = new PartStore();

	private final PartStore handoutParts = new PartStore();

	/** The entries of the parts of each kind that the package names, in order. */
	protected final PartList slideParts = new PartList();

	protected final PartList notesSlideParts = new PartList();

	protected final PartList notesMasterParts = new PartList();

	protected final PartList themeParts = new PartList();

	public abstract PresentationFormat getDocumentType();

	public abstract Map<String, SlidePartHolder> getParts();

	public abstract List<String> getSlideNames();

	public abstract List<String> getVisibleNames();

	public abstract int getSlideCount();

	public abstract SlideList getSlideList();

	/** Gives the document's text and the clipboard's text to the text menus. */
	public final ShapeViewFactory getTextProvider() {
		return getSlideList().getViewFactory();
	}

	public abstract List<String> getRelatedPartNames(RelationshipType type);

	public abstract void createSlide(int index);

	public abstract SlidePartHolder getSlide(int index);

	public abstract PartEntry getPartEntry(String key);

	public abstract MemoryManager getMemoryManager();

	public final MemoryManager getNodeRepos() {
		return getMemoryManager();
	}

	public SlideDeck getPresentation() {
		return presentation;
	}

	/** Reads the document from the package: its slides in order, and the parts it names. */
	/** The package the document was read from, which knows the file's format. */
	public final SlideDeck getSettingsRef() {
		return getPresentation();
	}

	public final void setSlideDeck(final SlideDeck deck) {
		presentation = deck;
		if (deck == null)
			return;
		getSlideList().attach(this, deck.getSlidePaths());
		for (final String name : deck.getSlidePaths())
			slideParts.obtain(name);
		for (final String name : deck.getPartNames()) {
			final PartList list = listOf(name);
			if (list != null)
				list.obtain(name);
		}
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setFilePath(final String filePath) {
		this.filePath = filePath;
	}

	/** The kind of a part, told by the folder the package keeps it in. */
	public static RelationshipType kindOf(final String name) {
		if (name.contains("/_rels/"))
			return null;
		if (name.startsWith("/ppt/slides/"))
			return RelationshipType.RELATIONSHIPS_SLIDE;
		if (name.startsWith("/ppt/notesSlides/") || name.startsWith("/ppt/noteSlides/"))
			return RelationshipType.NOTESLD;
		if (name.startsWith("/ppt/slideLayouts/"))
			return RelationshipType.RELATIONSHIPS_SLIDELAYOUT;
		if (name.startsWith("/ppt/slideMasters/"))
			return RelationshipType.RELATIONSHIPS_SLIDEMASTER;
		if (name.startsWith("/ppt/notesMasters/"))
			return RelationshipType.RELATIONSHIPS_NOTESMASTER;
		if (name.startsWith("/ppt/theme/"))
			return RelationshipType.THEME;
		return name.startsWith("/ppt/handoutMasters/") ? RelationshipType.HANDOUTMASTER : null;
	}

	private PartList listOf(final String name) {
		final RelationshipType kind = kindOf(name);
		if (kind == RelationshipType.RELATIONSHIPS_SLIDE)
			return slideParts;
		if (kind == RelationshipType.NOTESLD)
			return notesSlideParts;
		if (kind == RelationshipType.RELATIONSHIPS_NOTESMASTER)
			return notesMasterParts;
		return kind == RelationshipType.THEME ? themeParts : null;
	}

	private PartStore storeOf(final RelationshipType kind) {
		if (kind == RelationshipType.RELATIONSHIPS_SLIDE || kind == RelationshipType.SLIDE)
			return slidePartManager;
		if (kind == RelationshipType.NOTESLD || kind == RelationshipType.RELATIONSHIPS_NOTESSLIDE)
			return notesPartManager;
		if (kind == RelationshipType.RELATIONSHIPS_SLIDELAYOUT || kind == RelationshipType.SLIDE_LAYOUT)
			return layoutParts;
		if (kind == RelationshipType.RELATIONSHIPS_SLIDEMASTER)
			return masterParts;
		if (kind == RelationshipType.RELATIONSHIPS_NOTESMASTER || kind == RelationshipType.NOTEMASTER)
			return notesMasterStore;
		return kind == RelationshipType.HANDOUTMASTER ? handoutParts : null;
	}

	/**
	 * Takes a part into the document under its kind (told by its name when null) and tells the
	 * listener. A notes page read into memory marks its entry loaded.
	 */
	public final void addPart(final SlidePartHolder part, final RelationshipType kind) {
		part.setDocument(this);
		partMap.put(part);
		final PartStore store = storeOf(kind != null ? kind : kindOf(part.getTarget()));
		if (store != null)
			store.put(part);
		final PartList list = listOf(part.getTarget());
		if (list != null)
			list.obtain(part.getTarget());
		if (store == notesPartManager && part.getContent() != null && getSlideList() != null) {
			final PartEntry entry = getSlideList().getPartEntry(part.getTarget());
			if (entry != null)
				entry.setPart(part);
		}
		getListener().partAdded(part);
	}

	/** A new part made in the program, kept in memory, with no tree yet. */
	public final SlidePartHolder createPart(final String name, final String contentType, final RelationshipType kind) {
		final SlidePartHolder part = new SlidePartHolder(name);
		part.setState(PartState.ALWAYSIN_MEM);
		addPart(part, kind);
		return part;
	}

	/** The first name folder + stem + N + ".xml" that neither the document nor its package uses. */
	public final String newPartName(final String folder, final String stem) {
		final List<String> packaged = presentation == null ? Collections.<String>emptyList() : presentation.getPartNames();
		for (int number = 1;; number++) {
			final String name = folder + stem + number + ".xml";
			if (partMap.get(name) == null && !packaged.contains(name))
				return name;
		}
	}

	public SlidePartHolder findPart(final String key) {
		return partMap.get(key);
	}

	public SlidePartHolder getPartOrFallback(final String key) {
		return partMap.get(key);
	}

	/** The part with the name, made (not read yet) from the package when the document has none. */
	public SlidePartHolder getPart(final String path) {
		SlidePartHolder part = partMap.get(path);
		if (part == null) {
			if (presentation != null)
				return presentation.createPart(path);
			part = new SlidePartHolder(path);
			addPart(part, null);
		}
		return part;
	}

	public SlidePartHolder getSlidePart(final String path) {
		return slidePartManager.get(path);
	}

	public SlidePartHolder getNotesPart(final String path) {
		return readIn(notesPartManager.get(path));
	}

	public SlidePartHolder getLayoutPart(final String path) {
		return readIn(layoutParts.get(path));
	}

	public SlidePartHolder getMasterPart(final String path) {
		return readIn(masterParts.get(path));
	}

	public SlidePartHolder getNotesMasterPart(final String key) {
		return readIn(notesMasterStore.get(key));
	}

	public SlidePartHolder getHandoutPart(final String path) {
		return readIn(handoutParts.get(path));
	}

	/** A part other than a slide is read again when its tree was released. */
	protected final SlidePartHolder readIn(final SlidePartHolder part) {
		if (part != null && part.getContent() == null && part.getState() == PartState.NOT_IMPORT && presentation != null)
			presentation.readContent(part);
		return part;
	}

	/**
	 * The presentation part (presentation.xml): it relates the document to its slide masters and
	 * notes master and lists them by id. Null before a package is read.
	 */
	public final SlidePartHolder getMasterHolder() {
		final String name = presentation == null ? null : presentation.getPresentationPath();
		if (name == null)
			return null;
		final SlidePartHolder part = partMap.get(name);
		return part != null ? readIn(part) : presentation.loadFallbackPart(name);
	}
}
