/*
 * A shape node that carries one extra node reference, read and written through getDataModel and
 * setDataModel; the one-argument constructor fixes element type DGM2006_DATAMODEL.
 */
package unnamed;

public class DiagramDataNode extends ShapeNode {
	/**
	 * Null until setDataModel is called; nothing in this class fills it.
	 */
	private Node dataModel;

	public DiagramDataNode(final NodeCursor node) {
		super(node, ElementType.DGM2006_DATAMODEL);
	}

	public DiagramDataNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}

	public final Node getDataModel() {
		return dataModel;
	}

	public final void setDataModel(Node dm) {
		dataModel = dm;
	}
}
