/*
 * Holds a three-slot string array allocated empty at construction.
 */
package unnamed;

public final class NumeralUnits {
    private String[] units;

    public NumeralUnits() {
        super();
        this.units = new String[3];
    }
}
