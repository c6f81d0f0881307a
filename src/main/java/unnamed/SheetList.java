package unnamed;

import java.util.ArrayList;

/**
 * A book's sheets in tab order. Each new sheet gets the next sheet id, which it keeps however the
 * sheets move; a new unnamed sheet is called "Sheet" with the smallest number no sheet has.
 */
final class SheetList {
    private final SheetBook book;
    private final ArrayList<Sheet> sheets = new ArrayList<Sheet>();
    private int nextSheetId;

    SheetList(SheetBook book) {
        this.book = book;
    }

    final Sheet append() {
        int number = sheets.size() + 1;
        while (findIndex("Sheet" + number) >= 0) {
            number++;
        }
        return addNamed("Sheet" + number);
    }

    final Sheet addNamed(String name) {
        Sheet sheet = new Sheet(book, name, nextSheetId++);
        sheets.add(sheet);
        return sheet;
    }

    final int size() {
        return sheets.size();
    }

    final Sheet get(int index) {
        return sheets.get(index);
    }

    final int indexOf(Sheet sheet) {
        return sheets.indexOf(sheet);
    }

    final void remove(int index) {
        sheets.remove(index);
    }

    final void move(int from, int to) {
        sheets.add(to, sheets.remove(from));
    }

    /**
     * Hides the sheet; when it is the active one, the next visible sheet after it becomes active.
     * The last visible sheet stays shown.
     */
    final void hide(Sheet sheet) {
        int index = sheets.indexOf(sheet);
        if (index < 0) {
            return;
        }
        int next = index;
        do {
            next = (next + 1) % sheets.size();
        } while (next != index && sheets.get(next).getHiddenState() != 0);
        if (next == index) {
            return;
        }
        sheet.setHiddenState(1);
        book.setDirty(true);
        if (index == book.getCursorPosition()) {
            book.setCursorIndex(next);
        } else {
            book.getChangeListeners().onStructureChanged();
        }
    }

    /** The position of the sheet with this name, compared without case; -1 when none has it. */
    final int findIndex(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).name().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Leaves the sheet at the cursor the only selected one. */
    final void clampCursor(int index) {
        for (int i = 0; i < sheets.size(); i++) {
            sheets.get(i).setSelected(i == index);
        }
    }
}
