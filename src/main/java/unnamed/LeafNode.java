package unnamed;

/**
 * A node with no children and no end node (see Node). FlagTests.codeOf gives it 0x2008.
 */
public class LeafNode extends Node {
    private static final long serialVersionUID = -3982760571339211548L;

    public LeafNode(NodeCursor cursor, ElementType type) {
        super(cursor, type);
    }
}
