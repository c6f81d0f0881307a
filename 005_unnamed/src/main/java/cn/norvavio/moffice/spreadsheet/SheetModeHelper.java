package cn.norvavio.moffice.spreadsheet;

import unnamed.SheetBook;

/**
 * Keeps the spreadsheet editor's mode across a layout change or the close of a document: the
 * transition in force and the open book. Read from its callers: a transition is recorded, a
 * reset returns the editor to mode 0 (viewing), and abO forgets the book when the activity ends.
 */
public final class SheetModeHelper {
    /** How the editor changes its layout; callers ask only for the plain one. */
    public enum TransitionType {
        normal
    }

    private static TransitionType transition = TransitionType.normal;
    private static SheetBook book;

    private SheetModeHelper() {
    }

    public static void a(TransitionType type) {
        transition = type;
    }

    public static void transition(TransitionType type) {
        a(type);
    }

    /** Returns the editor to mode 0. */
    public static void abR() {
        ActivityRef.acu().setMode(0);
    }

    public static void resetMode() {
        abR();
    }

    public static void bindBook(SheetBook sheetBook) {
        book = sheetBook;
    }

    /** Forgets the book and the transition when the activity is destroyed. */
    public static void abO() {
        book = null;
        transition = TransitionType.normal;
    }
}
