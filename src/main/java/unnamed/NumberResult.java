/*
 * Holds one formula result as an immutable double, with a shared ZERO instance and Java's decimal
 * text as toString.
 */
package unnamed;

/** A number a formula computed. */
public final class NumberResult implements EvalResult {
	public static final NumberResult ZERO = new NumberResult(0);

	private final double number;

	public NumberResult(double number) {
		this.number = number;
	}

	public double getNumber() {
		return number;
	}

	@Override
	public String toString() {
		return String.valueOf(number);
	}
}
