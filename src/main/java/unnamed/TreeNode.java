/*
 * Abstract node of an offset tree whose span length is supplied by subclasses through getLength
 * and setLength. toString renders a multi-line debug dump of the node. The dump shows header and
 * root markers, the red or black colour reported by RedBlackFixer, the position and length
 * (omitted for the header), and the positions of both children.
 */
package unnamed;

/**
 * 树形结构类
 */
public abstract class TreeNode extends OffsetNode {

    public TreeNode() {
        super(0);
    }

    /**
     * 获取长度
     *
     * @return 当前长度
     */
    public abstract int getLength();

    /**
     * 设置长度
     *
     * @param length 当前长度
     */
    public abstract void setLength(int length);

    @Override
    public String toString() {

        StringBuilder treeNode = new StringBuilder();
        treeNode.append(this.getClass().getSimpleName());

        if (isHeader()) {
            treeNode.append("(head)");
        }

        if (hasHeaderParent()) {
            treeNode.append("(root)");
        }

        if (RedBlackFixer.isRed(this)) {
            treeNode.append("\ncolor = red");
        } else {
            treeNode.append("\ncolor = black");
        }

        if (!this.isHeader()) {
            treeNode.append("\nposition = " + this.position());
            treeNode.append("\nlength = " + this.getLength());
        }

        // Children are printed right first, then left, with null for a missing child.
        treeNode.append("\nchildren = (");

        if (this.right != null) {
            treeNode.append(((TreeNode) this.right).position());
        } else {
            treeNode.append("null");
        }

        treeNode.append(" ,");

        if (this.left != null) {
            treeNode.append(((TreeNode) this.left).position());
        } else {
            treeNode.append("null");
        }

        return treeNode.append(")").append("\n").toString();
    }
}
