package unnamed;

/**
 * A chart among a sheet's drawings (DrawingLayer); the loader counts the books that hold one.
 */
public class ChartShape {
	/** The chart's position among the book's charts, as its part is numbered. */
	private final int chartIndex;

	public ChartShape(int chartIndex) {
		this.chartIndex = chartIndex;
	}
}
