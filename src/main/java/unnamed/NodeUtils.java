package unnamed;

/**
 * utility functions for shapes and their nodes
 * 
 */
public final class NodeUtils {
	/**
	 * returns the given shape or its nearest ancestor whose class is exactly the given class. If no such
	 * shape is found the function returns null
	 */
	public static Shape findAncestor(Shape shape, Class<? extends Shape> className) {
		// Matching uses the exact runtime class, so subclasses of the requested class are passed
		// over. A null shape returns null at once.
		while (shape != null && shape.getClass() != className)
			shape = shape.getParent();
		return shape;
	}

    /**
     * Walks the nodes between node and its end node. Returns the last one whose shape is an
     * instance of className, or null if none is.
     */
    private static Node findLastMatch(Node node, Class<? extends Shape> className) {
		Node match;
		NodeCursor reader = new NodeCursor(node);
		NodeCursor endReader = new NodeCursor(node.getEnd());
		match = null;
		reader.next(); // skip the start node
		while (reader.isSameNode(endReader) != true) {
			Node base_node = reader.getNode();
			if (className.isInstance(base_node.getShape())) {
				// Leaving the matched element this way skips its subtree, so a match nested inside
				// another match is never reported.
				reader.moveToParent(); // move to the shape container
				reader.next(); // skip the matching subshape and move to next element
				match = base_node; // remember the last matching node
			} else
				reader.next(); // skip the nested container and move to next element
		}
		return match;
	}

	/** 
	 * Goes through the ShapeList structure and finds the match by using the given matching function.
	 * The last match found is stored in result[0]
	 */
	public static void findMatching(Shape node, ShapeMatcher func, Shape[] result) {
		Shape subnode;
		ShapeList sc;

        // The last match in child order wins, and result[0] is left untouched when nothing
        // matches. Children of a matching shape are not searched, and result must have at least
        // one slot.
        sc = node.getChildren();
		for (int i = 0; i < sc.getItemCount(); ++i) {
			subnode = sc.getItem(i);
			if (func.matches(subnode)) 
				result[0] = subnode;			
			else
				findMatching(subnode, func, result);
		}
	}

	/**
	 * returns true if paragraph has no text (otherwise returns false)
	 */
	public static boolean isBlank(ParagraphShape parag) {
		return isBlank(parag, true);
	}

	/**
	 * A null paragraph counts as not blank. With isTextRun false, any text piece, even an empty
	 * one, makes the paragraph not blank. Breaks and fields without text leave it blank.
	 */
	public static boolean isBlank(ParagraphShape parag, boolean isTextRun) {
		if (parag == null)
			return false;

		NodeCursor reader = new NodeCursor(parag.getNode());
		reader.next(); // move to first nested element
		// move inside a first element
		if (reader.getNode().getType() == ElementType.A2006_PPR) {
			reader.moveToParent();
			reader.next();
		}
		// check the kind of element that follows and move inside
		while (reader.getNode().getType() == ElementType.A2006_R||reader.getNode().getType() == ElementType.A2006_BR || reader.getNode().getType() == ElementType.A2006_FLD) {
			switch (reader.getNode().getType()) {
			case A2006_R:
				reader.next();
				if (reader.getNode().getType() == ElementType.A2006_RPR) {
					reader.moveToParent();
					reader.next();
				}
				reader.getNode().getType(); // expected to be A2006_T
				reader.next();
				if (reader.getNode().getType() == ElementType.P2006_PIECE) {
					TextNode2 text = (TextNode2) reader.getNode();
					if (!isTextRun)
						return false;

					// check if text is empty or not
					if (text.getText().length() != 0)
						return false;
					reader.next();
				}
				reader.next(); // skip end of text element
				break;
			case A2006_BR:
				reader.moveToParent();
				reader.next();
				break;
			case A2006_FLD:
				reader.next();

				if (reader.getNode().getType() == ElementType.A2006_RPR) {
					reader.moveToParent();
					reader.next();
				}
				if (reader.getNode().getType() == ElementType.A2006_PPR) {
					reader.moveToParent();
					reader.next();
				}
				if (reader.getNode().getType() == ElementType.A2006_T) {
					reader.next();

					if (reader.getNode().getType() == ElementType.P2006_PIECE) {
						TextNode2 text = (TextNode2) reader.getNode();
						if (!isTextRun)
							return false;

						// check if text is empty or not
						if (text.getText().length() != 0)
							return false;
						reader.next();
					}
					reader.next(); // skip end of text element
				}
				;
				break;
			default:
				;
			}
		}
		return true;
	}

	/**
	 * Finds the last node below the given shape whose shape is an instance of the given class and returns
	 * that shape. For text runs the last run of the chain is returned. Returns null if nothing matches.
	 */
	public static Shape findTopOfClass(Shape node, Class<? extends Shape> clazz) {
		Node base_node;

		// Text bodies, lines and subshapes are rejected with IllegalArgumentException.
		if (clazz == TextFrameShape.class || clazz == LineShape.class || clazz == TextSubShape.class)
			throw new IllegalArgumentException();

		base_node = findLastMatch(node.getNode(), clazz);
		if (base_node != null) {

			if (clazz == RunTextBlock.class) {
				RunTextBlock tr;
				RunTextBlock current;
				RunTextBlock next;
				current = null;
				// Follows the getNext chain to its end, so the last run of the chain is returned
				// rather than the matched one.
				for (tr = (RunTextBlock) base_node.getShape(); tr != null; tr = next) {
					current = tr;
					next = (RunTextBlock) tr.getNext();
				}
				return current;
			}
			return base_node.getShape();
		} else {
			return null;
		}
	}
}
