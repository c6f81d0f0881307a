package unnamed;

/**
 * One comparison of an autofilter's custom filter, such as "greater than 10". An unused second
 * comparison has the operator NONE and no value.
 */
public class FilterCondition {

    public enum CompareOperator {
        NONE, EQUAL, NOT_EQUAL, GREATER, GREATER_EQUAL, LESS, LESS_EQUAL,
        STARTS_WITH, NOT_STARTS_WITH, ENDS_WITH, NOT_ENDS_WITH, CONTAINS, NOT_CONTAINS
    }

    public CompareOperator operator;
    private String value;

    public FilterCondition(CompareOperator operator, String value) {
        this.operator = operator != null ? operator : CompareOperator.NONE;
        this.value = value;
    }

    /** The value compared against, as the user typed it; empty when there is none. */
    public String getValueText() {
        return value != null ? value : "";
    }
}
