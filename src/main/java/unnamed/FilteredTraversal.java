package unnamed;

public final class FilteredTraversal extends NodeAxis {

    /**
     * Level -1 means not started. The first pass takes currentNode as the start and sets level 0.
     */
    @Override
    public final Node nextMatch() {
        Node node = null;
        while (!isDone()) {
            if (level == -1) {
                current = currentNode;
                level = 0;
            } else {
                NodeCursor newCur = new NodeCursor(current);
                NodeCursor curRoot = new NodeCursor(current.getOwner().getRoot());
                if (level <= getDepth()) {
                    // the node after it in document order: an element's first child, else what follows
                    current = current.getNextSibling();
                }
            }

            // Each accepted node moves one level deeper. Only a match at the configured depth is
            // counted and returned.
            if (accepts(current)) {
                node = current;
                if (level >= getDepth()) { // 到了最底下的层
                    matchCount++;
                    break;
                } else {
                    level++;
                }
            }
        }
        return node;
    }

    @Override
    public final boolean isDone() {
        // Stops past the depth, once the walk has passed the last node, when a node is its own next
        // sibling, or when this is the last step and enough matches were counted.
        return level > getDepth() || (current != null ? current == current.getNextSibling() : level >= 0) || (getNextStep() == null && matchCount >= getCount());
    }

    @Override
    public final void reset() {
        super.reset();
        level = -1;
        current = null;
        matchCount = 0;
    }

    int       level    = -1; // 层
    Node      current  = null;
    private int matchCount; // 匹配提取到的数量
    
    public FilteredTraversal(NodeTest test) {
        this(test, 0, 1);
    }

    public FilteredTraversal(NodeTest test, int depth) {
        this(test, depth, 1);
    }
    
    public FilteredTraversal(NodeTest test, int depth, int count) {
        super(test, depth, count);
        reset();
    }
}
