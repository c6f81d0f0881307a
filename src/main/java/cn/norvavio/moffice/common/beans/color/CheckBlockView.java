/*
 * Draws one colour swatch that can show a checked frame and a centred label. The setters store the
 * colour, the checked flag or the text and invalidate the view. onDraw then reads all three
 * through one shared Paint, switching its style and colour for each step in turn: fill, frame,
 * label.
 */
package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A block of one colour in a colour panel. When checked it is framed; it can carry a short text,
 * drawn in black or white, whichever reads better on its colour.
 */
public class CheckBlockView extends View {
    private int color = Color.WHITE;
    private boolean checked;
    private String text;
    /**
     * A single Paint serves every step of onDraw, so each step sets the style and colour it needs
     * before drawing; text alignment and size are set once in the constructor.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckBlockView(Context context) {
        this(context, null);
    }

    public CheckBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels, so the label follows the user's font-size setting as well as the
        // screen density.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // A checked block shrinks its fill to leave room for the frame: at density 2 the fill
        // starts 6 px in when checked and 2 px in otherwise.
        float inset = checked ? 3 * density : 1 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
        if (checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(0xFF2F7BD9);
            // The 2 dp stroke is centred 1 dp in, so it covers 0 to 2 dp and leaves a 1 dp gap
            // before the 3 dp inset fill.
            canvas.drawRect(density, density, getWidth() - density, getHeight() - density, paint);
        }
        if (text != null && text.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isDark(color) ? Color.WHITE : Color.BLACK);
            // The baseline is moved down by half the glyph height to centre the text: with ascent
            // -20 and descent 5, y = height/2 + 7.5.
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    private static boolean isDark(int color) {
        // Weighted brightness from 0 to 255: pure blue gives 255*114/1000 = 29, so it counts as
        // dark and gets white text; yellow gives 225 and gets black. A colour with alpha 128 or
        // less never counts as dark.
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return Color.alpha(color) > 128 && luminance < 128;
    }
}
