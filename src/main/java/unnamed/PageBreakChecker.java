package unnamed;

/**
 * Where a page break may go: in the body's own text, not in a header, a footer, a text box, a
 * table or over a selected shape.
 */
public final class PageBreakChecker {
    private PageBreakChecker() {
    }

    public static boolean canInsertBreak(ParagraphSession selection) {
        return !selection.isInHeaderFooter() && !selection.isInTextBox()
                && selection.getSelectionType() != SelectionType.SHAPE && selection.getSelectionMode() == 0;
    }
}
