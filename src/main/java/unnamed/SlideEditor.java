package unnamed;

/**
 * Edits one slide in its part and in the document's slide list: the layout the slide follows, its
 * place in the show, and copies and new slides made from it.
 */
public final class SlideEditor {
	private final SlideNode slide;

	public SlideEditor(final SlideNode slide) {
		this.slide = slide;
	}

	/** Takes the slide out of the show (its part stays, for an undo to list it again) and returns it. */
	public final SlideNode getSlideNode() {
		final SlidePartHolder part = slide.getRunList().getHolder();
		final SlideList list = part.getDocument().getSlideList();
		final int index = list.findSlideIndex(part.getTarget());
		if (index >= 0)
			list.removeSlide(index);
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

	/** Moves the slide to the position in the show, counted before it is taken out. */
	public final void moveElement(final int toIndex) {
		final SlidePartHolder part = slide.getRunList().getHolder();
		final SlideList list = part.getDocument().getSlideList();
		final int from = list.findSlideIndex(part.getTarget());
		if (from >= 0)
			list.moveSlide(from, toIndex);
	}

	/**
	 * Copies the slide into a new slide part, with its relationships but its notes page, and puts
	 * the copy at the index in the show. The editor of the copy is returned.
	 */
	public final SlideEditor duplicate(final int index) {
		final SlidePartHolder source = slide.getRunList().getHolder();
		final BaseDocument document = source.getDocument();
		final SlidePartHolder copy = newSlidePart(document);
		for (final Relationship relationship : source.getRelations().getAll())
			if (!relationship.isOfType(RelationshipType.RELATIONSHIPS_NOTESSLIDE))
				copy.getRelations().add(new Relationship(relationship.getTarget(), relationship.getTargetMode(),
						relationship.getRelationshipType(), relationship.getId()));
		return place(document, copy, PoolManager.copy(source.getContent()), index);
	}

	/**
	 * Makes a new slide after the given one that follows the layout (the given slide's layout when
	 * no slide layout is given): an empty shape tree with one empty shape for each placeholder of
	 * the layout but the date, footer and slide number.
	 */
	public static SlideEditor create(final SlideNode previous, final SlidePartHolder layout) {
		final SlidePartHolder source = previous.getRunList().getHolder();
		final BaseDocument document = source.getDocument();
		String layoutPath = layout == null ? null : layout.getTarget();
		if (layoutPath == null || BaseDocument.kindOf(layoutPath) != RelationshipType.RELATIONSHIPS_SLIDELAYOUT)
			layoutPath = previous.getLayoutPath();
		final SlidePartHolder part = newSlidePart(document);
		if (layoutPath.length() > 0)
			part.getRelations().add(new Relationship(RelationshipType.RELATIONSHIPS_SLIDELAYOUT, layoutPath, null));

		final TextRunList content = new TextRunList();
		final Node root = content.createNode(new NodeCursor(content), ElementType.P2006_SLD);
		final Node tree = add(add(root, ElementType.P2006_CSLD), ElementType.P2006_SPTREE);
		final Node group = add(tree, ElementType.P2006_NVGRPSPPR);
		name(add(group, ElementType.P2006_CNVPR), 1, "");
		add(group, ElementType.P2006_CNVGRPSPPR);
		add(group, ElementType.P2006_NVPR);
		add(tree, ElementType.P2006_GRPSPPR);
		final SlidePartHolder layoutPart = layoutPath.length() > 0 ? document.getLayoutPart(layoutPath) : null;
		final Node layoutRoot = layoutPart == null ? null : layoutPart.getRootNode();
		final Node layoutTree = layoutRoot == null || layoutRoot.getChild(ElementType.P2006_CSLD, 0) == null ? null
				: layoutRoot.getChild(ElementType.P2006_CSLD, 0).getChild(ElementType.P2006_SPTREE, 0);
		int id = 2;
		if (layoutTree != null)
			for (final Node shape : layoutTree.findChildren(ElementType.P2006_SP)) {
				final Node properties = shape.getChild(ElementType.P2006_NVSPPR, 0);
				final Node nv = properties == null ? null : properties.getChild(ElementType.P2006_NVPR, 0);
				final Node placeholder = nv == null ? null : nv.getChild(ElementType.P2006_PH, 0);
				if (placeholder == null)
					continue;
				final Property type = placeholder.getProperty(PropertyKey.PR_P2006_PH_TYPE);
				final Object kind = type.empty() ? null : type.getValue();
				if (kind == PlaceholderKind.dt || kind == PlaceholderKind.ftr || kind == PlaceholderKind.sldNum)
					continue;
				final Node newShape = add(tree, ElementType.P2006_SP);
				final Node newProperties = add(newShape, ElementType.P2006_NVSPPR);
				final Property name = properties.getChild(ElementType.P2006_CNVPR, 0) == null ? Property.EMPTY
						: properties.getChild(ElementType.P2006_CNVPR, 0).getProperty(PropertyKey.PR_P2006_CNVPR_NAME);
				name(add(newProperties, ElementType.P2006_CNVPR), id++, name.empty() ? "" : (String) name.getValue());
				add(newProperties, ElementType.P2006_CNVSPPR);
				final Node newPlaceholder = add(add(newProperties, ElementType.P2006_NVPR), ElementType.P2006_PH);
				for (final PropertyKey key : new PropertyKey[] { PropertyKey.PR_P2006_PH_TYPE, PropertyKey.PR_P2006_PH_IDX, PropertyKey.PR_P2006_PH_SZ }) {
					final Property value = placeholder.getProperty(key);
					if (!value.empty())
						newPlaceholder.setProperty(key, value.getValue());
				}
				add(newShape, ElementType.P2006_SPPR);
				final Node body = add(newShape, ElementType.P2006_TXBODY);
				add(body, ElementType.A2006_BODYPR);
				add(body, ElementType.A2006_LSTSTYLE);
				add(body, ElementType.A2006_P);
			}
		final int index = document.getSlideList().findSlideIndex(source.getTarget()) + 1;
		return place(document, part, content, index);
	}

	private static SlidePartHolder newSlidePart(final BaseDocument document) {
		return document.createPart(document.newPartName("/ppt/slides/", "slide"), null, RelationshipType.RELATIONSHIPS_SLIDE);
	}

	/** Gives the new part its tree, keeps it in memory, and lists it at the index in the show. */
	private static SlideEditor place(final BaseDocument document, final SlidePartHolder part, final TextRunList content, final int index) {
		part.setContent(content);
		part.setModified(true);
		document.getMemoryManager().keepResident(part);
		document.getSlideList().insertSlide(index, part.getTarget());
		return new SlideEditor((SlideNode) content.getNode());
	}

	private static Node add(final Node parent, final ElementType type) {
		return parent.getRunList().createNode(new NodeCursor(parent.getCursor()), type);
	}

	private static void name(final Node properties, final int id, final String name) {
		properties.setProperty(PropertyKey.PR_P2006_CNVPR_ID, Integer.valueOf(id));
		properties.setProperty(PropertyKey.PR_P2006_CNVPR_NAME, name);
	}
}
