/*
 * Records the transaction depth at the moment the snapshot is taken.
 */
package unnamed;

final class Snapshot implements Memento {
    int depth;

    public Snapshot(int depth) {
        this.depth = depth;
    }
}
