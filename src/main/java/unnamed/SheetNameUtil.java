package unnamed;

/** Sheet names as the tabs and dialogs show them. */
public final class SheetNameUtil {
    private SheetNameUtil() {
    }

    /**
     * A name stored in its formula form ('My sheet', with '' for a quote) is shown without the
     * outer quotes; any other name is shown as it is.
     */
    public static String toDisplayName(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() >= 2 && name.charAt(0) == '\'' && name.charAt(name.length() - 1) == '\'') {
            return name.substring(1, name.length() - 1).replace("''", "'");
        }
        return name;
    }
}
