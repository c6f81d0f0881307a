/*
 * Turns a bracket condition's operator and number text into a predicate on doubles. create maps
 * each operator spelling to one of six comparison codes, parses the number, and returns an
 * anonymous subclass whose test compares against the captured value. For example, create(">",
 * "100").test(150) is true.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class NumberCondition {
	
	//符号集
	private static final Map<String, Integer> OPERATORS = new HashMap<String, Integer>();
	
	static {
		// "=" and "==" share code 4, and "!=" and "<>" share code 5.
		OPERATORS.put("<", 0);
		OPERATORS.put("<=", 1);
		OPERATORS.put(">", 2);
		OPERATORS.put(">=", 3);
		OPERATORS.put("=", 4);
		OPERATORS.put("==", 4);
		OPERATORS.put("!=", 5);
		OPERATORS.put("<>", 5);
	}
	
	public static NumberCondition create(String symbol, String value) {
		// An unknown operator throws IllegalArgumentException. The value goes through
		// Double.parseDouble, which throws NumberFormatException for text that is not a number.
		if (!OPERATORS.containsKey(symbol)) {
			throw new IllegalArgumentException("Unknown test: " + symbol);
		}
		
		int index = OPERATORS.get(symbol);
		final double num = Double.parseDouble(value);
		switch (index) {
		case 0:
			return new NumberCondition() {
				
				@Override
				public final boolean test(double value) {
					return value < num;
				}
			};
		case 1:
			return new NumberCondition() {
				
				@Override
				public final boolean test(double value) {
					return value <= num;
				}
			};
		case 2:
			return new NumberCondition() {
				
				@Override
				public final boolean test(double value) {
					return value > num;
				}
			};
		case 3:
			return new NumberCondition() {
				
				@Override
				public final boolean test(double value) {
					return value >= num;
				}
			};
		case 4:
			return new NumberCondition() {
				
				@Override
				public final boolean test(double value) {
					// This is an exact double comparison. A NaN argument fails every test except
					// the one for code 5.
					return value == num;
				}
			};
		case 5:
			return new NumberCondition() {
				
				@Override
				public final boolean test(double value) {
					return value != num;
				}
			};
		}
		// Reached only if a table entry had a code outside 0 to 5.
		throw new IllegalArgumentException("Cannot create for test number " + index + "(\"" + symbol + "\")");
	}
	
	public abstract boolean test(double value);
}
