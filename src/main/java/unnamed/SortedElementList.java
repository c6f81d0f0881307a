/*
 * Vector of Node2 elements kept sorted by order number. add inserts before the first element whose
 * order is at least the new one, then pushes later orders up so they stay strictly increasing.
 */
package unnamed;

import java.util.Vector;

public class SortedElementList extends Vector<Node2> {
    private static final long serialVersionUID = 1L;

    /**
     * Only raises orders, never lowers them. Example: 1, 2(new), 2, 5 with initial order 3 becomes
     * 1, 2, 3, 5.
     */
    private void reindexFrom(int startIndex, int initialOrder) {
        int currentOrder = initialOrder;
        int i = startIndex;

        while (i < super.size()) {
            Node2 element = (Node2) super.elementAt(i);

            assert element != null;

            if (element.getOrder() < currentOrder) {
                element.setOrder(currentOrder);
            }

            currentOrder = element.getOrder() + 1;
            i++;
        }
    }

    @Override
    public boolean add(Node2 obj) {
        return this.insertSorted(obj);
    }

    public final boolean insertSorted(Node2 element) {
        int newOrder = element.getOrder();

        for (int i = 0; i < super.size(); i++) {
            Node2 existing = (Node2) super.elementAt(i);

            assert existing != null;

            if (newOrder <= existing.getOrder()) {
                super.add(i, element);
                this.reindexFrom(i + 1, newOrder + 1);
                return true;
            }
        }

        return super.add(element);
    }
}
