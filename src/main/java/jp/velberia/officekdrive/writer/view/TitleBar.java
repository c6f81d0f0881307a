/*
 * A title strip with a text label and a button, whose height follows vertical drags while the
 * linked scroll view is near its top. Until the first layout, titleHeight stays -1 and the bar
 * measures naturally; that first size becomes the maximum. setTitleHeight then clamps each new
 * height between zero and that maximum and requests layout. handleDrag feeds finger movement into
 * setTitleHeight, and onMeasure applies the stored height unless the parent fixes it exactly.
 */
package jp.velberia.officekdrive.writer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.EditScrollView;

public class TitleBar extends LinearLayout {
    private TextView titleView;
    private Button titleButton;
    private boolean readMode;
    private View scrollView;
    private float lastTouchY;
    private boolean isPhoneScreen;
    private boolean canShow = true;
    private int layoutMode;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.writer_titlebar, this, true);
        titleView = (TextView) findViewById(R.id.readmode_title_tv);
        titleButton = (Button) findViewById(R.id.readmode_title_btn);
        setGravity(Gravity.BOTTOM);
    }

    public final int getTitleHeight() {
        return titleHeight;
    }

    public final boolean isCanShow() {
        return canShow;
    }

    public final int getTitleLayoutMode() {
        return layoutMode;
    }

    public final int getMaxTitleHeight() {
        return maxTitleHeight;
    }

    /**
     * Uses raw screen Y, so the bar's own change in size during the drag does not move the
     * reference point.
     */
    public final void handleDrag(MotionEvent ev) {
        if (scrollView == null || getVisibility() != VISIBLE) {
            return;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                float curY = ev.getRawY();
                int delta = Math.round(curY - lastTouchY);
                // With 30 pixels or less of scroll, finger movement resizes the bar: height 40
                // with a 12 pixel downward move becomes 52, clamped to the maximum. Further down
                // the content, the bar collapses to zero.
                if (scrollView.getScrollY() <= 30) {
                    int lastTitleHeight = getHeight();
                    // A zero move leaves the height alone.
                    if (delta == 0) {
                        lastTouchY = curY;
                        return;
                    }
                    setTitleHeight(lastTitleHeight + delta);
                } else {
                    setTitleHeight(0);
                }

                lastTouchY = curY;
                break;
        }
    }

    /**
     * A titleHeight of -1 means none has been set, so the natural measurement from super stands.
     * Otherwise an exact spec wins, or the stored height is used and capped by an AT_MOST limit:
     * height 150 under AT_MOST 100 measures 100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (titleHeight < 0)
            return;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int height = size;
        if (mode != MeasureSpec.EXACTLY) {
            height = titleHeight;
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, size);
            }
        }
        setMeasuredDimension(getMeasuredWidth(),
                height);

    }

    /**
     * Only the first size is kept, taken while the height is still natural, and it becomes the
     * drag limit.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (maxTitleHeight < 0)
            maxTitleHeight = h;

    }

    /**
     * -1 means not yet set; see onMeasure and onSizeChanged.
     */
    private int titleHeight = -1;
    private int maxTitleHeight = -1;

    public void setButtonEnable(boolean enable) {
        titleButton.setEnabled(enable);
    }

    public void setButtonText(int resID) {
        titleButton.setText(resID);
    }

    public void setButtonText(String text) {
        titleButton.setText(text);
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void setIsPhoneScreen(boolean phoneScreen) {
        this.isPhoneScreen = phoneScreen;
    }

    /**
     * Only records the mode for getTitleLayoutMode; the superclass method is not called.
     */
    @Override
    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public void setOnTitleButtonClickListener(View.OnClickListener listener) {
        titleButton.setOnClickListener(listener);
    }

    public void setOrientationChanged(boolean changed) {
        if (changed) {
            requestLayout();
        }

    }

    public void setReadMode(boolean readmode) {
        this.readMode = readmode;
    }

    public void setScrollView(EditScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /** An editor that scrolls its own content stands for the scroll view the bar follows. */
    public void setTextEditor(View editor) {
        this.scrollView = editor;
    }

    /** A long press on the title shows path; an empty path shows nothing. */
    public void setFilePath(final String path) {
        titleView.setOnLongClickListener(path == null || path.length() == 0 ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                android.widget.Toast.makeText(getContext(), path, android.widget.Toast.LENGTH_LONG).show();
                return true;
            }
        });
    }

    public void setTitle(int resID) {
        titleView.setText(resID);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Before the first layout, maxTitleHeight is -1, so any value of zero or more clamps to -1 and
     * keeps the natural height; negative values become 0. requestLayout runs only when the height
     * actually changes.
     */
    public void setTitleHeight(int value) {
        int height = value;
        if (height > maxTitleHeight) {
            height = maxTitleHeight;
        } else if (height < 0) {
            height = 0;
        }
        if (titleHeight != height) {
            titleHeight = height;
            requestLayout();
        }
    }

}
