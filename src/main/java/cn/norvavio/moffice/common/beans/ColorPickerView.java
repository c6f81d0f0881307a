/*
 * Hue ring colour picker. A ring is stroked with a sweep gradient through seven stops, and a
 * filled disc in the middle shows the current colour. Dragging outside the disc sets the disc's
 * colour from the touch angle by blending the two stops on either side. A press that starts on the
 * disc instead tracks whether the finger stays within its 28 px radius, draws a highlight ring
 * around it, and ends on release. The view is 135 by 135 scaled by the app's density, centred at
 * half of that.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public class ColorPickerView extends View {
    private int centerX;
    private int centerY;
    private final int[] colors;
    /**
     * Read once, when the view is built.
     */
    private final float density = OfficeApp.density;
    private int height = 135;
    private boolean inside;
    private Paint pointerPaint;
    private boolean pressed;
    private Paint ringPaint;
    private int width = 135;
    private OnColorChangedListener l;

    public interface OnColorChangedListener {
    }

    public ColorPickerView(Context c, OnColorChangedListener l, int color) {
        super(c);
        // At density 2.0 the view is 270 by 270 px with its centre at 135, 135.
        this.height = (int) (((float) this.height) * this.density);
        this.width = (int) (((float) this.width) * this.density);
        this.centerX = this.width / 2;
        this.centerY = this.height / 2;
        this.l = l;
        // The first and last stops are equal, so the ring's colour meets itself where the sweep
        // closes.
        this.colors = new int[]{-65536, -65281, -16776961, -16711681, -16711936, -256, -65536};
        // Centred at 0,0 because onDraw first moves the canvas to the view centre; with null
        // positions the stops are spaced evenly around the turn.
        Shader s = new SweepGradient(0.0f, 0.0f, this.colors, null);
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setShader(s);
        this.ringPaint.setStyle(Style.STROKE);
        // Stroke widths are in pixels and not scaled by density.
        this.ringPaint.setStrokeWidth(32.0f);
        this.pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pointerPaint.setColor(color);
        this.pointerPaint.setStrokeWidth(5.0f);
    }

    /**
     * Linear blend of one channel: a 0, b 255 and t 0.5 give 128, since 127.5 rounds up.
     */
    private static int interpolate(int a, int b, float t) {
        return Math.round(((float) (b - a)) * t) + a;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the 32 px stroke inside the view: with centre 135 the radius is 119, so the stroke
        // spans 103 to 135.
        float r = ((float) this.centerX) - (this.ringPaint.getStrokeWidth() * 0.5f);
        canvas.translate((float) this.centerX, (float) this.centerX);
        canvas.drawOval(new RectF(-r, -r, r, r), this.ringPaint);
        // The disc has a fixed 28 px radius, the same radius the touch test uses.
        canvas.drawCircle(0.0f, 0.0f, 28.0f, this.pointerPaint);
        // While the disc is pressed, draws a ring 5 px outside it, at full alpha with the finger
        // inside and half alpha outside. Style and colour are then reset, so the next draw fills
        // the disc at the colour's own alpha.
        if (this.pressed) {
            int color = this.pointerPaint.getColor();
            this.pointerPaint.setStyle(Style.STROKE);
            if (this.inside) {
                this.pointerPaint.setAlpha(255);
            } else {
                this.pointerPaint.setAlpha(128);
            }
            canvas.drawCircle(0.0f, 0.0f, this.pointerPaint.getStrokeWidth() + 28.0f, this.pointerPaint);
            this.pointerPaint.setStyle(Style.FILL);
            this.pointerPaint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.width, this.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inCenter = true;
        // Touch is measured from the centre; within 28 px counts as on the disc.
        float x = event.getX() - ((float) this.centerX);
        float y = event.getY() - ((float) this.centerY);
        if (Math.sqrt((double) ((x * x) + (y * y))) > 28.0d) {
            inCenter = false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the disc starts tracking it and consumes the down event. Otherwise
                // pressed stays false and the case falls through to pick a colour.
                this.pressed = inCenter;
                if (inCenter) {
                    this.inside = true;
                    invalidate();
                    break;
                }
                // a press on the ring picks a color just like a move
            case MotionEvent.ACTION_MOVE:
                if (this.pressed) {
                    if (this.inside != inCenter) {
                        this.inside = inCenter;
                        invalidate();
                    }
                } else {
                    // atan2 gives an angle in -pi..pi; with screen y pointing down it turns
                    // clockwise, as the sweep gradient does.
                    float angle = (float) Math.atan2((double) y, (double) x);
                    // angle as a fraction of a full turn, in [0, 1)
                    float unit = angle / 6.283185f;
                    if (angle < 0.0f) {
                        unit += 1.0f;
                    }
                    Paint paint = this.pointerPaint;
                    int[] iArr = this.colors;
                    int color;
                    if (unit <= 0.0f) {
                        color = iArr[0];
                    } else if (unit >= 1.0f) {
                        color = iArr[iArr.length - 1];
                    } else {
                        // Six segments join seven stops. For example, unit 0.25 gives p 1.5, so i
                        // is 1 and the colour is an even blend of stops 1 and 2.
                        float p = ((float) (iArr.length - 1)) * unit;
                        int i = (int) p;
                        p -= (float) i;
                        int c0 = iArr[i];
                        int c1 = iArr[i + 1];
                        color = Color.argb(interpolate(Color.alpha(c0), Color.alpha(c1), p), interpolate(Color.red(c0), Color.red(c1), p), interpolate(Color.green(c0), Color.green(c1), p), interpolate(Color.blue(c0), Color.blue(c1), p));
                    }
                    paint.setColor(color);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing ends a disc press and redraws without the highlight ring; after a drag
                // on the ring the picked colour simply stays.
                if (this.pressed) {
                    if (inCenter) {
                        OnColorChangedListener listener = this.l;
                        this.pointerPaint.getColor();
                    }
                    this.pressed = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the gesture after the down.
        return true;
    }

    /**
     * Does not redraw; the new colour shows at the next draw.
     */
    public void setInitColor(int color) {
        this.pointerPaint.setColor(color);
    }
}
