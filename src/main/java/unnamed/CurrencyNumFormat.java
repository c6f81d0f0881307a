package unnamed;

import java.util.regex.Pattern;

/**
 * Format kind 2: amounts with a currency symbol. Its codes are recognised by pattern; its names come from the "currency_"
 * resource for the format type.
 */
public final class CurrencyNumFormat extends PatternNumFormat
{
  public CurrencyNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "currency_");
  }

  @Override
  protected final void initPatterns()
  {
    this.patterns = new Pattern[] { Pattern.compile("[^*]*(\\[\\$[^\\]]*\\]|[$\\u00a5\\u20ac\\u00a3])[^*]*0[^*]*") };
  }

  @Override
  protected final short getFormatType()
  {
    return 2;
  }

  @Override
  protected final void initNames()
  {
    this.innerNames = loadNames(getResourcePrefix(this.formatType));
  }
}
