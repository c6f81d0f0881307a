/*
 * Wraps another drawable and draws it turned about the centre of its bounds by an angle read from
 * the uptime clock, so each frame shows where the turn has got to at that moment. Each draw asks
 * the owner view for another frame, but only while that view is shown, so the turning stops on its
 * own once the view is hidden. Bounds, size, alpha, colour filter and opacity are all passed
 * through to the wrapped drawable.
 */
package cn.norvavio.moffice.common.beans;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * A progress bar's busy picture: the given drawable turning round its centre, one turn a second,
 * for as long as the bar shows it.
 */
public class LoadingDrawable extends Drawable {
    private final Drawable picture;
    private final View owner;

    public LoadingDrawable(Drawable picture, View owner) {
        this.picture = picture;
        this.owner = owner;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The wrapped drawable draws within its own bounds, so they must follow this one's or it
        // would draw at its old place and size.
        picture.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        // The remainder is the position within the current second: at 250 ms past the second the
        // angle is 250 * 360 / 1000 = 90 degrees, at 750 ms it is 270.
        canvas.rotate(SystemClock.uptimeMillis() % 1000 * 360f / 1000, bounds.exactCenterX(), bounds.exactCenterY());
        picture.draw(canvas);
        canvas.restore();
        if (owner.isShown()) {
            owner.postInvalidateOnAnimation();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return picture.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return picture.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        picture.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        picture.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return picture.getOpacity();
    }
}
