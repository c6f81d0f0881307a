package unnamed;

/**
 * A chart among a sheet's drawings (DrawingLayer); the loader counts the books that hold one.
 */
public class ChartShape {
}
