/*
 * Keeps the list of formula cells a workbook recalculates, flags which need re-evaluation, and
 * re-evaluates them. Cells enter through addRange or addFormula, which record their references in
 * the workbook's NameRegistry or in a RecalcState, and leave through removeRange or removeFormula.
 * The invalidation methods flag a changed cell or range, then walk the registry's dependents
 * depth-first, dirtying each one not already dirty. The first such call after a recalculation also
 * dirties the volatile formulas. recalculate evaluates dirty cells in repeated passes, deferring
 * any that ask to be retried, and clears the shared allDirty flag so the next invalidation seeds
 * volatiles again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public final class FormulaEngine {

    private final FormulaWorkbook workbook;
    /**
     * addRange and addFormula append without checking for an existing entry, and recalculate
     * replaces this list with a new one in the order cells finished evaluating.
     */
    private List<Cell> formulas;

    /**
     * Formulas judged volatile; they are re-dirtied and walked at the start of the first
     * invalidation after each recalculation.
     */
    private final List<Cell> volatileFormulas = new ArrayList<Cell>();
    /**
     * True once volatiles have been seeded or markAllDirty ran; it suppresses further seeding
     * until recalculate resets it.
     */
    private boolean allDirty = false;

    private ProgressListener progressListener = null;

    /**
     * Created by the first addFormula and reused for later cells by pointing it at the new cell.
     */
    RecalcState recalcState = null;
    TokenStream tokenStream = null;
    private final EvalContext environment;


    public FormulaEngine(EvalContext env, FormulaWorkbook workbook) {
        formulas = new ArrayList<Cell>();

        this.environment = env;
        this.workbook = workbook;
    }


    /**
     * Adds every non-null cell the sheet iterator yields, noting volatile ones and registering
     * each with the NameRegistry; calling it twice for one range adds the cells twice.
     */
    public final void addRange(int sheetIndex,
                               int firstRow, int lastRow,
                               int firstCol, int lastCol) {


        final Iterator<Cell> iter = (workbook.getSheet(sheetIndex))
                .iterateCells(firstRow, lastRow, firstCol, lastCol);

        Cell cell;
        while (iter.hasNext()) {
            cell = iter.next();
            if (cell != null) {
                formulas.add(cell);
                if (FormulaUtil.isVolatile(cell.getFormulaTokens(), cell, workbook)) volatileFormulas.add(cell);
                workbook.getNameRegistry().register(cell, workbook);
            }
        }
    }


    /**
     * Flags formulas dirty after a change to a range: volatile formulas first, then optionally the
     * formulas inside the range, then each registry dependent of the range and, transitively, the
     * dependents of each newly dirtied cell.
     */
    public final void markRangeDirty(int sheetIndex,
                                     int firstRow, int lastRow,
                                     int firstCol, int lastCol,
                                     boolean includeCells) {

        // After the volatile seed, only cells that were clean are pushed, so a dependency cycle
        // stops once all its cells are dirty.
        final Stack<Cell> todo = new Stack<Cell>();
        final NameRegistry nameTable = workbook.getNameRegistry();
        // Registry lookups and cell sheet comparisons use this mapped index, while the sheet
        // iterator below takes the caller's index.
        final int internalSheet = workbook.getSheetIndex(sheetIndex);

        // Volatile formulas are pushed even if already dirty, so their dependents are walked too.
        if (!allDirty) {
            for (int size = volatileFormulas.size(), i = 0; i < size; i++) {
                final Cell cell = volatileFormulas.get(i);
                cell.setDirty(true);
                todo.push(cell);
            }
            allDirty = true;
        }

        if (includeCells) {

            // Picks the cheaper scan: walk the range's positions when there are fewer of them than
            // formulas, otherwise filter the formula list; e.g. rows 0-9 by columns 0-1 is 20
            // positions, so with 100 formulas the range is walked.
            if ((lastRow - firstRow + 1) * (lastCol - firstCol + 1) < formulas.size()) {
                final Iterator<Cell> iter = workbook.getSheet(sheetIndex)
                        .iterateCells(firstRow, lastRow, firstCol, lastCol);
                Cell cell;
                while (iter.hasNext()) {
                    cell = iter.next();
                    if (cell != null) cell.setDirty(true);
                }
            } else {
                Cell cell;
                final Iterator<Cell> iter = formulas.iterator();
                while (iter.hasNext()) {
                    cell = iter.next();
                    if (cell.getSheetIndex() == internalSheet)
                        if ((firstRow <= cell.getRowIndex()) && (cell.getRowIndex() <= lastRow))
                            if ((firstCol <= cell.getColIndex()) && (cell.getColIndex() <= lastCol))
                                cell.setDirty(true);
                }
            }
        }


        final List<Cell> tmp = new ArrayList<Cell>();
        // Collects formulas that reference any cell in the range; already dirty ones are skipped
        // so they are not expanded again.
        nameTable
                .collectRangeDependents(internalSheet, firstRow, lastRow, firstCol, lastCol, tmp);

        for (int size = tmp.size(), i = 0; i < size; i++) {
            final Cell cell = tmp.get(i);
            if (!cell.isDirty()) {
                cell.setDirty(true);
                todo.push(cell);
            }
        }
        // tmp is cleared after each use so the next collection starts empty.
        tmp.clear();

        // Pops the latest dirtied cell, dirties and pushes each clean dependent of its position,
        // and continues until no newly dirtied cell remains.
        while (todo.size() > 0) {
            final Cell cell = todo.pop();

            nameTable
                    .collectDependents(cell.getSheetIndex(), cell.getRowIndex(), cell.getColIndex(), tmp);
            for (int size = tmp.size(), i = 0; i < size; i++) {
                final Cell cell2 = tmp.get(i);
                if (!cell2.isDirty()) {
                    cell2.setDirty(true);
                    todo.push(cell2);
                }
            }
            tmp.clear();
        }
    }


    /**
     * Records one formula cell and the references it makes, read either from the cell's shared
     * token bytes or from its Ptg array, and adds it to the formula lists; unlike addRange it does
     * not call NameRegistry.register.
     */
    public final void addFormula(Cell cell) {

        final NameRegistry nameTable = workbook.getNameRegistry();

        // The RecalcState is built once from the registry's sheet and name index maps and then
        // retargeted to each new cell.
        if (recalcState == null) {
            recalcState = new RecalcState(
                    nameTable.getSheetIndexMap(),
                    nameTable.getNameIndexMap(),
                    cell
            );
        } else {
            recalcState.setCell(cell);
        }

        byte[] shared = cell.getSharedTokens();
        // With shared bytes, tokens are decoded one by one from a reused TokenStream; each case
        // either reads the token into a Ptg or, when the sink does not need that kind of
        // reference, skips its payload by a fixed byte count.
        if (shared != null) {
            // Use the shared form, reading the token bytes directly

            if (tokenStream == null) {
                tokenStream = new TokenStream(shared, cell.getSharedTokenLength());
            } else {
                tokenStream.reset(shared, cell.getSharedTokenLength());
            }
            // These locals refer to the same objects as the fields; the local workbook shadows the
            // field inside the loop.
            final TokenStream stream = tokenStream;
            final FormulaWorkbook workbook = this.workbook;
            final RecalcState sink = this.recalcState;

            while (stream.hasNext()) {
                stream.nextToken();
                switch (stream.getTokenType()) {
                    case 17:
                        stream.skip(0L);
                        if (sink.isTracking()) sink.trackReference();
                        break;
                    // The function index is read only when the sink is tracking, and a reference
                    // is recorded only if that index counts as an external sheet.
                    case 33:
                        if (sink.isTracking()) {
                            if (FormulaUtil.isExternalSheet(((RawPtg) stream.readToken()).getFunctionIndex()))
                                sink.trackReference();
                        } else {
                            stream.skip(2L);
                        }
                        break;
                    case 34:
                        if (sink.isTracking()) {
                            if (FormulaUtil.isExternalSheet(((RawPtg) stream.readToken()).getFunctionIndex()))
                                sink.trackReference();
                        } else {
                            stream.skip(3L);
                        }
                        break;
                    // If the named definition has a formula, its tokens are shifted to this cell's
                    // row and column and tracked as if the cell contained them.
                    case 35:
                        final NameXPtg iptg = (NameXPtg) stream.readToken();
                        final NameDefinition name = workbook.getNameDefinition(iptg.getNameIndex());
                        if (name != null && name.hasFormula()) {
                            Ptg[] formula = FormulaUtil.offset(name.getFormulaTokens(),
                                    cell.getRowIndex(), cell.getColIndex(),
                                    workbook.getExternSheets());
                            RefTracker.track(formula, cell, workbook, sink);
                        }
                        break;
                    // Row references are recorded against the formula cell's own sheet.
                    case 36:
                        if (sink.tracksRows()) {
                            final RefPtg ref = (RefPtg) stream.readToken();
                            sink.addRowRef(cell.getSheetIndex(), ref.getRow(), ref.getCol());
                        } else {
                            stream.skip(4L);
                        }
                        break;
                    case 37:
                        if (sink.tracksAreas()) {
                            final AreaPtg ref = (AreaPtg) stream.readToken();
                            sink.addAreaRef(cell.getSheetIndex(),
                                    ref.getFirstRow(), ref.getLastRow(),
                                    ref.getFirstCol(), ref.getLastCol());
                        } else {
                            stream.skip(8L);
                        }
                        break;
                    // Same expansion as the name case above, but only when findExternSheet finds
                    // no extern sheet for the token's sheet and name index.
                    case 57:
                        final NameRef lptg = (NameRef) stream.readToken();
                        if (workbook.findExternSheet(lptg.getSheet(), lptg.getNameIndex()) == null) {
                            final NameDefinition nameDef = workbook.getNameDefinition(lptg.getNameIndex());
                            if (nameDef != null && nameDef.hasFormula()) {
                                Ptg[] formula = FormulaUtil.offset(nameDef.getFormulaTokens(),
                                        cell.getRowIndex(), cell.getColIndex(),
                                        workbook.getExternSheets());
                                RefTracker.track(formula, cell, workbook, sink);
                            }
                        }
                        break;
                    // The extern sheet index picks the sheets; if the span is null, or neither
                    // valid nor marked -2, nothing is recorded.
                    case 58:
                        if (sink.tracksRows()) {
                            final Ref3DPtg ref = (Ref3DPtg) stream.readToken();
                            final WorkbookSource.ExternName externName = workbook.getExternalName(ref.getExternSheetIndex());
                            // Skip names that carry a non-empty formula
                            if (externName != null && externName.getFormula() != null &&
                                    externName.getFormula().length() != 0) break;

                            final ColumnSpan span = workbook.getSheetSpan(ref.getExternSheetIndex());
                            // Valid span: track the reference on every sheet in it
                            if (span != null && span.isValid()) {
                                // Span indexes are mapped through getSheetIndex; e.g. first 1 and
                                // last 3 make three addRowRef calls, one for the mapped index of
                                // each of 1, 2 and 3.
                                for (int s = span.first, last = span.last; s <= last; s++)
                                    sink.addRowRef(workbook.getSheetIndex(s), ref.getRow(), ref.getCol());
                            } else if (span != null && span.first == span.last && span.first == -2) {
                                // Span marked -2: use the formula cell's own sheet
                                sink.addRowRef(cell.getSheetIndex(), ref.getRow(), ref.getCol());
                            }
                        } else {
                            stream.skip(6L);
                        }
                        break;
                    // Area counterpart of the 3D row case, recording all four bounds on each sheet
                    // of the span.
                    case 59:
                        if (sink.tracksAreas()) {
                            final Area3DPtg ref = (Area3DPtg) stream.readToken();
                            final WorkbookSource.ExternName externName = workbook.getExternalName(ref.getExternSheetIndex());
                            // Skip names that carry a non-empty formula
                            if (externName != null && externName.getFormula() != null &&
                                    externName.getFormula().length() != 0) break;

                            final ColumnSpan span = workbook.getSheetSpan(ref.getExternSheetIndex());
                            // Valid span: track the reference on every sheet in it
                            if (span != null && span.isValid()) {
                                for (int s = span.first, last = span.last; s <= last; s++)
                                    sink.addAreaRef(workbook.getSheetIndex(s),
                                            ref.getFirstRow(), ref.getLastRow(), ref.getFirstCol(), ref.getLastCol());
                            } else if (span != null && span.first == span.last && span.first == -2) {
                                sink.addAreaRef(cell.getSheetIndex(),
                                        ref.getFirstRow(), ref.getLastRow(), ref.getFirstCol(), ref.getLastCol());
                            }
                        } else {
                            stream.skip(10L);
                        }
                        break;
                    default:
                        stream.skipToken();
                        break;
                }
            }
        } else {
            // Use the regular form
            final Ptg[] tokens = cell.getFormulaTokens();
            // Without a token array the cell is left out of both lists, though recalcState now
            // points at it.
            if (tokens == null) return;

            RefTracker.track(tokens, cell, workbook, recalcState);
        }
        formulas.add(cell);
        // Volatility comes from the RecalcState that just tracked this cell, not from
        // FormulaUtil.isVolatile as in addRange.
        if (recalcState.isVolatile()) volatileFormulas.add(cell);
    }


    /**
     * Drops each formula on the mapped sheet whose row and column fall within the bounds,
     * unregistering it from the NameRegistry; matching volatile entries are then removed from
     * their own list.
     */
    public final void removeRange(int sheetIndex,
                                  int firstRow, int lastRow,
                                  int firstCol, int lastCol) {

        final int internalSheet = workbook.getSheetIndex(sheetIndex);

        Cell cell;
        Iterator<Cell> iter = formulas.iterator();
        while (iter.hasNext()) {
            cell = iter.next();
            if (cell.getSheetIndex() == internalSheet)
                if ((firstRow <= cell.getRowIndex()) && (cell.getRowIndex() <= lastRow))
                    if ((firstCol <= cell.getColIndex()) && (cell.getColIndex() <= lastCol)) {
                        iter.remove();
                        workbook.getNameRegistry().unregister(cell, workbook);
                    }
        }

        iter = volatileFormulas.iterator();
        while (iter.hasNext()) {
            cell = iter.next();
            if (cell.getSheetIndex() == internalSheet)
                if ((firstRow <= cell.getRowIndex()) && (cell.getRowIndex() <= lastRow))
                    if ((firstCol <= cell.getColIndex()) && (cell.getColIndex() <= lastCol)) {
                        iter.remove();
                    }
        }
    }


    /**
     * Matching is by sheet, row and column, not identity, so duplicates and other Cell objects at
     * that position are removed from both lists too.
     */
    public final void removeFormula(Cell cell) {

        Cell tmp;
        final Iterator<Cell> iter1 = formulas.iterator();
        while (iter1.hasNext()) {
            tmp = iter1.next();
            if (tmp.getSheetIndex() == cell.getSheetIndex() &&
                    tmp.getRowIndex() == cell.getRowIndex() &&
                    tmp.getColIndex() == cell.getColIndex()) iter1.remove();
        }
        final Iterator<Cell> iter2 = volatileFormulas.iterator();
        while (iter2.hasNext()) {
            tmp = iter2.next();
            if (tmp.getSheetIndex() == cell.getSheetIndex() &&
                    tmp.getRowIndex() == cell.getRowIndex() &&
                    tmp.getColIndex() == cell.getColIndex()) iter2.remove();
        }
        // Unregisters the given cell once, whether or not any list entry matched.
        workbook.getNameRegistry().unregister(cell, workbook);
    }


    /**
     * Dirties every tracked formula; allDirty makes the next invalidation skip volatile seeding
     * until recalculate clears it.
     */
    public final void markAllDirty() {
        allDirty = true;

        for (int size = formulas.size(), i = 0; i < size; i++) {
            formulas.get(i).setDirty(true);
        }
    }


    /**
     * Evaluates dirty formulas in passes: clean cells pass straight through, dirty ones are
     * evaluated and stored into the cell, and any that throw RetryLaterException wait for the next
     * pass.
     */
    public final void recalculate() {

        final long t0 = System.currentTimeMillis();
        long tEval = 0;
        int count1 = 0, count2 = 0, cEval = 0;

        // Reset first, so the next invalidation seeds volatile formulas again even if this call
        // returns early or throws.
        allDirty = false;

        final int attempts = formulas.size();
        if (attempts == 0) return;

        if (progressListener != null) progressListener.setTotal(attempts);

        int prevSize = 0;
        final List<Cell> done = new ArrayList<Cell>();

        // Stops when a pass leaves as many cells waiting as it started with; e.g. 10 formulas with
        // 3 deferred give a second pass over 3, and if all 3 are deferred again the loop ends; an
        // empty list ends it after one empty pass.
        while (formulas.size() != prevSize) {
            prevSize = formulas.size();
            final List<Cell> deferred = new ArrayList<Cell>();

            for (int size = formulas.size(), i = 0; i < size; i++) {
                final Cell cell = formulas.get(i);

                count1++;
                // Clean cells are not re-evaluated but still go to done so they stay tracked.
                if (!cell.isDirty()) {
                    if (progressListener != null) progressListener.cellProcessed();
                    done.add(cell);
                } else {
                    try {
                        final long tStart = System.currentTimeMillis();

                        count2++;
                        final EvalContext env = this.environment;
                        final CellContext context = new CellContext(env.evaluator,
                                env.workbookSource, cell.getSheetName(),
                                cell.getRowIndex(), cell.getColIndex());

                        final Ptg[] tokens = cell.getFormulaTokens();
                        // The cell is evaluated at its own sheet name and position, and the raw
                        // evaluation is converted to an EvalResult dispatched below.
                        final EvalResult evr = Evaluator.toResult(env.evaluator.evaluate(context, tokens), context);

                        if (evr instanceof NumberResult) {
                            cell.setValue(((NumberResult) evr).getNumber());
                        } else if (evr instanceof BooleanResult) {
                            cell.setBoolean(((BooleanResult) evr).getBool());
                        } else if (evr instanceof StringResult) {
                            cell.setString(((StringResult) evr).getText());
                        } else if (evr instanceof ErrorResult) {
                            cell.setError((byte) ((ErrorResult) evr).getErrorCode());
                        } else {
                            throw new RuntimeException("Unexpected eval class (" + evr.getClass().getName() + ")");
                        }
                        final long tStop = System.currentTimeMillis();
                        tEval += (tStop - tStart);
                        cEval++;
                    } catch (RetryLaterException e) {
                        // The continue skips the clean-up below, so the cell stays dirty, is not
                        // reported to the listener and is retried in the next pass.
                        deferred.add(cell);
                        continue;
                    } catch (Throwable e) {
                        // Any other failure, including an unexpected result type, is printed and
                        // shown in the cell as #VALUE! before it is marked clean.
                        System.err.println(e);
                        cell.setError((byte) ErrorResult.VALUE_ERROR.getErrorCode());
                    }

                    // Reached after a stored result or a #VALUE! error, so a failed cell is not
                    // retried.
                    cell.setDirty(false);
                    if (progressListener != null) progressListener.cellProcessed();
                    done.add(cell);
                }
            }
            // Only deferred cells are carried into the next pass; completed ones are already in
            // done.
            formulas = deferred;
        }

        if (progressListener != null) progressListener.onFinish();

        // Leftover cells are marked clean and put back into the tracked list before the exception,
        // so a later recalculate still sees every formula; they are never reported through
        // cellProcessed.
        if (formulas.size() != 0) {
            // Cells that could not be evaluated are set to a value of 0
            for (int size = formulas.size(), i = 0; i < size; i++) {
                final Cell cell = formulas.get(i);

                cell.setValue(0.0);
                cell.setDirty(false);

                done.add(cell);
            }

            formulas = done;

            throw new CircularReferenceException("circle reference detected");
        }

        // The tracked list is rebuilt in completion order, which may differ from the order
        // formulas were added.
        formulas = done;


        final long t1 = System.currentTimeMillis();

        // tEval covers only successful evaluations; count1 counts each scheduling, so with 10
        // formulas and 3 retried once it is 13, or 130%.
        System.out.println("time: total " + (t1 - t0) +
                ", eval " + tEval + "(" + (tEval * 100.0) / (t1 - t0) + "%)");
        System.out.println("count: formula " + formulas.size() +
                ", schedule " + count1 + "(" + (count1 * 100.0) / formulas.size() + "%)" +
                ", eval/attempt " + cEval + "/" + count2);
    }


    /**
     * Thrown by recalculate after cells that kept asking to be retried were set to 0 and marked
     * clean; being unchecked, callers need not declare it.
     */
    public static final class CircularReferenceException
            extends RuntimeException {

        private static final long serialVersionUID = 1L;


        public CircularReferenceException() {
            super();
        }


        public CircularReferenceException(String message) {
            super(message);
        }
    }


    public final void invalidateRange(int sheetIndex,
                                      int firstRow, int lastRow,
                                      int firstCol, int lastCol) {
        markRangeDirty(sheetIndex, firstRow, lastRow, firstCol, lastCol, true);
    }


    /**
     * Like markRangeDirty without the cells themselves, except that a range dependent is dirtied
     * and walked only when its own tokens are volatile; cells reached from those are walked
     * without that test.
     */
    public final void markDependentsDirty(int sheetIndex,
                                          int firstRow, int lastRow,
                                          int firstCol, int lastCol) {

        final Stack<Cell> todo = new Stack<Cell>();
        final NameRegistry nameTable = workbook.getNameRegistry();
        final int internalSheet = workbook.getSheetIndex(sheetIndex);

        // seed the stack with the volatile formulas
        if (!allDirty) {
            for (int size = volatileFormulas.size(), i = 0; i < size; i++) {
                final Cell cell = volatileFormulas.get(i);
                cell.setDirty(true);
                todo.push(cell);
            }
            allDirty = true;
        }

        final List<Cell> tmp = new ArrayList<Cell>();
        nameTable
                .collectRangeDependents(internalSheet,
                        firstRow, lastRow,
                        firstCol, lastCol, tmp);

        for (int size = tmp.size(), i = 0; i < size; i++) {
            final Cell cell = tmp.get(i);
            // Non-volatile range dependents stay clean here unless reached later through another
            // dirtied cell.
            if (!cell.isDirty() && FormulaUtil.isVolatile(cell.getFormulaTokens())) {
                cell.setDirty(true);
                todo.push(cell);
            }
        }
        tmp.clear();

        while (todo.size() > 0) {
            final Cell cell = todo.pop();

            nameTable
                    .collectDependents(cell.getSheetIndex(), cell.getRowIndex(), cell.getColIndex(), tmp);
            for (int size = tmp.size(), i = 0; i < size; i++) {
                final Cell cell2 = tmp.get(i);
                if (!cell2.isDirty()) {
                    cell2.setDirty(true);
                    todo.push(cell2);
                }
            }
            tmp.clear();
        }
    }

    /**
     * Dirties one cell and everything that depends on it, after seeding volatile formulas as the
     * other invalidation methods do.
     */
    public final void invalidateCell(int sheetIndex, int row, int col) {
        final Stack<Cell> todo = new Stack<Cell>();
        final NameRegistry nameTable = workbook.getNameRegistry();

        // seed the stack with the volatile formulas
        if (!allDirty) {
            for (int size = volatileFormulas.size(), i = 0; i < size; i++) {
                final Cell cell = volatileFormulas.get(i);
                cell.setDirty(true);
                todo.push(cell);
            }
            allDirty = true;
        }

        final List<Cell> tmp = new ArrayList<Cell>();

        // A negative sheet, row or column skips this block, leaving only the volatile seed to
        // propagate.
        if (sheetIndex >= 0 && row >= 0 && col >= 0) {
            // getCell takes the caller's sheet index, while the registry lookup below takes the
            // mapped one.
            final Cell vertex = workbook.getCell(sheetIndex, row, col);
            if (vertex != null) vertex.setDirty(true);

            final int internalSheet = workbook.getSheetIndex(sheetIndex);

            nameTable
                    .collectDependents(internalSheet, row, col, tmp);
            for (int size = tmp.size(), i = 0; i < size; i++) {
                final Cell cell = tmp.get(i);
                if (!cell.isDirty()) {
                    cell.setDirty(true);
                    todo.push(cell);
                }
            }

            tmp.clear();
        }

        while (todo.size() > 0) {
            final Cell cell = todo.pop();

            nameTable
                    .collectDependents(cell.getSheetIndex(), cell.getRowIndex(), cell.getColIndex(), tmp);
            for (int size = tmp.size(), i = 0; i < size; i++) {
                final Cell cell2 = tmp.get(i);
                if (!cell2.isDirty()) {
                    cell2.setDirty(true);
                    todo.push(cell2);
                }
            }
            tmp.clear();
        }
    }
}
