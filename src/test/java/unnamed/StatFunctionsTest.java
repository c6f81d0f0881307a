/*
 * Calls statistical worksheet functions by their table index through Functions.call, with
 * arguments wrapped as the evaluator wraps them. It checks numeric results against tolerances and
 * error results by identity. One Evaluator and one CellContext serve every call. The helpers n and
 * row build scalar and one-row array arguments, and number unwraps a numeric result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

/** The statistical worksheet functions, called as the evaluator calls them. */
public class StatFunctionsTest {
    private final Evaluator evaluator = new Evaluator(null);
    private final CellContext context = new CellContext(evaluator, null, 0, 0, 0);

    private static EvalResult n(double value) {
        return new NumberResult(value);
    }

    /**
     * Puts the values in one row of NumberResults inside an ArrayValue; row(1, 2, 3), for example,
     * gives a 1 by 3 array argument.
     */
    private static EvalResult row(double... values) {
        EvalResult[][] rows = new EvalResult[1][values.length];
        for (int i = 0; i < values.length; i++) rows[0][i] = n(values[i]);
        return new Evaluator.ArrayValue(rows);
    }

    /**
     * The cast means a call that returns an error fails the test with a ClassCastException instead
     * of giving a wrong number.
     */
    private double number(int index, EvalResult... args) {
        return ((NumberResult) Functions.call(evaluator, index, Arrays.asList(args), context)).getNumber();
    }

    @Test
    public void distributionsComputeTheirStatistic() {
        assertEquals(0.841344746068543, number(294, n(1)), 1e-12);
        assertEquals(1.959963984540054, number(296, n(0.975)), 1e-12);
        // A left-out cumulative argument counts as FALSE and gives the density.
        assertEquals(0.10934004978399575, number(293, n(42), n(40), n(1.5), Evaluator.Blank.INSTANCE), 1e-12);
        assertEquals(0.054644930, number(301, n(1.96), n(60), n(2)), 1e-8);
        assertEquals(2.228138852, number(332, n(0.05), n(10)), 1e-8);
        assertEquals(0.19601578, number(316, row(3, 4, 5, 8, 9, 1, 2, 4, 5), row(6, 19, 3, 2, 14, 4, 5, 17, 1), n(2), n(1)), 1e-7);
        // The probabilities 0.2, 0.3, 0.1 and 0.4 sum to 1; the domain test below checks a pair
        // that does not.
        assertEquals(0.8, number(317, row(0, 1, 2, 3), row(0.2, 0.3, 0.1, 0.4), n(1), n(3)), 1e-12);
        assertEquals(1, Functions.fixedArgCount(294));
    }

    @Test
    public void argumentsOutsideTheDomainGiveErrors() {
        // assertSame compares by identity, so each error kind must come back as its shared
        // constant.
        assertSame(ErrorResult.INVALID_NUMBER, Functions.call(evaluator, 296, Arrays.asList(n(1)), context));
        assertSame(ErrorResult.INVALID_NUMBER, Functions.call(evaluator, 301, Arrays.asList(n(1), n(5), n(3)), context));
        // Probabilities that do not add up to 1.
        assertSame(ErrorResult.INVALID_NUMBER, Functions.call(evaluator, 317, Arrays.asList(row(0, 1), row(0.2, 0.3), n(1)), context));
        assertSame(ErrorResult.SIZE_MISMATCH, Functions.call(evaluator, 316, Arrays.asList(row(1, 2, 3), row(1, 2), n(2), n(1)), context));
        assertSame(ErrorResult.VALUE_ERROR, Functions.call(evaluator, 294, Arrays.asList((EvalResult) new StringResult("x")), context));
    }
}
