package unnamed;

/**
 * An error value (#DIV/0! and the others) by its code in the file format. The constants name the
 * errors by what causes them in the functions: a wrong argument count gives #VALUE!, a number out
 * of a function's domain #NUM!, ranges of different sizes #N/A, too few values #DIV/0!.
 */
public final class ErrorResult implements EvalResult {
	public static final ErrorResult NULL_ERROR = new ErrorResult(0, "#NULL!");
	public static final ErrorResult DIV_ZERO = new ErrorResult(7, "#DIV/0!");
	public static final ErrorResult VALUE_ERROR = new ErrorResult(15, "#VALUE!");
	public static final ErrorResult REF_ERROR = new ErrorResult(23, "#REF!");
	public static final ErrorResult NAME_ERROR = new ErrorResult(29, "#NAME?");
	public static final ErrorResult INVALID_NUMBER = new ErrorResult(36, "#NUM!");
	public static final ErrorResult NA = new ErrorResult(42, "#N/A");

	public static final ErrorResult WRONG_ARG_COUNT = VALUE_ERROR;
	public static final ErrorResult SIZE_MISMATCH = NA;
	public static final ErrorResult INSUFFICIENT_DATA = DIV_ZERO;

	private static final ErrorResult[] ALL = {NULL_ERROR, DIV_ZERO, VALUE_ERROR, REF_ERROR, NAME_ERROR,
			INVALID_NUMBER, NA};

	private final int errorCode;
	private final String text;

	private ErrorResult(int errorCode, String text) {
		this.errorCode = errorCode;
		this.text = text;
	}

	/** The error of a code; an unknown code gives #VALUE!. */
	public static ErrorResult valueOf(int errorCode) {
		for (ErrorResult error : ALL) {
			if (error.errorCode == errorCode) return error;
		}
		return VALUE_ERROR;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return text;
	}
}
