package unnamed;

/**
 * Operations applied to TreeNode2 ranges, or to a Shape2 together with its ranges.
 */
public interface SpanEditor {
    void applyToRange(TreeNode2 treeNode2);
    void applyToRanges(TreeNode2 treeNode, TreeNode2 treeNode2);
    void applyToShape(Shape2 shape, TreeNode2 treeNode);
    void applyToShapeRange(Shape2 shape, TreeNode2 treeNode, TreeNode2 treeNode2, TreeNode2 treeNode3);
}
