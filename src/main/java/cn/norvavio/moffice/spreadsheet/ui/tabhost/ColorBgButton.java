/*
 * A FrameLayout that stacks two buttons. The lower button draws every background set on this view,
 * and the upper one draws the text over a colored tint. The tint is painted in the text button's
 * onDraw before its text. It is clipped to the lower button's background bounds, shrunk by inset
 * dimensions. In gradient mode it is a band at the bottom that fades in; otherwise it is a flat
 * fill. A color of 0 turns the tint off, and setBgColor and setColorMode both repaint.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import cn.norvavio.moffice_eng.R;

public class ColorBgButton extends FrameLayout {

    private final Button textButton;
    private final Button backgroundButton;

    /**
     * Tint color; only its RGB bits are drawn, but the whole int being 0 skips the tint entirely.
     */
    private int color = 0;
    private boolean gradientMode = true;
    private final int horizontalInset;
    private final int topInset;
    private final int bottomInset;
    private final int gradientHeight;
    /**
     * Reused on every draw of the inner text button instead of being allocated per frame.
     */
    private Rect clipRect = new Rect();

    private final int minButtonWidth;

    private final int maxButtonWidth;

    public void setBgColor(int bgColor) {
        color = bgColor;
        invalidate();
        // The tint is drawn by the text button itself, so that child must be invalidated directly,
        // not only this layout.
        textButton.invalidate();
    }

    public Button getTextButton() {
        return textButton;
    }

    public ColorBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);

        // Both buttons exist before the dimensions are read, and the background button before
        // setBackgroundResource below is routed to it.
        textButton = new TintedTextButton(context);

        backgroundButton = new BackgroundButton(context);

        horizontalInset = getContext().getResources().getDimensionPixelSize(R.dimen.et_sheet_tab_inset_horizontal);
        topInset = getContext().getResources().getDimensionPixelSize(R.dimen.et_sheet_tab_inset_top);
        bottomInset = getContext().getResources().getDimensionPixelSize(R.dimen.et_sheet_tab_inset_bottom);
        gradientHeight = getContext().getResources().getDimensionPixelSize(R.dimen.et_sheet_tab_color_band_height);
        minButtonWidth = getContext().getResources().getDimensionPixelSize(R.dimen.et_sheet_tab_min_width);
        maxButtonWidth = getContext().getResources().getDimensionPixelSize(R.dimen.et_sheet_tab_max_width);

        textButton.setSingleLine();
        textButton.setMinWidth(minButtonWidth);
        textButton.setMaxWidth(maxButtonWidth);
        textButton.setEllipsize(TextUtils.TruncateAt.END);

        textButton.setTextColor(Color.parseColor("#6b4913"));
        // With no background of its own, the text button lets the lower button's drawable show
        // through.
        textButton.setBackgroundDrawable(null);

        // Add order is draw order: the background button first so it sits under the text button.
        addView(backgroundButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(textButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setBackgroundResource(R.drawable.et_sheet_tab_selected);
        // Setting the background resource gives the lower button the drawable's padding; copying
        // it keeps the text inside the same content area.
        textButton.setPadding(backgroundButton.getPaddingLeft(), backgroundButton.getPaddingTop(),
                backgroundButton.getPaddingRight(), backgroundButton.getPaddingBottom());
    }

    // Backgrounds are drawn by the underlying button, not by this layout.
    @Override
    public void setBackgroundColor(int color) {
        backgroundButton.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        backgroundButton.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        backgroundButton.setBackgroundResource(resid);
    }

    private final class BackgroundButton extends Button {

        public BackgroundButton(Context context) {
            super(context);
        }
    }

    private final class TintedTextButton extends Button {

        private Paint paint = new Paint();
        private Rect gradientRect = new Rect();

        public TintedTextButton(Context context) {
            super(context);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            if (color != 0) {
                canvas.save();

                // onDraw's canvas is shifted by the scroll offset; undoing that keeps the tint
                // fixed to the visible area when the text scrolls.
                canvas.translate(getScrollX(), getScrollY());

                // Both buttons fill this layout, so the lower button's drawable bounds match this
                // view; that button must have a background here.
                clipRect.set(backgroundButton.getBackground().getBounds());
                // Example: bounds 0,0,200,48 with horizontal inset 4, top 6, bottom 2 give a clip
                // of 4,6,196,46.
                clipRect.left += horizontalInset;
                clipRect.right -= horizontalInset;
                clipRect.top += topInset;
                clipRect.bottom -= bottomInset;

                canvas.clipRect(clipRect);

                if (gradientMode) {
                    gradientRect.set(clipRect);
                    // The band hugs the bottom of the clip; with the clip above and a band height
                    // of 8 it spans y 38 to 46.
                    gradientRect.top = gradientRect.bottom - gradientHeight;

                    // Vertical gradient from fully transparent at the band's top to alpha 0x7D
                    // (125) at its bottom, clamped outside.
                    paint.setShader(new LinearGradient(0, gradientRect.top, 0, gradientRect.bottom, color & 0xFFFFFF, 0x7D000000 | (color & 0xFFFFFF), Shader.TileMode.CLAMP));

                    canvas.drawRect(gradientRect, paint);
                } else {
                    // Flat fill of the whole clip at alpha 125, the same opacity the gradient
                    // reaches at its bottom.
                    canvas.drawARGB(125, (color >> 16) & 0xFF, (color >> 8) & 0xFF, (color) & 0xFF);
                }

                canvas.restore();
            }

            // Drawn after the tint so the text stays on top of it.
            super.onDraw(canvas);
        }
    }

    public void setColorMode(boolean gradientMode) {
        this.gradientMode = gradientMode;
        invalidate();
        textButton.invalidate();
    }

    public void setText(CharSequence str) {
        textButton.setText(str);

        // New text can change the width within the min and max, so both buttons are laid out
        // again.
        textButton.requestLayout();
        backgroundButton.requestLayout();
    }
}
