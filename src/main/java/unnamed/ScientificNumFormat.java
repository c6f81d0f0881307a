package unnamed;

import java.util.regex.Pattern;

/**
 * Format kind 8: numbers in exponent notation. Its codes are recognised by pattern; its names come from the "scientific_"
 * resource for the format type.
 */
public final class ScientificNumFormat extends PatternNumFormat
{
  public ScientificNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "scientific_");
  }

  @Override
  protected final void initPatterns()
  {
    this.patterns = new Pattern[] { Pattern.compile("0(\\.0+)?E\\+0+") };
  }

  @Override
  protected final short getFormatType()
  {
    return 8;
  }

  @Override
  protected final void initNames()
  {
    this.innerNames = loadNames(getResourcePrefix(this.formatType));
  }
}
