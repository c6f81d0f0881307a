/*
 * Wraps the title bar views found by id in the presentation's layout. It keeps the file title and
 * a modified flag, and shows the title with a leading star while modified. The menu field is
 * non-null exactly while its popup is open. showMenu first closes the tool overlay's menu, so the
 * two popups never show together. hideMenu and the dismiss listener both clear the field.
 */
package jp.velberia.officekdrive.presentation.views;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.presentation.Presentation;

/**
 * The presentation's title bar: Back, the file's name (marked with a star while changes are
 * unsaved), and a menu with Save and Save as.
 */
public class MainToolbar {
    /**
     * The constructor looks up every view once, so the presentation's layout must already be set;
     * otherwise findViewById returns null and attaching the click listeners throws.
     */
    private final Presentation presentation;
    private final View bar;
    private final TextView titleView;
    private final View menuButton;
    /**
     * Optional, set after construction; without it showMenu has no other menu to close.
     */
    private ToolOverlay toolOverlay;
    private PopupMenu menu;
    /**
     * Kept without the star so markModified and clearModified can rebuild the shown text.
     */
    private String title;
    private boolean modified;

    public MainToolbar(Presentation presentation) {
        this.presentation = presentation;
        bar = presentation.findViewById(R.id.ppt_maintoolbar);
        titleView = (TextView) presentation.findViewById(R.id.ppt_maintoolbar_title);
        menuButton = presentation.findViewById(R.id.ppt_maintoolbar_menuBtn);
        presentation.findViewById(R.id.ppt_maintoolbar_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainToolbar.this.presentation.onBackRequested();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuShowing()) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        });
        // Shows only the file's name, for example "/docs/talk.pptx" becomes "talk.pptx"; with no
        // path the title is empty.
        setTitle(presentation.getFilePath() == null ? "" : new File(presentation.getFilePath()).getName());
    }

    public void setToolOverlay(ToolOverlay toolOverlay) {
        this.toolOverlay = toolOverlay;
    }

    public void setVisible(boolean visible) {
        // GONE, so the hidden bar takes no space; hiding also closes an open menu.
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            hideMenu();
        }
    }

    /** The bar's height, 0 while it is hidden. */
    public int getHeight() {
        // Reads the fixed height from the layout params rather than the measured height, so the
        // value does not wait for a layout pass.
        return bar.getVisibility() == View.VISIBLE ? bar.getLayoutParams().height : 0;
    }

    public void setTitle(String title) {
        this.title = title;
        // For example, "talk.pptx" is shown as "*talk.pptx" while modified.
        titleView.setText(modified ? "*" + title : title);
    }

    public boolean isModified() {
        return modified;
    }

    public void markModified() {
        modified = true;
        setTitle(title);
    }

    public void clearModified() {
        modified = false;
        setTitle(title);
    }

    public boolean isMenuShowing() {
        return menu != null;
    }

    /** Only one menu shows at a time, so the overlay's closes first. */
    public void showMenu() {
        // A second call while the popup is open does nothing.
        if (menu != null) {
            return;
        }
        if (toolOverlay != null) {
            toolOverlay.hideMenu();
        }
        menu = new PopupMenu(presentation, menuButton);
        // Each item's id is its string resource id, so the click handler tests for R.string.save
        // and treats any other item as Save as.
        menu.getMenu().add(0, R.string.save, 0, R.string.save);
        menu.getMenu().add(0, R.string.public_saveAs, 1, R.string.public_saveAs);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.string.save) {
                    presentation.save(false);
                } else {
                    presentation.trySaveAs();
                }
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu dismissed) {
                // The field is cleared only if it still refers to this popup, so a dismiss that
                // arrives late cannot clear a newer menu.
                if (menu == dismissed) {
                    menu = null;
                }
            }
        });
        menu.show();
    }

    public void hideMenu() {
        if (menu != null) {
            PopupMenu shown = menu;
            // Cleared before dismiss so isMenuShowing is false at once, and the dismiss listener
            // then finds no match and changes nothing.
            menu = null;
            shown.dismiss();
        }
    }
}
