package unnamed;

import java.util.regex.Pattern;

/**
 * Format kind 6: numbers times 100 with a percent sign. Its codes are recognised by pattern; its names come from the "percent_"
 * resource for the format type.
 */
public final class PercentNumFormat extends PatternNumFormat
{
  public PercentNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "percent_");
  }

  @Override
  protected final void initPatterns()
  {
    this.patterns = new Pattern[] { Pattern.compile("0(\\.0+)?%") };
  }

  @Override
  protected final short getFormatType()
  {
    return 6;
  }

  @Override
  protected final void initNames()
  {
    this.innerNames = loadNames(getResourcePrefix(this.formatType));
  }
}
