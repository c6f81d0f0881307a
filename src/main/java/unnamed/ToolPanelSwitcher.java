/*
 * Switches the writer toolbar among five groups, each paired by index with a tab button in two
 * static tables. showGroup hides the previous group and deselects its tab, then shows the new
 * group and selects its tab. It runs one-time setup for each group, sends command 131121 with the
 * group id and refreshes the shell. setSelectedGroup and setSelected are the entry points.
 * ReadModeBar creates the switcher on first use and supplies the views.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.SimpleEditScrollView;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

public final class ToolPanelSwitcher {

    /**
     * Indexed like the two id tables, whose length of 5 it must match.
     */
    private boolean[] panelInitialized;
    private static int[] panelButtonIds;
    private static int[] panelGroupIds;
    private View selectedPanel;
    private View selectedButton;
    Writer writer;
    ReadModeBar toolbarHost;

    public ToolPanelSwitcher(Writer writer, ReadModeBar toolbarHost) {
        this.panelInitialized = new boolean[5];

        this.writer = writer;
        this.toolbarHost = toolbarHost;
    }

    private void showGroup(int groupId) {
        // Showing the group that is already shown does nothing, not even the command or the
        // refresh.
        if (this.selectedPanel == null || groupId != this.selectedPanel.getId()) {
            if (this.selectedButton != null) {
                this.selectedButton.setSelected(false);
            }
            if (this.selectedPanel != null) {
                this.selectedPanel.setVisibility(View.GONE);
            }
            View panelRoot = this.toolbarHost.getMainBarView();

            int i = 0;
            // An id that is not in the table matches no entry. The old group is still hidden,
            // nothing new is shown, and the command below is still sent.
            for (; i < panelGroupIds.length; ++i) {
                if (groupId == panelGroupIds[i]) {

                    View groupView = this.toolbarHost.getView(groupId);
                    this.selectedPanel = groupView;
                    this.selectedPanel.setVisibility(View.VISIBLE);

                    View buttonView = panelRoot.findViewById(panelButtonIds[i]);
                    this.selectedButton = buttonView;
                    this.selectedButton.setSelected(true);

                    // Each group is set up only the first time it is shown
                    if (!this.panelInitialized[i]) {
                        this.toolbarHost.hideUnusedButtons();

                        this.panelInitialized[i] = true;

                        // Example: the fold group (index 2, tab writer_tab_edit) builds a
                        // FoldMenuHeightManager over its scroll view and adds the font, paragraph
                        // and style menus to one group. Their fold events go to a shared
                        // ToolPanelDismissHandler, and FoldMenuListener reserves height before a
                        // menu unfolds.
                        if (groupId == R.id.writer_fold_group_view) {
                            SimpleEditScrollView scrollView = (SimpleEditScrollView) (Object) this.toolbarHost.getView(R.id.writer_fold_group_view);
                            FoldMenuHeightManager foldMenuController = new FoldMenuHeightManager(scrollView);
                            foldMenuController.addFoldMenu(R.id.writer_fold_menu_group, R.id.writer_fold_menu_font);
                            foldMenuController.addFoldMenu(R.id.writer_fold_menu_group, R.id.writer_fold_menu_paragraph);
                            foldMenuController.addFoldMenu(R.id.writer_fold_menu_group, R.id.writer_fold_menu_style);

                            ToolPanelDismissHandler dismissListener = new ToolPanelDismissHandler(this);
                            foldMenuController.setGroupListener(R.id.writer_fold_menu_font, dismissListener);
                            foldMenuController.setGroupListener(R.id.writer_fold_menu_paragraph, dismissListener);
                            foldMenuController.setGroupListener(R.id.writer_fold_menu_style, dismissListener);

                            foldMenuController.foldListener = new FoldMenuListener(this, foldMenuController);
                        }
                    }
                    break;
                }
            }
            // Sent on every group change.
            this.writer.handleCommand(131121, Integer.valueOf(groupId), null);

            this.writer.refreshShell();
        }
    }

    public final void setSelected(boolean selected) {
        if (selected) {
            // With nothing shown yet, selecting falls back to the first group, the file group;
            // otherwise only the tab highlight is restored.
            if (this.selectedPanel == null) {
                showGroup(panelGroupIds[0]);
            } else {
                this.selectedButton.setSelected(true);
            }
        } else if (this.selectedButton != null) {
            this.selectedButton.setSelected(false);
        }
    }

    /**
     * Acts as a toggle: choosing the group already shown closes the menu (the edit toolbar) instead of showing it
     * again.
     */
    public final void setSelectedGroup(int groupId) {
        if (this.selectedPanel != null && this.selectedPanel.getId() == groupId) {
            this.writer.getViewState().closeMenu();
        } else {
            this.writer.getViewState().showMenu();
            showGroup(groupId);
        }
    }

    static {
        panelButtonIds = new int[] {
                R.id.writer_tab_file,
                R.id.writer_tab_insert,
                R.id.writer_tab_edit,
                R.id.writer_tab_review,
                R.id.writer_tab_view
        };
        panelGroupIds = new int[] {
                R.id.writer_toolbar_file_group,
                R.id.writer_toolbar_insert_group,
                R.id.writer_fold_group_view,
                R.id.writer_toolbar_review_group,
                R.id.writer_toolbar_view_group
        };
    }
}
