package unnamed;

public final class LineBreakChars
{
    public static boolean isSeparator(final char c)
    {
        return c == '\r' || c == '\u0007' || c == '\u0007' || c == '\f';
    }

    public static boolean isLineBreak(final char c)
    {
        return c == '\r' || c == '\u0007' || c == '\u0007' || c == '\f' || c == '\n' || c == '\u000b';
    }
}
