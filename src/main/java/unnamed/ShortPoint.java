/*
 * Holds a mutable pair of short coordinates; the no-argument constructor leaves both zero.
 */
package unnamed;

public final class ShortPoint {
    public short cornerX;
    public short cornerY;

    public ShortPoint() {
    }

    public ShortPoint(short x, short y) {
        this.cornerX = x;
        this.cornerY = y;
    }
}
