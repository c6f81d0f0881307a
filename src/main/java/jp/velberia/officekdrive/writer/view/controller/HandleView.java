/*
 * Places one text-selection handle, either a selection end (POS_LEFT, POS_RIGHT) or the insertion
 * caret handle (POS_BOTTOM), as a popup over the TextEditor, and turns touches on it into drag,
 * long-press and double-tap actions. Callers size it with updateMetrics or setHandleSize, then
 * place it with layoutHandle or moveToOffset; both end in updatePosition, which moves, shows or
 * hides the popup by whether the handle's centre is visible. ACTION_DOWN records the finger's
 * offset from the handle. Each ACTION_MOVE posts the target point to messageHandler, and an
 * AutoScroller scrolls near the screen's top and bottom fifths.
 */
package jp.velberia.officekdrive.writer.view.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.writer.Writer;
import jp.velberia.officekdrive.writer.view.TextEditor;

import unnamed.CaretInfo;
import unnamed.DateUtil;
import unnamed.LayoutManager;
import unnamed.UnitConverter;

public class HandleView extends View implements GestureDetector.OnGestureListener,
        android.view.ViewTreeObserver.OnTouchModeChangeListener {
    /**
     * One of POS_LEFT, POS_BOTTOM or POS_RIGHT; the constructor treats any value other than the
     * two sides like POS_BOTTOM when picking a drawable.
     */
    int                          orientation            = 1;

    TextEditor                   editor;

    private Drawable             handleDrawable;

    /**
     * Handle size in pixels, set by updateMetrics or setHandleSize; onMeasure rounds these to the
     * view's measured size.
     */
    private float                handleWidth;
    private float                handleHeight;

    /**
     * Distances from the caret point to the handle's corner, used by layoutHandle and
     * moveToOffset; handleSize is the value UnitConverter.convert returned for the current line.
     */
    private float                horizontalOffset;
    private float                verticalOffset;
    private float                handleSize;

    private SelectionMagnifier   selectionMagnifier;
    private InsertionMagnifier   insertionMagnifier;

    private PopupWindow          popupWindow;
    /**
     * Scratch array for getLocationInWindow results, overwritten by several methods, so its
     * contents only hold within one call.
     */
    private int[]                windowLocation;

    /**
     * Handle's top-left relative to the editor, stored by updatePosition and added to the editor's
     * window position when showing or moving the popup.
     */
    private int                  touchOffsetX;
    private int                  touchOffsetY;

    /**
     * Raw finger point minus touchOffset at ACTION_DOWN; updatePosition shifts it when the editor
     * moves in its window during a touch.
     */
    private float                dragOffsetX;
    private float                dragOffsetY;

    /**
     * On ACTION_DOWN, how far the handle's top-left sits from the selection caret point; zero for
     * the insertion handle or when nothing is selected.
     */
    private float                touchDeltaX;
    private float                touchDeltaY;

    /**
     * Editor window position seen at the last check, so updatePosition can detect a scroll while
     * the finger is down.
     */
    private int                  lastWindowX;
    private int                  lastWindowY;

    private Drawable             transparentDrawable;
    private Drawable             rightDrawable;
    private Drawable             middleDrawable;
    private Drawable             leftDrawable;

    public static final int      POS_LEFT               = 0;

    public static final int      POS_BOTTOM             = 1;

    public static final int      POS_RIGHT              = 2;

    boolean                      dragging               = false;
    private GestureDetector      gestureDetector;
    private AutoScroller         autoScroller;
    /**
     * Static, so all handles share it; each method fills and reads it within a single call.
     */
    private static Rect          tempRect               = new Rect();
    /**
     * Fires after the long-press timeout and sets longPressed only if no ACTION_UP or
     * ACTION_CANCEL has set released first.
     */
    private Runnable             longPressRunnable;
    boolean                      longPressed;
    private boolean              released;
    SelectionCallback            callback;

    // Scroll related
    private float                scrollTopEdge          = 0.0f;
    /**
     * Raw Y bounds beyond which a move starts auto-scrolling. SCROLL_STEP is static, so the last
     * handle constructed sets it for all.
     */
    private float                scrollBottomEdge       = 0.0f;
    private static float         SCROLL_STEP            = 0.0f;

    private GestureDetector.OnDoubleTapListener doubleTapListener = new DoubleTapHandler(
                                                                this);
    /**
     * Receives the delayed drag-target messages (what 0) posted on ACTION_MOVE; ACTION_UP and
     * ACTION_CANCEL drop any still pending.
     */
    private Handler              messageHandler         = new MessageHandler(
                                                                this);

    public HandleView(TextEditor editor, SelectionCallback callback,
            int orientation) {
        super(editor.getContext());
        this.editor = editor;
        this.callback = callback;
        // No clipping and no background, so the popup can sit partly off the editor and shows only
        // this view.
        popupWindow = new PopupWindow(this.editor.getContext());
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(null);
        windowLocation = new int[2];
        this.orientation = orientation;
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
        selectionMagnifier = new SelectionMagnifier(this.editor);
        insertionMagnifier = new InsertionMagnifier(this.editor);

        if (transparentDrawable == null) {
            transparentDrawable = this.editor.getContext().getResources()
                    .getDrawable(R.drawable.text_select_handle_transparent);
        }

        // Loads the drawable matching the orientation, falling back to the middle one.
        switch (orientation) {
            case POS_LEFT:
                if (leftDrawable == null) {
                    leftDrawable = this.editor.getContext().getResources()
                            .getDrawable(R.drawable.text_select_handle_left);
                }
                handleDrawable = leftDrawable;
                break;
            case POS_RIGHT:
                if (rightDrawable == null) {
                    rightDrawable = this.editor.getContext().getResources()
                            .getDrawable(R.drawable.text_select_handle_right);
                }
                handleDrawable = rightDrawable;
                break;

            default:
                if (middleDrawable == null) {
                    middleDrawable = this.editor.getContext().getResources()
                            .getDrawable(R.drawable.text_select_handle_middle);
                }
                handleDrawable = middleDrawable;
                break;
        }

        // make the handle drawable transparent
        handleDrawable = transparentDrawable;
        // Example: a screen height of 2000 gives edges at 400 and 1600 and a SCROLL_STEP of 400,
        // all by integer division.
        int screenHeight = DateUtil.getScreenHeight(this.getContext());
        scrollTopEdge = 0.0f + screenHeight / 5;
        scrollBottomEdge = 0.0f + screenHeight * 4 / 5;
        SCROLL_STEP = screenHeight / 5;
        setBackgroundColor(Color.TRANSPARENT);
        longPressRunnable = new Runnable() {
            @Override
            public final void run() {
                if (!released) {
                    longPressed = true;
                }
            }
        };
    }

    /**
     * Reverse of beginDragging: clears dragging and dismisses the editor's context menu.
     */
    final void endDragging() {
        editor.dismissContextMenu();
        dragging = false;
    }

    /**
     * Insertion handle: outside edit mode with input disabled, a double tap enters edit mode and
     * returns true; otherwise it toggles dragging and with it the context menu. Selection handle:
     * it collapses the selection to a caret at that handle's end. All other cases return false.
     */
    boolean onHandleDoubleTap(MotionEvent event) {
        // A double tap ends the touch, so isInVisibleArea goes back to testing real visibility.
        touching = false;
        if (orientation == POS_BOTTOM) {
            if (!((Writer) editor.getContext()).isEditMode()
                    && !editor.isInputEnabled()) {
                endDragging();
                editor.enterEditMode();
                return true;
            }
            if (dragging) {
                endDragging();
            } else {
                beginDragging();
            }
        } else {
            if (orientation == POS_LEFT) {
                editor.setInsertSelection(editor.getSelection().getStart(), false);
            } else if (orientation == POS_RIGHT) {
                editor.setInsertSelection(editor.getSelection().getEnd(), true);
            }
            endDragging();
        }
        return false;
    }

    /**
     * Tests whether the handle's centre lies in the part of the editor its parent shows; with no
     * parent, or no visible part, it counts as hidden. Example: editor at window (0,100),
     * touchOffset (50,200) and a 40x60 handle give a centre of (70,330).
     */
    private boolean isInVisibleArea() {
        // while touching, the handle always counts as visible
        if (touching) {
            return true;
        }

        TextEditor editor = this.editor;
        final int textWidth = editor.getWidth();
        final int textHeight = editor.getHeight();
        int baseY = 0;
        int baseX = 0;

        // Starts from the editor's full size; getChildVisibleRect narrows it to what is on screen.
        final Rect clip = tempRect;
        clip.left = baseX;
        clip.top = baseY;
        clip.right = textWidth + clip.left;
        clip.bottom = textHeight + clip.top;

        boolean isVisible = false;
        final ViewParent parent = editor.getParent();
        if ((null != parent) && parent.getChildVisibleRect(editor, clip, null)) {

            final int[] location = this.windowLocation;
            editor.getLocationInWindow(location);
            final int posX = location[0] + this.touchOffsetX
                    + (int) this.handleWidth / 2;
            final int posY = location[1] + this.touchOffsetY
                    + (int) this.handleHeight / 2;
            isVisible = (posX >= clip.left) && (posX <= clip.right)
                    && (posY >= clip.top) && (posY <= clip.bottom);
        }
        return isVisible;
    }

    private void hideMagnifiers() {
        if ((selectionMagnifier != null) && selectionMagnifier.isShowing()) {
            selectionMagnifier.hide();
        }
        if ((insertionMagnifier != null) && insertionMagnifier.isShowing()) {
            insertionMagnifier.hide();
        }
    }

    final void beginDragging() {
        editor.showContextMenu();
        dragging = true;
    }

    /**
     * Stores the new top-left, then moves an already showing popup there, shows it if it was
     * hidden, or hides it if the centre is out of view.
     */
    private void updatePosition(int x, int y) {
        touchOffsetX = x;
        touchOffsetY = y;

        if (isInVisibleArea()) {

            int[] location = null;
            if (popupWindow.isShowing()) {
                location = windowLocation;
                editor.getLocationInWindow(location);
                popupWindow.update(location[0] + touchOffsetX, location[1]
                        + touchOffsetY, getWidth(), getHeight());
            } else {
                show();
            }

            // Screen position changed ? Update our position!
            if (touching) {
                // location is still null when show() ran instead of popupWindow.update.
                if (location == null) {
                    location = windowLocation;
                    editor.getLocationInWindow(location);
                }
                // Adds the editor's window movement to dragOffset so that a scroll under a held
                // finger does not make the handle jump.
                if ((location[0] != lastWindowX) || (location[1] != lastWindowY)) {
                    dragOffsetX += (location[0] - lastWindowX);
                    dragOffsetY += (location[1] - lastWindowY);
                    lastWindowX = location[0];
                    lastWindowY = location[1];
                }
            }
        } else {
            hide();
        }
    }

    /**
     * The insertion magnifier follows the given pixel; the selection magnifier shows the text at
     * the selection start or end and ignores the pixel.
     */
    final void updateMagnifier(int pixelNearestX, int pixelNearestY) {
        if (orientation == POS_BOTTOM) {
            insertionMagnifier.showAt(pixelNearestX, pixelNearestY);
        } else if (orientation == POS_LEFT) {
            selectionMagnifier.showMagnifier(editor.getSelection().getStart(), true);
        } else if (orientation == POS_RIGHT) {
            selectionMagnifier.showMagnifier(editor.getSelection().getEnd(), false);
        }
    }

    public final boolean isTouching() {
        return touching;
    }

    /**
     * Also drops the pending long-press check and turns off the detector's long press until
     * onShowPress turns it on again.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        removeCallbacks(longPressRunnable);
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * The detector sees each event first, so its callbacks run before onTouchEvent gets the same
     * event; its return value is not used.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String infoString = "dispatchTouchEvent" + event.getAction();
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds the handle rectangle from a point and the selection line, as moveToOffset does from
     * caret info, and passes its top-left to updatePosition. The insertion handle's top-left is
     * the point minus both offsets; a selection handle's right edge is offsetLeft plus
     * horizontalOffset.
     */
    final void layoutHandle(float offsetLeft, float offsetTop,
            float selectionLineTop, float selectionLineHeight) {
        float handleWidth = this.handleWidth;
        float handleHeight = this.handleHeight;
        int intWidth = Math.round(handleWidth);
        int intHeight = Math.round(handleHeight);
        final Rect location = tempRect;
        if (orientation == POS_BOTTOM) {
            location.left = (int) ((offsetLeft) - this.horizontalOffset);
            location.right = location.left + intWidth;
            location.top = (int) ((offsetTop) - this.verticalOffset);
            location.bottom = location.top + intHeight;
        } else {
            location.right = (int) ((offsetLeft) + this.horizontalOffset);
            location.left = location.right - intWidth;
            // bottom align if the handle is taller than the selection line.
            if (intHeight > selectionLineHeight) {
                location.bottom = (int) (selectionLineTop + selectionLineHeight + this.verticalOffset);
                location.top = location.bottom - intHeight;
            } else {
                // start at the middle of the line.
                location.top = (int) (selectionLineTop + selectionLineHeight / 2.0f);
                location.bottom = location.top + intHeight;
            }
        }
        updatePosition(location.left, location.top);
    }

    /**
     * Resets drag and touch state and closes both magnifiers along with the popup.
     */
    public final void hide() {
        String infoString = "hide!!" + orientation;
        dragging = false;
        touching = false;
        hideMagnifiers();

        popupWindow.dismiss();
    }

    /**
     * Sizes the handle for the caret at pos and does nothing if the layout gives no caret info.
     * Width is the larger of the drawable's intrinsic width and twice handleSize.
     */
    public final void updateMetrics(int pos, boolean showSoftInput) {
        final int handleWidth = handleDrawable.getIntrinsicWidth();
        LayoutManager layoutManager = editor.getLayoutManager();
        CaretInfo caretInfo = layoutManager.getCaretInfo(pos,
                showSoftInput);
        if (caretInfo == null) {
            return;
        }
        horizontalOffset = this.handleWidth / 2.0f;

        handleSize = UnitConverter.convert(caretInfo.lineBounds.height());
        this.handleWidth = Math.max(handleWidth, handleSize * 2);

        if (orientation == POS_BOTTOM) {
            // Example: intrinsic width 44 and caret height 30 give a 44-high handle with
            // verticalOffset 7, centring the caret in it.
            if (handleWidth > caretInfo.height) {

                this.handleHeight = handleWidth;
                verticalOffset = (this.handleHeight - caretInfo.height) / 2.0f;
            } else {
                this.handleHeight = caretInfo.height;
                verticalOffset = 0.0f;
            }
        } else {
            Rect selectionRegion = layoutManager.getSelectionBounds(
                    editor.getSelection().getStart(), editor.getSelection().getEnd(),
                    null);
            // Example: a 44-wide drawable and a 20-wide selection give horizontalOffset 44 - 10 =
            // 34.
            if ((null != selectionRegion) && !selectionRegion.isEmpty()) {
                if (selectionRegion.width() < handleWidth) {
                    horizontalOffset = handleWidth - selectionRegion.width()
                            / 2;
                }
            }

            // Selection handles hang below the line by eight handle sizes, and their height covers
            // that drop plus the full or half line height.
            verticalOffset = handleSize * 8.0f;

            if (handleWidth > caretInfo.lineBounds.height()) {
                this.handleHeight = caretInfo.lineBounds.height() + verticalOffset;
            } else {
                this.handleHeight = caretInfo.lineBounds.height() / 2.0f
                        + verticalOffset;
            }
        }
        // Requests a redraw; the view's measured size comes from onMeasure, which reads the new
        // sizes.
        invalidate();

    }

    /**
     * Places the handle for the caret at offset and returns if there is none. refreshPosition
     * passes true only for the insertion handle, which gets its top-left at the caret minus
     * offsets; the selection handles get their right edge at the caret plus horizontalOffset.
     */
    final void moveToOffset(int offset, boolean atLeftSide) {
        final CaretInfo caretInfo = editor.getLayoutManager().getCaretInfo(offset,
                !atLeftSide);
        if (caretInfo == null) {
            return;
        }

        final int intWidth = Math.round(this.handleWidth);
        final int intHeight = Math.round(this.handleHeight);
        final Rect location = tempRect;
        if (atLeftSide) {
            location.left = (int) (caretInfo.x - this.horizontalOffset);
            location.right = location.left + intWidth;
            location.top = (int) (caretInfo.lineBounds.top - this.verticalOffset);
            location.bottom = location.top + intHeight;
        } else {
            location.right = (int) (caretInfo.x + this.horizontalOffset);
            location.left = location.right - intWidth;
            // Same vertical rule as layoutHandle: bottom-aligned below the line when taller than
            // it, else starting at the line's middle.
            if (intHeight > caretInfo.lineBounds.height()) {
                location.bottom = (int) (caretInfo.lineBounds.top
                        + caretInfo.lineBounds.height() + this.verticalOffset);
                location.top = location.bottom - intHeight;
            } else {
                location.top = (int) (caretInfo.lineBounds.top + caretInfo.lineBounds
                        .height() / 2.0f);
                location.bottom = location.top + intHeight;
            }
        }
        updatePosition(location.left, location.top);
    }

    /**
     * True from ACTION_DOWN until up, cancel, hide or a double tap; while set, isInVisibleArea
     * treats the handle as visible.
     */
    boolean touching;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onDraw(Canvas c) {
        // only need to draw the handle drawable
        this.handleDrawable.setBounds(0, 0, getWidth(), getHeight());
        // keep it invisible
        handleDrawable.setAlpha(0);
        handleDrawable.draw(c);
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1,
            float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        float targetX = e.getRawX();
        float targetY = e.getRawY();
        // Insertion handle: centres the handle under the finger, then replays the event through
        // onTouchEvent as ACTION_DOWN and ACTION_MOVE so that a drag starts at once.
        if (orientation == POS_BOTTOM) {
            // Only does work for the middle (insertion) handle view
            endDragging();
            editor.hideSoftInput();

            int[] location = windowLocation;
            editor.getLocationInWindow(location);

            int px = Math.round(targetX - location[0]);
            int py = Math.round(targetY - location[1]);

            updatePosition(px - (int) this.handleWidth / 2, py
                    - (int) this.handleHeight / 2);

            e.setAction(MotionEvent.ACTION_DOWN);
            onTouchEvent(e);
            // Set between the two replays because ACTION_DOWN clears it; ACTION_UP then hides the
            // magnifiers and starts dragging.
            longPressed = true;
            e.setAction(MotionEvent.ACTION_MOVE);
            onTouchEvent(e);
        } else {
            // Selection handle: the magnifier gets the finger point less the drag and touch
            // offsets, the same point a move would use.
            targetX = targetX - dragOffsetX - touchDeltaX;
            targetY = targetY - dragOffsetY - touchDeltaY;
            updateMagnifier(Math.round(targetX), Math.round(targetY));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int intWidth = Math.round(handleWidth);
        final int intHeight = Math.round(handleHeight);
        setMeasuredDimension(intWidth, intHeight);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        String infoString = "onShowPress " + e.getAction();
        // Enable long press detection
        gestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        String infoString = "onSingleTapUp " + e.getAction();
        return false;
    }

    /**
     * Consumes every event by returning true. Example for ACTION_DOWN: finger at raw (300,500) and
     * touchOffset (280,470) give dragOffset (20,30), so touchX and touchY equal the handle's own
     * top-left.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        String info = "onTouchEvent" + ev.getAction();
        float targetX = ev.getRawX();
        float targetY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dragOffsetX = targetX - touchOffsetX;
                dragOffsetY = targetY - touchOffsetY;

                int[] location = windowLocation;
                editor.getLocationInWindow(location);
                lastWindowX = location[0];
                lastWindowY = location[1];

                touching = true;
                longPressed = false;
                released = false;
                postDelayed(longPressRunnable,
                        ViewConfiguration.getLongPressTimeout());

                // delta between current pixel and touch position
                float touchX = targetX - dragOffsetX;
                float touchY = targetY - dragOffsetY;

                // cursor position
                final LayoutManager layoutManager = editor.getLayoutManager();
                CaretInfo caretInfo = null;
                if (editor.getSelection().hasSelection()) {
                    // calculate the caretInfo
                    if (orientation == POS_LEFT) {
                        caretInfo = layoutManager
                                .getSelectionCaretInfo(
                                        editor.getSelection().getStart(), false);
                    } else if (orientation == POS_RIGHT) {
                        caretInfo = layoutManager
                                .getSelectionCaretInfo(
                                        editor.getSelection().getEnd(), true);
                    }
                }

                float offsetX, offsetY;
                // Without caret info the offset equals the touch point and touchDelta is zero.
                if (null != caretInfo) {
                    offsetX = caretInfo.x;
                    offsetY = caretInfo.lineBounds.top + caretInfo.lineBounds.height() / 2.0f;
                } else {
                    offsetX = touchX;
                    offsetY = touchY;
                }
                touchDeltaX = touchX - offsetX;
                touchDeltaY = touchY - offsetY;

                // A touch on a selection handle closes the context menu and keyboard; the
                // insertion handle leaves them until the touch ends.
                if (orientation != POS_BOTTOM) {
                    endDragging();
                    editor.hideSoftInput();
                }
                break;
            }

            // Drops pending drag messages, reports the end to the callback and stops
            // auto-scrolling. Selection handles, and the insertion handle after a long press, then
            // begin dragging, which shows the context menu.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touching = false;
                messageHandler.removeMessages(0);

                callback.onDragEnd();
                callback.onTouchEnd();

                if (null != autoScroller) {
                    autoScroller.cancel();
                }
                released = true;

                if (longPressed) {
                    hideMagnifiers();
                }

                if (longPressed || (orientation != POS_BOTTOM)) {
                    beginDragging();
                }
                removeCallbacks(longPressRunnable);

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The scroller keeps its own copy of the latest event, so its next run reads the
                // current finger Y.
                if (null != autoScroller) {
                    autoScroller.event.recycle();
                    autoScroller.event = MotionEvent.obtain(ev);
                }
                // Once started, the scroller reposts itself every 500 ms until ACTION_UP or
                // ACTION_CANCEL cancels it, scrolling zero while the finger is back between the
                // edges.
                if ((targetY <= scrollTopEdge)
                        || (targetY >= scrollBottomEdge)) {
                    if (null == autoScroller) {
                        autoScroller = new AutoScroller(MotionEvent.obtain(ev));
                    }

                    autoScroller.resume();
                    autoScroller.removeCallbacks(autoScroller);
                    autoScroller.postAtTime(autoScroller,
                            SystemClock.uptimeMillis() + 500);
                }

                // The insertion target is the handle's centre; a selection target is the caret
                // point, found by also removing touchDelta.
                if (orientation == POS_BOTTOM) {
                    targetX -= dragOffsetX;
                    targetY -= dragOffsetY;
                    targetX += this.handleWidth / 2.0f;
                    targetY += this.handleHeight / 2.0f;
                } else {
                    if (!editor.getSelection().hasSelection()) {
                        // With no selection, a selection handle neither moves nor posts a target.
                        break;
                    }

                    targetX -= dragOffsetX;
                    targetY -= dragOffsetY;

                    // delta between current pixel and touch position
                    targetX -= touchDeltaX;
                    targetY -= touchDeltaY;
                }

                // The handle itself follows the raw finger point, not the caret target computed
                // above.
                updatePosition(Math.round(ev.getRawX() - dragOffsetX),
                        Math.round(ev.getRawY() - dragOffsetY));

                Message message = Message.obtain();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putInt("PosX", Math.round(targetX));
                bundle.putInt("PosY", Math.round(targetY));
                message.setData(bundle);
                // Sent 100 ms later with the rounded target under the keys PosX and PosY.
                messageHandler.sendMessageDelayed(message, 100);

                break;
            }
        }
        return true;
    }

    /**
     * Clears dragging, then hides the handle if its centre is out of view or shows the popup at
     * the editor's window position plus touchOffset.
     */
    public final void show() {
        String infoString = "show!! " + orientation;

        dragging = false;
        // Hide if it's not inside the visible area
        if (!isInVisibleArea()) {
            hide();
        } else {
            popupWindow.setContentView(this);

            int[] location = windowLocation;
            editor.getLocationInWindow(location);
            location[0] += touchOffsetX;
            location[1] += touchOffsetY;

            popupWindow.showAtLocation(editor, Gravity.NO_GRAVITY, location[0],
                    location[1]);

            // After showing, the window becomes a sub-panel with split touch, so another window
            // can receive a second finger at the same time.
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popupWindow
                    .getContentView().getLayoutParams();
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
            lp.flags |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
            ((WindowManager) editor.getContext()
                    .getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(
                    popupWindow.getContentView(), lp);
        }
    }

    /**
     * Belongs to the outer view and is read and written by its one AutoScroller.
     */
    private boolean cancelled = false;

    /**
     * Posts itself on the thread it was created on and, each run, scrolls the editor's scroll view
     * toward the edge the latest event lies beyond.
     */
    private final class AutoScroller extends Handler implements Runnable {

        private MotionEvent event;
        private HandleView owner = HandleView.this;

        public AutoScroller(MotionEvent ev) {
            this.event = ev;
        }

        final void resume() {
            cancelled = false;
        }

        /**
         * Repeated calls do nothing; resume clears the flag so run proceeds again.
         */
        final void cancel() {
            if (cancelled) {
                return;
            }
            removeCallbacks(this);
            cancelled = true;
        }

        @Override
        public final void run() {
            if (cancelled) {
                return;
            }

            // Drops any queued copy so only one run stays scheduled.
            removeCallbacks(this);
            float delta = 0.0f;
            if (null != event) {
                float x = event.getRawY();
                // Example with edges 400 and 1600 and a step of 400: Y 100 scrolls by -300, Y 1900
                // by 300, and Y 2100 by the capped 400.
                if (x <= owner.scrollTopEdge) {
                    delta = Math.min(Math.abs(x - owner.scrollTopEdge),
                            SCROLL_STEP) * -1.0f;
                } else if (x >= owner.scrollBottomEdge) {
                    delta = Math.min(Math.abs(x - owner.scrollBottomEdge),
                            SCROLL_STEP);
                }
                owner.editor.getScrollView().smoothScrollBy(0,
                        Math.round(delta));
            }
            postAtTime(this, SystemClock.uptimeMillis() + 500);
        }
    }

    /**
     * Sizes the handle like the insertion case of updateMetrics, but from a given line height,
     * with handleSize taken from UnitConverter.convert of lineOffsetLeft. Example: intrinsic width
     * 44 and line height 60 give height 60 and verticalOffset 0.
     */
    public final void setHandleSize(float lineHeight, float lineOffsetLeft) {
        final int handleWidth = handleDrawable.getIntrinsicWidth();

        // Just for calculate handle rect, set the offset to the half of width
        horizontalOffset = this.handleWidth / 2.0f;

        this.handleSize = UnitConverter.convert(lineOffsetLeft);
        this.handleWidth = Math.max(handleWidth, handleSize * 2);

        if (handleWidth > lineHeight) {

            this.handleHeight = handleWidth;
            verticalOffset = (this.handleHeight - lineHeight) / 2.0f;
        } else {
            this.handleHeight = lineHeight;
            verticalOffset = 0.0f;
        }
        invalidate();
    }

    public final boolean isShowing() {
        return popupWindow.isShowing();
    }

    public final boolean isDragging() {
        return dragging;
    }

    /** Sizes the handle again for the line it stands on. */
    public final void updatePosition() {
        // The right handle passes true as the second argument, as moveToOffset does for a caret
        // lookup on the right.
        updateMetrics(orientation == POS_RIGHT ? editor.getSelection().getEnd() : editor.getSelection().getStart(),
                orientation == POS_RIGHT);
    }

    /** Moves the handle to its caret: the caret for the insertion handle, else its end of the selection. */
    public void refreshPosition() {
        if (orientation == POS_RIGHT) {
            moveToOffset(editor.getSelection().getEnd(), false);
        } else {
            moveToOffset(editor.getSelection().getStart(), orientation == POS_BOTTOM);
        }
    }

    /** Leaving touch mode (a key or trackball took over) puts the handle away. */
    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        if (!isInTouchMode) {
            hide();
        }
    }
}
