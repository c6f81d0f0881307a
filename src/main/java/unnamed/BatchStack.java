/*
 * Keeps a bounded stack of ChangeBatch objects in a list, with top indexing the current batch. pop
 * only moves top down, so popped batches stay above it as spares. push and pushNew move top onto a
 * spare when one exists and append only when none does, and discardAbove drops the spares.
 */
package unnamed;

import java.util.LinkedList;

class BatchStack {
    private LinkedList<ChangeBatch> batches = new LinkedList();
    private int top = -1;
    private int maxDepth = 20;

    // Drops the oldest batches once the stack grows past maxDepth.
    private void trim() {
        // Example: with maxDepth 20, a push reaching top 20 gives excess 1, so the oldest batch is
        // cleared and removed and top returns to 19.
        if (this.top >= this.maxDepth) {
            int excess = this.top - this.maxDepth + 1;

            for(int i = 0; i < excess; ++i) {
                this.batches.get(0).frames.clear();
                this.batches.remove(0);
                --this.top;
            }
        }

    }

    public final void push(ChangeBatch batch) {
        // With a spare above top, top moves onto it and batch is not added.
        if(this.spareCount() == 0) {
            this.batches.add(batch);
        }

        ++this.top;
        this.trim();
    }

    public final boolean isEmpty() {
        return this.top == -1;
    }

    public final void pushNew() {
        if(this.spareCount() == 0) {
            this.batches.add(new ChangeBatch());
        }

        ++this.top;
        this.trim();
    }

    public final void pop() {
        if(this.top >= 0) {
            --this.top;
        }

    }

    public final int spareCount() {
        return this.batches.size() - (this.top + 1);
    }

    public final void discardAbove() {
        int size = this.batches.size();

        for(int i = this.top + 1; i < size; ++i) {
            this.batches.remove(this.batches.size() - 1);
        }

    }

    public final ChangeBatch current() {
        ChangeBatch batch;
        // With top at -1 the stack is empty, even when spare batches are left.
        if(this.isEmpty()) {
            assert false;
            batch = new ChangeBatch();
        } else {
            batch = this.batches.get(this.top);
        }

        return batch;
    }

    public final void reset() {
        for(int i = 0; i < this.batches.size(); i++) {
            ChangeBatch batch = this.batches.get(i);
            batch.frames.clear();
        }
        this.batches.clear();
        this.top = -1;
        this.maxDepth = 20;
    }

}
