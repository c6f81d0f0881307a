package unnamed;

/** The kinds of field values a story can be updated with. */
public enum FieldKind {
    /** The current time in milliseconds, for TIME, DATE and similar fields. */
    FieldTime
}
