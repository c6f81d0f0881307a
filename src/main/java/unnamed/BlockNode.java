package unnamed;

/**
 * An element node whose children stand between it and its end node (see Node). FlagTests.codeOf
 * gives it 0x2010.
 */
public class BlockNode extends Node {
    private static final long serialVersionUID = 4610473328155907401L;

    public BlockNode(NodeCursor cursor, ElementType type) {
        super(cursor, type);
    }
}
