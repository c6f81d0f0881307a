package unnamed;

import java.util.List;

/**
 * The statistical worksheet functions of the spreadsheet, by their index in the file format, for
 * the evaluator to call.
 */
final class StatFunctions {
  private StatFunctions() {
  }

  /** The argument count of a function called with a fixed count; -1 for other indexes. */
  static int fixedArgCount(int index) {
    switch (index) {
      case 294: // NORMSDIST
      case 296: // NORMSINV
        return 1;
      case 332: // TINV
        return 2;
      case 277: // CONFIDENCE
      case 290: // LOGNORMDIST
      case 292: // NEGBINOMDIST
      case 295: // NORMINV
      case 297: // STANDARDIZE
      case 301: // TDIST
        return 3;
      case 293: // NORMDIST
      case 316: // TTEST
        return 4;
      default:
        return -1;
    }
  }

  /**
   * The function's value, or null when the index is none of these functions. A blank given
   * directly as an argument is one left out.
   */
  static EvalResult call(int index, List<EvalResult> args, CellContext context) {
    EvalResult[] values = new EvalResult[args.size()];
    for (int i = 0; i < values.length; i++) {
      EvalResult arg = args.get(i);
      values[i] = arg instanceof Evaluator.Blank ? MissingValue.INSTANCE : arg;
    }
    switch (index) {
      case 294:
        return new OneArgStatFunction().evaluate((byte) 0, values, context);
      case 292:
        return new DofStatFunction().evaluate((byte) 0, values, context);
      case 277:
        return new ThreeArgStatFunction().evaluate((byte) 0, values, context);
      case 293:
        return new FourArgStatFunction().evaluate((byte) 0, values, context);
      case 290:
        return new PositiveArgsStatFunction().evaluate((byte) 0, values, context);
      case 296:
        return new OpenUnitStatFunction().evaluate((byte) 0, values, context);
      case 295:
        return new UnitIntervalStatFunction().evaluate((byte) 0, values, context);
      case 301:
        return new DofTypeStatFunction().evaluate((byte) 0, values, context);
      case 297:
        return new ThreeArgSpecialFunction().evaluate((byte) 0, values, context);
      case 332:
        if (values.length != 2) return ErrorResult.WRONG_ARG_COUNT;
        return new UnitDofStatFunction().evaluate((byte) 0, values, context);
      case 316:
        return new TwoSampleTTest().evaluate((byte) 0, values, context);
      case 317: // PROB
        return new ProbabilityRangeSum().evaluate((byte) 0, values, context);
      default:
        return null;
    }
  }
}
