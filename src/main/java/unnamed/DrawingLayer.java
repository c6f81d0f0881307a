package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet's drawings (pictures and charts) in drawing order. A redraw of the book invalidates the
 * layer: the shapes are laid out again before they are next drawn.
 */
public final class DrawingLayer {
	private final ArrayList<Object> shapes = new ArrayList<Object>();
	private boolean laidOut;

	public int getShapeCount() {
		return shapes.size();
	}

	public Object getShape(int index) {
		return shapes.get(index);
	}

	public void invalidate() {
		laidOut = false;
	}

	/** The shapes that are drawing objects (pictures and charts), in drawing order. */
	public List<DrawingObject> getObjects() {
		List<DrawingObject> objects = new ArrayList<DrawingObject>();
		for (Object shape : shapes) {
			if (shape instanceof DrawingObject)
				objects.add((DrawingObject) shape);
		}
		return objects;
	}
}
