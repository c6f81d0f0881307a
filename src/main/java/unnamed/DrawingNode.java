/*
 * A shape node holding one extra node reference through getDrawing and setDrawing; the
 * one-argument constructor fixes element type DSP2008_DRAWING.
 */
package unnamed;

public final class DrawingNode extends ShapeNode {

	/**
	 * Null until setDrawing is called.
	 */
	private Node drawing;
	
	public DrawingNode(final NodeCursor node) {
		super(node, ElementType.DSP2008_DRAWING);
	}

	public DrawingNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}

	public final Node getDrawing() {
		return drawing;
	}
	
	public final void setDrawing(Node drawing){
		this.drawing = drawing;
	}
	
	
}
