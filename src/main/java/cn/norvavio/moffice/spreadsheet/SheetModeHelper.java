package cn.norvavio.moffice.spreadsheet;

import unnamed.ChangeListener;
import unnamed.SheetBook;

/**
 * Keeps the spreadsheet editor's mode across a layout change or the close of a document: the
 * transition in force and the open book. Read from its callers: a transition is recorded, a
 * reset returns the editor to mode 0 (viewing), and onDestroy forgets the book when the activity ends.
 */
public final class SheetModeHelper {
    /** How the editor changes its layout; callers ask only for the plain one. */
    public enum TransitionType {
        normal
    }

    private static TransitionType transition = TransitionType.normal;
    private static SheetBook book;
    private static final SheetController sheetController = new SheetController();

    private SheetModeHelper() {
    }

    public static void transition(TransitionType type) {
        transition = type;
    }

    /** Returns the editor to mode 0. */
    public static void resetMode() {
        ActivityRef.getModeController().setMode(0);
    }

    /** The listener of the active sheet that keeps the editor's mode in step with it. */
    public static SheetController getSheetController() {
        return sheetController;
    }

    public static void bindBook(SheetBook sheetBook) {
        book = sheetBook;
    }

    /** Forgets the book and the transition when the activity is destroyed. */
    public static void onDestroy() {
        book = null;
        transition = TransitionType.normal;
    }

    /**
     * Follows the active sheet: a change of the sheet redraws the grid, and setMode takes a sheet
     * that became active back to the given transition and the editor back to viewing, unless it
     * searches (mode 3): a find across the book moves to another sheet and goes on there.
     */
    public static final class SheetController implements ChangeListener {
        public void refresh() {
            if (ActivityRef.viewer != null) {
                ActivityRef.viewer.refresh();
            }
        }

        public void setMode(TransitionType type) {
            transition(type);
            if (ActivityRef.getModeController().getMode() != 3) {
                resetMode();
            }
        }

        @Override
        public void onStructureChanged() {
            refresh();
        }

        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onClosed() {
        }
    }
}
