package unnamed;

/**
 * Makes the notes master of a presentation that has none: a notes master part whose shape tree
 * holds the body placeholder the notes text goes into, and the usual colour map. It is taken into
 * the document, kept in memory and marked changed so that it is written.
 */
public final class NotesMasterBuilder {
	public static final String NOTES_MASTER_PATH = "/ppt/notesMasters/notesMaster1.xml";

	private TextRunList content;

	private Node add(final Node parent, final ElementType type) {
		return content.createNode(parent == null ? new NodeCursor(content) : new NodeCursor(parent.getCursor()), type);
	}

	public final SlidePartHolder build(final BaseDocument document) {
		content = new TextRunList();
		final Node master = add(null, ElementType.P2006_NOTESMASTER);
		final Node tree = add(add(master, ElementType.P2006_CSLD), ElementType.P2006_SPTREE);
		final Node group = add(tree, ElementType.P2006_NVGRPSPPR);
		Node node = add(group, ElementType.P2006_CNVPR);
		node.setProperty(PropertyKey.PR_P2006_CNVPR_ID, Integer.valueOf(1));
		node.setProperty(PropertyKey.PR_P2006_CNVPR_NAME, "");
		add(group, ElementType.P2006_CNVGRPSPPR);
		add(group, ElementType.P2006_NVPR);
		add(tree, ElementType.P2006_GRPSPPR);
		final Node shape = add(tree, ElementType.P2006_SP);
		final Node properties = add(shape, ElementType.P2006_NVSPPR);
		node = add(properties, ElementType.P2006_CNVPR);
		node.setProperty(PropertyKey.PR_P2006_CNVPR_ID, Integer.valueOf(2));
		node.setProperty(PropertyKey.PR_P2006_CNVPR_NAME, "Notes Placeholder 1");
		add(properties, ElementType.P2006_CNVSPPR);
		node = add(add(properties, ElementType.P2006_NVPR), ElementType.P2006_PH);
		node.setProperty(PropertyKey.PR_P2006_PH_TYPE, PlaceholderKind.body);
		node.setProperty(PropertyKey.PR_P2006_PH_IDX, "1");
		add(shape, ElementType.P2006_SPPR);
		final Node body = add(shape, ElementType.P2006_TXBODY);
		add(body, ElementType.A2006_BODYPR);
		add(body, ElementType.A2006_LSTSTYLE);
		add(body, ElementType.A2006_P);
		final Node colours = add(master, ElementType.P2006_CLRMAP);
		final String[][] map = { { "bg1", "lt1" }, { "tx1", "dk1" }, { "bg2", "lt2" }, { "tx2", "dk2" }, { "accent1", "accent1" },
				{ "accent2", "accent2" }, { "accent3", "accent3" }, { "accent4", "accent4" }, { "accent5", "accent5" },
				{ "accent6", "accent6" }, { "hlink", "hlink" }, { "folHlink", "folHlink" } };
		for (final String[] entry : map)
			colours.setProperty(PropertyKey.valueOf("PR_P2006_CLRMAP_" + entry[0].toUpperCase()), entry[1]);

		final SlidePartHolder part = document.createPart(NOTES_MASTER_PATH, null, RelationshipType.RELATIONSHIPS_NOTESMASTER);
		part.setContent(content);
		part.setModified(true);
		return part;
	}
}
