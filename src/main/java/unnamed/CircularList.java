/*
 * Doubly linked circular list whose elements extend Node2 and carry their own prev and next links,
 * with a Header2 sentinel closing the ring so that an empty list is the header pointing at itself.
 * All edits go through the static link and unlink helpers, which rewire neighbours without
 * checking which list a node belongs to. Index-based methods such as get, size, insertAt and
 * removeAt walk the ring from header.next, so each costs linear time. Cursors come from a small
 * shared pool; callers get one from cursor() and hand it back with recycle(), as toString does.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * 循环链表
 */
public class CircularList<T extends CircularList.Node2> {

    /**
     * Splices node2 in right after node1. If node2 still has both links set, its old neighbours
     * are joined first, so a linked node is moved rather than added twice. node1.next must be
     * non-null, or next.prev throws.
     */
    static void link(Node2 node1, Node2 node2) {

        if (node2.next != null && node2.prev != null) {

            node2.prev.next = node2.next;
            node2.next.prev = node2.prev;
        }

        Node2 next = node1.next;
        node1.next = node2;
        next.prev = node2;
        node2.prev = node1;
        node2.next = next;
    }

    /**
     * Null guard used before every splice, so a null node fails here rather than partway through
     * relinking.
     */
    static void checkNotNull(Node2 node) {

        if (node == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Only node2 is null-checked; a null node1 fails inside link.
     */
    public static void insertAfter(Node2 node1, CircularList.Node2 node2) {

        checkNotNull(node2);
        link(node1, node2);
    }

    /**
     * Joins the node's neighbours to each other and clears both of its links, so a later link()
     * treats it as detached. A null neighbour is skipped instead of dereferenced.
     */
    static void unlink(Node2 node) {

        Node2 next = node.next;
        Node2 prev = node.prev;

        if (next != null) {
            next.prev = prev;
        }

        if (prev != null) {
            prev.next = next;
        }

        node.prev = null;
        node.next = null;
    }

    /**
     * Sentinel of the ring: header.next is the first element and header.prev the last; the list is
     * empty exactly when both point back to header.
     */
    Header2 header = null;

    public CircularList() {

        this.header = new Header2();
        this.header.next = this.header.prev = this.header;
    }

    /**
     * Counts steps from the first element until it meets the node, stopping when it returns to the
     * header. Returns -1 if the node is not in this ring.
     */
    private int findIndex(Node2 node) {

        int index;
        Node2 iPeek;

        index = 0;

        for (iPeek = this.header.next; iPeek != this.header; ++index) {
            if (node == iPeek) {
                return index;
            }

            iPeek = iPeek.next;
        }

        index = -1;
        return index;
    }

    public final int indexOf(T node) {

        return node != null ? this.findIndex(node) : -1;
    }

    /**
     * Indexes outside 0..size() are ignored without an error. For a middle index, e.g. i = 2 in a
     * list of 3, the node goes after element 1 and so ends up at index 2.
     */
    public final void insertAt(int i, T node) {

        if (i >= 0 && i <= this.size()) {
            if (i == 0) {
                this.addFirst(node);
            } else if (i == this.size()) {
                this.addLast(node);
            } else {
                insertAfter(this.get(i - 1), node);
            }
        }

    }

    /**
     * Moves every node of the other list onto this tail in constant time by rewiring only the two
     * boundary links, then resets the other header to empty. Example: this [a, b] plus other [c,
     * d] gives [a, b, c, d] and leaves other empty. Returns false and changes nothing when the
     * other list is empty.
     */
    public final boolean appendAll(CircularList<T> circularList) {

        boolean isSuc;

        if (circularList.isEmpty()) {
            isSuc = false;
        } else {
            Node2 prev = this.header.prev;
            Node2 prev2 = circularList.header.prev;

            Node2 peek = circularList.header.next;

            // When this list is empty, prev is the header itself, so prev.next = peek also sets
            // the new first element.
            this.header.prev = prev2;
            prev2.next = this.header;
            peek.prev = prev;
            prev.next = peek;
            circularList.header.next = circularList.header.prev = circularList.header;
            isSuc = true;
        }

        return isSuc;
    }

    public void add(T node) {
        this.addLast(node);
    }

    /**
     * Returns null on an empty list instead of throwing.
     */
    public final T last() {

        return this.header.prev != this.header ? (T) this.header.prev : null;
    }

    /**
     * Unlike last(), throws NoSuchElementException on an empty list.
     */
    public final T removeLast() {

        if (this.isEmpty()) {
            throw new NoSuchElementException();
        } else {
            Node2 removeNode = this.header.prev;
            unlink(removeNode);

            return (T) removeNode;
        }
    }

    public final T removeFirst() {

        if (this.isEmpty()) {
            throw new NoSuchElementException();
        } else {

            T removeNode = (T) this.header.next;
            unlink(removeNode);
            return removeNode;
        }
    }

    /**
     * The cursor starts on the first element, or on the header when the list is empty, so isEnd()
     * is true straight away.
     */
    public final CircularList.Cursor2<T> cursor() {

        CircularList.CursorImpl cursor = CircularList.CursorImpl.obtain();
        cursor.attach(this.header);
        return (CircularList.Cursor2<T>) cursor;
    }

    public final T first() {

        return this.header.next != this.header ? (T) this.header.next : null;
    }

    public final void addFirst(T node) {

        checkNotNull(node);
        link(this.header, node);
    }

    public final void addLast(T node) {

        checkNotNull(node);
        link(this.header.prev, node);
    }

    /**
     * On an empty list the argument is ignored and null returned. Otherwise the node is unlinked
     * without checking that it belongs to this list.
     */
    public final T remove(T node) {

        if (this.isEmpty()) {
            node = null;
        } else {

            checkNotNull(node);
            unlink(node);
        }

        return node;
    }

    public final boolean isEmpty() {

        return this.header.next == this.header;
    }

    /**
     * Out-of-range indexes return null; a valid index costs one walk for size() and another for
     * get().
     */
    public final T removeAt(int i) {

        return i >= 0 && i < this.size() ? this.remove(this.get(i)) : null;
    }

    /**
     * Returns null for any index outside 0..size()-1, otherwise walks i steps from the first
     * element.
     */
    public final T get(int i) {

        CircularList.Node2 node = null;

        if (i >= 0 && i < this.size()) {
            node = this.header.next;

            for (int index = 0; index < i; index++) {
                node = node.next;
            }
        }

        return (T) node;
    }

    /**
     * Finds the last element's index and adds one. Example: in [a, b, c] header.prev is c at index
     * 2, giving 3. When empty, header.prev is the header, which findIndex never matches, so -1 + 1
     * gives 0.
     */
    public final int size() {
        return this.findIndex(this.header.prev) + 1;
    }

    /**
     * The walk stops on a null next rather than at the header. It passes through the header,
     * disposing it too, and ends when it returns to a node whose links were already cleared.
     */
    public void dispose() {

        if (this.header != null) {

            Node2 node2 = this.header.next;
            Node2 next;

            for (; node2 != null; node2 = next) {
                next = node2.next;
                node2.dispose();
            }
        }

    }

    @Override
    public String toString() {

        StringBuffer strBuf = new StringBuffer();
        CircularList.Cursor2 cursor = this.cursor();
        int index = 0;

        strBuf.append("size = ");
        strBuf.append(this.size());
        strBuf.append('\n');

        while (!cursor.isEnd()) {

            strBuf.append("\n{ index = ");
            strBuf.append(index);
            strBuf.append("\n");
            strBuf.append(cursor.next().toString());
            strBuf.append("\n}");
            index++;
        }

        // Hands the cursor back to the shared pool once the walk has finished.
        cursor.recycle();
        return strBuf.toString();
    }

    public interface NodeProvider {

        Node2 getNode();
    }

    /**
     * Cursor over a ring, positioned on one node at a time. Instances are pooled in a static stack
     * linked through nextPooled, guarded by poolLock and capped at maxPoolSize entries.
     */
    static final class CursorImpl<IT extends CircularList.Node2> implements CircularList.Cursor2<IT> {

        private static CircularList.CursorImpl pool;
        private static final Object poolLock = new Object();
        private static int poolSize = 0;
        private static int maxPoolSize = 10;

        /**
         * Link to the next idle cursor in the pool stack; null while the cursor is in use.
         */
        protected CircularList.CursorImpl nextPooled;

        CircularList.Header2 header;

        CircularList.Node2 current;

        private CursorImpl(CircularList.Header2 header) {

            this.attach(header);
        }

        public CursorImpl() {
        }

        // Reuses a pooled cursor when one is available.
        public static CircularList.CursorImpl obtain() {

            CircularList.CursorImpl poolImpl;

            synchronized (poolLock) {
                if (pool != null) {
                    poolImpl = pool;
                    pool = poolImpl.nextPooled;
                    poolImpl.nextPooled = null;
                    --poolSize;
                    return poolImpl;
                }
            }

            // A newly created cursor has no header and no position, so it must be attached before
            // use, as cursor() does.
            poolImpl = new CircularList.CursorImpl();
            return poolImpl;
        }

        public final void attach(CircularList.Header2 header) {

            this.header = header;
            this.current = header.next;
        }

        /**
         * Returns the node under the cursor, then steps forward. Callers test isEnd() first,
         * because at the end current is the header itself.
         */
        @Override
        public final IT next() {

            CircularList.Node2 node2 = this.current;
            this.current = this.current.next;
            return (IT) node2;
        }

        @Override
        public final IT previous() {

            CircularList.Node2 node2 = this.current;
            this.current = this.current.prev;
            return (IT) node2;
        }

        /**
         * Steps first and then returns the new node, or null once the step lands on the header.
         */
        @Override
        public final IT moveNext() {

            this.current = this.current.next;

            return this.header != this.current ? (IT) this.current : null;
        }

        @Override
        public final IT movePrevious() {

            this.current = this.current.prev;

            return this.header != this.current ? (IT) this.current : null;
        }

        @Override
        public final IT removeAndAdvance() {

            if (this.current == this.header) {
                throw new IllegalStateException();
            } else {
                // The successor is read before unlink, because unlink clears the removed node's
                // links.
                CircularList.Node2 node2 = this.current.next;
                CircularList.Node2 node22 = this.current;

                unlink(this.current);
                this.current = node2;
                return (IT) node22;
            }
        }

        @Override
        public final boolean isEnd() {
            return this.header == this.current;
        }

        /**
         * Throws when the cursor is unattached or sitting on the header, so it never returns the
         * sentinel.
         */
        @Override
        public final IT current() {

            if (this.current != null && this.current != this.header) {
                return (IT) this.current;
            } else {
                throw new IllegalStateException();
            }
        }

        /**
         * Parks on the header, so the next moveNext() returns the first element.
         */
        @Override
        public final CircularList.Cursor2<IT> toStart() {

            this.current = this.header;
            return this;
        }

        @Override
        public final CircularList.Cursor2<IT> toFirst() {

            this.current = this.header.next;
            return this;
        }

        @Override
        public final CircularList.Cursor2<IT> toLast() {

            this.current = this.header.prev;
            return this;
        }

        /**
         * The copy is built directly rather than taken from the pool, and it shares the header and
         * current position.
         */
        @Override
        public final CircularList.Cursor2<IT> copy() {

            CircularList.CursorImpl cursorImpl = new CircularList.CursorImpl(this.header);
            cursorImpl.current = this.current;
            return cursorImpl;
        }

        /**
         * Compares positions only, not headers.
         */
        @Override
        public final boolean equals(Object cursor) {

            CircularList.CursorImpl cursorImpl = (CircularList.CursorImpl) cursor;
            return this.current == cursorImpl.current;
        }

        /**
         * At the last element this is false, because the node after it is the header.
         */
        @Override
        public final boolean hasNext() {
            return this.header != this.current.next;
        }

        /**
         * Splices the node before the current one and moves the cursor onto the new node.
         */
        @Override
        public final void insertBefore(IT node) {

            link(this.current.prev, (CircularList.Node2) node);
            this.current = (CircularList.Node2) node;
        }

        @Override
        public final boolean isFirst() {
            return this.header.next == this.current;
        }

        @Override
        public final boolean isLast() {
            return this.header.prev == this.current;
        }

        /**
         * Splices the node after the current one and moves the cursor onto it.
         */
        @Override
        public final void insertAfter(IT node) {

            link(this.current, (CircularList.Node2) node);
            this.current = (CircularList.Node2) node;
        }

        /**
         * Jumps to any non-null node without checking that it lies in this cursor's ring.
         */
        @Override
        public final CircularList.Cursor2<IT> seek(IT node) {

            CircularList.checkNotNull((CircularList.Node2) node);
            this.current = (CircularList.Node2) node;
            return this;
        }

        /**
         * Pushes the cursor onto the pool only while fewer than maxPoolSize are stored; past that
         * it is simply dropped. The caller must not use the cursor after recycling it.
         */
        @Override
        public final void recycle() {

            synchronized (poolLock) {
                if (poolSize < maxPoolSize) {
                    this.nextPooled = pool;
                    pool = this;
                    ++poolSize;
                }

            }
        }
    }

    public static final class Header2 extends Node2 {
    }

    /**
     * Base of every element. Its prev and next are null while the node is detached, and equality
     * is by identity.
     */
    public abstract static class Node2 {

        Node2 prev = null;
        Node2 next = null;

        public Node2() {
        }

        public void dispose() {

            this.prev = null;
            this.next = null;
        }

        public void init() {
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj;
        }
    }

    public interface Cursor2<IT extends CircularList.Node2> {

        IT next();

        IT previous();

        IT moveNext();

        IT movePrevious();

        IT removeAndAdvance();

        boolean isEnd();

        IT current();

        CircularList.Cursor2<IT> toStart();

        CircularList.Cursor2<IT> toFirst();

        CircularList.Cursor2<IT> toLast();

        CircularList.Cursor2<IT> copy();

        boolean hasNext();

        void insertBefore(IT node);

        boolean isFirst();

        boolean isLast();

        void insertAfter(IT node);

        CircularList.Cursor2<IT> seek(IT node);

        void recycle();
    }
}
