/*
 * Builds a fresh SheetBook for each test, since JUnit makes a new instance per test method, and
 * works on its first sheet. Text goes in through type, which wraps each setCellText in its own
 * transaction the way the formula bar commits it, and shown text is read back. The checks cover
 * formula results, recalculation of dependent cells, single-step undo, errors passed between
 * cells, references that follow inserted, deleted, copied and cut cells, function rules, and an
 * autofilter with its sort.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Formulas typed into the cells of a new book: they compute, follow their references and pass errors on. */
public class SpreadsheetFormulaTest {
    private final SheetBook book = new SheetBook(new BookManager(), true);
    private final Sheet sheet = book.getSheet(0);

    /** Types text into a cell as the formula bar commits it: one undoable step. */
    private void type(int row, int col, String text) {
        // Bracketing the write with start and commit makes it one undoable step, so later undo
        // calls take typed cells back one at a time.
        book.getTransactionManager().start();
        sheet.setCellText(row, col, text);
        book.getTransactionManager().commit();
    }

    @Test
    public void formulaComputesFollowsTheCellsItReadsAndUndoes() {
        book.getTransactionManager().reset();
        type(0, 0, "4");
        type(1, 0, "6");
        // SUM(4,6)*4 - 2^3 = 40 - 8 = 32; once A1 becomes 5 it is 11*5 - 8 = 47.
        type(2, 0, "=SUM(A1:A2)*A1-2^3");
        assertEquals("32", sheet.getCellText(2, 0));
        // SUBTOTAL's STDEV (7) and STDEVP (108, leaving hidden rows out)
        type(3, 0, "=SUBTOTAL(7,A1:A2)");
        type(4, 0, "=SUBTOTAL(108,A1:A2)");
        // 4 and 6 have mean 5: the sample variance (1+1)/1 = 2 gives the square root of 2, and the
        // population variance 2/2 = 1 gives 1.
        assertEquals("1.4142135623731", sheet.getCellText(3, 0));
        assertEquals("1", sheet.getCellText(4, 0));
        type(0, 0, "5");
        assertEquals("47", sheet.getCellText(2, 0));
        type(0, 1, "=A3&\" units\"");
        assertEquals("47 units", sheet.getCellText(0, 1));
        // Two undos take back the B1 formula and then A1's 5, so A3 returns to 32.
        book.undo();
        book.undo();
        assertEquals("", sheet.getCellText(0, 1));
        assertEquals("32", sheet.getCellText(2, 0));
        Sheet second = book.addSheet();
        second.setCellText(0, 0, "21");
        type(0, 1, "=" + second.name() + "!A1*2");
        assertEquals("42", sheet.getCellText(0, 1));
    }

    @Test
    public void autoSumWritesTheTotalBelowTheSelectedColumn() {
        type(0, 1, "1");
        type(1, 1, "2.5");
        // CellRange takes start row, start column, end row, end column: (0,1,1,1) is B1:B2, and
        // their total 1 + 2.5 goes in the cell below, B3.
        sheet.getSelection().set(new CellRange(0, 1, 1, 1), 0, 1);
        assertNull(sheet.getRangeEditor().applyAutoFunction(0));
        assertEquals("3.5", sheet.getCellText(2, 1));
    }

    @Test
    public void errorsPassFromCellToCell() {
        type(0, 0, "=1/0");
        // B1 adds to an error and so takes on A1's #DIV/0!; C1 catches it through ISERROR; E1
        // looks up 9 with exact match in an empty range.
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
    public void formulaThatFailsToComputeShowsAnErrorNotTheOldValue() {
        type(0, 0, "5");
        // a length past the largest whole number makes MID fail inside the evaluator
        type(0, 0, "=MID(\"abc\",2,1E10)");
        // 1E10 is past 2147483647, the largest int; the cell must show #VALUE! instead of keeping
        // its earlier 5.
        assertEquals("#VALUE!", sheet.getCellText(0, 0));
    }

    @Test
    public void wholeColumnsComputeAndStandAsTyped() {
        type(0, 0, "3");
        type(1, 0, "4");
        type(0, 1, "=SUM(A:A)*2");
        // SUM(A:A) = 3 + 4 = 7, doubled to 14; the 1 in A501 later makes it 16.
        assertEquals("14", sheet.getCellText(0, 1));
        assertEquals("=SUM(A:A)*2", sheet.getInputText(0, 1));
        type(500, 0, "1");
        assertEquals("16", sheet.getCellText(0, 1));
        // a row inserted above leaves the columns whole
        sheet.getRangeEditor().insertRowsAt(0, 1);
        assertEquals("=SUM(A:A)*2", sheet.getInputText(1, 1));
    }

    @Test
    public void unreadableFormulaLeavesTheCellAsItWas() {
        type(0, 0, "7");
        type(0, 1, "=A1*2");
        book.getTransactionManager().start();
        try {
            // The unfinished formula makes setCellText throw IllegalArgumentException, and
            // rollback drops the open transaction, so A1 keeps 7 and a later undo goes back to 7,
            // giving 14.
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
    public void rowsAndCellsMovedOrCopiedTakeTheirReferencesAlong() {
        type(0, 0, "1");
        type(1, 0, "2");
        type(2, 0, "=SUM(A1:A2)*10");
        type(0, 1, "=A2+100");
        // With a row inserted at index 1, the 2 moves to A3, the sum to A4 as SUM(A1:A3)*10, and
        // B1 becomes =A3+100; the 5 typed into A3 then gives (1+5)*10 = 60 and 105.
        sheet.getRangeEditor().insertRowsAt(1, 1);
        type(2, 0, "5");
        assertEquals("60", sheet.getCellText(3, 0));
        assertEquals("105", sheet.getCellText(0, 1));
        // Deleting row index 2 removes the 5: the sum, back in A3, reads A1:A2 = 1 and shows 10,
        // while B1's reference is gone and becomes #REF!.
        sheet.getRangeEditor().deleteRowsAt(2, 1);
        assertEquals("10", sheet.getCellText(2, 0));
        assertEquals("#REF!", sheet.getCellText(0, 1));
        type(0, 2, "=A1*2");
        // Copying C1 (=A1*2) to C3 shifts its reference to A3, which shows 10, so C3 gives 20;
        // cutting A1 to D4 moves C1's reference along, so the 4 typed in D4 doubles to 8.
        book.getCellMover().copy(0, new CellRange(0, 2, 0, 2), 0, new CellRange(2, 2, 2, 2));
        assertEquals("20", sheet.getCellText(2, 2));
        book.getCellMover().cut(0, new CellRange(0, 0, 0, 0), 0, new CellRange(3, 3, 3, 3));
        type(3, 3, "4");
        assertEquals("", sheet.getCellText(0, 0));
        assertEquals("8", sheet.getCellText(0, 2));
    }

    /** What a formula gives, typed into a free cell. */
    private String value(String formula) {
        type(20, 5, formula);
        return sheet.getCellText(20, 5);
    }

    @Test
    public void functionsFollowTheSpreadsheetRules() {
        type(0, 0, "3");
        type(1, 0, "1");
        type(2, 0, "2");
        type(3, 0, "apple");
        type(0, 1, "10");
        type(1, 1, "20");
        type(2, 1, "30");
        // Unary minus binds before ^, so this is (-2)^2; the text "2" is taken as a number, and
        // ROUND sends -2.5 away from zero.
        assertEquals("4", value("=-2^2"));
        assertEquals("3", value("=1+\"2\""));
        assertEquals("-3", value("=ROUND(-2.5,0)"));
        // COUNT skips "apple"; approximate VLOOKUP takes 2, the largest key not above 2.5, and
        // returns 30; MATCH finds 2 third in 3,1,2; SUMIF adds B1 and B3, whose A values 3 and 2
        // exceed 1.
        assertEquals("3", value("=COUNT(A1:A4)"));
        assertEquals("30", value("=VLOOKUP(2.5,A2:B3,2,TRUE)"));
        assertEquals("3", value("=MATCH(2,A1:A3,0)"));
        assertEquals("40", value("=SUMIF(A1:A3,\">1\",B1:B3)"));
        assertEquals("1", value("=COUNTIF(A1:A4,\"apple\")"));
        // February 30th runs on into March.
        assertEquals("45352", value("=DATE(2024,2,30)"));
        assertEquals("a1TRUE", value("=CONCATENATE(\"a\",1,TRUE)"));
        assertEquals("#NUM!", value("=SQRT(-1)"));
        // SQRT of a negative gives #NUM!, and row 5 of the three-row B1:B3 is out of range, giving
        // #REF!.
        assertEquals("#REF!", value("=INDEX(B1:B3,5)"));
    }

    @Test
    public void autoFilterShowsTheChosenRowsAndSortsThem() {
        String[] fruits = {"Fruit", "pear", "apple", "pear", "fig"};
        for (int row = 0; row < fruits.length; row++) {
            type(row, 0, fruits[row]);
            type(row, 1, row == 0 ? "Count" : String.valueOf(row * row));
        }
        sheet.getSelection().set(new CellRange(0, 0, 4, 1), 0, 0);
        RangeFilter filter = sheet.getRangeEditor().createPivotFromSelection();
        // The column's values below the header come back sorted, with the two pears listed once.
        assertArrayEquals(new String[] {"apple", "fig", "pear"}, filter.getColFilterValues2(0));
        // Keeping only pear hides the apple and fig rows, indexes 2 and 4.
        filter.filterByValues(0, "pear");
        assertTrue(sheet.isRowHidden(2));
        assertTrue(sheet.isRowHidden(4));
        assertFalse(sheet.isRowHidden(3));
        // AutoSum under a filter writes SUBTOTAL, which leaves out the rows the filter hides.
        sheet.getSelection().set(new CellRange(1, 1, 4, 1), 1, 1);
        assertNull(sheet.getRangeEditor().applyAutoFunction(0));
        // Only the pears' counts, 1 and 9, are visible, so B6 gets 10; a plain SUM over B2:B5
        // would give 30.
        assertEquals("10", sheet.getCellText(5, 1));
        filter.clearColumnFilter(0);
        assertFalse(sheet.isRowHidden(2));
        // The ascending sort keeps the header on top and moves each count with its fruit: apple 4,
        // then fig 16.
        filter.sortColumn(true, 0);
        assertEquals("apple", sheet.getCellText(1, 0));
        assertEquals("4", sheet.getCellText(1, 1));
        assertEquals("fig", sheet.getCellText(2, 0));
        assertEquals("16", sheet.getCellText(2, 1));
        assertEquals("Fruit", sheet.getCellText(0, 0));
    }
}
