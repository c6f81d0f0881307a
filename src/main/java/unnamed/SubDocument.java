package unnamed;

/**
 * A story of a writer document as its revision marks are checked: its length and the runs of
 * its character and paragraph properties.
 */
public interface SubDocument {
    int getLength();

    PropertyRangeList getRangeList();

    PropertyBlockList getBlockList();
}
