package unnamed;

/** Whether a relationship's target is a part of the package or outside it (a URL, a file). */
public enum RelationshipScope {
	INTERNAL, EXTERNAL
}
