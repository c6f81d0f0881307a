package cn.norvavio.moffice.common.beans.menu;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the folding sub-menus of a scrolling tool bar: within a group only one sub-menu is open
 * at a time, and opening one runs its expand listener and scrolls it into view.
 */
public class ToolbarGroupMenu {
    private final View scrollView;
    private final SparseArray<List<FoldMenuView>> groups = new SparseArray<List<FoldMenuView>>();
    private final SparseArray<Runnable> expandListeners = new SparseArray<Runnable>();

    public ToolbarGroupMenu(View scrollView) {
        this.scrollView = scrollView;
    }

    /** Adds the sub-menu with id subGroupId to the group groupId; an id not found is ignored. */
    public void addSubGroup(int groupId, int subGroupId) {
        View view = scrollView.findViewById(subGroupId);
        if (!(view instanceof FoldMenuView)) {
            return;
        }
        final FoldMenuView menu = (FoldMenuView) view;
        // The arrow beside the sub-menu's head is where a tap folds or unfolds it.
        ((ImageView) menu.getFoldIndicator()).setImageResource(R.drawable.phone_writer_show_panel_icon);
        List<FoldMenuView> members = groups.get(groupId);
        if (members == null) {
            members = new ArrayList<FoldMenuView>();
            groups.put(groupId, members);
        }
        members.add(menu);
        final List<FoldMenuView> group = members;
        menu.setOnFoldListener(new FoldMenuView.OnFoldListener() {
            @Override
            public void onFold(FoldMenuView foldMenu) {
            }

            @Override
            public void onUnfold(FoldMenuView foldMenu, int width) {
                for (FoldMenuView other : group) {
                    if (other != foldMenu) {
                        other.fold();
                    }
                }
                Runnable listener = expandListeners.get(foldMenu.getId());
                if (listener != null) {
                    listener.run();
                }
            }

            @Override
            public void onLayoutChanged(FoldMenuView foldMenu) {
                // The sub-menu sits deep in the scroll view: its parents carry the rectangle up to it.
                foldMenu.requestRectangleOnScreen(new android.graphics.Rect(0, 0, foldMenu.getWidth(), foldMenu.getHeight()));
            }
        });
    }

    public void setOnExpandListener(int subGroupId, Runnable listener) {
        expandListeners.put(subGroupId, listener);
    }
}
