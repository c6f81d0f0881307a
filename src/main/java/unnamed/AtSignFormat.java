/*
 * Text-marker format of kind 9 whose only pattern and only inner name are both the literal @. Its
 * resource name is null.
 */
package unnamed;

import java.util.regex.Pattern;

public final class AtSignFormat extends PatternNumFormat
{
  public AtSignFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return null;
  }

  @Override
  protected final void initPatterns() {
    this.patterns = new Pattern[] { Pattern.compile("@") };
  }
  @Override
  protected final short getFormatType() {
    return 9;
  }
  @Override
  protected final void initNames() {
    this.innerNames = new String[] { "@" };
  }

  /**
   * Returns "@" once initNames has filled innerNames.
   */
  public final String getAtSign() {
    return this.innerNames[0];
  }
}
