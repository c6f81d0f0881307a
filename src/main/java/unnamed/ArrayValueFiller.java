package unnamed;

/**
 * Fills a range of cells in the grid with values from an array.
 * Handles the case where the array may be smaller than the range
 * (replicates values, or fills remaining cells with error).
 */
public final class ArrayValueFiller {
    final FormulaHelper helper;
    EvalContext context;

    public ArrayValueFiller(EvalContext targetSheet) {
        this.helper = new FormulaHelper(targetSheet);
        this.context = targetSheet;
    }

    /**
     * Writes value into every cell of range. Array and range sources are broadcast: a one-row
     * source repeats down all rows, a one-column source repeats across all columns, and a 1x1
     * source fills every cell. Cells outside the source get #N/A.
     */
    public static void fillRange(CellRange range, EvalResult value) {
        // Bounds are inclusive, so rows 2 to 4 give rowCount 2 and three passes of the loop.
        int rowCount = range.getBottomRow() - range.getTopRow();

        for(int i = 0; i <= rowCount; ++i) {
            int colCount = range.getRightColumn() - range.getLeftColumn();

            for(int j = 0; j <= colCount; ++j) {
                EvalResult valueToFill;
                if (value instanceof ArrayRef) {
                    ArrayRef arrayRef = (ArrayRef)value;
                    valueToFill = arrayRef.getValue();
                } else if (value instanceof ValueArray) {
                    ValueArray valueArray = (ValueArray)value;
                    // Example: a 1x3 array filling a 3x3 range repeats its single row in all three
                    // rows. A 2x2 array leaves row 2 and column 2 as #N/A.
                    if (i < valueArray.getHeight() && j < valueArray.getWidth()) {
                        valueToFill = valueArray.getElement(i, j);
                    } else if (valueArray.getHeight() == 1 && j < valueArray.getWidth()) {
                        valueToFill = valueArray.getElement(0, j);
                    } else if (i < valueArray.getHeight() && valueArray.getWidth() == 1) {
                        valueToFill = valueArray.getElement(i, 0);
                    } else if (valueArray.getHeight() == 1 && valueArray.getWidth() == 1) {
                        valueToFill = valueArray.getElement(0, 0);
                    } else {
                        valueToFill = ErrorResult.SIZE_MISMATCH;
                    }
                } else if (value instanceof ValueRange) {
                    ValueRange valueRange = (ValueRange)value;
                    if (i < valueRange.getRowCount() && j < valueRange.getColumnCount()) {
                        valueToFill = valueRange.getCell(i, j);
                    } else if (valueRange.getRowCount() == 1 && j < valueRange.getColumnCount()) {
                        valueToFill = valueRange.getCell(0, j);
                    } else if (i < valueRange.getRowCount() && valueRange.getColumnCount() == 1) {
                        valueToFill = valueRange.getCell(i, 0);
                    } else if (valueRange.getRowCount() == 1 && valueRange.getColumnCount() == 1) {
                        valueToFill = valueRange.getCell(0, 0);
                    } else {
                        valueToFill = ErrorResult.SIZE_MISMATCH;
                    }

                    // A cell read from the range may itself be an ArrayRef, so it is unwrapped
                    // before the type dispatch below.
                    if (valueToFill instanceof ArrayRef) {
                        ArrayRef element = (ArrayRef)valueToFill;
                        valueToFill = element.getValue();
                    }
                } else if (value instanceof ReferenceArray) {
                    ReferenceArray referenceArray = (ReferenceArray)value;
                    // Only a single-cell target reads from a reference array. A multi-cell target
                    // gets #VALUE! inside the array's extent and #N/A outside it.
                    if (range.getTopRow() == range.getBottomRow() && range.getLeftColumn() == range.getRightColumn()) {
                        try {
                            valueToFill = referenceArray.getArray(0, 0).getElement(0, 0);
                        } catch (EvalException e) {
                            // An evaluation failure is stored in the cell as its error value
                            // instead of being thrown on.
                            valueToFill = e.getError();
                        }
                    } else if (i < referenceArray.getRowCount() && j < referenceArray.getColumnCount()) {
                        valueToFill = ErrorResult.VALUE_ERROR;
                    } else if (referenceArray.getRowCount() == 1 && j < referenceArray.getColumnCount()) {
                        valueToFill = ErrorResult.VALUE_ERROR;
                    } else if (i < referenceArray.getRowCount() && referenceArray.getColumnCount() == 1) {
                        valueToFill = ErrorResult.VALUE_ERROR;
                    } else if (referenceArray.getRowCount() == 1 && referenceArray.getColumnCount() == 1) {
                        valueToFill = ErrorResult.VALUE_ERROR;
                    } else {
                        valueToFill = ErrorResult.SIZE_MISMATCH;
                    }
                } else {
                    valueToFill = value;
                }

                // Empty becomes zero and missing becomes #VALUE!, because the setters below
                // accept only number, boolean, string or error.
                if (valueToFill == EmptyValue.INSTANCE) {
                    valueToFill = NumberResult.ZERO;
                } else if (valueToFill instanceof MissingValue) {
                    valueToFill = ErrorResult.VALUE_ERROR;
                }

                if (valueToFill instanceof NumberResult) {
                    range.setNumber(range.getTopRow() + i, range.getLeftColumn() + j, ((NumberResult)valueToFill).getNumber());
                } else if (valueToFill instanceof BooleanResult) {
                    range.setBoolean(range.getTopRow() + i, range.getLeftColumn() + j, ((BooleanResult)valueToFill).getBool());
                } else if (valueToFill instanceof StringResult) {
                    range.setString(range.getTopRow() + i, range.getLeftColumn() + j, ((StringResult)valueToFill).getText());
                } else {
                    // Any other value type aborts the fill. Cells written earlier in the loop keep
                    // their new values.
                    if (!(valueToFill instanceof ErrorResult)) {
                        throw new RuntimeException("Unexpected eval class (" + valueToFill.getClass().getName() + ")");
                    }

                    // The error code is narrowed to a byte, so codes must fit in a byte.
                    range.setError(range.getTopRow() + i, range.getLeftColumn() + j, (byte)((ErrorResult)valueToFill).getErrorCode());
                }
            }
        }

    }

    /**
     * Same four-type rule as fillRange, but empty and missing values are not mapped first. Any
     * value outside the four handled types throws.
     */
    public static void writeValue(CellWriter2 writer, EvalResult value) {
        if (value instanceof NumberResult) {
            NumberResult number = (NumberResult)value;
            writer.writeNumber(number.getNumber());
        } else if (value instanceof BooleanResult) {
            BooleanResult bool = (BooleanResult)value;
            writer.writeBoolean(bool.getBool());
        } else if (value instanceof StringResult) {
            StringResult string = (StringResult)value;
            writer.writeString(string.getText());
        } else {
            if (!(value instanceof ErrorResult)) {
                throw new RuntimeException("Unexpected eval class (" + value.getClass().getName() + ")");
            }

            ErrorResult error = (ErrorResult)value;
            writer.writeError((byte)error.getErrorCode());
        }

    }
}
