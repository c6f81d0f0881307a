/*
 * Number format base whose constructor runs the subclass hook initialize right after NumFormat's
 * setup, before subclass field initialisers run.
 */
package unnamed;

public abstract class TemplateNumFormat extends NumFormat
{
  protected String[] templateNames;

  public TemplateNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
    initialize();
  }

  protected abstract void initialize();
}
