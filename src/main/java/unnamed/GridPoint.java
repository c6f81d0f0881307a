/*
 * A grid coordinate whose equality needs the exact same class and both coordinates equal, with a
 * hash that combines shifted x and y.
 */
package unnamed;

public class GridPoint extends IntPoint {
	public GridPoint(final int x, final int y) {
		super(x,y);
	}
	@Override
    public boolean equals(final Object other) {
        boolean equal = false;
        // Uses an exact class match, so an instance of a subclass is never equal to a GridPoint.
        if( other != null && GridPoint.class.equals(other.getClass()) ) {
            equal = getX() == ((GridPoint)other).getX()
                && getY() == ((GridPoint)other).getY();
        }
        return equal;
    }
	@Override
	public int hashCode() {
		// Equal points always hash alike. For example (1, 2) hashes to 256 + 2 = 258.
		return (this.getX() << 8) + this.getY();
    }
}
