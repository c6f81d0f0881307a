package unnamed;

/** A picture on a sheet; it floats over the cells. */
public class ImageObject extends DrawingObject {
	@Override
	public boolean isInlineObject() {
		return false;
	}
}
