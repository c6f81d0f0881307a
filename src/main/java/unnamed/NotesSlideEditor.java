package unnamed;

import java.util.Collection;

/**
 * Edits the notes page of a slide: the text of the page's body placeholder, which is the slide's
 * notes text.
 */
public final class NotesSlideEditor {
	private final ShapeNode notesRoot;

	private final ShapeNode slideRoot;

	/** notesRoot: the root of the notes page's tree; slideRoot: the root of its slide's tree. */
	public NotesSlideEditor(final ShapeNode notesRoot, final ShapeNode slideRoot) {
		this.notesRoot = notesRoot;
		this.slideRoot = slideRoot;
	}

	public final ShapeNode getNotesRoot() {
		return notesRoot;
	}

	public final ShapeNode getSlideRoot() {
		return slideRoot;
	}

	/**
	 * Empties the notes text: the body placeholder gets a new text body with one empty paragraph.
	 * The text taken out is given back as a scratch list holding one a:t element with its text
	 * piece.
	 */
	public final TextRunList createNotesBody() {
		final String old = setBodyText(notesRoot, "");
		final TextRunList body = new TextRunList();
		final Node text = body.createNode(new NodeCursor(body), ElementType.A2006_T);
		new TextNode2(new NodeCursor(text.getCursor()), old);
		return body;
	}

	/**
	 * Sets the notes text of the index-th slide of the open presentation, one paragraph per line;
	 * a slide with no notes page gets one.
	 */
	public static void setNotesText(final int slideIndex, final String text) {
		final PresentationSession presentation = SlideManager.getPresentation();
		if (presentation == null)
			return;
		final PresentationDocument document = presentation.getPptDocument();
		final Collection<Relationship> notes = document.getSlidePartAt(slideIndex).getRelations()
				.getByType(RelationshipType.RELATIONSHIPS_NOTESSLIDE);
		if (notes.isEmpty()) {
			document.createNotesSlide(slideIndex, text);
			return;
		}
		final SlidePartHolder notesPart = document.getPartByTarget(notes.iterator().next().getTarget());
		setBodyText(notesPart.getRootNode(), text);
		notesPart.setModified(true);
	}

	/**
	 * Replaces the text body of the page's body placeholder with one holding the text, a paragraph
	 * per line, and returns the text it held (paragraphs joined by line breaks). Does nothing and
	 * gives "" when the page has no body placeholder.
	 */
	static String setBodyText(final Node root, final String text) {
		final Node shape = bodyShape(root);
		if (shape == null)
			return "";
		final TextRunList list = shape.getRunList();
		final StringBuilder old = new StringBuilder();
		final Node oldBody = shape.getChild(ElementType.P2006_TXBODY, 0);
		if (oldBody != null) {
			for (final Node paragraph : oldBody.findChildren(ElementType.A2006_P)) {
				if (old.length() > 0)
					old.append('\n');
				for (Node node = paragraph.getNextSibling(); node != null && node != paragraph.getEnd(); node = node.getNextSibling())
					if (node instanceof TextNode2)
						old.append(((TextNode2) node).getText());
			}
			list.moveRange(new NodeCursor(new TextRunList()), oldBody, oldBody.getEnd().getNextSibling());
		}
		final Node body = list.createNode(new NodeCursor(shape.getCursor()), ElementType.P2006_TXBODY);
		list.createNode(new NodeCursor(body.getCursor()), ElementType.A2006_BODYPR);
		list.createNode(new NodeCursor(body.getCursor()), ElementType.A2006_LSTSTYLE);
		TextBodyWriter.forNode(body).writeText(text);
		return old.toString();
	}

	/** The shape of the notes page whose placeholder is the body, or null. */
	private static Node bodyShape(final Node root) {
		final Node slide = root == null ? null : root.getChild(ElementType.P2006_CSLD, 0);
		final Node tree = slide == null ? null : slide.getChild(ElementType.P2006_SPTREE, 0);
		if (tree == null)
			return null;
		for (final Node shape : tree.findChildren(ElementType.P2006_SP)) {
			final Node properties = shape.getChild(ElementType.P2006_NVSPPR, 0);
			final Node nv = properties == null ? null : properties.getChild(ElementType.P2006_NVPR, 0);
			final Node placeholder = nv == null ? null : nv.getChild(ElementType.P2006_PH, 0);
			if (placeholder != null && placeholder.getProperty(PropertyKey.PR_P2006_PH_TYPE).getValue() == PlaceholderKind.body)
				return shape;
		}
		return null;
	}
}
