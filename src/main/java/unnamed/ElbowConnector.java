package unnamed;

/**
 * Wraps a PolylineElement; every accessor comes from ConnectorBase.
 */
public final class ElbowConnector extends ConnectorBase implements ConnectorShape {

    public ElbowConnector(PolylineElement source,DocumentContext context) {
        super(source,context);

    }
}
