package unnamed;

/**
 * Autoshape with grid spacing.
 */
public final class SpacedGridShape extends GridSpacedShape {
}
