package unnamed;

import java.util.regex.Pattern;

/**
 * Format kind 0: the general format, which shows a number as it is. Its codes are recognised by pattern; its names come from the "general_"
 * resource for the format type.
 */
public final class GeneralNumFormat extends PatternNumFormat
{
  public GeneralNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "general_");
  }

  @Override
  protected final void initPatterns()
  {
    this.patterns = new Pattern[] { Pattern.compile("(?i)General") };
  }

  @Override
  protected final short getFormatType()
  {
    return 0;
  }

  @Override
  protected final void initNames()
  {
    this.innerNames = loadNames(getResourcePrefix(this.formatType));
  }
}
