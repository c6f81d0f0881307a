/*
 * Manages the screen-lock button and its container, placing them in one of four slots (21 to 24)
 * chosen from the natural and current screen orientation. updateButtons sets currentButton and
 * currentContainer, creating each slot's views and click handlers on first use. ReadModeBar then
 * promotes them to visibleButton and visibleContainer and calls showButton or showContainer, which
 * post hide tasks that run after 5 seconds. The orientation field, set by ReadModeBar, is the
 * orientation a container click locks the screen to. pendingState is consumed and cleared by
 * PendingStateApplier.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.CaptureScreenView;
import cn.norvavio.moffice_eng.R;

public final class ToolbarButtons {

    ImageView currentButton;
    View currentContainer;
    ImageView buttonState21;
    ImageView buttonState22;
    ImageView buttonState23;
    ImageView buttonState24;
    View containerState21;
    View containerState22;
    View containerState23;
    View containerState24;
    
    /**
     * Written by ReadModeBar.updateButtonsForOrientation and read when a container is clicked, so
     * the click uses the value current at click time, not at setup.
     */
    int orientation;
    
    CaptureScreenView captureView;

    ImageView visibleButton;
    View visibleContainer;
    /**
     * Read and then reset to null by PendingStateApplier.
     */
    StatefulPanel.PanelState pendingState;

    Writer writer;
    private ViewFinder resourceFinder;
    // One map per natural orientation: current screen orientation -> button layout slot (21..24)
    private SparseIntArray rotationStateMapA;

    private SparseIntArray rotationStateMapB;

    private SparseIntArray rotationStateMapC;

    private SparseIntArray rotationStateMapD;
    
    public ToolbarButtons(Writer writer, ViewFinder orientationMap) {
        this.rotationStateMapA = new SparseIntArray();
        this.rotationStateMapB = new SparseIntArray();
        this.rotationStateMapC = new SparseIntArray();
        this.rotationStateMapD = new SparseIntArray();

        this.writer = writer;
        this.resourceFinder = orientationMap;
        
        // Each map gives slot 21 to its own natural orientation, then follows the cycle 1, 0, 9, 8
        // for slots 22 to 24. For example, natural orientation 0 selects map B, and screen
        // orientation 8 then gives slot 23.
        this.rotationStateMapA.put(1, 21);
        this.rotationStateMapA.put(0, 22);
        this.rotationStateMapA.put(9, 23);
        this.rotationStateMapA.put(8, 24);

        this.rotationStateMapB.put(0, 21);
        this.rotationStateMapB.put(9, 22);
        this.rotationStateMapB.put(8, 23);
        this.rotationStateMapB.put(1, 24);

        this.rotationStateMapC.put(9, 21);
        this.rotationStateMapC.put(8, 22);
        this.rotationStateMapC.put(1, 23);
        this.rotationStateMapC.put(0, 24);

        this.rotationStateMapD.put(8, 21);
        this.rotationStateMapD.put(1, 22);
        this.rotationStateMapD.put(0, 23);
        this.rotationStateMapD.put(9, 24);
    }

    private void setupContainerClick(View container) {
        if (container != null) {
            // A click requests and locks the stored orientation, then hides both the visible
            // button and the visible container.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View arg0) {
                    writer.setRequestedOrientation(orientation);
                    writer.getOrientationController().setLockedOrientation(orientation);
                    getVisibleButton().setVisibility(View.GONE);
                    getVisibleContainer().setVisibility(View.GONE);
                }
            });
        }
    }

    private void setupExitClick(View button) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // In read mode the click switches to mode 2 and logs an exit event; in any
                    // other mode it switches to mode 3.
                    int mode = writer.getViewState().isReadMode() ? 2 : 3;
                    if (writer.getViewState().isReadMode()) {
                        OfficeApp.getInstance().trackEvent((Context) writer, "writer_readermode_exit");
                    } else {
                        mode = 3;
                    }
                    writer.getViewState().switchMode(mode);
                    getVisibleButton().setVisibility(View.GONE);
                    getVisibleContainer().setVisibility(View.GONE);
                }
            });
        }
    }

    public final View getIconView() {
        // Pads use the layer 0 layout view and phones use the main toolbar view.
        return DeviceUtil.isPad() 
                    ? this.resourceFinder.getView(R.id.writer_tool_layout_layer_0) 
                    : this.resourceFinder.getView(R.id.writer_toolbar_main);
    }

    /**
     * Falls back to the current slot's button, computing it on demand. The result can still be
     * null if updateButtons matched no slot.
     */
    public final ImageView getVisibleButton() {
        if (this.visibleButton != null) {
            return this.visibleButton;
        }
        if (this.currentButton == null) {
            updateButtons();
        }
        return this.currentButton;
    }

    Runnable hideButtonTask = new Runnable() {
        @Override
        public final void run() {
            if (visibleButton != null) {
                hideButton();
            }
        }
    };

    /**
     * visibleButton must already be set; ReadModeBar sets it first. Any pending hide is cancelled
     * before a new one is posted, so repeated shows restart the 5-second timer. While the view
     * state has mode 12, no timer is posted and the button stays until it is hidden explicitly.
     */
    void showButton() {
        this.visibleButton.setVisibility(View.VISIBLE);
        getVisibleButton().removeCallbacks(hideButtonTask);
        if (!this.writer.getViewState().hasMode(12)) {
            getVisibleButton().postDelayed(hideButtonTask, 5000L);
        }
    }

    public final View getVisibleContainer() {
        if (this.visibleContainer != null) {
            return this.visibleContainer;
        }
        if (this.currentContainer == null) {
            updateButtons();
        }
        return this.currentContainer;
    }

    /**
     * With auto-rotate off, the slot is always 21. Otherwise the natural orientation picks a map
     * and the current screen orientation picks the slot from it. A screen orientation missing from
     * the map yields 0 from SparseIntArray.get, and an unknown natural orientation leaves the slot
     * at 1. Neither value matches a case below, so the previous current views are kept.
     */
    View updateButtons() {
        int screenRotationState = this.writer.getOrientationController().getScreenOrientation();
        int slot;

        if (!ScreenRotationHelper.isAutoRotateEnabled(writer)) {
            slot = 21;
        } else {
            slot = 1;
            switch (this.writer.getOrientationController().getNaturalOrientation()) {
                case 1:
                    slot = this.rotationStateMapA.get(screenRotationState);
                    break;
                case 0:
                    slot = this.rotationStateMapB.get(screenRotationState);
                    break;
                case 9:
                    slot = this.rotationStateMapC.get(screenRotationState);
                    break;
                case 8:
                    slot = this.rotationStateMapD.get(screenRotationState);
                    break;
                default:
                    break;
            }
        }

        switch (slot) {
            case 21:
                // Each slot's views and click handlers are created once and reused; later visits
                // only repoint the current fields.
                if (this.containerState21 == null) {
                    this.containerState21 = this.resourceFinder.getView(R.id.writer_screenlock);
                    setupContainerClick(this.containerState21);
                }
                if (this.buttonState21 == null) {
                    this.buttonState21 = (ImageView)this.resourceFinder.getView(R.id.writer_screenlock_state_1);
                    setupExitClick(this.buttonState21);
                }
                this.currentContainer = null;
                this.currentContainer = this.containerState21;
                this.currentButton = null;
                this.currentButton = this.buttonState21;
                break;

            case 22:
                if (this.containerState22 == null) {
                    this.containerState22 = this.resourceFinder.getView(R.id.writer_screenlock_rb);
                    setupContainerClick(this.containerState22);
                }
                if (this.buttonState22 == null) {
                    this.buttonState22 = (ImageView)this.resourceFinder.getView(R.id.writer_screenlock_state_2);
                    setupExitClick(this.buttonState22);
                }
                this.currentContainer = null;
                this.currentContainer = this.containerState22;
                this.currentButton = null;
                this.currentButton = this.buttonState22;
                break;
                
            case 23:
                if (this.containerState23 == null) {
                    this.containerState23 = this.resourceFinder.getView(R.id.writer_screenlock_lb);
                    setupContainerClick(this.containerState23);
                }
                if (this.buttonState23 == null) {
                    this.buttonState23 = (ImageView)this.resourceFinder.getView(R.id.writer_screenlock_state_3);
                    setupExitClick(this.buttonState23);
                }
                this.currentContainer = null;
                this.currentContainer = this.containerState23;
                this.currentButton = null;
                this.currentButton = this.buttonState23;
                break;
                
            case 24:
                if (this.containerState24 == null) {
                    this.containerState24 = this.resourceFinder.getView(R.id.writer_screenlock_lt);
                    setupContainerClick(this.containerState24);
                }
                if (this.buttonState24 == null) {
                    this.buttonState24 = (ImageView)this.resourceFinder.getView(R.id.writer_screenlock_state_4);
                    setupExitClick(this.buttonState24);
                }
                this.currentContainer = null;
                this.currentContainer = this.containerState24;
                this.currentButton = null;
                this.currentButton = this.buttonState24;
                break;
        }

        return null;
    }

    Runnable hideContainerTask = new Runnable() {
        @Override
        public final void run() {
            if (visibleContainer != null) {
                hideContainer();
            }
        }
    };

    /**
     * Unlike showButton, this does not cancel an earlier hide task; ReadModeBar removes that task
     * first when it shows a container again.
     */
    void showContainer() {
        this.visibleContainer.setVisibility(View.VISIBLE);
        this.visibleContainer.postDelayed(hideContainerTask, 5000L);
    }

    /**
     * Only hides the view; visibleButton stays set, so a later show reuses the same view.
     */
    public final void hideButton() {
        if (this.visibleButton != null)
            this.visibleButton.setVisibility(View.GONE);
    }

    public final void hideContainer() {
        if (this.visibleContainer != null) {
            this.visibleContainer.setVisibility(View.GONE);
        }
    }
    
}
