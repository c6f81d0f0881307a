package jp.velberia.officekdrive.presentation.views;

import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.presentation.Presentation;
import jp.velberia.officekdrive.presentation.ViewMode;

/**
 * The bars over the slide: the slide list (along the bottom in portrait, down the left side in
 * landscape), the Play and Full screen buttons while editing, and while playing the Previous, Next
 * and Close buttons with the laser pen. In play and full screen a menu offers to go back to
 * editing; while it shows, touches on the slide only close it.
 */
public class ToolOverlay {
    private final Presentation presentation;
    private final HorizontialListView bottomList;
    private final VerticalListView sideList;
    private final View editControls;
    private final View playControls;
    private final View prevButton;
    private final View nextButton;
    private LaserPenView laserPenView;
    private HorizontalListAdapter adapter;
    private PopupMenu menu;

    public ToolOverlay(Presentation presentation) {
        this.presentation = presentation;
        bottomList = (HorizontialListView) presentation.findViewById(R.id.ppt_slide_list);
        sideList = (VerticalListView) presentation.findViewById(R.id.ppt_slide_side_list);
        editControls = presentation.findViewById(R.id.ppt_edit_controls);
        playControls = presentation.findViewById(R.id.ppt_play_controls);
        prevButton = presentation.findViewById(R.id.ppt_prev_btn);
        nextButton = presentation.findViewById(R.id.ppt_next_btn);
        presentation.findViewById(R.id.ppt_play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolOverlay.this.presentation.setViewMode(ViewMode.DISPLAY);
                ToolOverlay.this.presentation.jumpTo(ToolOverlay.this.presentation.getCurrentIndex());
            }
        });
        presentation.findViewById(R.id.ppt_fullscreen_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolOverlay.this.presentation.setViewMode(ViewMode.EDIT_FULLSCREEN);
                ToolOverlay.this.presentation.renderCurrent();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolOverlay.this.presentation.prevSlide();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolOverlay.this.presentation.nextSlide();
            }
        });
        presentation.findViewById(R.id.ppt_exit_play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToEditing();
            }
        });
    }

    private void backToEditing() {
        presentation.setViewMode(ViewMode.EDIT_NORMAL);
        presentation.jumpTo(presentation.getCurrentIndex());
    }

    public void setLaserPenView(LaserPenView laserPenView) {
        this.laserPenView = laserPenView;
    }

    private boolean isLandscape() {
        return presentation.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The slide list of the current orientation. */
    public View getListView() {
        return isLandscape() ? sideList : bottomList;
    }

    /** The list of the other orientation shows the slides too, so a turn of the device finds it filled. */
    public void setAdapter(HorizontalListAdapter adapter) {
        this.adapter = adapter;
        adapter.bindList(isLandscape() ? bottomList : sideList);
    }

    public void showListBar() {
        bottomList.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
        sideList.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
    }

    public void hideListBar() {
        bottomList.setVisibility(View.GONE);
        sideList.setVisibility(View.GONE);
    }

    /** The floating list of play and full screen goes when its timer runs out. */
    public void hideFloatingList() {
        hideListBar();
    }

    public int getSideWidth() {
        return sideList.getVisibility() == View.VISIBLE ? sideList.getLayoutParams().width : 0;
    }

    public int getBottomHeight() {
        return bottomList.getVisibility() == View.VISIBLE ? bottomList.getLayoutParams().height : 0;
    }

    public void showEditControls() {
        editControls.setVisibility(View.VISIBLE);
    }

    public void hideEditControls() {
        editControls.setVisibility(View.GONE);
    }

    /** The Previous and Next buttons. */
    public void hideNavigation() {
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    /** The play buttons come with the laser pen, which passes every touch on to the slide. */
    public void setPlayControlsVisibility(int visibility) {
        playControls.setVisibility(visibility);
        if (laserPenView != null) {
            laserPenView.setVisibility(visibility);
        }
    }

    public void resetPlayControls() {
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        setPrevEnabled(true);
        setNextEnabled(true);
    }

    public void setPrevEnabled(boolean enabled) {
        prevButton.setEnabled(enabled);
    }

    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /** The list follows a step forward, when there is a slide to step to. */
    public void onNextSlide() {
        select(presentation.getCurrentIndex() + 1);
    }

    public void onPrevSlide() {
        select(presentation.getCurrentIndex() - 1);
    }

    private void select(int index) {
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            adapter.setSelectedIndex(index);
            bottomList.setSelectedPosition(index);
            sideList.setSelectedPosition(index);
        }
    }

    /** Moves the bars at the top down by the offset, as below a bar shown over them. */
    public void setOffset(int offset) {
        editControls.setTranslationY(offset);
        sideList.setTranslationY(offset);
    }

    /** Whether any bar shows over the slide. */
    public boolean isVisible() {
        return bottomList.getVisibility() == View.VISIBLE || sideList.getVisibility() == View.VISIBLE
                || editControls.getVisibility() == View.VISIBLE || playControls.getVisibility() == View.VISIBLE;
    }

    /** Whether the menu shows over the slide. */
    public boolean hasOverlay() {
        return menu != null;
    }

    public boolean isInterceptingTouch() {
        return menu != null;
    }

    public boolean isMenuShowing() {
        return menu != null;
    }

    public void showMenu() {
        if (menu != null) {
            return;
        }
        menu = new PopupMenu(presentation, playControls.getVisibility() == View.VISIBLE ? playControls : editControls);
        menu.getMenu().add(0, R.string.public_close, 0, R.string.public_close);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                backToEditing();
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu dismissed) {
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
            menu = null;
            shown.dismiss();
        }
    }
}
