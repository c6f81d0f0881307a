package unnamed;

public final class StringUtil {

    /**
     * constructor for prohibiting creation of instance
     */
    protected StringUtil() {
    }

    /** A cd key shown with all but its last four characters hidden: "ABCD1234EFGH" gives "********EFGH". */
    public static String maskCdKey(String cdKey) {
        int shown = Math.min(4, cdKey.length());
        StringBuilder masked = new StringBuilder(cdKey.length());
        for (int i = shown; i < cdKey.length(); i++) {
            masked.append('*');
        }
        return masked.append(cdKey, cdKey.length() - shown, cdKey.length()).toString();
    }

    /**
     * The parts of text between occurrences of the literal separator (not a regular expression),
     * empty parts left out: "/root/a.doc" split at "/" gives "root" and "a.doc".
     */
    public static String[] split(String text, String separator) {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
            if (part.length() > 0) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    /** The last part of a path: "/sdcard/a.doc" gives "a.doc". */
    public static String getFileName(String path) {
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }

    public static String fileNameOf(String path) {
        return getFileName(path);
    }

    /** The file name without its extension: "/sdcard/a.doc" gives "a". */
    public static String getDisplayName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String displayNameOf(String path) {
        return getDisplayName(path);
    }

    /** The extension after the last dot of the file name, or "" when it has none: "a.doc" gives "doc". */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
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
