/*
 * Refreshes the writer's shell when a fold menu reports that it has folded; one instance serves
 * all three fold menus.
 */
package unnamed;

final class ToolPanelDismissHandler implements FoldMenuHeightManager.Listener {
    final ToolPanelSwitcher switcher;

    ToolPanelDismissHandler(ToolPanelSwitcher ToolPanelSwitcher) {
        switcher = ToolPanelSwitcher;
    }

    @Override
    public final void onFolded() {

        switcher.writer.refreshShell();

    }
}
