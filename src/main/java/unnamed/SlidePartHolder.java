package unnamed;

/**
 * One part of a presentation (a slide, layout, master or notes page) named by its target path: its
 * relationships, its document tree while that is in memory, and the state the memory manager keeps
 * it in. A locked part is in use and is not swapped out.
 */
public class SlidePartHolder {
	private final String target;

	private final RelationshipSet relationships;

	private TextRunList content;

	private PartState state = PartState.NOT_IMPORT;

	private boolean dirty;

	private int lockCount;

	private boolean active;

	private boolean editable;

	private boolean pooled;

	/** The document that holds the part, or null for a part of no document. */
	private BaseDocument document;

	/** Where the tree was last swapped out to in the pool, or null. */
	private PoolManager.Handle poolHandle;

	public SlidePartHolder(final String target) {
		this.target = target;
		this.relationships = new RelationshipSet(target);
	}

	public final String getTarget() {
		return target;
	}

	public final String getPartName() {
		return target;
	}

	public final String getKey() {
		return target;
	}

	public final RelationshipSet getRelationships() {
		return relationships;
	}

	public final RelationshipSet getRelations() {
		return relationships;
	}

	public final PartState getState() {
		return state;
	}

	public final void setState(final PartState state) {
		this.state = state;
	}

	/** The part's document tree, or null while it is not in memory. */
	public final TextRunList getContent() {
		return content;
	}

	/** Hands the tree to this part; the tree's nodes then find the part through their list. */
	public final void setContent(final TextRunList content) {
		if (this.content != null && this.content != content && this.content.getSlidePart() == this)
			this.content.setHolder(null);
		this.content = content;
		if (content != null)
			content.setHolder(this);
	}

	public final TextRunList getTextRunList() {
		return content;
	}

	public final void setTextRunList(final TextRunList content) {
		setContent(content);
	}

	public final TextRunList getPart() {
		return content;
	}

	public final TextRunList getSlidePart() {
		return content;
	}

	/** The root element of the part's tree (sld, sldLayout, sldMaster, notes), or null. */
	public final Node getRootNode() {
		return content == null ? null : content.getRoot();
	}

	public final Node getRoot() {
		return getRootNode();
	}

	public final ShapeNode getShapeNode() {
		return (ShapeNode) getRootNode();
	}

	/** True when the tree was changed since it was read, so it must be kept or written. */
	public final boolean isDirty() {
		return dirty;
	}

	public final void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	/** The part's tree, as a command marks it changed. */
	public final TextRunList getTextBody() {
		return getContent();
	}

	public final void setModified(final boolean modified) {
		this.dirty = modified;
	}

	/** Each lock is given back by an unlock; the part may be swapped out once none is left. */
	public final void setLocked(final boolean locked) {
		if (locked)
			lockCount++;
		else if (lockCount > 0)
			lockCount--;
	}

	public final int getLockCount() {
		return lockCount;
	}

	/** Marks the part as the one being edited. */
	public final void setActive(final boolean active) {
		this.active = active;
	}

	public final void setEditable(final boolean editable) {
		this.editable = editable;
	}

	public final void setPooled(final boolean pooled) {
		this.pooled = pooled;
	}

	/** The part stands for its package: it knows the document that holds it. */
	public final SlidePartHolder getPackage() {
		return this;
	}

	public final BaseDocument getDocument() {
		return document;
	}

	public final void setDocument(final BaseDocument document) {
		this.document = document;
	}

	public final PoolManager.Handle getPoolHandle() {
		return poolHandle;
	}

	public final void setPoolHandle(final PoolManager.Handle poolHandle) {
		this.poolHandle = poolHandle;
	}

	@Override
	public String toString() {
		return target + " " + state + (dirty ? " dirty" : "") + (active ? " active" : "") + (editable ? " editable" : "")
				+ (pooled ? " pooled" : "");
	}
}
