package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Formulas typed into the cells of a new book: they compute, follow their references and pass errors on. */
public class SpreadsheetFormulaTest {
    private final SheetBook book = new SheetBook(new BookManager(), true);
    private final Sheet sheet = book.getSheet(0);

    /** Types text into a cell as the formula bar commits it: one undoable step. */
    private void type(int row, int col, String text) {
        book.getTransactionManager().start();
        sheet.setCellText(row, col, text);
        book.getTransactionManager().commit();
    }

    @Test
    public void formulaComputesFollowsTheCellsItReadsAndUndoes() {
        book.getTransactionManager().reset();
        type(0, 0, "4");
        type(1, 0, "6");
        type(2, 0, "=SUM(A1:A2)*A1-2^3");
        assertEquals("32", sheet.getCellText(2, 0));
        type(0, 0, "5");
        assertEquals("47", sheet.getCellText(2, 0));
        type(0, 1, "=A3&\" units\"");
        assertEquals("47 units", sheet.getCellText(0, 1));
        book.undo();
        book.undo();
        assertEquals("", sheet.getCellText(0, 1));
        assertEquals("32", sheet.getCellText(2, 0));
    }

    @Test
    public void autoSumWritesTheTotalBelowTheSelectedColumn() {
        type(0, 1, "1");
        type(1, 1, "2.5");
        sheet.getSelection().set(new CellRange(0, 1, 1, 1), 0, 1);
        assertNull(sheet.getRangeEditor().applyAutoFunction(0));
        assertEquals("3.5", sheet.getCellText(2, 1));
    }

    @Test
    public void errorsPassFromCellToCell() {
        type(0, 0, "=1/0");
        type(0, 1, "=A1+1");
        type(0, 2, "=IF(ISERROR(B1),\"bad\",B1)");
        type(0, 3, "=\"x\"*2");
        type(0, 4, "=VLOOKUP(9,A5:B6,2,FALSE)");
        assertEquals("#DIV/0!", sheet.getCellText(0, 0));
        assertEquals("#DIV/0!", sheet.getCellText(0, 1));
        assertEquals("bad", sheet.getCellText(0, 2));
        assertEquals("#VALUE!", sheet.getCellText(0, 3));
        assertEquals("#N/A", sheet.getCellText(0, 4));
    }

    @Test
    public void unreadableFormulaLeavesTheCellAsItWas() {
        type(0, 0, "7");
        type(0, 1, "=A1*2");
        book.getTransactionManager().start();
        try {
            sheet.setCellText(0, 0, "=SUM(");
            fail();
        } catch (IllegalArgumentException e) {
            book.getTransactionManager().rollback();
        }
        assertEquals("7", sheet.getCellText(0, 0));
        type(0, 0, "8");
        assertEquals("16", sheet.getCellText(0, 1));
        book.undo();
        assertEquals("14", sheet.getCellText(0, 1));
    }

    @Test
    public void rowsInsertedDeletedOrCopiedMoveTheReferences() {
        type(0, 0, "1");
        type(1, 0, "2");
        type(2, 0, "=SUM(A1:A2)*10");
        type(0, 1, "=A2+100");
        sheet.getRangeEditor().insertRowsAt(1, 1);
        type(2, 0, "5");
        assertEquals("60", sheet.getCellText(3, 0));
        assertEquals("105", sheet.getCellText(0, 1));
        sheet.getRangeEditor().deleteRowsAt(2, 1);
        assertEquals("10", sheet.getCellText(2, 0));
        assertEquals("#REF!", sheet.getCellText(0, 1));
        type(0, 2, "=A1*2");
        book.getCellMover().copy(0, new CellRange(0, 2, 0, 2), 0, new CellRange(2, 2, 2, 2));
        assertEquals("20", sheet.getCellText(2, 2));
    }
}
