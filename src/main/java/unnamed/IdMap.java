/*
 * Keeps key-value pairs ordered by key in a red-black tree. insert and remove first do the plain
 * binary-search-tree step, then restore the colour rules through fixAfterInsert or fixAfterRemove,
 * which recolour nodes and call the two rotations. The rules are that the root is black, no red
 * node has a red child, and every path from a node down to nil passes the same number of black
 * nodes. transplant, the rotations and the fix-ups all rewrite root when the top node changes.
 * Keys must not be null, since every comparison calls compareTo on the key passed in.
 */
package unnamed;

/**
 * A sorted map kept as a red-black tree. Empty links point at the shared sentinel nil rather than
 * null, so subclasses walk the tree by comparing with nil, starting at root.
 */
public class IdMap<K extends Comparable<K>, V> {

    /** A tree entry: its key, its value and its links. */
    public class Node {
        public K key;
        public V value;
        public Node left;
        public Node right;
        /**
         * Points at nil at the top of the tree. Because red defaults to false, a node stays black
         * until insert colours it.
         */
        Node parent;
        boolean red;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
            // While the constructor is building nil itself, the nil field is still null, so the
            // sentinel's links start null and IdMap's constructor points them back at nil
            // afterwards.
            this.left = nil;
            this.right = nil;
            this.parent = nil;
        }
    }

    /**
     * One black sentinel serves every empty link and the root's parent. remove may write its
     * parent link for a while, so none of its fields except red carry meaning.
     */
    protected final Node nil;
    protected Node root;

    public IdMap() {
        nil = new Node(null, null);
        nil.left = nil;
        nil.right = nil;
        nil.parent = nil;
        root = nil;
    }

    /** The node with the key, or nil. */
    public final Node findNode(K key) {
        Node node = root;
        while (node != nil) {
            int c = key.compareTo(node.key);
            if (c == 0) {
                return node;
            }
            node = c < 0 ? node.left : node.right;
        }
        return nil;
    }

    /** Adds the entry, or replaces the value of the key already there. */
    public final void insert(K key, V value) {
        Node parent = nil;
        Node node = root;
        while (node != nil) {
            parent = node;
            int c = key.compareTo(node.key);
            if (c == 0) {
                // An equal key only swaps the value and leaves the shape and colours untouched, so
                // no rebalancing is needed.
                node.value = value;
                return;
            }
            node = c < 0 ? node.left : node.right;
        }
        Node added = new Node(key, value);
        added.parent = parent;
        if (parent == nil) {
            root = added;
        } else if (key.compareTo(parent.key) < 0) {
            parent.left = added;
        } else {
            parent.right = added;
        }
        // A new node is red so that black heights stay equal; only a red parent can then break a
        // rule, which fixAfterInsert repairs. Example: inserting 1, 2, 3 in turn puts 3 red under
        // red 2 with a black nil uncle, so grandparent 1 is rotated left and 2 becomes the black
        // root with red children 1 and 3.
        added.red = true;
        fixAfterInsert(added);
    }

    /** Removes the key's entry; false when there is none. */
    public final boolean remove(K key) {
        Node z = findNode(key);
        if (z == nil) {
            return false;
        }
        // y is the node that actually leaves its place: z, or z's successor when z has two
        // children. x is the node that moves into y's spot and may be nil. Losing a black y leaves
        // one path a black node short, which fixAfterRemove makes up, starting at x.
        Node y = z;
        boolean yWasRed = y.red;
        Node x;
        if (z.left == nil) {
            x = z.right;
            transplant(z, z.right);
        } else if (z.right == nil) {
            x = z.left;
            transplant(z, z.left);
        } else {
            y = z.right;
            while (y.left != nil) {
                y = y.left;
            }
            yWasRed = y.red;
            x = y.right;
            if (y.parent == z) {
                // This parent link is set even when x is nil, so fixAfterRemove can climb from x
                // to its parent.
                x.parent = y;
            } else {
                transplant(y, y.right);
                y.right = z.right;
                y.right.parent = y;
            }
            transplant(z, y);
            y.left = z.left;
            y.left.parent = y;
            y.red = z.red;
        }
        if (!yWasRed) {
            fixAfterRemove(x);
        }
        return true;
    }

    /**
     * Hangs v under u's parent where u was, or makes v the root. v's parent is written even when v
     * is nil, which remove relies on.
     */
    private void transplant(Node u, Node v) {
        if (u.parent == nil) {
            root = v;
        } else if (u == u.parent.left) {
            u.parent.left = v;
        } else {
            u.parent.right = v;
        }
        v.parent = u.parent;
    }

    /**
     * Expects x.right not to be nil. y moves up into x's place and x becomes its left child, which
     * keeps the key order.
     */
    private void rotateLeft(Node x) {
        Node y = x.right;
        x.right = y.left;
        // Skipping nil keeps the sentinel's parent link, which fixAfterRemove may be following
        // through x, from being overwritten.
        if (y.left != nil) {
            y.left.parent = x;
        }
        y.parent = x.parent;
        if (x.parent == nil) {
            root = y;
        } else if (x == x.parent.left) {
            x.parent.left = y;
        } else {
            x.parent.right = y;
        }
        y.left = x;
        x.parent = y;
    }

    private void rotateRight(Node x) {
        Node y = x.left;
        x.left = y.right;
        if (y.right != nil) {
            y.right.parent = x;
        }
        y.parent = x.parent;
        if (x.parent == nil) {
            root = y;
        } else if (x == x.parent.right) {
            x.parent.right = y;
        } else {
            x.parent.left = y;
        }
        y.right = x;
        x.parent = y;
    }

    private void fixAfterInsert(Node z) {
        // The loop runs only while z's parent is red. The root is black between passes and nil is
        // black, so that parent is never the root and grand is a real node.
        while (z.parent.red) {
            Node grand = z.parent.parent;
            if (z.parent == grand.left) {
                Node uncle = grand.right;
                // A red uncle is fixed by recolouring alone and moves the problem two levels up; a
                // black uncle ends the loop after at most two rotations.
                if (uncle.red) {
                    z.parent.red = false;
                    uncle.red = false;
                    grand.red = true;
                    z = grand;
                } else {
                    if (z == z.parent.right) {
                        z = z.parent;
                        rotateLeft(z);
                    }
                    z.parent.red = false;
                    z.parent.parent.red = true;
                    rotateRight(z.parent.parent);
                }
            } else {
                Node uncle = grand.left;
                if (uncle.red) {
                    z.parent.red = false;
                    uncle.red = false;
                    grand.red = true;
                    z = grand;
                } else {
                    if (z == z.parent.left) {
                        z = z.parent;
                        rotateRight(z);
                    }
                    z.parent.red = false;
                    z.parent.parent.red = true;
                    rotateLeft(z.parent.parent);
                }
            }
        }
        // The red-uncle case can colour the root red, and this line makes it black again.
        root.red = false;
    }

    private void fixAfterRemove(Node x) {
        // x carries an extra black. A red x absorbs it at the last line, and reaching the root
        // simply drops it.
        while (x != root && !x.red) {
            if (x == x.parent.left) {
                Node w = x.parent.right;
                if (w.red) {
                    w.red = false;
                    x.parent.red = true;
                    rotateLeft(x.parent);
                    w = x.parent.right;
                }
                // When both of the sibling's children are black, the sibling turns red and the
                // extra black moves up to the parent. Otherwise one or two rotations settle it,
                // and setting x to root ends the loop.
                if (!w.left.red && !w.right.red) {
                    w.red = true;
                    x = x.parent;
                } else {
                    if (!w.right.red) {
                        w.left.red = false;
                        w.red = true;
                        rotateRight(w);
                        w = x.parent.right;
                    }
                    w.red = x.parent.red;
                    x.parent.red = false;
                    w.right.red = false;
                    rotateLeft(x.parent);
                    x = root;
                }
            } else {
                Node w = x.parent.left;
                if (w.red) {
                    w.red = false;
                    x.parent.red = true;
                    rotateRight(x.parent);
                    w = x.parent.left;
                }
                if (!w.right.red && !w.left.red) {
                    w.red = true;
                    x = x.parent;
                } else {
                    if (!w.left.red) {
                        w.right.red = false;
                        w.red = true;
                        rotateLeft(w);
                        w = x.parent.left;
                    }
                    w.red = x.parent.red;
                    x.parent.red = false;
                    w.left.red = false;
                    rotateRight(x.parent);
                    x = root;
                }
            }
        }
        x.red = false;
    }
}
