package unnamed;

import java.util.List;
import java.util.regex.Pattern;

/**
 * A kind of number format that recognises its codes by regular expressions. The constructor runs
 * initPatterns and initNames, before any field initializers of the subclass.
 */
public abstract class PatternNumFormat extends NumFormat
{
  protected Pattern[] patterns;
  protected String[] innerNames;

  public PatternNumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
    initPatterns();
    initNames();
  }

  protected abstract void initPatterns();

  protected abstract void initNames();

  /** The "inner" codes of a resource; none when it cannot be loaded. */
  protected final String[] loadNames(String resourceName)
  {
    LocaleResource resource = this.formatLoader.loadFormat(resourceName);
    List<String> names = resource == null ? null : resource.getStringArray("inner");
    return names == null ? new String[0] : names.toArray(new String[names.size()]);
  }

  /** The first pattern that the whole code matches gives the index. */
  @Override
  public boolean match(int paramInt, String paramString,
      NumFormatManager.MatchResult paramMatchResult)
  {
    paramMatchResult.clear();
    if (this.patterns == null || paramString == null)
      return false;
    for (int i = 0; i < this.patterns.length; i++) {
      if (this.patterns[i].matcher(paramString).matches()) {
        paramMatchResult.type = getFormatType();
        paramMatchResult.index = i;
        paramMatchResult.found = true;
        return true;
      }
    }
    return false;
  }
}
