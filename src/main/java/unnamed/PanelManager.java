package unnamed;

import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;

/**
 * Takes in the spreadsheet's tool panels (such as search): the toolbar gets the panel's button,
 * and the panel's shown state is marked and restored with the others (MarkManager).
 */
public final class PanelManager {
    private static PanelManager instance;

    public static synchronized PanelManager getInstance() {
        if (instance == null) {
            instance = new PanelManager();
        }
        return instance;
    }

    public <T extends ToolbarRegistry.ToolbarItemFactory & MarkManager.MarkListener> void register(T panel) {
        if (Toolbar.getInstance() != null) {
            Toolbar.getInstance().regedit(panel);
        }
        MarkManager.getInstance().addListener(panel);
    }
}
