/*
 * TRUE and FALSE are the only instances, because the constructor is private and valueOf returns
 * one of the two, so results can be compared by identity.
 */
package unnamed;

/** TRUE or FALSE as a formula computed it. */
public final class BooleanResult implements EvalResult {
	public static final BooleanResult TRUE = new BooleanResult(true);
	public static final BooleanResult FALSE = new BooleanResult(false);

	private final boolean value;

	private BooleanResult(boolean value) {
		this.value = value;
	}

	public static BooleanResult valueOf(boolean value) {
		return value ? TRUE : FALSE;
	}

	public boolean getBool() {
		return value;
	}

	@Override
	public String toString() {
		return value ? "TRUE" : "FALSE";
	}
}
