package unnamed;

import java.util.List;

/**
 * Format kind 11: any code the user writes. The codes of the "custom_" resource for the format
 * type are offered as templates; a code among them gets its position.
 */
public final class CustomNumFormat extends TemplateNumFormat
{
  public CustomNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final void initialize()
  {
    LocaleResource resource = this.formatLoader.loadFormat(getResourcePrefix(this.formatType));
    List<String> names = resource == null ? null : resource.getStringArray("inner");
    this.templateNames = names == null ? new String[0] : names.toArray(new String[names.size()]);
  }

  @Override
  protected final String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "custom_");
  }

  @Override
  protected final short getFormatType()
  {
    return 11;
  }

  /** Every code that is not empty is a custom one; the index is -1 for a code of no template. */
  @Override
  public final boolean match(int paramInt, String paramString,
      NumFormatManager.MatchResult paramMatchResult)
  {
    paramMatchResult.clear();
    if (paramString == null || paramString.length() == 0)
      return false;
    paramMatchResult.index = -1;
    for (int i = 0; i < this.templateNames.length; i++) {
      if (this.templateNames[i].equals(paramString)) {
        paramMatchResult.index = i;
        break;
      }
    }
    paramMatchResult.found = true;
    return true;
  }
}
