/*
 * Connector wrapper for a RoundRectElement; all behaviour comes from ConnectorBase.
 */
package unnamed;

public final class BentConnector extends ConnectorBase implements TableShape {
    public BentConnector(RoundRectElement source,DocumentContext context) {
        super(source,context);

    }
}
