package unnamed;

/**
 * Edits one slide in its part: the layout the slide follows.
 */
public final class SlideEditor {
	private final SlideNode slide;

	public SlideEditor(final SlideNode slide) {
		this.slide = slide;
	}

	public final SlideNode getSlideNode() {
		return slide;
	}

	/** The slide node, through which the slide's part is reached (getRef().getHolder()). */
	public final SlideNode getContainer() {
		return slide;
	}

	/**
	 * Makes the slide follow the given layout part: its slide-layout relationship (the same id)
	 * points at the layout's target, and the slide's part is marked changed. The slide's shapes
	 * are kept as they are.
	 */
	public final void applyLayout(final SlidePartHolder layout) {
		final SlidePartHolder part = slide.getRunList().getHolder();
		if (part == null || layout == null)
			return;
		final RelationshipSet relationships = part.getRelationships();
		final Relationship old = relationships.getLayoutRelation();
		final String id = old == null ? null : old.getId();
		if (old != null)
			relationships.removeById(id);
		relationships.add(new Relationship(RelationshipType.RELATIONSHIPS_SLIDELAYOUT, layout.getTarget(), id));
		part.setDirty(true);
	}
}
