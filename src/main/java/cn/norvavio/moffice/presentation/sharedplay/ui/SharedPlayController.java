/*
 * Applies shared-play session events to a Presentation activity. onSessionInfo stores the session,
 * applies its paint colour, state and slide, and either opens a busy dialog or shows the slide.
 * handleCommand then moves to each commanded slide, restoring animation state and syncing when the
 * command asks. refreshToolState keeps the laser-pen tool matched to the session's flag, toggling
 * the tool button only after a slide has been shown. Most UI work is posted with runOnUiThread, so
 * these methods can be called from other threads.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.command.AnimationCommand;
import cn.norvavio.moffice.presentation.sharedplay.command.SlideCommand;
import cn.norvavio.moffice.presentation.sharedplay.command.StateCommand;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.SharedPlayDialogs;

import java.util.ArrayList;

import unnamed.AnimationPlayer;
import unnamed.ListState;
import unnamed.PresentationController;
import unnamed.PresentationMode;
import unnamed.ResourceLookup;
import cn.norvavio.moffice.presentation.sharedplay.command.SessionInfo;
import unnamed.SlideShowController;
import unnamed.ToolItem;
import cn.norvavio.moffice_eng.R;

public final class SharedPlayController implements ControllerCallback {
    /**
     * Latest session from onSessionInfo; while it is null, refreshToolState does nothing.
     */
    private SessionInfo sessionInfo;
    /**
     * Waiting dialog from ensureNetwork, closed by dismissNetworkDialog or by the next
     * onSessionInfo.
     */
    private Dialog networkDialog;
    private Presentation presentation;
    /**
     * Shown while the session reports busy; the next handleCommand dismisses it.
     */
    private CustomDialog busyDialog;
    /**
     * Set only by stopRemoteSession and read through isRemoteStopped.
     */
    private boolean remoteStopped;
    /**
     * True once showSlideAt runs or the owner sets it. Tool toggles and the branch chosen in
     * onSessionInfo and handleCommand depend on it.
     */
    private boolean slideShown;

    /**
     * The context must be a Presentation; any other Context fails this cast with a
     * ClassCastException.
     */
    public SharedPlayController(Context presentation) {
        this.presentation = (Presentation) presentation;
    }

    private boolean isBusyDialogShowing() {
        return this.busyDialog != null && this.busyDialog.isShowing();
    }

    /**
     * Applies the tool when the session enables the laser pen and restores it otherwise; does
     * nothing before the first onSessionInfo.
     */
    private void refreshToolState() {
        if(this.sessionInfo != null){
            if(this.sessionInfo.isLaserPenEnabled()) {
                this.applyToolState();
            } else {
                this.restoreToolState();
            }
        }
    }

    private void showSlideAt(int index) {
        this.presentation.showSlideAt(index);
        // Set before refreshToolState, because the apply and restore toggles are skipped while
        // slideShown is false.
        this.slideShown = true;
        this.refreshToolState();
    }

    /**
     * The slide index is captured on the calling thread, and all UI work runs on the UI thread.
     */
    public final void handleCommand(SlideCommand command) {
        final SlideCommand slideCommand = command;
        final int slideIndex = command.getSlideIndex();
        this.presentation.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AnimationCommand animation = slideCommand.getAnimationCommand();
                // Busy case: a command for slide 3 that arrives before any slide is shown closes
                // the busy dialog and calls showSlideAt(3); otherwise it follows the list path.
                if(SharedPlayController.this.isBusyDialogShowing()) {
                    SharedPlayController.this.busyDialog.dismiss();
                    if(!SharedPlayController.this.slideShown) {
                        SharedPlayController.this.showSlideAt(slideIndex);
                    } else {
                        ListState listState = SharedPlayController.this.presentation.getThumbnailController();
                        // While the thumbnail list is inactive, the slide move is dropped; in the
                        // busy branch the tool refresh below still runs.
                        if(listState.isActive()) {
                            listState.setCurrentSlide(slideIndex);
                            AnimationPlayer player = ((SlideShowController)SharedPlayController.this.presentation.getSlideController()).getAnimationPlayer();
                            if(animation != null) {
                                player.restoreState(animation.getAnimationState());
                            }

                            // When the command asks for sync, the index is also passed on through
                            // the shared-play client.
                            if(slideCommand.needsSync()) {
                                SharedPlayController.this.presentation.getSharedPlayClient().syncSlide(slideIndex);
                            }

                            listState.showSlide(slideIndex, true);
                        }
                    }

                    // Only the busy branch refreshes the tool; the plain branch leaves it
                    // unchanged.
                    SharedPlayController.this.refreshToolState();
                } else {
                    ListState listState = SharedPlayController.this.presentation.getThumbnailController();
                    if(listState.isActive()) {
                        listState.setCurrentSlide(slideIndex);
                        AnimationPlayer player = ((SlideShowController)SharedPlayController.this.presentation.getSlideController()).getAnimationPlayer();
                        if(animation != null) {
                            player.restoreState(animation.getAnimationState());
                        }

                        if(slideCommand.needsSync()) {
                            SharedPlayController.this.presentation.getSharedPlayClient().syncSlide(slideIndex);
                        }

                        listState.showSlide(slideIndex, true);
                    }
                }

            }
        });
    }

    /**
     * Opens the waiting dialog only when Wi-Fi (network type 1) is connected or connecting and no
     * waiting dialog is already showing. With Wi-Fi down or its info null, nothing is shown.
     */
    public final void ensureNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) this.presentation.getSystemService("connectivity");
        boolean connected = false;
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(1);
        NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
        if(wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            connected = true;
        }

        if(connected && (this.networkDialog == null || !this.networkDialog.isShowing())) {
            this.presentation.makeActive();
            this.presentation.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The returned dialog is stored so that later calls and onSessionInfo can find
                    // and close it.
                    SharedPlayController.this.networkDialog = SharedPlayDialogs.showWaitingDialog(SharedPlayController.this.presentation);
                }
            });
        }
    }

    /**
     * Posted to the UI thread; if ensureNetwork never opened a dialog, the null is skipped.
     */
    public final void dismissNetworkDialog() {
        this.presentation.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if(networkDialog != null){
                    networkDialog.dismiss();
                }
            }
        });
    }

    public final boolean isRemoteStopped() {
        return this.remoteStopped;
    }

    /**
     * Toggles the tool button only when laser-pen mode is active, so repeated calls leave the tool
     * off. Does nothing before a slide is shown.
     */
    public final void restoreToolState() {
        if(this.slideShown) {
            this.presentation.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if(presentation.getSlideController().getToolController().getMode() == PresentationMode.LASERPEN) {
                        ((ToolItem) ResourceLookup.findById(R.id.et_print_printarea_btn)).toggle();
                    }
                }
            });
        }
    }

    /**
     * Records laser pen as on in the session even before a slide is shown. The toggle is skipped
     * until slideShown, and then the next refreshToolState applies it. The mode check stops a
     * second call from toggling the tool back off.
     */
    public final void applyToolState() {
        if(this.sessionInfo != null) {
            this.sessionInfo.setLaserPenEnabled(true);
        }

        if(this.slideShown) {
            this.presentation.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if(presentation.getSlideController().getToolController().getMode() != PresentationMode.LASERPEN) {
                        ((ToolItem) ResourceLookup.findById(R.id.et_print_printarea_btn)).toggle();
                    }
                }
            });
        }
    }

    /**
     * Skipped while the busy dialog is showing; otherwise the slide controller's panel is closed
     * on the UI thread if it is open.
     */
    public final void dismissPanel() {
        if(!this.isBusyDialogShowing()) {
            this.presentation.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PresentationController controller = presentation.getSlideController();
                    if(controller.getPanel().isShowing()) {
                        controller.getPanel().dismiss();
                    }
                }
            });
        }
    }

    /**
     * Posts an empty runnable to the UI thread; no state changes.
     */
    public final void flushUi() {
        this.presentation.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    public final void stopRemoteSession() {
        // Set before the exit is posted, so isRemoteStopped already returns true while the
        // presentation exits.
        this.remoteStopped = true;
        this.presentation.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                presentation.exitPresentation();
            }
        });
    }

    public final void onSessionInfo(SessionInfo info) {
        final int slideIndex = info.getSlideIndex();
        // The paint colour is applied on the calling thread, not posted.
        PresentationViewHelper.getLaserPenView().setPaintColor(info.getPaintColor());
        // Stored before the steps below, so refreshToolState and later commands see this session.
        this.sessionInfo = info;
        StateCommand stateCommand = info.getStateCommand();
        if(stateCommand != null) {
            this.onStateChanged(stateCommand);
        }

        final AnimationCommand animation = info.getAnimationCommand();
        boolean networkDialogClosed = false;
        if(this.networkDialog != null && this.networkDialog.isShowing()) {
            // Dismissed on the calling thread; whether a dialog was open helps choose the branch
            // below, together with slideShown.
            this.networkDialog.dismiss();
            networkDialogClosed = true;
        }

        // Three outcomes. If busy, the busy dialog opens unless one is already showing, and the
        // slide waits for handleCommand. If a waiting dialog was closed and a slide was already
        // shown, the list moves to the slide and restores animation. Otherwise showSlideAt runs,
        // as for a first session that is not busy and has no waiting dialog.
        if(info.isBusy()) {
            this.presentation.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if(busyDialog == null || !busyDialog.isShowing()) {
                        busyDialog = SharedPlayDialogs.showMessageDialog(R.string.currency_unit, presentation);
                    }
                }
            });
        } else if(networkDialogClosed && this.slideShown) {
            this.presentation.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ListState listState = presentation.getThumbnailController();
                    if(listState.isActive()) {
                        listState.setCurrentSlide(slideIndex);
                        AnimationPlayer player = ((SlideShowController)presentation.getSlideController()).getAnimationPlayer();
                        if(animation != null) {
                            player.restoreState(animation.getAnimationState());
                        }

                        listState.showSlide(slideIndex, true);
                    }

                    refreshToolState();
                }
            });
        } else {
            this.showSlideAt(slideIndex);
        }
    }

    /**
     * The colour selection is updated on every call; the state is synced onward only when the
     * command asks.
     */
    public final void onStateChanged(final StateCommand command) {
        this.presentation.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PresentationViewHelper.updateColorSelection(command.getState());
                if(command.needsSync()) {
                    SharedPlayController.this.presentation.getSharedPlayClient().syncState(command.getState());
                }

            }
        });
    }

    /**
     * The list is passed by reference to a later UI-thread run, so the caller must not change it
     * after this call.
     */
    public final void drawPoints(final ArrayList<PointF> points, final int color) {
        this.presentation.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PresentationViewHelper.getLaserPenView().drawPoints(points, color);
            }
        });
    }

    /**
     * Clearing it makes the next non-busy onSessionInfo or busy handleCommand call showSlideAt
     * again, and skips tool toggles until then.
     */
    public final void setSlideShown(boolean slideShown) {
        this.slideShown = slideShown;
    }

    /**
     * Only updates the shown slide-number text; it does not navigate.
     */
    public final void showSlide(final int slideNumber) {
        this.presentation.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PresentationViewHelper.setSlideNumberText(slideNumber);
            }
        });
    }
}
