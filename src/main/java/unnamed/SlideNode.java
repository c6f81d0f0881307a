/*
 * A P2006_SLD node that reports its index in the presentation's slide list and the target of its
 * first slide-layout relationship.
 */
package unnamed;

import java.util.Collection;

public class SlideNode extends SlideBaseNode {

	public SlideNode(final NodeCursor node) {
		super(node, ElementType.P2006_SLD);
	}
	
	/** The slide's position in its deck, counted from 0; -1 for a slide the deck does not list. */
	public final int ID() {
		final TextRunList list = getRunList();
		final BaseDocument document = getDocument();
		// Gives -1 when the node is outside a run list, when the run list has no holder, or when
		// the document is not a PresentationDocument. instanceof also rejects a null document.
		if (list == null || list.getHolder() == null || !(document instanceof PresentationDocument))
			return -1;
		// The slide is looked up by its holder's target, so two holders with the same target give
		// the same index.
		return ((PresentationDocument) document).getSlideList().findSlideIndex(list.getHolder().getTarget());
	}

	final public String getLayoutPath() {
		final RelationshipSet relationStore = this.getContainer().getSlidePart().getRelationships();
		// Holds the slide-layout relationships. The first one's target is returned, or an empty
		// string when none exist.
		final Collection<Relationship> masterRelation = relationStore.getByType(RelationshipType.RELATIONSHIPS_SLIDELAYOUT);
		if (masterRelation != null && masterRelation.size() > 0) {
			final String masterPath = ((Relationship)masterRelation.toArray()[0]).getTarget();
			return masterPath;
		} else {
			return "";
		}		
	}
}
