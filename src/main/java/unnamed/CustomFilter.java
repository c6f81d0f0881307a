package unnamed;

/**
 * An autofilter's custom filter on one column: one or two comparisons, joined by AND or OR
 * (no join type when there is only one).
 */
public class CustomFilter {

    public enum JoinType {
        AND, OR
    }

    public JoinType joinType;
    public FilterCondition firstCondition;
    public FilterCondition secondCondition;

    public CustomFilter(JoinType joinType, FilterCondition firstCondition, FilterCondition secondCondition) {
        this.joinType = joinType;
        this.firstCondition = firstCondition != null ? firstCondition
                : new FilterCondition(FilterCondition.CompareOperator.NONE, null);
        this.secondCondition = secondCondition != null ? secondCondition
                : new FilterCondition(FilterCondition.CompareOperator.NONE, null);
    }
}
