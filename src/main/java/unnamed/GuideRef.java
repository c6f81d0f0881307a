package unnamed;

/** A reference from a path point to a geometry guide; the path writer keeps one per coordinate. */
public final class GuideRef {
}
