/*
 * Draws one color swatch from a ShapeInfo: a filled circle for type 0 or a rounded rectangle for
 * types 1 to 3, then optional centered text, an optional outline, and an overlay in a fixed color
 * while pressed. A touch listener sets the pressed flag from the finger position and invalidates.
 * onDraw reads that flag together with the size cached in onSizeChanged. setSelect swaps the
 * background for a selection drawable tinted with the shape's bgColor. A ShapeInfo must be set
 * before the first draw, and setAppID must be called before drawing a shape whose text is shown.
 */
package cn.norvavio.moffice.common.beans.phone.colorselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

import unnamed.ServerConfig;

@SuppressLint({"ClickableViewAccessibility"})
public class ColorView extends View {
    private final int cornerRadius = 8;
    private ShapeInfo shapeInfo;
    OnColorViewClickListener clickListener;
    private ServerConfig.AppId appId;
    private boolean selected;
    // The next three sizes are in dp and are turned into pixels once in initView; strokeInset is
    // the gap between the view edge and the shape.
    private int strokeInset = 5;
    private int padding = 2;
    private int textSize = 16;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private boolean pressed = false;
    private float strokeWidth = 1.0f;

    public interface OnColorViewClickListener {
    }

    // Describes one swatch. A color or borderColor of 0 means that layer is not drawn, and bgColor
    // tints the selection background.
    public static final class ShapeInfo {
        public int type;
        public int color;
        public int borderColor;
        public int bgColor;
        public String text;
        public boolean showText;
        public int textColor = -1;

        /**
         * Leaves borderColor at 0 and showText false, so shapes made this way get no outline and
         * no text.
         */
        public ShapeInfo(int type, int color, int bgColor, String text) {
            this.showText = false;
            this.type = type;
            this.color = color;
            this.bgColor = bgColor;
            this.text = text;
        }

        public ShapeInfo(int type, int color, int borderColor, int bgColor, String text, boolean showText) {
            this.showText = false;
            this.type = type;
            this.color = color;
            this.borderColor = borderColor;
            this.bgColor = bgColor;
            this.text = text;
            this.showText = showText;
        }
    }

    public ColorView(Context context) {
        super(context);
        initView();
    }

    public ColorView(Context context, ShapeInfo info) {
        super(context);
        this.shapeInfo = info;
        initView();
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.paint = new Paint();
        // Rounds dp to pixels: with density 2.0, 16 becomes 32.5 and is cut to 32, padding 2
        // becomes 4, and strokeInset 5 becomes 10.
        this.textSize = (int) ((((float) this.textSize) * OfficeApp.density) + 0.5d);
        this.padding = (int) ((((float) this.padding) * OfficeApp.density) + 0.5d);
        this.strokeInset = (int) ((((float) this.strokeInset) * OfficeApp.density) + 0.5d);
        // The stroke width is rounded to whole pixels the same way; for example, density 1.5 gives
        // 2.0.
        this.strokeWidth = (float) ((int) ((this.strokeWidth * OfficeApp.density) + 0.5d));
        // Starts on the unselected background; setSelect switches between this and the selection
        // drawable.
        setBackgroundResource(R.drawable.color_alpha_00);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        invalidate();
                        // falls through to update the pressed state from the touch position
                    case MotionEvent.ACTION_MOVE:
                        // The bounds are strict, so a touch exactly on an edge counts as outside
                        // and clears the pressed look.
                        if (event.getX() > 0.0f && event.getX() < ((float) v.getWidth()) && event.getY() > 0.0f && event.getY() < ((float) v.getHeight())) {
                            pressed = true;
                            invalidate();
                            break;
                        }
                        pressed = false;
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        pressed = false;
                        invalidate();
                        if (event.getX() > 0.0f && event.getX() < ((float) v.getWidth()) && event.getY() > 0.0f && event.getY() < ((float) v.getHeight()) && clickListener != null) {
                            // the listener interface declares no callback to invoke
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        pressed = false;
                        invalidate();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                // still runs.
                return false;
            }
        });
    }

    public final ShapeInfo getShapeInfo() {
        return this.shapeInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.selected) {
        }
        // The paint is reset before each layer, so no style or color carries over from the
        // previous one.
        this.paint.reset();
        this.paint.setAntiAlias(true);
        int color = this.shapeInfo.color;
        // A fill color of 0 skips the fill, leaving only text, outline and overlay.
        if (color != 0) {
            int inset;
            int height = (this.viewHeight - getPaddingTop()) - getPaddingBottom();
            int width = (this.viewWidth - getPaddingLeft()) - getPaddingRight();
            switch (this.shapeInfo.type) {
                case 0:
                    this.paint.setColor(color);
                    // The radius is half the shorter side minus strokeInset; for example, width
                    // 100, height 80 and inset 10 give radius 30 centred at (50, 40).
                    canvas.drawCircle((float) ((width / 2) + 0), (float) ((height / 2) + 0), height > width ? (float) ((width / 2) - this.strokeInset) : (float) ((height / 2) - this.strokeInset), this.paint);
                    break;
                case 1:
                case 2:
                case 3:
                    inset = this.strokeInset;
                    // For a fill equal to -1, a rectangle in a fixed color is drawn first and the
                    // fill one pixel further in, leaving a one-pixel rim; with inset 10 and width
                    // 100, the rim spans 10 to 90 and the fill 11 to 89.
                    if (color == -1) {
                        this.paint.setColor(-2697514);
                        canvas.drawRoundRect(new RectF((float) (inset + 0), (float) (inset + 0), (float) (width - inset), (float) (height - inset)), (float) 8, (float) 8, this.paint);
                        inset++;
                    }
                    this.paint.setColor(color);
                    canvas.drawRoundRect(new RectF((float) (inset + 0), (float) (inset + 0), (float) (width - inset), (float) (height - inset)), (float) 8, (float) 8, this.paint);
                    break;
            }
        }
        if (this.shapeInfo.showText) {
            this.paint.reset();
            // Writer and spreadsheet use one fixed text color. Presentation uses white on filled
            // swatches but a fixed color when the fill is 0 or -1. Other ids keep the reset
            // paint's default black.
            if (this.appId.equals(ServerConfig.AppId.appID_writer) || this.appId.equals(ServerConfig.AppId.appID_spreadsheet)) {
                this.paint.setColor(-11513776);
            } else if (this.appId.equals(ServerConfig.AppId.appID_presentation)) {
                color = this.shapeInfo.color;
                if (color == 0) {
                    this.paint.setColor(-13487566);
                } else {
                    this.paint.setColor(Color.WHITE);
                }
                if (color == -1) {
                    this.paint.setColor(-13487566);
                }
            }
            this.paint.setAntiAlias(true);
            this.paint.setTextSize((float) this.textSize);
            Rect bounds = new Rect();
            this.paint.getTextBounds(this.shapeInfo.text, 0, this.shapeInfo.text.length(), bounds);
            float textWidth = (float) bounds.width();
            float h = (float) bounds.height();
            // The text is centred horizontally by its measured width, and the baseline sits half
            // the text height below the middle; for example, a height of 150 and text 20 high give
            // y 85.
            canvas.drawText(this.shapeInfo.text, (this.viewWidth - textWidth) / 2.0f, (h + getHeight()) / 2.0f, this.paint);
        }
        int borderColor = this.shapeInfo.borderColor;
        // The outline repeats the fill geometry with a stroked paint, including the one-pixel rim
        // when borderColor equals -1.
        if (borderColor != 0) {
            int inset;
            this.paint.reset();
            this.paint.setAntiAlias(true);
            int height = (this.viewHeight - getPaddingTop()) - getPaddingBottom();
            int width = (this.viewWidth - getPaddingLeft()) - getPaddingRight();
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            switch (this.shapeInfo.type) {
                case 0:
                    this.paint.setColor(borderColor);
                    canvas.drawCircle((float) ((width / 2) + 0), (float) ((height / 2) + 0), height > width ? (float) ((width / 2) - this.strokeInset) : (float) ((height / 2) - this.strokeInset), this.paint);
                    break;
                case 1:
                case 2:
                case 3:
                    inset = this.strokeInset;
                    if (borderColor == -1) {
                        this.paint.setColor(-2697514);
                        canvas.drawRoundRect(new RectF((float) (inset + 0), (float) (inset + 0), (float) (width - inset), (float) (height - inset)), (float) 8, (float) 8, this.paint);
                        inset++;
                    }
                    this.paint.setColor(borderColor);
                    canvas.drawRoundRect(new RectF((float) (inset + 0), (float) (inset + 0), (float) (width - inset), (float) (height - inset)), (float) 8, (float) 8, this.paint);
                    break;
            }
        }
        // The pressed overlay is drawn last, over fill, text and outline, and each case returns
        // straight away.
        if (this.pressed) {
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setColor(1325400064);
            int height = (this.viewHeight - getPaddingTop()) - getPaddingBottom();
            int width = (this.viewWidth - getPaddingLeft()) - getPaddingRight();
            switch (this.shapeInfo.type) {
                case 0:
                    canvas.drawCircle((float) ((width / 2) + 0), (float) ((height / 2) + 0), height > width ? (float) ((width / 2) - this.strokeInset) : (float) ((height / 2) - this.strokeInset), this.paint);
                    return;
                case 1:
                    canvas.drawRoundRect(new RectF((float) (this.strokeInset + 0), (float) (this.strokeInset + 0), (float) (width - this.strokeInset), (float) (height - this.strokeInset)), (float) 8, (float) 8, this.paint);
                    return;
                case 2:
                case 3:
                    canvas.drawRoundRect(new RectF((float) (this.strokeInset + 0), (float) (this.strokeInset + 0), (float) (width - this.strokeInset), (float) (height - this.strokeInset)), (float) 8, (float) 8, this.paint);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 150 pixels each way. resolveSize keeps 150 when unconstrained, caps it under
        // AT_MOST and takes the exact size under EXACTLY.
        setMeasuredDimension(resolveSize(150, widthMeasureSpec), resolveSize(150, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These cached sizes, not getWidth, drive the shape geometry; they stay 0 until the first
        // layout.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setAppID(ServerConfig.AppId serverId) {
        this.appId = serverId;
    }

    public void setOnColorViewClickListener(OnColorViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setSelect(boolean selecter) {
        // Only a change swaps the background, so repeated calls with the same value do nothing.
        if (selecter != this.selected) {
            this.selected = selecter;
            setBackgroundResource(this.selected ? R.drawable.phone_public_coloritem_select : R.drawable.color_alpha_00);
            if (this.selected) {
                // SRC_IN keeps the selection drawable's shape but fills it with the swatch's
                // bgColor.
                getBackground().setColorFilter(this.shapeInfo.bgColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public void setShapeInfo(ShapeInfo shapeInfo) {
        // Does not invalidate, so the new shape appears at the next redraw.
        this.shapeInfo = shapeInfo;
    }
}
