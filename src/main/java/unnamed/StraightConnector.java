/*
 * Connector wrapper for a RectElement; all behaviour comes from ConnectorBase.
 */
package unnamed;

public final class StraightConnector extends ConnectorBase implements TextShape {

    public StraightConnector(RectElement source,DocumentContext context) {
        super(source,context);

    }


}
