/*
 * Holds the listeners ElementGridPanel binds to its element items. titleProvider has a default,
 * and the other four start null until the owner assigns them.
 */
package unnamed;

public final class ItemProviderSet {
    public ToolbarButton.ButtonListener titleProvider = new EnabledCommandItem();
    public ToolbarButton.ButtonListener fillProvider = null;
    public ToolbarButton.ButtonListener lineProvider = null;
    public ToolbarButton.ButtonListener borderProvider = null;
    public ToolbarButton.ButtonListener shadowProvider = null;
}
