package unnamed;

/** The box of a connector (p:cxnSp): its line is drawn by ConnectorRenderer. */
public final class ConnectorBox extends ShapeBox {
	public ConnectorBox(final Node shape) {
		super(shape);
	}
}
