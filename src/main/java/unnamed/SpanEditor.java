package unnamed;

/**
 * Operations applied to BalancedTreeNode ranges, or to a BalancedTree together with its ranges.
 */
public interface SpanEditor {
    void applyToRange(BalancedTreeNode treeNode2);
    void applyToRanges(BalancedTreeNode treeNode, BalancedTreeNode treeNode2);
    void applyToShape(BalancedTree shape, BalancedTreeNode treeNode);
    void applyToShapeRange(BalancedTree shape, BalancedTreeNode treeNode, BalancedTreeNode treeNode2, BalancedTreeNode treeNode3);
}
