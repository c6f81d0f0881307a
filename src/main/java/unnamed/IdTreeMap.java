/*
 * Keeps Node2 elements in an ordered tree keyed by each element's order number, and sets the
 * element's order whenever it rewrites a key. The traversal helpers walk in key order by recursing
 * into left children and looping down right children. They share a one-element int array as a
 * counter across the recursion. Keys are rewritten in place during these walks, and the tree stays
 * ordered because the new keys rise in the same order as the old ones.
 */
package unnamed;

import java.util.Vector;

public class IdTreeMap extends IdMap<Integer, Node2> {
    /**
     * Sums each element's own count() over the whole tree, not the number of nodes.
     */
    private int countNodes(IdMap<Integer, Node2>.Node node) {
        int count = 0;
        if (node.left != nil) {
            count += countNodes(node.left);
        }
        count += node.value.count();
        if (node.right != nil) {
            count += countNodes(node.right);
        }
        return count;
    }

    /**
     * In key order, lifts each element whose order exceeds afterOrder to at least nextId[0],
     * leaving higher ones alone. It then requires the next element to sit above it, which frees
     * one order just after afterOrder.
     */
    private void shiftIds(IdMap<Integer, Node2>.Node node, int afterOrder, int[] nextId) {
        while (true) {
            if (node.left != nil) {
                shiftIds(node.left, afterOrder, nextId);
            }

            Node2 element = node.value;
            int currentOrder = element.getOrder();

            if (currentOrder > afterOrder) {
                if (currentOrder < nextId[0]) {
                    node.key = nextId[0];
                    element.setOrder(((Integer) node.key).intValue());
                }
                nextId[0] = ((Integer) node.key).intValue() + 1;
            }

            if (node.right != nil) {
                node = node.right;
            } else {
                break;
            }
        }
    }

    private void assignIds(IdMap<Integer, Node2>.Node node, int[] nextId) {
        while (true) {
            if (node.left != nil) {
                assignIds(node.left, nextId);
            }

            int newId = nextId[0];
            node.key = newId;
            node.value.setOrder(newId);
            nextId[0]++;

            if (node.right != nil) {
                node = node.right;
            } else {
                break;
            }
        }
    }

    private void collectValues(Vector<Node2> result, IdMap<Integer, Node2>.Node node) {
        while (true) {
            if (node.left != nil) {
                collectValues(result, node.left);
            }

            result.add(node.value);

            if (node.right != nil) {
                node = node.right;
            } else {
                break;
            }
        }
    }

    public final Vector<Node2> values() {
        Vector<Node2> result = new Vector<>();

        if (root != nil) {
            collectValues(result, root);
        }

        return result;
    }

    public final void renumber() {
        if (root != nil) {
            int[] nextId = new int[1];
            nextId[0] = 0;
            assignIds(root, nextId);
        }
    }

    public final int countAll() {
        if (root != nil) {
            return countNodes(root);
        }
        return 0;
    }

    /**
     * When targetOrder is taken, the new element goes after the existing one. Example: with orders
     * 3, 4 and 5 and a new element of order 3, nextId starts at 5. The 4 becomes 5, the 5 becomes
     * 6, and the new element is inserted as 4.
     */
    public final void insertShifting(Node2 element) {
        int[] nextId;
        int targetOrder = element.getOrder();

        if (root != nil && findNode(targetOrder) != nil) {
            nextId = new int[1];
            nextId[0] = 1 + (targetOrder + 1);
            shiftIds(root, targetOrder, nextId);

            targetOrder++;
            element.setOrder(targetOrder);
        }

        insert(Integer.valueOf(targetOrder), element);
    }

    /**
     * Renumbers even when nothing was removed, so any remaining orders run 0, 1, 2 and so on in
     * key order.
     */
    public final boolean removeById(int id) {
        boolean removed = false;

        if (root != nil) {
            removed = remove(id);
            renumber();
        }

        return removed;
    }
}
