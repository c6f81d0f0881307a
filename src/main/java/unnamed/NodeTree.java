/*
 * Offset tree of TreeNode entries, each with a length, that maps a character offset to the node
 * covering it. findNode descends from the root using node offsets relative to their subtree.
 * locate builds on findNodeAt and offsetOf to say whether an offset falls inside a node or on the
 * edge where one begins.
 */
package unnamed;

public class NodeTree extends OffsetTree {

    public NodeTree(TreeNode header) {
        super(header);
    }

    /**
     * Returns null for an empty tree or an uncovered offset. On a hit, deviation[0], if given,
     * receives the offset inside the node.
     */
    public final TreeNode findNode(int offset, int[] deviation) {

        TreeNode node = (TreeNode) this.header.parent;

        if (node != null) {
            while (node != null) {

                // Keys below node.offset go right unchanged; keys past the node's span have
                // node.offset subtracted before going left. Example: root offset 10 and length 5;
                // key 12 hits with deviation 2, and key 20 moves left as 10.
                if (offset < node.offset) {
                    node = (TreeNode) node.right;
                } else if (offset < node.offset + node.getLength()) {

                    if (deviation != null) {

                        // Calculate the correct deviation.
                        deviation[0] = offset - node.offset;
                    }

                    return node;
                } else {
                    offset -= node.offset;
                    node = (TreeNode) node.left;
                }
            }
        }

        return null;
    }

    public final Location locate(int offset) {

        TreeNode last = (TreeNode) this.findNodeAt(offset);
        NodeTree.Location location;
        TreeNode prev;
        int pos;

        // The header came back, so the only candidate is the last real node: the offset is inside
        // it if it falls before that node's end, otherwise it sits at the header edge.
        if (last == this.header) {
            prev = (TreeNode) last.previousNode();

            if (prev == this.header) {
                location = new Location(last, true, 0);
            } else {
                pos = this.offsetOf(prev);

                // Example: prev starts at 4 with length 3; offset 6 gives Location(prev, false,
                // 2), while offset 7 is past its end.
                if (offset < pos + prev.getLength()) {
                    location = new NodeTree.Location(prev, false, offset - pos);
                } else {
                    location = new NodeTree.Location(last, true, 0);
                }
            }
        } else if (this.offsetOf(last) == offset) {
            location = new NodeTree.Location(last, true, 0);
        } else {
            prev = (TreeNode) last.previousNode();

            if (prev == this.header) {
                location = new NodeTree.Location(last, true, 0);
            } else {
                pos = this.offsetOf(prev);

                // Otherwise the offset lies inside the previous node, unless it is at or beyond
                // that node's end.
                if (offset >= pos + prev.getLength()) {
                    location = new NodeTree.Location(last, true, 0);
                } else {
                    location = new NodeTree.Location(prev, false, offset - pos);
                }
            }
        }

        return location;
    }

    /**
     * Result of locate: atEdge true with pos 0 means the offset is where node begins; atEdge false
     * means pos characters into node.
     */
    public static final class Location {

        TreeNode node;
        boolean atEdge;
        int pos;

        public Location(TreeNode node, boolean atEdge, int position) {

            this.node = node;
            this.atEdge = atEdge;
            this.pos = position;
        }
    }
}
