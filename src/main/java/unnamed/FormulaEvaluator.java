/*
 * Evaluates a token array at one sheet index and cell position on demand with its own Evaluator,
 * returning the converted EvalResult without FormulaEngine's dirty tracking or storing into cells.
 */
package unnamed;

public final class FormulaEvaluator {

    WorkbookSource workbookSource;
    Evaluator evaluator;


    public FormulaEvaluator(WorkbookSource external) {
        this.workbookSource = external;
        this.evaluator = new Evaluator(external);
    }


    public final EvalResult evaluate(int sheetIndex, int row, int col, Ptg[] formula) {

        final CellContext context = new CellContext(evaluator, workbookSource, sheetIndex, row, col);
        return Evaluator.toResult(evaluator.evaluate(context, formula), context);
    }
}
