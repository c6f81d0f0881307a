package unnamed;

public class BalancedTreeNode {
    BalancedTreeNode right;
    BalancedTreeNode parent;
    public BalancedTreeNode left;
    int flags;

    /**
     * The sign bit of flags marks the header node.
     */
    public final boolean isHeader() {
        return (flags & 0x80000000) != 0;
    }

    public final boolean hasHeaderParent() {
        return parent != null && parent.isHeader();
    }

    /**
     * The following node; later nodes sit on the left (see BalancedTree). From the header it
     * returns the first node. The upward climb relies on every parent chain reaching the header,
     * and the final test covers a climb that passes through it.
     */
    public BalancedTreeNode nextNode() {
        BalancedTreeNode n = this;

        if (n.isHeader()) {
            return n.right;
        } else if (n.left != null) {
            n = n.left;
            while (n.right != null) {
                n = n.right;
            }
            return n;
        } else {
            BalancedTreeNode p = n.parent;
            while (n == p.left) {
                n = p;
                p = p.parent;
            }
            return n.left == p ? n : p;
        }
    }

    /**
     * Mirror of nextNode: the preceding node, with the header giving the last node.
     */
    public BalancedTreeNode previousNode() {
        BalancedTreeNode n = this;

        if (n.isHeader()) {
            return n.left;
        } else if (n.right != null) {
            n = n.right;
            while (n.left != null) {
                n = n.left;
            }
            return n;
        } else {
            BalancedTreeNode p = n.parent;
            while (n == p.right) {
                n = p;
                p = p.parent;
            }
            return n.right == p ? n : p;
        }
    }
}
