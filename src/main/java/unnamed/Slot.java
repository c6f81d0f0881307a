/*
 * Records a slot index, its chain block, and its offset within it.
 */
package unnamed;

final class Slot {
    int start;
    int index;
    int offset;

    Slot(int index, int start, int offset) {
        this.index = index;
        this.start = start;
        this.offset = offset;
    }
}
