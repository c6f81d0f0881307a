package unnamed;

/**
 * Plain mutable holder. Fields are stored as given, with no checks.
 */
final class IndexRef {
    int start;
    Locator.LocatorEntry locator;

    public IndexRef(int start, Locator.LocatorEntry locator) {
        this.start = start;
        this.locator = locator;
    }
}
