package unnamed;

/**
 * Holder for format option values; the shorts default to -1, the flags to false
 * and the separator to null.
 */
public final class FormatOptions
{
    /**
     * Fields are public and unchecked. The row values are shorts, so they hold at most 32767.
     */
    public short startRow = -1;
    public short endRow = -1;
    public boolean boldFlag = false;
    public boolean italicFlag = false;
    public boolean underlineFlag = false;
    public boolean strikeFlag = false;
    public String separator = null;
    public boolean wrapFlag = false;
    public boolean shrinkFlag = false;
    public boolean lockedFlag = false;
    public boolean hiddenFlag = false;
}
