package unnamed;

/** Counts the sheets of a workbook by whether they are hidden. */
public final class SheetCounter {
    private SheetCounter() {
    }

    /** The hidden sheets when hidden is true, the visible ones otherwise. */
    public static int count(boolean hidden, SheetController controller) {
        int count = 0;
        for (int i = 0; i < controller.getSheetCount(); i++) {
            if (controller.getSheet(i).isVisible() != hidden) {
                count++;
            }
        }
        return count;
    }
}
