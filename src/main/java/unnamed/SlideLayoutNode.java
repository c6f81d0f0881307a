/*
 * A shape node defaulting to P2006_SLDLAYOUT that reports the target of the slide-master
 * relationship in its container's slide-part relationships.
 */
package unnamed;

import java.util.Collection;

public class SlideLayoutNode extends ShapeNode {

	public SlideLayoutNode(final NodeCursor node) {
		super(node, ElementType.P2006_SLDLAYOUT);
	}

	public SlideLayoutNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}

	final public String getSlideMasterPath() {
		// get master relative path
		final RelationshipSet relationStore = this.getContainer().getSlidePart().getRelationships();
		final Collection<Relationship> masterRelation = relationStore.getByType(RelationshipType.RELATIONSHIPS_SLIDEMASTER);
		// With several such relationships, the first in the collection's iteration order wins. A
		// null or empty collection yields an empty string, never null.
		if (masterRelation != null && masterRelation.size() > 0) {
			final String masterPath = ((Relationship)masterRelation.toArray()[0]).getTarget();
			return masterPath;
		} else {
			return "";
		}		

	}
}
