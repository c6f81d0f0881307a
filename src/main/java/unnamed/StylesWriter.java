/*
 * Writes the workbook's styles part by getting a styles output part from the package factory,
 * opening an XML serializer on its stream and wrapping the StyleWriter's output in a styleSheet
 * root in the SpreadsheetML main namespace. getStyleWriter returns the StyleWriter built in the
 * constructor.
 */
package unnamed;

import java.io.OutputStream;

public final class StylesWriter extends PartWriter
{
  private StyleWriter styleWriter;

  StylesWriter(XmlContext ctx)
  {
    super(ctx);
    styleWriter = new StyleWriter(ctx);
  }

  final StyleWriter getStyleWriter()
  {
    return styleWriter;
  }

  @Override
  public final boolean write()
  {
    OutputPart stylesPart;
    try
    {
      stylesPart = super.context.packageFactory.createStylesPart();
    }
    catch(PackageException ex)
    {
      // reportError prints the failure and returns false, so write stops before anything is
      // written.
      return super.context.reportError(ex);
    }
    OutputStream outputStream = stylesPart.getOutputStream();
    XmlSerializer serializer = super.createSerializer(outputStream);
    serializer.startDocument();
    serializer.startElement("styleSheet");
    serializer.declareNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
    styleWriter.write(serializer);
    serializer.endElement("styleSheet");
    serializer.endDocument();
    return true;
  }
}
