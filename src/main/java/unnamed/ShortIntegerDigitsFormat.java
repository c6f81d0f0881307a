/*
 * IntegerDigitsFormat built with the short argument 4 instead of 512, otherwise unchanged.
 */
package unnamed;

public final class ShortIntegerDigitsFormat extends IntegerDigitsFormat {

    public ShortIntegerDigitsFormat() {
        super((short)4);
    }

}
