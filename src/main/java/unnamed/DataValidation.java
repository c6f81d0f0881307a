/*
 * Checks a typed value against the validation that covers its cell. findRule looks the rule up in
 * the sheet's list, and validate tests the value against that rule's kind and names the failed
 * kind in its Result.
 */
package unnamed;

/**
 * Checks a value typed into a cell against the sheet's data validations (ValidationBounds kinds:
 * 1 whole number, 2 decimal, 3 list). An empty value is always allowed.
 */
public final class DataValidation {
    public enum Result {
        VALID, INT_ERROR, DECIMAL_ERROR, SERIES_ERROR, DATE_ERROR, TIME_ERROR, TEXT_LEN_ERROR, CUSTOM_ERROR
    }

    private final ValidationList validations;

    public DataValidation(ValidationList validations) {
        this.validations = validations;
    }

    /** The validation that holds for the cell, or null. */
    public ValidationBounds findRule(int row, int col) {
        return this.validations.getValidation(row, col);
    }

    public Result validate(ValidationBounds rule, int row, int col, String value) {
        if (rule == null || value == null || value.length() == 0) {
            return Result.VALID;
        }
        switch (rule.type) {
        case 1: {
            Double number = parse(value);
            // A whole number must equal its rounded value and lie within min..max, both ends
            // included: with bounds 1 to 5, "3.0" passes and "2.5" gives INT_ERROR.
            boolean valid = number != null && number == Math.rint(number) && number >= rule.min && number <= rule.max;
            return valid ? Result.VALID : Result.INT_ERROR;
        }
        case 2: {
            Double number = parse(value);
            boolean valid = number != null && number >= rule.min && number <= rule.max;
            return valid ? Result.VALID : Result.DECIMAL_ERROR;
        }
        case 3:
            for (String item : rule.items) {
                // Items match without regard to case, against the trimmed value, so " yes "
                // matches "Yes".
                if (item.equalsIgnoreCase(value.trim())) {
                    return Result.VALID;
                }
            }
            return Result.SERIES_ERROR;
        // Other kinds are not checked here and pass.
        default:
            return Result.VALID;
        }
    }

    private static Double parse(String value) {
        try {
            // Text that is no number gives null, which fails kinds 1 and 2.
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
