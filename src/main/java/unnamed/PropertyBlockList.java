package unnamed;

/**
 * Runs of a story's paragraph properties, walked as character runs are: the marks on paragraph
 * ends, such as revision marks (45, 46, 48).
 */
public final class PropertyBlockList extends PropertyRangeList {
}
