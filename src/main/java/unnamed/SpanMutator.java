package unnamed;

/**
 * Merge, split, move and copy over pairs of BalancedTreeNode ranges, plus splitting a BalancedTree.
 */
public interface SpanMutator {
    void mergeRanges(BalancedTreeNode treeNode, BalancedTreeNode treeNode2);
    void splitRanges(BalancedTreeNode treeNode, BalancedTreeNode treeNode2);
    void splitShape(BalancedTree shape, BalancedTreeNode treeNode);
    void moveRanges(BalancedTreeNode treeNode, BalancedTreeNode treeNode2);
    void copyRanges(BalancedTreeNode treeNode, BalancedTreeNode treeNode2);
}
