package unnamed;

/** A chart on a sheet; it floats over the cells. */
public class ChartObject extends DrawingObject {
	@Override
	public boolean isInlineObject() {
		return false;
	}
}
