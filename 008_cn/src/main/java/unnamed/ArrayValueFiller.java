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
     * source fills every cell. Cells outside the source get ERR_DEFAULT.
     */
    public static void fillRange(CellRange range, EvalValue value) {
        // Bounds are inclusive, so rows 2 to 4 give rowCount 2 and three passes of the loop.
        int rowCount = range.getBottomRow() - range.getTopRow();

        for(int i = 0; i <= rowCount; ++i) {
            int colCount = range.getRightColumn() - range.getLeftColumn();

            for(int j = 0; j <= colCount; ++j) {
                EvalValue valueToFill;
                if (value instanceof ArrayRef) {
                    ArrayRef arrayRef = (ArrayRef)value;
                    valueToFill = arrayRef.getValue();
                } else if (value instanceof ValueArray) {
                    ValueArray valueArray = (ValueArray)value;
                    // Example: a 1x3 array filling a 3x3 range repeats its single row in all three
                    // rows. A 2x2 array leaves row 2 and column 2 as ERR_DEFAULT.
                    if (i < valueArray.getHeight() && j < valueArray.getWidth()) {
                        valueToFill = valueArray.getElement(i, j);
                    } else if (valueArray.getHeight() == 1 && j < valueArray.getWidth()) {
                        valueToFill = valueArray.getElement(0, j);
                    } else if (i < valueArray.getHeight() && valueArray.getWidth() == 1) {
                        valueToFill = valueArray.getElement(i, 0);
                    } else if (valueArray.getHeight() == 1 && valueArray.getWidth() == 1) {
                        valueToFill = valueArray.getElement(0, 0);
                    } else {
                        valueToFill = ErrorValue.ERR_DEFAULT;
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
                        valueToFill = ErrorValue.ERR_DEFAULT;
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
                    // gets ERR_ARRAY inside the array's extent and ERR_DEFAULT outside it.
                    if (range.getTopRow() == range.getBottomRow() && range.getLeftColumn() == range.getRightColumn()) {
                        try {
                            valueToFill = referenceArray.getArray(0, 0).getElement(0, 0);
                        } catch (EvalException e) {
                            // An evaluation failure is stored in the cell as its error value
                            // instead of being thrown on.
                            valueToFill = e.getErrorValue();
                        }
                    } else if (i < referenceArray.getRowCount() && j < referenceArray.getColumnCount()) {
                        valueToFill = ErrorValue.ERR_ARRAY;
                    } else if (referenceArray.getRowCount() == 1 && j < referenceArray.getColumnCount()) {
                        valueToFill = ErrorValue.ERR_ARRAY;
                    } else if (i < referenceArray.getRowCount() && referenceArray.getColumnCount() == 1) {
                        valueToFill = ErrorValue.ERR_ARRAY;
                    } else if (referenceArray.getRowCount() == 1 && referenceArray.getColumnCount() == 1) {
                        valueToFill = ErrorValue.ERR_ARRAY;
                    } else {
                        valueToFill = ErrorValue.ERR_DEFAULT;
                    }
                } else {
                    valueToFill = value;
                }

                // Empty becomes zero and missing becomes ERR_ARRAY, because the setters below
                // accept only number, boolean, string or error.
                if (valueToFill == EmptyValue.INSTANCE) {
                    valueToFill = NumberValue.ZERO;
                } else if (valueToFill instanceof MissingValue) {
                    valueToFill = ErrorValue.ERR_ARRAY;
                }

                if (valueToFill instanceof NumberValue) {
                    range.setNumber(range.getTopRow() + i, range.getLeftColumn() + j, ((NumberValue)valueToFill).getNumber());
                } else if (valueToFill instanceof BooleanValue) {
                    range.setBoolean(range.getTopRow() + i, range.getLeftColumn() + j, ((BooleanValue)valueToFill).getBoolean());
                } else if (valueToFill instanceof StringValue) {
                    range.setString(range.getTopRow() + i, range.getLeftColumn() + j, ((StringValue)valueToFill).getString());
                } else {
                    // Any other value type aborts the fill. Cells written earlier in the loop keep
                    // their new values.
                    if (!(valueToFill instanceof ErrorValue)) {
                        throw new RuntimeException("Unexpected eval class (" + valueToFill.getClass().getName() + ")");
                    }

                    // The error code is narrowed to a byte, so codes must fit in a byte.
                    range.setError(range.getTopRow() + i, range.getLeftColumn() + j, (byte)((ErrorValue)valueToFill).getErrorCode());
                }
            }
        }

    }

    /**
     * Same four-type rule as fillRange, but empty and missing values are not mapped first. Any
     * value outside the four handled types throws.
     */
    public static void writeValue(CellWriter2 writer, EvalValue value) {
        if (value instanceof NumberValue) {
            NumberValue number = (NumberValue)value;
            writer.writeNumber(number.getNumber());
        } else if (value instanceof BooleanValue) {
            BooleanValue bool = (BooleanValue)value;
            writer.writeBoolean(bool.getBoolean());
        } else if (value instanceof StringValue) {
            StringValue string = (StringValue)value;
            writer.writeString(string.getString());
        } else {
            if (!(value instanceof ErrorValue)) {
                throw new RuntimeException("Unexpected eval class (" + value.getClass().getName() + ")");
            }

            ErrorValue error = (ErrorValue)value;
            writer.writeError((byte)error.getErrorCode());
        }

    }
}
