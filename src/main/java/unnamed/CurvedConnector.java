/*
 * Connector wrapper for an OvalElement; all behaviour comes from ConnectorBase.
 */
package unnamed;

public final class CurvedConnector  extends ConnectorBase implements PictureShape {

    public CurvedConnector(OvalElement source,DocumentContext context) {
        super(source,context);

    }

}
