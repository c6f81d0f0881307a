package unnamed;

/**
 * Wraps an ImageElement; every accessor comes from ConnectorBase.
 */
public final class LineConnector   extends ConnectorBase implements ImageShape {

    public LineConnector(ImageElement source,DocumentContext context) {
        super(source,context);      }

}
