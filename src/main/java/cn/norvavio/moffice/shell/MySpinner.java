/*
 * Draws a spinner-style button whose face is an optional drawable with optional centred text on
 * top. The setters replace the drawable, the text or both, and then call invalidate. onDraw then
 * paints the drawable inside an inset content box, followed by the text, so the text always lands
 * over the drawable. The background and the text paint are fixed once in the constructor.
 */
package cn.norvavio.moffice.shell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppEnvironment;
import unnamed.ColorUtils;
import unnamed.StringResourceResolver;
import unnamed.WindowUtils;

public class MySpinner extends View {
    /**
     * Painted clipped to the content box; when null, only the text is drawn.
     */
    private Drawable contentDrawable;
    /**
     * Starts as "TEST" until a setter replaces it; null skips text drawing.
     */
    private String contentText;
    private final Paint textPaint;

    public MySpinner(Context context) {
        this(context, null);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.contentText = "TEST";
        StringResourceResolver res = AppEnvironment.getLoaderW();
        // Tablets get one background selector and all other devices get the phone dropdown
        // selector, both looked up by name through the resolver.
        setBackgroundResource(res.getStyleId(WindowUtils.isTablet(context) ? "public_spinner_bg_selector" : "phone_public_dropdown_btn_default_selector"));
        int textSize = context.getResources().getDimensionPixelSize(res.getLayoutId("public_spinner_text_size"));
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize((float) textSize);
        this.textPaint.setColor(-13088139);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The content box is inset by a tenth of each dimension plus padding. Here right and
        // bottom hold inset amounts, not coordinates. For a 200 by 100 view with no padding, left
        // is 20, right is 20 and contentWidth is 160.
        int borderWidth = width / 10;
        int borderHeight = height / 10;
        int left = getPaddingLeft() + borderWidth;
        int top = getPaddingTop() + borderHeight;
        int right = borderWidth + getPaddingRight();
        int bottom = borderHeight + getPaddingBottom();
        int contentWidth = (getWidth() - left) - right;
        int contentHeight = (getHeight() - top) - bottom;
        if (this.contentDrawable != null) {
            if (this.contentDrawable instanceof BitmapDrawable) {
                int mWidth = this.contentDrawable.getIntrinsicWidth();
                int mHeight = this.contentDrawable.getIntrinsicHeight();
                // Bitmaps keep their intrinsic size, centred in the content box. Other drawables
                // fill the whole content box.
                borderWidth = (contentWidth - mWidth) / 2;
                borderHeight = (contentHeight - mHeight) / 2;
                // Offsets are relative to the content box, because the canvas is translated below.
                // A 100-pixel-wide bitmap in a 160-pixel box gets x from 30 to 130, which lands at
                // 50 to 150 in view coordinates after the shift by left. A bitmap larger than the
                // box gets a negative offset and is trimmed by the clip.
                this.contentDrawable.setBounds(borderWidth, borderHeight, mWidth + borderWidth, mHeight + borderHeight);
            } else {
                this.contentDrawable.setBounds(0, 0, contentWidth, contentHeight);
            }
            // borderWidth is reused here to hold the save count, so restoreToCount drops both the
            // clip and the translation before the text is drawn.
            borderWidth = canvas.getSaveCount();
            canvas.save();
            canvas.clipRect(left, top, width - right, height - bottom);
            canvas.translate((float) left, (float) top);
            this.contentDrawable.draw(canvas);
            canvas.restoreToCount(borderWidth);
        }
        if (this.contentText != null) {
            // The baseline y is (height - textHeight) / 2 - ascent - descent / 2, and x is the
            // centre because the paint aligns text to the centre. With height 100, ascent -20 and
            // descent 5: (100 - 25) / 2 = 37.5, plus 20 gives 57.5, minus 2.5 gives 55.
            canvas.drawText(this.contentText, (float) (width / 2), (((((float) height) - (this.textPaint.descent() - this.textPaint.ascent())) / 2.0f) - this.textPaint.ascent()) - (this.textPaint.descent() / 2.0f), this.textPaint);
        }
    }

    public void setContentColor(int color) {
        setContentColor(color, true);
    }

    /**
     * Any colour other than the automatic value is drawn opaque through ColorUtils.opaque, and
     * both branches below set the text themselves.
     */
    public void setContentColor(int color, boolean needClearText) {
        if (needClearText && this.contentText != null) {
            this.contentText = null;
        }
        // This exact value is the automatic colour: it shows a label over a white swatch
        // instead of a colour.
        if (-16777216 == color) {
            this.contentText = AppEnvironment.getLoaderW().getString("writer_autoColor");
            this.contentDrawable = new ColorDrawable(Color.WHITE);
        } else {
            this.contentText = null;
            this.contentDrawable = new ColorDrawable(ColorUtils.opaque(color));
        }
        invalidate();
    }

    public void setContentDrawable(Drawable drawable) {
        setContentDrawable(drawable, true);
    }

    public void setContentDrawable(Drawable drawable, boolean needClearText) {
        if (needClearText && this.contentText != null) {
            this.contentText = null;
        }
        this.contentDrawable = drawable;
        invalidate();
    }

    /**
     * Shows a drawable resource by id; a negative id removes the drawable instead.
     */
    public void setContentResuce(int resId) {
        setContentResuce(resId, true);
    }

    public void setContentResuce(int resId, boolean needClearText) {
        if (needClearText && this.contentText != null) {
            this.contentText = null;
        }
        if (resId >= 0) {
            this.contentDrawable = getResources().getDrawable(resId);
        } else {
            this.contentDrawable = null;
        }
        invalidate();
    }

    public void setText(String text) {
        this.contentText = text;
        invalidate();
    }

    /**
     * With needClear true, the drawable is removed so only the text shows; the one-argument form
     * keeps the drawable under the text.
     */
    public void setText(String text, boolean needClear) {
        if (needClear && this.contentDrawable != null) {
            this.contentDrawable = null;
        }
        this.contentText = text;
        invalidate();
    }
}
