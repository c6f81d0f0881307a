package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The committed transactions, oldest first, with a cursor between the ones that can be undone
 * (before it) and the ones that can be redone (after it).
 */
final class TransactionHistory {
    private final List<Transaction> transactions = new ArrayList<Transaction>();
    private int cursor;

    /** Adds a transaction after the cursor; the caller compacts first when redo entries remain. */
    public void push(final Transaction transaction) {
        this.transactions.add(this.cursor, transaction);
        this.cursor++;
    }

    /** The transaction just before the cursor: the next to undo, or the one just redone. */
    public Transaction peekLast() {
        return this.transactions.get(this.cursor - 1);
    }

    /** Moves the cursor back over one transaction, which stays for redo. */
    public void removeLast() {
        this.cursor--;
    }

    /** Moves the cursor forward over one transaction that was undone. */
    public void advance() {
        this.cursor++;
    }

    /** True when nothing can be undone. */
    public boolean isEmpty() {
        return this.cursor == 0;
    }

    /** How many undone transactions can be redone. */
    public int size() {
        return this.transactions.size() - this.cursor;
    }

    /** Drops the transactions that could be redone. */
    public void compact() {
        while (this.transactions.size() > this.cursor) {
            this.transactions.remove(this.transactions.size() - 1);
        }
    }

    public void reset() {
        this.transactions.clear();
        this.cursor = 0;
    }
}
