package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Reads the numbers of a function's data argument (a block, an array or one value) into a list. */
public final class SampleReader {
  public enum TextMode { NAN, IGNORE }

  public enum BoolMode { NAN, IGNORE }

  public enum BlankMode { NAN, IGNORE }

  public enum ErrorMode { THROW }

  private SampleReader() {
  }

  /**
   * Numbers go in as they are; text, booleans and blank cells go in as NaN or are skipped, as
   * their mode says; an error value is thrown.
   */
  public static void read(EvalResult arg, CellContext ec, TextMode textMode, BoolMode boolMode,
                          BlankMode blankMode, ErrorMode errorMode, DoubleList out)
      throws EvalException {
    for (EvalResult value : values(arg, ec, blankMode == BlankMode.NAN)) {
      if (value instanceof NumberResult) {
        out.add(((NumberResult) value).getNumber());
      } else if (value instanceof ErrorResult) {
        throw new EvalException((ErrorResult) value);
      } else if (value instanceof StringResult) {
        if (textMode == TextMode.NAN) out.add(Double.NaN);
      } else if (value instanceof BooleanResult) {
        if (boolMode == BoolMode.NAN) out.add(Double.NaN);
      } else if (blankMode == BlankMode.NAN) {
        out.add(Double.NaN);
      }
    }
  }

  /**
   * The values of an argument row by row; with withBlanks a block gives every cell, blank ones
   * included, so that two blocks of one shape line up.
   */
  static List<EvalResult> values(EvalResult arg, CellContext ec, boolean withBlanks)
      throws EvalException {
    try {
      if (!withBlanks || !(arg instanceof Evaluator.AreaValue)) return ec.evaluator.values(arg, ec);
      Evaluator.AreaValue area = (Evaluator.AreaValue) arg;
      List<EvalResult> values = new ArrayList<EvalResult>();
      for (int row = area.firstRow; row <= area.lastRow; row++) {
        for (int col = area.firstCol; col <= area.lastCol; col++) {
          values.add(ec.evaluator.cell(area.sheet, row, col));
        }
      }
      return values;
    } catch (Evaluator.EvalError e) {
      throw new EvalException(e.error);
    }
  }
}
