package unnamed;

/**
 * One kind of number format as the format dialog lists it (general, number, currency, ... custom).
 * Its format codes come from the resource that the kind's prefix and the locale's format type
 * name, read through the loader.
 */
public abstract class NumFormat
{
  protected short formatType;
  protected final FormatLoader formatLoader;

  public NumFormat(short paramShort, FormatLoader paramFormatLoader)
  {
    this.formatType = paramShort;
    this.formatLoader = paramFormatLoader;
  }

  /** The resource name of this kind for a format type, or null when the kind has none. */
  protected abstract String getResourcePrefix(short paramShort);

  /** The kind, 0 to 11, that NumFormatManager files this format under. */
  protected abstract short getFormatType();

  /**
   * Whether a format code belongs to this kind; on a hit the result gets the kind and the code's
   * position, on a miss it is cleared.
   */
  public abstract boolean match(int paramInt, String paramString,
      NumFormatManager.MatchResult paramMatchResult);
}
