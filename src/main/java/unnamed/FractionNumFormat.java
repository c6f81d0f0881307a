package unnamed;

import java.util.regex.Pattern;

/**
 * Format kind 7: numbers with a fraction part. Its codes are recognised by pattern; its names come from the "fraction_"
 * resource for the format type.
 */
public final class FractionNumFormat extends PatternNumFormat
{
  public FractionNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "fraction_");
  }

  @Override
  protected final void initPatterns()
  {
    this.patterns = new Pattern[] { Pattern.compile("# +\\?+/(\\?+|[0-9]+)") };
  }

  @Override
  protected final short getFormatType()
  {
    return 7;
  }

  @Override
  protected final void initNames()
  {
    this.innerNames = loadNames(getResourcePrefix(this.formatType));
  }
}
