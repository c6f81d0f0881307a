package unnamed;

public final class StringUtil {

    /**
     * constructor for prohibiting creation of instance
     */
    protected StringUtil() {
    }

    /** String.format in the device's locale. */
    public static String format(String pattern, Object... args) {
        return String.format(java.util.Locale.getDefault(), pattern, args);
    }

    /**
     * 
     * @param cs 文字列
     * @return if String is null, empty, or only empty character.
     */
    public static boolean isBlank(final CharSequence cs) {
        // Null and empty sequences count as blank.
        final boolean b = (cs == null) || (cs.length() == 0);
        if (b) {
            return b;
        }
        for (int i = 0; i < cs.length(); i++) {
            final char c = cs.charAt(i);
            // Characters at or below space count as blank even when Character.isWhitespace says
            // otherwise.
            if (!Character.isWhitespace(c) && (c > ' ')) {
                return false;
            }
        }
        return true;
    }

    /**
     * StringUtil インスタンスのコピー作成に対しての制御
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
      // Copies are refused; clone always throws.
      throw new CloneNotSupportedException();
    }

}
