/*
 * Pairs a WorkbookSource with an Evaluator built over it, for FormulaEngine's per-cell evaluation.
 */
package unnamed;

public final class EvalContext {

    final Evaluator evaluator;
    WorkbookSource workbookSource;


    public EvalContext(WorkbookSource external) {
        this.evaluator = new Evaluator(external);
        this.workbookSource = external;
    }
}
