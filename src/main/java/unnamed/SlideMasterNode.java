/*
 * A shape node defaulting to P2006_SLDMASTER that reads its slide part's theme relationship target
 * and registers slide layouts. addLayoutId finds or creates the layout id list, creates an id
 * node, and adds a slide-layout relationship whose rId matches the node's, all through
 * getContainer().
 */
package unnamed;

import java.util.Collection;

public class SlideMasterNode extends ShapeNode {
	/**
	 * Static, so all instances share it, and it is only ever incremented. Each layout id added in
	 * this process therefore gets a distinct number, the first being 9100.
	 */
	private static int	nextLayoutId	= 9100;

	public SlideMasterNode(final NodeCursor node) {
		super(node, ElementType.P2006_SLDMASTER);
	}

	public SlideMasterNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}

	final public String getThemePath() {
		// get theme relative path
		final RelationshipSet relationStore = this.getContainer().getSlidePart().getRelationships();
		final Collection<Relationship> themeRelation = relationStore.getByType(RelationshipType.RELATIONSHIPS_THEME);
		// The first theme relationship in iteration order is used. An empty string is returned
		// when there is none.
		if (themeRelation != null && themeRelation.size() > 0) {
			final String themePath = ((Relationship) themeRelation.toArray()[0]).getTarget();
			return themePath;
		} else {
			return "";
		}
	}

	final public void addLayoutId(final String layoutLocation) {
		final RelationshipSet relationStore = this.getContainer().getSlidePart().getRelationships();
		// Derived from the relationship count alone: with 3 relationships the new id is rId4.
		int relationId = relationStore.size() + 1;

		// find the layout id list
		Node idListNode = this.selectNode(new SiblingAxis(new TypeFilter(ElementType.P2006_SLDlAYOUTIDLST)));

		// When the sibling search finds no list, one is created under this node's parent.
		if (idListNode == null) {
			// create the list when missing
			idListNode = this.getContainer().createNode(new NodeCursor(this.getParent()),
					ElementType.P2006_SLDlAYOUTIDLST);
		}

		// create sldlayoutid node
		Node layoutIdNode = this.getContainer().createNode(new NodeCursor(idListNode.getParent()),
				ElementType.P2006_SLDlAYOUTID);

		// When createNode yields null, no property, relationship or counter change happens.
		if (layoutIdNode != null) {
			// relationid
			final String nextLayoutRef = new String("rId") + String.valueOf(relationId);
			// The id text is 214748 followed by the counter, so the first call writes 2147489100
			// and the next 2147489101.
			layoutIdNode.setProperty(PropertyKey.PR_P2006_SLDLAYOUTID_ID, "214748" + String.valueOf(nextLayoutId));
			layoutIdNode.setProperty(PropertyKey.PR_P2006_SLDLAYOUTID_R2006_ID, nextLayoutRef);
			nextLayoutId++;

			// Uses the same rId written on the node, so the node and its relationship refer to
			// each other by that id.
			relationStore.add(new Relationship(RelationshipType.RELATIONSHIPS_SLIDELAYOUT, layoutLocation, nextLayoutRef));
		}
	}

}
