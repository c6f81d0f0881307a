/*
 * Pairs a start value with a Locator.LocatorEntry.
 */
package unnamed;

final class LocatorIndexRef {
    int start;
    Locator.LocatorEntry locator;

    public LocatorIndexRef(int start, Locator.LocatorEntry locator) {
        this.start = start;
        this.locator = locator;
    }
}
