package unnamed;

import java.util.List;

/**
 * Format kind 4: the date codes of the "date_" resource for the format type, matched exactly.
 */
public class DateNumFormat extends TemplateNumFormat
{
  public DateNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  /** Reads the "inner" codes of the resource; none when it cannot be loaded. */
  @Override
  protected void initialize()
  {
    LocaleResource resource = this.formatLoader.loadFormat(getResourcePrefix(this.formatType));
    List<String> names = resource == null ? null : resource.getStringArray("inner");
    this.templateNames = names == null ? new String[0] : names.toArray(new String[names.size()]);
  }

  @Override
  protected String getResourcePrefix(short paramShort)
  {
    return HexUtil.shortToHex(paramShort, "date_");
  }

  @Override
  protected short getFormatType()
  {
    return 4;
  }

  @Override
  public boolean match(int paramInt, String paramString,
      NumFormatManager.MatchResult paramMatchResult)
  {
    paramMatchResult.clear();
    for (int i = 0; i < this.templateNames.length; i++) {
      if (this.templateNames[i].equals(paramString)) {
        paramMatchResult.type = getFormatType();
        paramMatchResult.index = i;
        paramMatchResult.found = true;
        return true;
      }
    }
    return false;
  }
}
