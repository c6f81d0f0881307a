/*
 * Filter predicates for queries. Each one takes the field value as actual, reads its operands from
 * Options.getArguments(), and uses Options.isCaseSensitive() to decide how strings are compared.
 * Single-operand predicates get their operand through singleArgument, which rejects any count but
 * one. Ordering predicates go through compare, which needs both values to be Comparable. IsNull
 * and IsNotNull ignore the arguments. A wrong argument count or an unsupported type throws
 * IllegalArgumentException rather than giving false.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

class Conditions {

    /**
     * Returns the sign of first.compareTo(second). Callers pass the record value first, so a
     * positive result means the record value is the larger one. In the case-insensitive path a
     * String first value with a non-String second value throws ClassCastException.
     */
    static int compare(Object expected, Object value, Options options) {
        // Null in either position fails the instanceof test, so the ordering predicates throw on a
        // null field instead of reporting no match.
        if(!(expected instanceof Comparable ) || !(value instanceof Comparable)) {
            throw new IllegalArgumentException("Values are not comparable");
        }
        if ((expected instanceof String)
                && !options.isCaseSensitive()) //if not case sensitive compare strings using compareToIgnoreCase
            return ((String) expected).compareToIgnoreCase((String) value);
        return ((Comparable<Object>) expected).compareTo(value);
    }

    /**
     * The message names EQ, but every single-operand predicate here uses this check.
     */
    static Object singleArgument(List<Object> arguments) {
        if (arguments.size() != 1) {
            throw new IllegalArgumentException("There should be only one arguments for EQ");
        }
        return arguments.get(0);
    }

    /**
     * Negates Contains: for strings it is true when the operand is not a substring, and for
     * collections it is true when the operand is not an element.
     */
    public final static class NotContains implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            Object expected = singleArgument(filterOptions.getArguments());
            boolean ok;
            if (actual instanceof String) {
                // Without case sensitivity both sides are upper-cased, so "Report" contains "POR";
                // the operand is cast to String, so a non-String operand with a String value
                // throws ClassCastException.
                ok = filterOptions.isCaseSensitive() ? ((String) actual).contains((String) expected) : ((String) actual).toUpperCase().contains(((String) expected).toUpperCase());
            } else if (actual instanceof Collection){
                // expected is looked up as one element of actual.
                ok = ((Collection) actual).contains(expected);
            }else {
                // A null value or any other type throws here rather than counting as "does not
                // contain".
                throw new IllegalArgumentException("Must be Collection");
            }

            return !ok;
        }

    }

    public final static class Contains implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            Object expected = singleArgument(filterOptions.getArguments());
            if (actual instanceof String) {
                // Same substring rule as NotContains, without the negation.
                return filterOptions.isCaseSensitive() ? ((String) actual).contains((String) expected) : ((String) actual).toUpperCase().contains(((String) expected).toUpperCase());
            } else if (actual instanceof Collection){
                return ((Collection) actual).contains(expected);

            }else {
                throw new IllegalArgumentException("Must be Collection");
            }
        }

    }

    /**
     * Reads no arguments, so it works with an empty argument list.
     */
    public final static class IsNull implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            return actual == null;
        }

    }

    public final static class IsNotNull implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            return actual != null;
        }

    }

    public final static class BeginsWith implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            Object expected = singleArgument(filterOptions.getArguments());
            // Both sides must be strings, so a null value also ends in the throw branch.
            if (actual instanceof String && expected instanceof String) {
                return filterOptions.isCaseSensitive() ? ((String) actual).startsWith((String) expected) : ((String) actual).toUpperCase().startsWith(((String) expected).toUpperCase());
            } else {
                throw new IllegalArgumentException("BEGIN_WITH should only be used with Strings");
            }
        }

    }

    /**
     * Inclusive at both ends: with arguments (10, 20), the values 10, 15 and 20 match and 9 and 21
     * do not.
     */
    public final static class Between implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            if (filterOptions.getArguments().size() != 2) {
                throw new IllegalArgumentException("There should be two arguments for BETWEEN");
            }
            Object start = filterOptions.getArguments().get(0);
            Object end = filterOptions.getArguments().get(1);
            // The first test rejects values below start and the second rejects values above end;
            // if start is greater than end, no value passes both.
            if (compare(actual, start, filterOptions) < 0 || compare(end, actual, filterOptions) < 0) {
                return false;
            }
            return true;
        }

    }

    public final static class GreaterThan implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            Object expected = singleArgument(filterOptions.getArguments());
            // With operand 5, a value of 7 matches and 5 does not; GreaterOrEqual below also
            // accepts 5.
            return compare(actual, expected, filterOptions) > 0;
        }
    }

    public final static class GreaterOrEqual implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {

            Object expected = singleArgument(filterOptions.getArguments());
            return compare(actual, expected, filterOptions) >= 0;
        }

    }

    public final static class LessThan implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {

            Object expected = singleArgument(filterOptions.getArguments());
            return compare(actual, expected, filterOptions) < 0;
        }

    }

    public final static class LessOrEqual implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {

            Object expected = singleArgument(filterOptions.getArguments());
            return compare(actual, expected, filterOptions) <= 0;
        }

    }

    public final static class NotEquals implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            Object expected = singleArgument(filterOptions.getArguments());
            //check obvious
            if (actual == expected) {
                // The same reference, including both null, is never unequal.
                return !true;
            }
            // if either of them is null, the result should be false
            if (actual == null) {
                // The swap puts the non-null operand on the left so equals can be called on it;
                // both-null has already returned, so actual is non-null after this.
                Object temp = actual;
                actual = expected;
                expected = temp;
            }
            if ((actual instanceof String)
                    && !filterOptions.isCaseSensitive()) { //if not case sensitive compare strings using equalsIgnoreCase
                // Without case sensitivity "ABC" and "abc" count as equal, so this returns false;
                // a non-String operand throws ClassCastException at the cast.
                return !((String) actual).equalsIgnoreCase((String) expected);
            }
            return !actual.equals(expected);
        }

    }

    public final static class Equals implements Predicate {

        @Override
        public final boolean matches(Object actual, Options filterOptions) {
            Object expected = singleArgument(filterOptions.getArguments());

            //fast check
            if (actual == expected) {
                // This covers both sides being null as well.
                return true;
            }

            // if either of them is null, the result should be false
            if (actual == null) {
                // After the swap actual holds the non-null operand and expected holds null, so the
                // equals below gives false.
                Object temp = actual;
                actual = expected;
                expected = temp;
            }

            if ((actual instanceof String)
                    && !filterOptions.isCaseSensitive()) { //if not case sensitive compare strings using equalsIgnoreCase
                return ((String) actual).equalsIgnoreCase((String) expected);
            }
            // Plain equals, so Integer 1 and Long 1L are not equal.
            return actual.equals(expected);
        }

    }
}
