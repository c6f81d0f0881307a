package unnamed;

/**
 * Rules that pick which drawing elements a filter lets through, by name or pattern; PatternFilter
 * is the one the application uses.
 */
public interface FilterRules {
}
