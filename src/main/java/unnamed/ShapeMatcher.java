package unnamed;

/** Picks shapes in a search of a shape tree (see NodeUtils.findMatching). */
public interface ShapeMatcher {
	boolean matches(Shape shape);
}
