/*
 * Date format variant for kind 5; it differs from DateNumFormat only in its kind and in a resource
 * name built by HexUtil.shortToHex with the time_ prefix.
 */
package unnamed;

public final class TimeFormat extends DateNumFormat
{
  public TimeFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    super(paramShort, paramFormatLoader);
  }

  @Override
  protected final String getResourcePrefix(short paramShort) {
    return HexUtil.shortToHex(paramShort, "time_");
  }
  @Override
  protected final short getFormatType() {
    return 5;
  }
}
