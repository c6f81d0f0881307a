/*
 * Keeps the spreadsheet's top and bottom panel layouts in step with vertical drags of the grid in
 * portrait. On release it snaps them either fully collapsed, with the window put into fullscreen,
 * or fully expanded. Grid_shift events drive a drag listener that keeps an accumulated offset and
 * sets expected heights. Mode, search, cell-jump, sheet-rename and print events turn shifting off
 * or on and rebuild the measured heights. The height fields are shared by all listeners, and
 * pendingShowRunnable holds a delayed panel show that the event-driven collapse paths cancel. A
 * global layout listener on the decor view also collapses the panels when the content view is
 * pushed down while in fullscreen mode.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.KAnimationLayout;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridShadowView;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import android.view.Gravity;

public final class GridShiftManager implements AutoDestroy.Destroyable {
    Activity activity;
    /**
     * Upper clamp for the dragged top height and the divisor when scaling the bottom layout. It
     * starts from the grid_min_toprow_height dimension, plus the status bar on phone layouts.
     * resetLayouts and the portrait mode-change and search-dismiss handlers replace it with
     * topLayout's measured full height.
     */
    int gridHeight = 0;
    /**
     * Full measured height of bottomLayout. It is probed lazily on the first enabled Grid_shift
     * event while still 0. It is used to scale bottomLayout in proportion to topLayout during a
     * drag, and in showPanels to decide whether bottomLayout needs expanding.
     */
    int secondaryHeight = 0;
    /**
     * Top height a drag is measured from. A collapse sets it to 0, an expand sets it to
     * topLayout's measured full height, and the drag offset is subtracted from it.
     */
    int shiftedHeight = 0;
    /**
     * Cleared while search, cell jump, sheet rename or print is shown. While false, Grid_shift
     * events only cancel a released request whose delta is 32767, and nothing is resized.
     */
    boolean shiftEnabled = true;
    int statusBarHeight = 0;
    KAnimationLayout topLayout;
    KAnimationLayout bottomLayout;
    GridShadowView shadowView;
    View spacerView;
    GridSurfaceView surfaceView;
    /**
     * Delayed showPanels call scheduled on topLayout. The event-driven collapse paths remove it
     * first, so a late expand cannot undo a collapse.
     */
    private Runnable pendingShowRunnable;
    private SpreadsheetEventBus.EventListener gridShiftListener = new SpreadsheetEventBus.EventListener() {
        // Sum of the deltas applied since the current drag started. It is reset to 0 on release
        // and resynced when the height hits a clamp.
        private int accumulatedDelta = 0;
        // True once the first step of a drag has passed the end-of-range check; later steps skip
        // that check.
        private boolean shiftStarted = false;
        // True when the drag started with the fifth event argument above gridHeight. Only then are
        // the layouts resized live during the drag.
        private boolean expandFully = false;

        @Override
        public final void onEvent(Object[] objArr) {
            boolean z;
            // Events in landscape are ignored entirely, so no callback on the request is invoked.
            if (!DisplayUtil.isLandscape()) {
                // Arguments: index 1 is the drag delta, index 2 whether the drag is still moving,
                // index 3 the request and index 4 a value compared with gridHeight.
                int intValue = (Integer) objArr[1];
                boolean booleanValue = (Boolean) objArr[2];
                final GridState.ShiftRequest shiftRequest = (GridState.ShiftRequest) objArr[3];
                int intValue2 = (Integer) objArr[4];
                if (!GridShiftManager.this.shiftEnabled) {
                    if (!booleanValue && intValue == 32767) {
                        shiftRequest.callback.cancel();
                    }
                } else {
                    // The current expected height is saved, bottomLayout is measured with an
                    // expected height of -1, and the saved value is put back. The probe therefore
                    // changes only secondaryHeight.
                    if (GridShiftManager.this.secondaryHeight == 0) {
                        int i = GridShiftManager.this.bottomLayout.getExpectHeight();
                        GridShiftManager.this.bottomLayout.setExpectHeight(-1);
                        GridShiftManager.this.bottomLayout.requestLayout();
                        GridShiftManager.this.bottomLayout.measure(0, 0);
                        GridShiftManager.this.secondaryHeight = GridShiftManager.this.bottomLayout.getMeasuredHeight();
                        GridShiftManager.this.bottomLayout.setExpectHeight(i);
                    }
                    if (booleanValue) {
                        // The first step measures topLayout's full height the same
                        // save/probe/restore way. A drag that would push past an end does not
                        // start: a positive delta when already collapsed, or a negative one when
                        // fully expanded. shiftStarted stays false, so the next step checks again.
                        if (!this.shiftStarted) {
                            int i2 = GridShiftManager.this.topLayout.getExpectHeight();
                            GridShiftManager.this.topLayout.setExpectHeight(-1);
                            GridShiftManager.this.topLayout.measure(0, 0);
                            int measuredHeight = GridShiftManager.this.topLayout.getMeasuredHeight();
                            GridShiftManager.this.topLayout.setExpectHeight(i2);
                            if ((GridShiftManager.this.shiftedHeight == 0 && intValue > 0) || (GridShiftManager.this.shiftedHeight == measuredHeight && intValue < 0)) {
                                return;
                            }
                            this.shiftStarted = true;
                            // The fifth argument is compared with gridHeight once, at drag start.
                            // Fullscreen is entered at the same time, so the panels shrink into a
                            // fullscreen window.
                            if (intValue2 > GridShiftManager.this.gridHeight) {
                                z = true;
                            } else {
                                z = false;
                            }
                            this.expandFully = z;
                            if (this.expandFully) {
                                WindowUtils.enterFullscreen(GridShiftManager.this.activity);
                            }
                        }
                        // New top height, clamped to 0..gridHeight. Example: shiftedHeight 200,
                        // accumulatedDelta 30, delta 20 gives 200 - 50 = 150. A delta that
                        // overshoots to -10 becomes 0, and one reaching 260 with gridHeight 200
                        // becomes 200.
                        int i3 = GridShiftManager.this.shiftedHeight - (this.accumulatedDelta + intValue);
                        if (i3 <= 0) {
                            i3 = 0;
                        }
                        if (i3 > GridShiftManager.this.gridHeight) {
                            i3 = GridShiftManager.this.gridHeight;
                        }
                        boolean heightChanged;
                        if (i3 != GridShiftManager.this.topLayout.getExpectHeight()) {
                            heightChanged = true;
                        } else {
                            heightChanged = false;
                        }
                        // settled reports that the height did not move (for example, held at a
                        // clamp). expandPending reports a live resize is under way.
                        shiftRequest.settled = !heightChanged;
                        shiftRequest.expandPending = heightChanged && this.expandFully;
                        // When the height is stuck, the offset is resynced so that shiftedHeight
                        // minus accumulatedDelta equals the clamped height, and reversing
                        // direction responds at once. Example: shiftedHeight 200, gridHeight 200,
                        // overshoot to 250 clamped to 200 gives accumulatedDelta 0.
                        if (heightChanged) {
                            this.accumulatedDelta += intValue;
                        } else {
                            this.accumulatedDelta = GridShiftManager.this.shiftedHeight - i3;
                        }
                        if (this.expandFully) {
                            GridShiftManager.this.topLayout.setExpectHeight(i3);
                            // The bottom height follows the top proportionally with integer
                            // division. Example: top 150, secondaryHeight 120, gridHeight 200
                            // gives 150 * 120 / 200 = 90.
                            GridShiftManager.this.bottomLayout.setExpectHeight(i3 * GridShiftManager.this.secondaryHeight / GridShiftManager.this.gridHeight);
                            GridShiftManager.this.topLayout.requestLayout();
                            GridShiftManager.this.topLayout.invalidate();
                            GridShiftManager.this.bottomLayout.requestLayout();
                            GridShiftManager.this.bottomLayout.invalidate();
                        }
                    } else {
                        // Release: the drag state is cleared so the next drag starts with a fresh
                        // end-of-range check.
                        this.accumulatedDelta = 0;
                        this.shiftStarted = false;
                        this.expandFully = false;
                        // A delta of 32767 collapses only when the fifth argument reaches
                        // gridHeight; otherwise the request is cancelled.
                        if (intValue == 32767) {
                            if (intValue2 >= GridShiftManager.this.gridHeight) {
                                GridShiftManager.this.topLayout.removeCallbacks(GridShiftManager.this.pendingShowRunnable);
                                if (shiftRequest != null) {
                                    shiftRequest.callback.scrollTo(0, false);
                                }
                                WindowUtils.enterFullscreen(GridShiftManager.this.activity);
                                // When the collapse completes, topLayout is left at expected
                                // height 0 and visible, with shiftedHeight 0 so the next drag
                                // starts from collapsed. The request's finish is posted to a later
                                // message-loop turn, after this completion returns.
                                GridShiftManager.this.topLayout.collapse(new Runnable() {
                                    @Override
                                    public final void run() {
                                        GridShiftManager.this.topLayout.setExpectHeight(0);
                                        GridShiftManager.this.topLayout.setVisibility(View.VISIBLE);
                                        GridShiftManager.this.shiftedHeight = 0;
                                        GridShiftManager.this.topLayout.setAnimDuration(500);
                                        if (shiftRequest != null) {
                                            GridShiftManager.this.topLayout.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    shiftRequest.callback.finish();
                                                }
                                            });
                                        }
                                    }
                                });
                                GridShiftManager.this.bottomLayout.collapse(new Runnable() {
                                    @Override
                                    public final void run() {
                                        GridShiftManager.this.bottomLayout.setExpectHeight(0);
                                        GridShiftManager.this.bottomLayout.setVisibility(View.VISIBLE);
                                        GridShiftManager.this.bottomLayout.setAnimDuration(500);
                                    }
                                });
                                // The DisplayUtil flag is set true on each collapse path and false
                                // after each panel show.
                                DisplayUtil.setGridShiftActive(true);
                            } else {
                                shiftRequest.callback.cancel();
                            }
                        } else if (intValue == -32767) {
                            if (shiftRequest != null) {
                                shiftRequest.callback.scrollTo(GridShiftManager.this.gridHeight, false);
                            }
                            // When the OfficeApp device check holds on SDK 19 or newer, fullscreen
                            // is exited first and the panels are shown 150 ms later through
                            // pendingShowRunnable. Otherwise they are shown at once.
                            if (OfficeApp.isSamsungDevice() && OfficeApp.getSdkVersion() >= 19) {
                                z = true;
                            } else {
                                z = false;
                            }
                            if (z) {
                                WindowUtils.exitFullscreen(GridShiftManager.this.activity);
                                GridShiftManager.this.pendingShowRunnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        GridShiftManager.this.showPanels(shiftRequest);
                                        DisplayUtil.setGridShiftActive(false);
                                    }
                                };
                                GridShiftManager.this.topLayout.postDelayed(GridShiftManager.this.pendingShowRunnable, 150);
                            } else {
                                GridShiftManager.this.showPanels(shiftRequest);
                                DisplayUtil.setGridShiftActive(false);
                            }
                        } else if (GridShiftManager.this.topLayout.getExpectHeight() != 0 && intValue2 < GridShiftManager.this.gridHeight) {
                            if (shiftRequest != null) {
                                shiftRequest.callback.scrollTo(GridShiftManager.this.gridHeight, true);
                            }
                            if (OfficeApp.isSamsungDevice() && OfficeApp.getSdkVersion() >= 19) {
                                z = true;
                            } else {
                                z = false;
                            }
                            if (z) {
                                WindowUtils.exitFullscreen(GridShiftManager.this.activity);
                                GridShiftManager.this.pendingShowRunnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        GridShiftManager.this.showPanels(shiftRequest);
                                        DisplayUtil.setGridShiftActive(false);
                                    }
                                };
                                GridShiftManager.this.topLayout.postDelayed(GridShiftManager.this.pendingShowRunnable, 150);
                            } else {
                                GridShiftManager.this.showPanels(shiftRequest);
                                DisplayUtil.setGridShiftActive(false);
                            }
                        } else {
                            GridShiftManager.this.topLayout.removeCallbacks(GridShiftManager.this.pendingShowRunnable);
                            if (shiftRequest != null) {
                                shiftRequest.callback.scrollTo(0, false);
                            }
                            WindowUtils.enterFullscreen(GridShiftManager.this.activity);
                            GridShiftManager.this.topLayout.collapse(new Runnable() {
                                @Override
                                public final void run() {
                                    GridShiftManager.this.topLayout.setExpectHeight(0);
                                    GridShiftManager.this.topLayout.setVisibility(View.VISIBLE);
                                    GridShiftManager.this.shiftedHeight = 0;
                                    GridShiftManager.this.topLayout.setAnimDuration(500);
                                    if (shiftRequest != null) {
                                        GridShiftManager.this.topLayout.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                shiftRequest.callback.finish();
                                            }
                                        });
                                    }
                                }
                            });
                            GridShiftManager.this.bottomLayout.collapse(new Runnable() {
                                @Override
                                public final void run() {
                                    GridShiftManager.this.bottomLayout.setExpectHeight(0);
                                    GridShiftManager.this.bottomLayout.setVisibility(View.VISIBLE);
                                    GridShiftManager.this.bottomLayout.setAnimDuration(500);
                                }
                            });
                            DisplayUtil.setGridShiftActive(true);
                        }
                    }
                }
            }
        }
    };
    /**
     * On a true argument, both panels are collapsed into fullscreen. No shift request is involved,
     * so nothing is finished or cancelled; a false argument does nothing.
     */
    private SpreadsheetEventBus.EventListener extractModeListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            if (((Boolean) objArr[0]).booleanValue()) {
                GridShiftManager.this.topLayout.setAnimDuration(500);
                GridShiftManager.this.bottomLayout.setAnimDuration(500);
                GridShiftManager.this.topLayout.removeCallbacks(GridShiftManager.this.pendingShowRunnable);
                WindowUtils.enterFullscreen(GridShiftManager.this.activity);
                GridShiftManager.this.topLayout.collapse(new Runnable() {
                    @Override
                    public final void run() {
                        GridShiftManager.this.topLayout.setExpectHeight(0);
                        GridShiftManager.this.topLayout.setVisibility(View.VISIBLE);
                        GridShiftManager.this.shiftedHeight = 0;
                        GridShiftManager.this.topLayout.setAnimDuration(500);
                    }
                });
                GridShiftManager.this.bottomLayout.collapse(new Runnable() {
                    @Override
                    public final void run() {
                        GridShiftManager.this.bottomLayout.setExpectHeight(0);
                        GridShiftManager.this.bottomLayout.setVisibility(View.VISIBLE);
                        GridShiftManager.this.bottomLayout.setAnimDuration(500);
                    }
                });
                DisplayUtil.setGridShiftActive(true);
            }
        }
    };
    Bitmap snapshotBitmap = null;
    /**
     * Captures the grid image before the mode change, so showSnapshotShadow can cover the grid
     * while the layouts move. topLayout's background is set only while a snapshot is held.
     */
    private SpreadsheetEventBus.EventListener globalModeClickListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            GridShiftManager.this.snapshotBitmap = GridShiftManager.this.surfaceView.renderer.captureBitmap();
            if (GridShiftManager.this.snapshotBitmap != null) {
                GridShiftManager.this.topLayout.setBackgroundColor(-526345);
            }
            // statusBarHeight is read again only if it is still 0, a selection is active and the
            // screen is landscape.
            if (GridShiftManager.this.statusBarHeight == 0 && AppState.selectionActive && DisplayUtil.isLandscape()) {
                GridShiftManager.this.statusBarHeight = (int) WindowUtils.getStatusBarHeight(GridShiftManager.this.activity);
            }
        }
    };
    private SpreadsheetEventBus.EventListener globalModeChangeListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            // A true argument restores full heights, shows the snapshot and expands both panels.
            // Edit_cell is posted only after the top expansion completes and fullscreen is exited.
            if (objArr != null && objArr.length != 0 && ((Boolean) objArr[0]).booleanValue()) {
                GridShiftManager.this.resetLayouts();
                GridShiftManager.this.showSnapshotShadow();
                GridShiftManager.this.topLayout.expand(new Runnable() {
                    @Override
                    public final void run() {
                        GridShiftManager.this.topLayout.setExpectHeight(-1);
                        GridShiftManager.this.topLayout.setVisibility(View.VISIBLE);
                        GridShiftManager.this.topLayout.measure(0, 0);
                        GridShiftManager.this.shiftedHeight = GridShiftManager.this.topLayout.getMeasuredHeight();
                        WindowUtils.exitFullscreen(GridShiftManager.this.activity);
                        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Edit_cell);
                    }
                });
                // bottomLayout is expanded only if it is not already at secondaryHeight with an
                // expected height of -1.
                if (GridShiftManager.this.bottomLayout.getMeasuredHeight() != GridShiftManager.this.secondaryHeight || GridShiftManager.this.bottomLayout.getExpectHeight() != -1) {
                    GridShiftManager.this.bottomLayout.expand(new Runnable() {
                        @Override
                        public final void run() {
                            GridShiftManager.this.bottomLayout.setExpectHeight(-1);
                            GridShiftManager.this.bottomLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return;
            }
            // False argument in landscape: panels are shown, possibly delayed by 150 ms, but
            // resetLayouts runs immediately, before any delayed show.
            GridShiftManager.this.showSnapshotShadow();
            if (DisplayUtil.isLandscape()) {
                if (!(OfficeApp.isSamsungDevice() && OfficeApp.getSdkVersion() >= 19)) {
                    GridShiftManager.this.showPanels(null);
                    DisplayUtil.setGridShiftActive(false);
                } else {
                    WindowUtils.exitFullscreen(GridShiftManager.this.activity);
                    GridShiftManager.this.pendingShowRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            GridShiftManager.this.showPanels(null);
                            DisplayUtil.setGridShiftActive(false);
                        }
                    };
                    GridShiftManager.this.topLayout.postDelayed(GridShiftManager.this.pendingShowRunnable, 150);
                }
                GridShiftManager.this.resetLayouts();
                return;
            }
            // False argument in portrait: the status bar is hidden, full heights are restored and
            // the spacer reserves statusBarHeight. gridHeight is re-measured, shiftedHeight is set
            // to it and GridLayoutConfig is refreshed.
            WindowUtils.hideStatusBar(GridShiftManager.this.activity);
            GridShiftManager.this.topLayout.setExpectHeight(-1);
            GridShiftManager.this.topLayout.requestLayout();
            GridShiftManager.this.bottomLayout.setExpectHeight(-1);
            GridShiftManager.this.bottomLayout.requestLayout();
            GridShiftManager.this.setSpacerHeight(GridShiftManager.this.statusBarHeight);
            GridShiftManager.this.topLayout.measure(0, 0);
            GridShiftManager.this.gridHeight = GridShiftManager.this.topLayout.getMeasuredHeight();
            GridShiftManager.this.shiftedHeight = GridShiftManager.this.gridHeight;
            GridShiftManager.this.updateGridHeights();
        }
    };
    private SpreadsheetEventBus.EventListener searchShowListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            // Acts only on a phone with phone layout. The same listener is also registered for
            // cell-jump and sheet-rename starts.
            if (WindowUtils.isPhone(GridShiftManager.this.activity) && DisplayUtil.isPhoneLayout()) {
                WindowUtils.showStatusBar(GridShiftManager.this.activity);
                WindowUtils.exitFullscreen(GridShiftManager.this.activity);
                GridShiftManager.this.resetLayouts();
                GridShiftManager.this.shiftEnabled = false;
            }
        }
    };
    private SpreadsheetEventBus.EventListener searchDismissListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            // Rebuilds the same portrait state as the mode-change handler and re-enables shifting.
            // It is also registered for cell-jump and sheet-rename ends.
            if (WindowUtils.isPhone(GridShiftManager.this.activity) && DisplayUtil.isPhoneLayout()) {
                WindowUtils.hideStatusBar(GridShiftManager.this.activity);
                WindowUtils.hideStatusBar(GridShiftManager.this.activity);
                GridShiftManager.this.topLayout.setExpectHeight(-1);
                GridShiftManager.this.topLayout.requestLayout();
                GridShiftManager.this.bottomLayout.setExpectHeight(-1);
                GridShiftManager.this.bottomLayout.requestLayout();
                GridShiftManager.this.setSpacerHeight(GridShiftManager.this.statusBarHeight);
                GridShiftManager.this.topLayout.measure(0, 0);
                GridShiftManager.this.gridHeight = GridShiftManager.this.topLayout.getMeasuredHeight();
                GridShiftManager.this.shiftedHeight = GridShiftManager.this.gridHeight;
                GridShiftManager.this.updateGridHeights();
                GridShiftManager.this.shiftEnabled = true;
            }
        }
    };
    /**
     * Whether window flag bit 1024 was set when print opened; printDismissListener restores
     * fullscreen from it.
     */
    boolean fullScreenFlagSaved = false;
    private SpreadsheetEventBus.EventListener printShowListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            if (WindowUtils.isPhone(GridShiftManager.this.activity) && DisplayUtil.isPhoneLayout()) {
                GridShiftManager.this.fullScreenFlagSaved = (GridShiftManager.this.activity.getWindow().getAttributes().flags & 1024) != 0;
                WindowUtils.exitFullscreen(GridShiftManager.this.activity);
                WindowUtils.showStatusBar(GridShiftManager.this.activity);
                GridShiftManager.this.shiftEnabled = false;
            }
        }
    };
    private SpreadsheetEventBus.EventListener printDismissListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            if (WindowUtils.isPhone(GridShiftManager.this.activity) && DisplayUtil.isPhoneLayout()) {
                if (GridShiftManager.this.fullScreenFlagSaved) {
                    WindowUtils.enterFullscreen(GridShiftManager.this.activity);
                } else {
                    WindowUtils.exitFullscreen(GridShiftManager.this.activity);
                }
                WindowUtils.hideStatusBar(GridShiftManager.this.activity);
                GridShiftManager.this.shiftEnabled = true;
            }
        }
    };
    /**
     * Runs on every layout pass of the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            // Acts only with phone layout in fullscreen mode, window flag bit 512 set, and the
            // view with id 16908290 not at the top of the root.
            if (DisplayUtil.isPhoneLayout() && DisplayUtil.isFullScreenMode() && ((GridShiftManager.this.activity.getWindow().getAttributes().flags & 512) != 0) && GridShiftManager.this.topLayout.getRootView().findViewById(16908290).getTop() != 0) {
                // Skipped when both panels are already at 0, so a pass that finds them collapsed
                // does not request another layout.
                if (!(GridShiftManager.this.topLayout.getExpectHeight() == 0 && GridShiftManager.this.bottomLayout.getExpectHeight() == 0)) {
                    GridShiftManager.this.topLayout.setExpectHeight(0);
                    GridShiftManager.this.topLayout.requestLayout();
                    GridShiftManager.this.bottomLayout.setExpectHeight(0);
                    GridShiftManager.this.bottomLayout.requestLayout();
                    WindowUtils.enterFullscreen(GridShiftManager.this.activity);
                    GridShiftManager.this.shiftedHeight = 0;
                }
                // Hides the decor view's second child on API levels above 18. Exceptions are
                // swallowed, including when getChildAt returns null because there is no such
                // child.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        ((ViewGroup) GridShiftManager.this.activity.getWindow().getDecorView()).getChildAt(1).setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Attaches the layout listener first and reads statusBarHeight before it is added to
     * gridHeight. The panel heights are set up before the bus listeners are registered.
     */
    public GridShiftManager(Activity activity, KAnimationLayout topLayout, KAnimationLayout bottomLayout, View spacerView) {
        this.activity = activity;
        this.activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        this.spacerView = spacerView;
        this.topLayout = topLayout;
        this.statusBarHeight = (int) WindowUtils.getStatusBarHeight(this.activity);
        this.bottomLayout = bottomLayout;
        this.bottomLayout.setGravity(Gravity.TOP);
        this.gridHeight = activity.getResources().getDimensionPixelSize(R.dimen.grid_min_toprow_height);
        // Runs before the status bar is added to gridHeight, so expandedHeight is the base
        // dimension plus one statusBarHeight.
        updateGridHeights();
        this.shadowView = (GridShadowView) activity.findViewById(R.id.grid_shadow);
        this.surfaceView = (GridSurfaceView) activity.findViewById(R.id.GridSurfaceView);
        // Phone layout keeps the status bar hidden and reserves its height in the spacer. Other
        // layouts measure gridHeight from topLayout via resetLayouts.
        if (DisplayUtil.isPhoneLayout()) {
            WindowUtils.hideStatusBar(this.activity);
            setSpacerHeight(this.statusBarHeight);
            this.gridHeight += this.statusBarHeight;
            this.shiftedHeight = this.gridHeight;
        } else {
            resetLayouts();
        }
        // The search show and dismiss listeners are reused for cell-jump and sheet-rename start
        // and end.
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Grid_shift, this.gridShiftListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Extract_mode_change, this.extractModeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_Mode_change, this.globalModeChangeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_Mode_Click, this.globalModeClickListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Search_Show, this.searchShowListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Search_Dismiss, this.searchDismissListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Cell_jump_start, this.searchShowListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Cell_jump_end, this.searchDismissListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_rename_start, this.searchShowListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_rename_end, this.searchDismissListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Print_show, this.printShowListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Print_dismiss, this.printDismissListener);
        DisplayUtil.setGridShiftActive(false);
        // Applies to both layout paths: on the non-phone path, gridHeight is the value
        // resetLayouts measured.
        this.shiftedHeight = this.gridHeight;
    }

    /** Briefly draws the captured grid snapshot over the grid, then releases it. */
    private void showSnapshotShadow() {
        // Nothing happens without a snapshot captured by the Global_Mode_Click listener.
        if (this.snapshotBitmap != null) {
            // The scroll offset is fixed at call time, so the shadow shows the grid as it was when
            // the mode changed.
            final int x = this.surfaceView.renderer.viewport.scrollOffset.x;
            final int y = this.surfaceView.renderer.viewport.scrollOffset.y;
            this.shadowView.setOnDrawLisnter(new GridShadowView.OnDrawListener() {
                @Override
                public final void onDraw(Canvas canvas) {
                    // Density 0 stops the canvas from scaling the bitmap by screen density.
                    canvas.setDensity(0);
                    canvas.drawBitmap(GridShiftManager.this.snapshotBitmap, (float) (-x), (float) (-y), null);
                }
            });
            // After 100 ms the bitmap is recycled and nulled and the draw hook removed in the same
            // runnable, so no draw uses the recycled bitmap. topLayout's background is then reset.
            this.shadowView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (GridShiftManager.this.snapshotBitmap != null) {
                        GridShiftManager.this.snapshotBitmap.recycle();
                        GridShiftManager.this.snapshotBitmap = null;
                    }
                    GridShiftManager.this.shadowView.setOnDrawLisnter(null);
                    GridShiftManager.this.shadowView.invalidate();
                    GridShiftManager.this.topLayout.setBackgroundColor(16777215);
                }
            }, 100);
            this.shadowView.invalidate();
        }
    }

    /**
     * Publishes the expanded and collapsed heights to the static GridLayoutConfig. The collapsed
     * value is bottomLayout's height from an unconstrained measure.
     */
    private void updateGridHeights() {
        GridLayoutConfig.expandedHeight = this.gridHeight + this.statusBarHeight;
        this.bottomLayout.measure(0, 0);
        GridLayoutConfig.collapsedHeight = this.bottomLayout.getMeasuredHeight();
    }

    /**
     * Only writes the height into the existing layout params. The new size appears on the next
     * layout pass, which the callers' requestLayout calls trigger.
     */
    private void setSpacerHeight(int height) {
        this.spacerView.getLayoutParams().height = height;
    }

    /**
     * Expands both panels. When the top finishes, shiftedHeight is set to its measured full height
     * and fullscreen is exited. A non-null request has finish posted to a later message-loop turn.
     */
    void showPanels(final GridState.ShiftRequest shiftRequest) {
        this.topLayout.expand(new Runnable() {
            @Override
            public final void run() {
                GridShiftManager.this.topLayout.setExpectHeight(-1);
                GridShiftManager.this.topLayout.setVisibility(View.VISIBLE);
                GridShiftManager.this.topLayout.measure(0, 0);
                GridShiftManager.this.shiftedHeight = GridShiftManager.this.topLayout.getMeasuredHeight();
                WindowUtils.exitFullscreen(GridShiftManager.this.activity);
                if (shiftRequest != null) {
                    GridShiftManager.this.topLayout.post(new Runnable() {
                        @Override
                        public final void run() {
                            shiftRequest.callback.finish();
                        }
                    });
                }
            }
        });
        // The bottom expansion is skipped when bottomLayout already has its full measured height
        // and an expected height of -1.
        if (this.bottomLayout.getMeasuredHeight() != this.secondaryHeight || this.bottomLayout.getExpectHeight() != -1) {
            this.bottomLayout.expand(new Runnable() {
                @Override
                public final void run() {
                    GridShiftManager.this.bottomLayout.setExpectHeight(-1);
                    GridShiftManager.this.bottomLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        // Detaches the global layout listener added in the constructor.
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this.globalLayoutListener);
    }

    /**
     * Restores both panels to an expected height of -1 and removes the spacer. gridHeight becomes
     * topLayout's measured full height and the status bar is shown again.
     */
    void resetLayouts() {
        this.topLayout.setExpectHeight(-1);
        this.topLayout.requestLayout();
        this.bottomLayout.setExpectHeight(-1);
        this.bottomLayout.requestLayout();
        setSpacerHeight(0);
        this.topLayout.measure(0, 0);
        this.gridHeight = this.topLayout.getMeasuredHeight();
        WindowUtils.showStatusBar(this.activity);
    }
}
