package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * Manages which Presentation tab is currently active.
 * Each tab has a button and a panel. When you click a button, selectTab()
 * highlights it and shows its panel, hiding everything else.
 * Click the tab whose panel is already open and that panel is closed.
 * selectedTabId is the tab that reapplySelectedTab() selects again, and the
 * one selectTab() falls back to when it is given -1.
 */
public final class PresentationTabSelector {

    public static int selectedTabId = -1;

    /**
     * tabButtonIds and tabPanelIds are parallel arrays. The button at index i owns the panel at
     * the same index, so both must keep the same order and length.
     */
    static int[] tabButtonIds = {
        R.id.ppt_tab_file, R.id.ppt_tab_home, R.id.ppt_ins,
        R.id.ppt_tab_design, R.id.tab_custom_anim, R.id.tab_slide_switch_record
    };

    static int[] tabPanelIds = {
        R.id.ppt_tab_file_root, R.id.ppt_home_root, R.id.ppt_insert_root,
        R.id.ppt_design_root, R.id.ppt_anim_root, R.id.ppt_view_root
    };

    /**
     * Calls selectTab with the remembered id, so it toggles like a click: if that tab's panel is
     * already open, it closes.
     */
    public static void reapplySelectedTab() {
        selectTab(selectedTabId);
    }

    public static void clearTabSelection() {
        for (int i = 0; i < tabButtonIds.length; i++) {
            Presentation.getInstance().findViewById(tabButtonIds[i]).setSelected(false);
        }
    }

    public static void hideTabPanels() {
        for (int i = 0; i < tabPanelIds.length; i++) {
            Presentation.getInstance().findViewById(tabPanelIds[i]).setVisibility(View.GONE);
        }
    }

    /**
     * Three cases:
     * 1. No panel visible → show clicked tab panel
     * 2. Same tab already open → close it (toggle off)
     * 3. Different tab open → close current, open clicked
     */
    public static void selectTab(int id) {
        // -1 means no tab was given. Use the remembered tab, or the first button when none is
        // remembered either.
        if (id == -1) {
            int targetId;
            if (selectedTabId != -1) {
                targetId = selectedTabId;
            } else {
                targetId = tabButtonIds[0];
            }
            id = targetId;
        }
        TabPanelHost anim = Presentation.getInstance().getTabPanelHost();
        View tabContents = Presentation.getInstance().findViewById(R.id.presentation_tab_contents);

        // Panels are searched only while the tab contents container exists and is visible.
        // Otherwise every panel counts as closed, and the clicked tab simply opens.
        boolean isTabContentsVisible = tabContents != null && tabContents.getVisibility() == View.VISIBLE;
        int openPanelId = -1;

        if (isTabContentsVisible) {
            LinearLayout root = (LinearLayout) Presentation.getInstance().findViewById(R.id.presentation_tab_contents);
            // Lists exactly six panels, so it must grow or shrink with tabPanelIds.
            View[] panels = {
                root.findViewById(tabPanelIds[0]),
                root.findViewById(tabPanelIds[1]),
                root.findViewById(tabPanelIds[2]),
                root.findViewById(tabPanelIds[3]),
                root.findViewById(tabPanelIds[4]),
                root.findViewById(tabPanelIds[5])
            };
            // The first visible panel wins; at most one panel is expected to be open.
            for (View panel : panels) {
                if (panel.getVisibility() == View.VISIBLE) {
                    openPanelId = panel.getId();
                    break;
                }
            }
        }

        if (openPanelId == -1) {
            // Nothing open → just open the clicked tab
            Presentation.getInstance().findViewById(id).setSelected(true);
            View panel = Presentation.getInstance().findViewById(panelIdForTab(id));
            panel.setVisibility(View.VISIBLE);
            anim.onTabPanelShown(true);
        } else {
            clearTabSelection();
            Presentation.getInstance().findViewById(openPanelId).setVisibility(View.GONE);

            int clickedIndex = -1;
            // The two start values differ so an id found in neither array can never look like
            // "same tab". That case falls through to the switch branch.
            int openIndex = -2;
            for (int j = 0; j < tabButtonIds.length; j++) {
                if (id == tabButtonIds[j]) clickedIndex = j;
            }
            for (int j = 0; j < tabPanelIds.length; j++) {
                if (openPanelId == tabPanelIds[j]) openIndex = j;
            }

            // A click on the open tab's button leaves its panel hidden and all buttons unselected.
            if (clickedIndex == openIndex) {
                // Toggle off
                anim.onTabPanelClosed(true);
            } else {
                // Switch to different tab
                hideTabPanels();
                Presentation.getInstance().findViewById(id).setSelected(true);
                Presentation.getInstance().findViewById(panelIdForTab(id)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns -1 when the id is not one of the tab buttons.
     */
    private static int panelIdForTab(int tabButtonId) {
        for (int i = 0; i < tabButtonIds.length; i++) {
            if (tabButtonId == tabButtonIds[i]) return tabPanelIds[i];
        }
        return -1;
    }

    public static void setSelectedTabId(int id) {
        selectedTabId = id;
    }
}
