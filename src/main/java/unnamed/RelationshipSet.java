package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The relationships of one part of a presentation, in the order they were added. Each gets an id
 * that is unique in the part: one that is missing or taken is replaced by the next free "rIdN".
 */
public final class RelationshipSet {
	private final String sourceName;

	private final List<Relationship> relationships = new ArrayList<Relationship>();

	public RelationshipSet(final String sourceName) {
		this.sourceName = sourceName;
	}

	/** The name of the part these relationships start from. */
	public final String getSourceName() {
		return sourceName;
	}

	public final void add(final Relationship relationship) {
		final String id = relationship.getId();
		if (id == null || id.length() == 0 || id.equals(sourceName) || getRelationship(id) != null) {
			int next = relationships.size() + 1;
			while (getRelationship("rId" + next) != null)
				next++;
			relationship.setId("rId" + next);
		}
		relationships.add(relationship);
	}

	/** The relationship with the given id, or null. */
	public final Relationship getRelationship(final String id) {
		for (final Relationship relationship : relationships)
			if (relationship.getId().equals(id))
				return relationship;
		return null;
	}

	public final boolean removeById(final String id) {
		final Relationship relationship = getRelationship(id);
		return relationship != null && relationships.remove(relationship);
	}

	/** The relationships of the given kind, in order; empty when there is none. */
	public final Collection<Relationship> getByType(final RelationshipType type) {
		final List<Relationship> found = new ArrayList<Relationship>();
		for (final Relationship relationship : relationships)
			if (relationship.isOfType(type))
				found.add(relationship);
		return found;
	}

	public final Collection<Relationship> byType(final RelationshipType type) {
		return getByType(type);
	}

	public final Collection<Relationship> getRelationships(final RelationshipType type) {
		return getByType(type);
	}

	/** The first slide-layout relationship, or null. */
	public final Relationship getLayoutRelation() {
		final Collection<Relationship> layouts = getByType(RelationshipType.RELATIONSHIPS_SLIDELAYOUT);
		return layouts.isEmpty() ? null : layouts.iterator().next();
	}

	public final int size() {
		return relationships.size();
	}

	public final void clear() {
		relationships.clear();
	}

	public final Collection<Relationship> getAll() {
		return new ArrayList<Relationship>(relationships);
	}
}
