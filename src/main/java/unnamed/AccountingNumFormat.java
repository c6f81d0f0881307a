package unnamed;

import java.util.regex.Pattern;

/**
 * Format kind 3: amounts whose symbol and digits are padded apart by a fill character. Its codes are recognised by pattern; its names come from the "accounting_"
 * resource for the format type.
 */
public final class AccountingNumFormat extends PatternNumFormat
{
  public AccountingNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "accounting_");
  }

  @Override
  protected final void initPatterns()
  {
    this.patterns = new Pattern[] { Pattern.compile("_.*\\*.*0.*") };
  }

  @Override
  protected final short getFormatType()
  {
    return 3;
  }

  @Override
  protected final void initNames()
  {
    this.innerNames = loadNames(getResourcePrefix(this.formatType));
  }
}
