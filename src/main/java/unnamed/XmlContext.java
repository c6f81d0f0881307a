/*
 * Holds shared state and text helpers for the XML part writers: the workbook and package factory
 * the writers read, a list of external names used to rewrite names, and a list of recorded ids.
 * Its static helpers escape XML markup and control characters and turn a caught error into a false
 * result.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class XmlContext
{
  /**
   * Escape text for each character below 32, indexed by character code. The null entries, for code
   * 0, tab and line feed, leave the character unchanged.
   */
  private static final String controlCharEscapes[] = {
	      null, "_x0001_", "_x0002_", "_x0003_", "_x0004_", "_x0005_", "_x0006_", "_x0007_",
	      "_x0008_", null, null, "_x000B_", "_x000C_", "_x000D_", "_x000E_", "_x000F_",
	      "_x0010_", "_x0011_", "_x0012_", "_x0013_", "_x0014_", "_x0015_", "_x0016_", "_x0017_",
	      "_x0018_", "_x0019_", "_x001A_", "_x001B_", "_x001C_", "_x001D_", "_x001E_", "_x001F_"
  };
  private List<String> externalNames;
  private Vector<Integer> recordedIds = new Vector<Integer>();
  public PackageFactory packageFactory;
  public SheetBook workbook;

  public XmlContext(SheetBook workbook, PackageFactory packageFactory)
  {
    this.packageFactory = packageFactory;
    this.workbook = workbook;
  }

  /**
   * Prints the stack trace and returns false, so a writer can return its result directly.
   */
  public static boolean reportError(Throwable throwable)
  {
    throwable.printStackTrace();
    return false;
  }

  public static String escapeAttribute(String text)
  {
    // & is replaced first so the & of entities added by the later replacements is not escaped
    // again.
    if(text.indexOf("&") != -1)
      text = text.replaceAll("&", "&amp;");
    if(text.indexOf("<") != -1)
      text = text.replaceAll("<", "&lt;");
    if(text.indexOf(">") != -1)
      text = text.replaceAll(">", "&gt;");
    if(text.indexOf("'") != -1)
      text = text.replaceAll("'", "&apos;");
    if(text.indexOf("\"") != -1)
      text = text.replaceAll("\"", "&quot;");
    return text;
  }

  public static String escapeXml(String text)
  {
    if(text.indexOf("&") != -1)
      text = text.replaceAll("&", "&amp;");
    if(text.indexOf("<") != -1)
      text = text.replaceAll("<", "&lt;");
    if(text.indexOf(">") != -1)
      text = text.replaceAll(">", "&gt;");
    return text;
  }

  public static String escapeControlChars(String text)
  {
    StringBuilder builder;
    int textLength;
    int i;
    int length;
    char ch;
    builder = new StringBuilder(text.length());
    length = 0;
    textLength = text.length();
    i = 0;
    do
    {
      if(i >= textLength)
        break;
      ch = text.charAt(i);
      if(ch >= 0x00 && ch < controlCharEscapes.length && controlCharEscapes[ch] != null)
      {
        builder.append(controlCharEscapes[ch]);
        // length serves only as a flag that some character was escaped; if none was, the original
        // string is returned and the builder is discarded.
        length = 1;
      } else
      {
        builder.append(ch);
      }
      i++;
    } while(true);
    if(length != 0)
      text = builder.toString();
    return text;
  }

  public final void setExternalNames(List<String> externalNames)
  {
    this.externalNames = externalNames;
  }

  /**
   * Runs only when the name contains '['. Each external name is matched as literal text
   * and replaced by its 1-based position: the second name becomes "2".
   */
  public final String replaceNamesWithIndices(String name)
  {
    if(externalNames != null && externalNames.size() != 0 && name.indexOf('[') >= 0)
    {
      int size = externalNames.size();
      for(int i = 0; i < size; i++)
        name = name.replace(externalNames.get(i), Integer.toString(i + 1));

    }
    return name;
  }

  public final void addRecordedId(int id)
  {
    recordedIds.add(id);
  }

  /**
   * Scans every recorded id in turn. Duplicates may be recorded, and any match returns true.
   */
  public final boolean containsRecordedId(int id)
  {
    Iterator<Integer> iterator = recordedIds.iterator();
    do
    {
      if(!iterator.hasNext())
        break;
      int recordedId = iterator.next();
      if(recordedId == id)
        return true;
    } while(true);
    return false;
  }
}
