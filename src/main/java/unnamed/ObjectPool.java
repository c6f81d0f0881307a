/*
 * Reuses nodes through a free list: obtain takes the front node or asks the provider for a new
 * one, recycle pushes a node onto the front, and adoptList moves a whole list's nodes there in one
 * splice. These three are synchronized on the pool, and dispose releases the free list and sets it
 * to null.
 */
package unnamed;

public class ObjectPool<T extends CircularList.Node2> {
    CircularList<T> freeList = new CircularList<>();
    CircularList.NodeProvider factory = null;


    public ObjectPool(CircularList.NodeProvider provider) {
        this.factory = provider;
    }

    public final synchronized void adoptList(CircularList<T> list) {
        if (!list.isEmpty()) {
            // The source chain is linked ahead of the current free nodes, and the source list is
            // then reset to an empty ring.
            list.header.prev.next = freeList.header.next;
            freeList.header.next = list.header.next;
            list.header.next = list.header.prev = list.header;
        }
    }

    public final synchronized T obtain() {
        CircularList.Node2 r;
        if (this.freeList.isEmpty()) {
            // no free node, create a new one
            r = this.factory.getNode();
        } else {
            // take the first node from the free list
            r = this.freeList.header.next;
            this.freeList.header.next = r.next;
            // detach it from the free list
            r.prev = null;
            r.next = null;
            // Only a reused node is reset by init; a node fresh from the provider is returned as
            // made.
            r.init();
        }
        return (T) r;
    }

    public final void dispose() {
        if(freeList != null) {
            freeList.dispose();
            freeList = null;
        }
    }

    public final synchronized void recycle(T r2) {
        if(r2 != null) {
            r2.next = this.freeList.header.next;
            this.freeList.header.next = r2;
        }
    }
}
