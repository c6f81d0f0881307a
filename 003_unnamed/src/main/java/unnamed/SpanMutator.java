package unnamed;

/**
 * Merge, split, move and copy over pairs of TreeNode2 ranges, plus splitting a BalancedTree.
 */
public interface SpanMutator {
    void mergeRanges(TreeNode2 treeNode, TreeNode2 treeNode2);
    void splitRanges(TreeNode2 treeNode, TreeNode2 treeNode2);
    void splitShape(BalancedTree shape, TreeNode2 treeNode);
    void moveRanges(TreeNode2 treeNode, TreeNode2 treeNode2);
    void copyRanges(TreeNode2 treeNode, TreeNode2 treeNode2);
}
