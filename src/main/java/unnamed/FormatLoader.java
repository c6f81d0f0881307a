/*
 * Contract for turning a format resource name into a LocaleResource.
 */
package unnamed;

public abstract interface FormatLoader
{
  public abstract LocaleResource loadFormat(String paramString);
}
