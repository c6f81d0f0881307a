package unnamed;

/**
 * Only titleProvider has a default. The others stay null until the caller assigns them.
 */
public final class ItemProviderSet {
    public ButtonItem.ButtonListener titleProvider = new EnabledCommandItem();
    public ButtonItem.ButtonListener fillProvider = null;
    public ButtonItem.ButtonListener lineProvider = null;
    public ButtonItem.ButtonListener borderProvider = null;
    public ButtonItem.ButtonListener shadowProvider = null;
}
