package unnamed;

/** The two axes of an axis group: the category axis and the value axis. */
public enum AxisKind {
    CATEGORY,
    VALUE
}
