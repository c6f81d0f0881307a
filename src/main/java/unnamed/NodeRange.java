package unnamed;

/**
 * Represents a range in a document. A range can be a simple selection that starts
 * and ends at the same position or a block that starts and ends at different positions.
 */
public final class NodeRange implements Wrapper {

	private NodePosition	start;
	private NodePosition	end;

	/**
	 * Creates a new range from the position and empty size.
	 */
	public NodeRange(final Node pt) {
		this(pt, 0);
	}

	/**
	 * Creates a new range from the position and empty size.
	 */
	public NodeRange(final Node pt, final int offset) {
		start = new NodePosition(pt, offset);
		// end is the same object as start, which isRange treats as an empty range.
		end = start;
	}

	/**
	 * Creates a new range from the start pos with specified offset and end pos with specified offset
	 */
	public NodeRange(final Node s, final int startOffset, final Node e, final int endOffset) {
		// Each position is anchored at the element of its node, not at the node itself.
		start = new NodePosition(s.getElement(), startOffset);
		end = new NodePosition(e.getElement(), endOffset);
	}	

	/**
	 * Creates a new range where the start and end positions are the new point.
	 */
	public NodeRange(final NodePosition pt) {
		start = pt;
		end = start;
	}

	/**
	 * Creates a range between n1 and n2, ordering the two positions.
	 */
	public NodeRange(final NodePosition n1, final NodePosition n2) {
		// isBefore returns false when n1 precedes or equals n2; in that case n1 becomes start,
		// otherwise the two are swapped.
		if (!n1.isBefore(n2)) {
			start = n1;
			end = n2;
		} else {
			start = n2;
			end = n1;
		}
	}

	/**
	 * Copy constructor.
	 */
	public NodeRange(final NodeRange other) {
		start = new NodePosition(other.start);
		// An empty range copies to an empty range, with end again aliasing the new start so
		// isRange stays false.
		end = other.isRange() ? new NodePosition(other.end) : start;
	}

	/**
	 * Returns true if the range stretches from the start position to the end one. If false is returned, start and end
	 * are both the same pointer.
	 */
	public final boolean isRange() {
		return start != end; // Note pointer equality is what
								// matters
	}

	// for getting/setting the positions
	public final NodePosition getStart() {
		return start;
	}

	public final NodePosition getEnd() {
		return end;
	}

	/**
	 * Setting start or end to the other's object makes the range empty. Two distinct but equal
	 * positions still count as a range.
	 */
	public final void setStart(final NodePosition start) {
		this.start = start;
	}

	public final void setEnd(final NodePosition end) {
		this.end = end;
	}

	}
