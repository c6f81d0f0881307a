/*
 * Wraps a node cursor as a shape-base node fixed to element type P2006_CXNSP.
 */
package unnamed;

public final class ConnectorNode extends ShapeBaseNode {
	public ConnectorNode(final NodeCursor node) {
		super(node, ElementType.P2006_CXNSP);
	}
	
	
}
