/*
 * Builds a two-button popup the first time it is shown, places it through ExtractPanelManager at
 * the given point, and hands each click to a MenuListener before hiding the panel. The menu layout
 * and its click wiring are created once in showAt. onClick depends on both the menu and the
 * listener already being set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.phone.contextview.ContextOpBaseBar;
import cn.norvavio.moffice.common.beans.phone.contextview.ContextOpBaseButtonBar;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup with Replace and Replace All buttons, shown through ExtractPanelManager at a screen point
 * over the anchor view.
 */
public final class ResultActionMenu implements View.OnClickListener, AutoDestroy.Destroyable {
    private View anchorView;
    private MenuLayout menu;
    /**
     * Stays null until setListener is called. FindReplaceDialog sets it when it first builds its
     * views.
     */
    private MenuListener listener = null;

    public interface MenuListener {
        void onReplaceAll();

        void onReplace();
    }

    final class MenuLayout extends LinearLayout {
        public final ContextOpBaseButtonBar.BarItem_button replaceAllButton;
        public final ContextOpBaseButtonBar.BarItem_button replaceButton;
        public ContextOpBaseBar buttonBar;

        public MenuLayout(Context ctx) {
            super(ctx);
            this.replaceButton = new ContextOpBaseButtonBar.BarItem_button(ctx);
            this.replaceButton.setText(ctx.getString(R.string.et_search_replace));
            this.replaceAllButton = new ContextOpBaseButtonBar.BarItem_button(ctx);
            this.replaceAllButton.setText(ctx.getString(R.string.et_search_replaceall));
            // Replace is added before Replace All, and the bar is built from this list.
            List items = new ArrayList<>();
            items.add(this.replaceButton);
            items.add(this.replaceAllButton);
            this.buttonBar = new ContextOpBaseBar(ctx, items);
            addView(this.buttonBar);
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public ResultActionMenu(View anchor) {
        this.anchorView = anchor;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the menu on first use and refreshes the bar on every show.
     */
    public void showAt(int x, int y) {
        // Click listeners are attached only when the menu is built, so later shows reuse the same
        // wired buttons.
        if (this.menu == null) {
            this.menu = new MenuLayout(this.anchorView.getContext());
            this.menu.replaceButton.setOnClickListener(this);
            this.menu.replaceAllButton.setOnClickListener(this);
        }
        this.menu.buttonBar.refreshBar();
        // FindReplaceDialog passes the horizontal center of the matched cell's top edge as the
        // point.
        ExtractPanelManager.getInstance().show(this.anchorView, this.menu, x, y);
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before a button is clicked. Clicks on any other view return
        // without hiding the panel.
        if (v == this.menu.replaceButton) {
            this.listener.onReplace();
        } else if (v != this.menu.replaceAllButton) {
            return;
        } else {
            this.listener.onReplaceAll();
        }
        // This runs after the listener returns. The follow-up search that Replace starts is posted
        // to the main thread and reopens the menu later through Replace_gettarget, so this hide
        // does not close that later menu.
        ExtractPanelManager.getInstance().hidePanel();
    }

    @Override
    public void onDestroy() {
        // The listener is kept. Only the view references are released.
        this.anchorView = null;
        this.menu = null;
    }
}
