package unnamed;

/** A number a formula computed. */
public final class NumberResult implements EvalResult {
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
