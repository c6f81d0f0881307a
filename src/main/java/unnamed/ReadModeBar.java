/*
 * Read-mode toolbar for the writer. It wires up the bottom bar and main bar views and shows or
 * hides the screen-lock button and container that ToolbarButtons picks for the current rotation.
 * Group switching goes to a ToolPanelSwitcher that is created on first use. Both constructors run
 * init, which sets up the touch blocker, the edition-specific buttons, the landscape button, the
 * document count view and the listeners; onDetach removes the orientation listener and drops the
 * switcher. The bar view and the two dividers are looked up on first use and then kept in fields.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.divider.BalloonDividerView;
import cn.norvavio.moffice.writer.view.divider.SpellCheckDividerView;
import cn.norvavio.moffice_eng.R;

public final class ReadModeBar extends ToolbarBase {
    private TextView docCountView;
    private View bottomBarView;
    private ToolPanelSwitcher panelController;
    private ActivityController.OrientationChangeListener orientationListener;

    public ReadModeBar(Writer writer) {
        super(writer, new ToolbarLayoutTable());
        init();
    }

    public ReadModeBar(Writer writer, View bottomBarContainer, boolean isTablet) {
        super(writer, new ToolbarLayoutTable(), bottomBarContainer, isTablet);
        init();
    }

    /**
     * Ids that the bar view lacks are skipped, so a layout without one of these buttons causes no
     * error.
     */
    private void setViewVisibility(int viewId, int visibility) {
        View view = getBarView().findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Returning true consumes every touch on the container, so those touches are not passed on
        // to the views beneath it.
        getContainerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // On lite phones, save and share become INVISIBLE rather than GONE, so they keep their
        // place in the layout.
        if (FeatureChecker.isLiteEdition() && DeviceUtil.isPhone()) {
            View view = getMainBarView();
            view.findViewById(R.id.writer_read_save_button)
                    .setVisibility(View.INVISIBLE);
            view.findViewById(R.id.writer_read_share_button)
                    .setVisibility(View.INVISIBLE);
        }
        if (!writer.hasIntentFlag("FLAG_ANIM")) {
            disableAnimation();
        }
        // Only the starting orientation is handled here; later changes reach the button through
        // the OrientationListener registered below.
        if (DeviceUtil.isLandscape((Context) writer)) {
            View bar = getMainBarView();
            bar.findViewById(R.id.writer_read_landscape_button)
                    .setVisibility(View.VISIBLE);
        }
        this.docCountView = (TextView) getMainBarView().findViewById(R.id.doc_count_view);
        // Deferred until the document has loaded, because DocumentRefreshTask needs the editor's
        // selection handler.
        writer.runAfterLoad(new DocumentRefreshTask(this));
        this.orientationListener = new OrientationListener(this);
        writer.addOrientationListener(this.orientationListener);
    }

    /**
     * The rotation is stored before updateButtons, because the container's click handler later
     * locks the screen to it. The branches compare the newly chosen container with the one last
     * shown. If none has been shown, the new one is adopted. If it differs, the old one is hidden
     * and its pending auto-hide is cancelled. If it is the same but hidden, the stale timer is
     * cancelled before showing it again. If it is the same and visible, nothing happens, so its
     * 5-second timer keeps running. For example, a slot change from 21 to 23 hides
     * writer_screenlock and shows writer_screenlock_lb.
     */
    @Override
    public final void updateButtonsForOrientation(int rotation) {
        ToolbarButtons buttonsHelper = this.toolbarButtons;
        buttonsHelper.orientation = rotation;

        buttonsHelper.updateButtons();

        boolean shouldShowContainer = false;

        if (buttonsHelper.visibleContainer == null) {
            buttonsHelper.visibleContainer = buttonsHelper.currentContainer;
            shouldShowContainer = true;
        } else if (buttonsHelper.visibleContainer != buttonsHelper.currentContainer) {
            buttonsHelper.visibleContainer.setVisibility(View.GONE);
            buttonsHelper.visibleContainer.removeCallbacks(buttonsHelper.hideContainerTask);
            buttonsHelper.visibleContainer = null;
            buttonsHelper.visibleContainer = buttonsHelper.currentContainer;
            shouldShowContainer = true;
        } else if (buttonsHelper.visibleContainer.getVisibility() != View.VISIBLE) {
            buttonsHelper.visibleContainer.removeCallbacks(buttonsHelper.hideContainerTask);
            shouldShowContainer = true;
        }

        if (shouldShowContainer) {
            buttonsHelper.showContainer();
        }
    }

    @Override
    public final void selectGroup(int resId) {
        ToolPanelSwitcher panel = getPanelController();
        panel.setSelectedGroup(resId);
    }

    /**
     * bottomBarView is filled only by getBarView, so this returns false until that method has run
     * once.
     */
    @Override
    public final boolean isBarShowing() {        
        return this.bottomBarView != null 
                    && this.bottomBarView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onDetach() {
        this.panelController = null;
        if (this.orientationListener != null) {
            this.writer.removeOrientationListener(this.orientationListener);
            this.orientationListener = null;
        }
    }

    /**
     * ToolPanelSwitcher calls this the first time each group is shown. Restricted sharing disables
     * the share view but does not hide it. The paste button is hidden when the cloud clipboard is
     * not valid after init. Lite editions also hide the tts and paste buttons, so paste can be
     * hidden twice with no further effect.
     */
    public final void hideUnusedButtons() {
        if (FeatureChecker.getInstance().isSharingRestricted()) {
            View share = getBarView().findViewById(R.id.writer_read_share);
            if (share != null) share.setEnabled(false);
        }
        
        CloudClipManager.init();
        if (!CloudClipManager.isValid()) {
            setViewVisibility(R.id.writer_read_paste_button, View.GONE);
        }

        if (FeatureChecker.isLiteEdition()) {
            int[] views = new int[] {R.id.writer_read_tts_button, R.id.writer_read_paste_button};
            for (int viewId : views) {
                setViewVisibility(viewId, View.GONE);
            }
        }
    }

    /**
     * Created on first request and kept until onDetach.
     */
    public final ToolPanelSwitcher getPanelController() {
        if (this.panelController == null) this.panelController = new ToolPanelSwitcher(this.writer, this);
        return this.panelController;
    }

    @Override
    public final View getBarView() {
        if (this.bottomBarView == null) this.bottomBarView = this.getView(R.id.writer_tool_bottom_bar);
        return this.bottomBarView;
    }

    @Override
    public final BalloonDividerView getBalloonDivider() {
        if (this.balloonDivider == null) {
            this.balloonDivider = (BalloonDividerView) this.viewFinder.getView(R.id.writer_balloon_divider);
            this.balloonDivider.setTextEditor(this.textEditor);
        }
        return this.balloonDivider;
    }

    @Override
    public final SpellCheckDividerView getSpellCheckDivider() {
        if (this.spellCheckDivider == null) {
            this.spellCheckDivider = (SpellCheckDividerView) this.viewFinder.getView(R.id.writer_spellcheck_divider);
            this.spellCheckDivider.setTextEditor(this.textEditor);
        }
        return this.spellCheckDivider;
    }

    /**
     * Uses the same selection pattern as updateButtonsForOrientation, applied to the button
     * instead of the container and without changing the stored rotation. When the same button is
     * merely hidden, no callback is removed here, because showButton itself cancels and reposts
     * the hide task.
     */
    @Override
    public final void showVisibleButton() {
        ToolbarButtons buttonsHelper = this.toolbarButtons;

        buttonsHelper.updateButtons();

        boolean shouldShow = false;

        if (buttonsHelper.visibleButton == null) {
            buttonsHelper.visibleButton = buttonsHelper.currentButton;
            shouldShow = true;
        } else if (buttonsHelper.visibleButton != buttonsHelper.currentButton) {
            buttonsHelper.visibleButton.setVisibility(View.GONE);
            buttonsHelper.visibleButton.removeCallbacks(buttonsHelper.hideButtonTask);
            buttonsHelper.visibleButton = null;
            buttonsHelper.visibleButton = buttonsHelper.currentButton;
            shouldShow = true;
        } else if (buttonsHelper.visibleButton.getVisibility() != View.VISIBLE) {
            shouldShow = true;
        }

        if (shouldShow) {
            buttonsHelper.showButton();
        }

        // In read mode, the visible button is given a fixed drawable resource after it is shown.
        if (this.writer.getViewState().isReadMode()) {
            ImageView visible = buttonsHelper.getVisibleButton();
            visible.setImageResource(2130840250);
        }
    }

    @Override
    public final void hideVisibleButton() {
        this.toolbarButtons.hideButton();
    }

    @Override
    public final boolean isVisibleButtonShowing() {
        ToolbarButtons buttonsHelper = this.toolbarButtons;
        return (buttonsHelper.visibleButton != null && buttonsHelper.visibleButton.getVisibility() == View.VISIBLE);
    }

    @Override
    public final void hideVisibleContainer() {
        this.toolbarButtons.hideContainer();
    }

    @Override
    public final boolean isVisibleContainerShowing() {
        ToolbarButtons buttonsHelper = this.toolbarButtons;
        return (buttonsHelper.visibleContainer != null && buttonsHelper.visibleContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public final void onBarHidden() {
    }

    /**
     * prepareVisibilityChange always runs, but the rest, including the base class change, runs
     * only while the text editor exists and is not released. Showing the bar makes the editor's
     * title bar INVISIBLE, and hiding the bar restores the editor layout. In read mode the
     * full-screen state is recomputed before the base class applies the change.
     */
    @Override
    public final void setBarVisible(boolean visible) {
        prepareVisibilityChange();
        if (this.writer.getTextEditor() != null) {
            if (!this.writer.getTextEditor().isReleased()) {
                if (visible) {
                    this.writer.getTextEditor().getTitleBar().setVisibility(View.INVISIBLE);
                } else {
                    this.writer.getTextEditor().restoreLayout();
                }
                if (this.writer.getTextEditor().getModeState().isReadMode()) {
                    DeviceUtil.updateFullScreen(this.writer);
                }
                super.setBarVisible(visible);
            }
        }
    }

    @Override
    public final void setMutliDocumentCount(int count) {
        this.docCountView.setText(count + "");
    }
}
