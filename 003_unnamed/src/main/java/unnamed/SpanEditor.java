package unnamed;

/**
 * Operations applied to TreeNode2 ranges, or to a BalancedTree together with its ranges.
 */
public interface SpanEditor {
    void applyToRange(TreeNode2 treeNode2);
    void applyToRanges(TreeNode2 treeNode, TreeNode2 treeNode2);
    void applyToShape(BalancedTree shape, TreeNode2 treeNode);
    void applyToShapeRange(BalancedTree shape, TreeNode2 treeNode, TreeNode2 treeNode2, TreeNode2 treeNode3);
}
