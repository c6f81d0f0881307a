/*
 * Hosts bottom-docked panels in a content container over a full-size modal view, both taken from
 * an inflated layout. setContentView adds a panel at the bottom and records it as the current
 * content view; the remove methods undo this. While dispatchTouchEvent runs, onTouch flags touches
 * on the modal view, and a press there can call the outside-touch callback. Every onMeasure posts
 * the visible panel height on the spreadsheet event bus, after capping the container at a fraction
 * of this view's height when one is set.
 */
package cn.norvavio.moffice.spreadsheet.phone.bottompanel;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.ClickStatReporter;
import unnamed.SpreadsheetEventBus;

public class BottomPanelLayout extends FrameLayout implements View.OnTouchListener {
    /**
     * Orientation at the last capped measure; a mismatch makes onMeasure drop the old cap.
     */
    private int lastOrientation;
    private boolean transparent;
    /**
     * Fraction of this view's height the container may take; 0 or less turns the cap off.
     */
    private float maxPercent;
    private boolean touchModal = true;
    private boolean touchToDismiss = false;
    /**
     * Set by onTouch when the modal view gets a touch, and cleared at the start of each dispatch
     * so only the current event counts.
     */
    private boolean outsideTouched = false;
    private View modalView;
    private View contentView;
    private FrameLayout contentContainer;
    private Runnable outsideTouchListener;

    public BottomPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.public_bottom_layout, this, true);
        this.modalView = this.findViewById(R.id.public_bottominview_modal);
        this.contentContainer = (FrameLayout) this.findViewById(R.id.public_bottomlayout_contentview);
    }

    /**
     * The current content view is cleared only when it is the panel removed.
     */
    public final void removePanelView(View paramView) {
        if (this.contentView == paramView)
            this.contentView = null;
        this.contentContainer.removeView(paramView);
        // The container is clickable only while it holds a panel, so an empty one does not consume
        // touches.
        this.contentContainer.setClickable(this.contentContainer.getChildCount() != 0);
    }

    public final void removeAllPanels() {
        this.contentView = null;
        this.contentContainer.removeAllViews();
        this.contentContainer.setClickable(this.contentContainer.getChildCount() != 0);
    }

    public final int getPanelCount() {
        return this.contentContainer.getChildCount();
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final View getContentContainer() {
        return this.contentContainer;
    }

    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        this.outsideTouched = false;
        boolean bool = super.dispatchTouchEvent(paramMotionEvent);
        // Only a press on the modal view with touch-to-dismiss on is handled here; other actions
        // pass through unchanged.
        if ((this.outsideTouched) && (this.touchToDismiss)) {
            int i = paramMotionEvent.getAction();
            if (i == MotionEvent.ACTION_DOWN) {
                // When transparent the press is reported unconsumed; otherwise it is consumed.
                bool = !transparent;
                boolean isShown = contentView != null && contentView.isShown();
                // The callback and stat report fire only while a content view is set and visible.
                if (isShown && outsideTouchListener != null) {
                    outsideTouchListener.run();
                    ClickStatReporter.report("et_dismissPanel_tapContentArea");
                }
            }
        }
        return bool;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxPercent > 0) {
            int orientation = getResources().getConfiguration().orientation;
            // On a new orientation the container goes back to WRAP_CONTENT, so it is measured at
            // its natural height rather than the cap from the old size.
            if (lastOrientation != orientation) {
                lastOrientation = orientation;
                if (contentContainer.getLayoutParams() != null)
                    contentContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int total = getMeasuredHeight();
            // Example: maxPercent 0.4 and a height of 1000 give a cap of 400; a container
            // measuring 650 is set to 400, measured again so its children fit the new height, and
            // 400 is posted.
            int part = Math.round(maxPercent * total);
            if (total > 0 && contentContainer.getMeasuredHeight() > part) {
                contentContainer.getLayoutParams().height = part;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Unreached_height_changed, part);
            } else {
                // Uncapped, the posted height is the content view's measured height, or 0 when
                // none is set or shown.
                if (contentView == null || !contentView.isShown())
                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Unreached_height_changed, 0);
                else
                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Unreached_height_changed, contentView.getMeasuredHeight());
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (contentView == null || !contentView.isShown())
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Unreached_height_changed, 0);
            else
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Unreached_height_changed, contentView.getMeasuredHeight());
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero differs from the portrait and landscape values, so the next capped measure
        // recomputes the cap for the new size.
        lastOrientation = 0;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // A cancel clears the flag so an aborted gesture is not an outside touch; the content
        // view's touches are consumed by returning true.
        if (event.getAction() == MotionEvent.ACTION_CANCEL)
            outsideTouched = false;
        else if (v == contentView)
            return true;
        else if (v == modalView)
            outsideTouched = true;
        return false;
    }

    public void setContentView(View view) {
        setContentView(view, true);
    }

    public void setContentView(View view, boolean touchToDismiss) {
        if (view != null) {
            contentView = view;

            LayoutParams param = generateDefaultLayoutParams();
            param.height = LayoutParams.WRAP_CONTENT;
            param.gravity = Gravity.BOTTOM;
            // A view can have only one parent, so it is detached first.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            contentContainer.addView(view, param);
            contentContainer.clearDisappearingChildren();
            contentContainer.setClickable(contentContainer.getChildCount() != 0);
            setTouchToDismiss(touchToDismiss);
        }
    }

    public void setMaxPercent(float maxPercent) {
        this.maxPercent = maxPercent;
        // Dropping any earlier cap lets the new fraction apply to the natural height on the next
        // layout.
        contentContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setOnOutSideTouchListener(Runnable listener) {
        outsideTouchListener = listener;
    }

    public void setTouchModal(boolean modal) {
        touchModal = modal;
        // Only turning modal off installs the listener; true leaves it as it is.
        if (!modal)
            modalView.setOnTouchListener(this);
    }

    public void setTouchToDismiss(boolean touchToDismiss) {
        this.touchToDismiss = touchToDismiss;
        if (touchToDismiss) {
            modalView.setOnTouchListener(this);
        } else {
            modalView.setOnTouchListener(null);
        }
    }

    public void setTransparent(boolean transparent) {
        // A transparent modal view is made non-clickable and loses its dimmed background.
        modalView.setClickable(!transparent);
        if (transparent)
            modalView.setBackgroundResource(android.R.color.transparent);
        else
            modalView.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
        this.transparent = transparent;
    }
}
