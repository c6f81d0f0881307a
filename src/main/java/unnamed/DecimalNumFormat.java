package unnamed;

import java.util.regex.Pattern;

/**
 * Format kind 1: numbers with a fixed count of decimals, with or without a thousands separator. Its codes are recognised by pattern; its names come from the "number_"
 * resource for the format type.
 */
public final class DecimalNumFormat extends PatternNumFormat
{
  public DecimalNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "number_");
  }

  @Override
  protected final void initPatterns()
  {
    this.patterns = new Pattern[] { Pattern.compile("(#,##)?0(\\.0+)?(_\\))?(;(\\[Red\\])?\\(?-?(#,##)?0(\\.0+)?\\)?)?") };
  }

  @Override
  protected final short getFormatType()
  {
    return 1;
  }

  @Override
  protected final void initNames()
  {
    this.innerNames = loadNames(getResourcePrefix(this.formatType));
  }
}
