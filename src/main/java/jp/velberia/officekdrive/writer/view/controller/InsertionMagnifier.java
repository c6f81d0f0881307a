/*
 * Shows a round magnifier above a point for the insertion handle. showAt renders a zoomed part of
 * the document into an offscreen bitmap clipped to a circle, then places a full-screen popup whose
 * onDraw paints that bitmap and the magnifier frame at the computed spot. The popup opens on the
 * first showAt; later calls only redraw it. hide dismisses it.
 */
package jp.velberia.officekdrive.writer.view.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.writer.view.TextEditor;

import unnamed.MagnifierRenderer;

public class InsertionMagnifier extends View {
    private TextEditor       editor;
    private Drawable         magnifierDrawable;
    private PopupWindow      popupWindow;
    private int              magnifierY;
    private int              magnifierX;
    private int[]            windowLocation;

    /**
     * Centre the magnifier horizontally on the point and put its bottom edge at the point.
     */
    private float            halfWidth;
    private float            drawHeight;
    private Bitmap           magnifierBitmap;
    private Canvas           magnifierCanvas;
    private Path             clipPath;
    /**
     * Radius of the clip circle: half the drawable width less 8 density-scaled pixels. Example:
     * width 120 at density 2 gives 44.
     */
    private int              clipRadius;

    private float            zoomScale = 1.2f;

    /**
     * Static and shared by all instances; showAt fills it twice, first with the popup rectangle,
     * then with the text bounds.
     */
    private static Rect      tempRect  = new Rect();

    private int              touchX;
    private int              touchY;

    public InsertionMagnifier(TextEditor editor) {
        super(editor.getContext());

        this.editor = editor;

        popupWindow = new PopupWindow(this.editor.getContext());
        popupWindow.setClippingEnabled(false);
        // -1 is MATCH_PARENT, so the popup covers the screen and onDraw places the magnifier
        // inside it.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Reflect);

        windowLocation = new int[2];
        clipPath = new Path();

        magnifierDrawable = this.editor
                .getContext()
                .getResources()
                .getDrawable(R.drawable.text_select_handle_magnifier);
        int width = magnifierDrawable.getIntrinsicWidth();
        int height = magnifierDrawable.getIntrinsicHeight();
        halfWidth = width / 2;
        drawHeight = height;

        clipRadius = (int) (width / 2 - 8.0f * OfficeApp.density);
        clipPath.addCircle(width / 2, height / 2, clipRadius, Path.Direction.CW);
        magnifierBitmap = Bitmap.createBitmap(
                magnifierDrawable.getIntrinsicWidth(),
                magnifierDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        magnifierCanvas = new Canvas(magnifierBitmap);
    }

    /**
     * Example: x 200 and y 300 with a 120x140 drawable give top-left (140,160), before the
     * editor's window position is added.
     */
    public final void showAt(int x, int y) {
        this.touchX = x;
        this.touchY = y;

        int width = magnifierDrawable.getIntrinsicWidth();
        int height = magnifierDrawable.getIntrinsicHeight();
        final Rect location = tempRect;
        location.left = (int) (x - halfWidth);
        location.top = (int) (y - drawHeight);
        location.right = location.left + width;
        location.bottom = location.top + height;

        this.magnifierX = location.left;
        this.magnifierY = location.top;

        // convert to window coordinates.
        int[] location2 = windowLocation;
        editor.getLocationInWindow(location2);
        magnifierX += location2[0];
        magnifierY += location2[1];

        if (!popupWindow.isShowing()) {
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);
            popupWindow.setContentView(this);
            popupWindow.showAtLocation(editor, Gravity.NO_GRAVITY, 0, 0);
        }

        if (magnifierCanvas != null) {
            magnifierCanvas.save();

            // Source rectangle the size of the drawable, centred on the point scaled by zoomScale;
            // example x 200 gives left 240 - 60 = 180.
            final Rect textBounds = tempRect;
            textBounds.left = (int) (this.touchX * zoomScale)
                    - magnifierDrawable.getIntrinsicWidth() / 2;
            textBounds.right = textBounds.left
                    + magnifierDrawable.getIntrinsicWidth();
            textBounds.top = (int) (this.touchY * zoomScale)
                    - magnifierDrawable.getIntrinsicHeight() / 2;
            textBounds.bottom = textBounds.top
                    + magnifierDrawable.getIntrinsicHeight();

            // save and restore drop the circle clip after drawing, so the next call does not clip
            // twice.
            magnifierCanvas.clipPath(clipPath);
            float scale = editor.getZoomController().getZoom() * zoomScale;
            MagnifierRenderer magnifierRenderer = editor.getDragController();
            magnifierRenderer.setMagnifying(true);
            magnifierRenderer.draw(magnifierCanvas, scale, textBounds);
            magnifierCanvas.restore();
        }
        invalidate();
    }

    public final void hide() {
        popupWindow.dismiss();
    }

    public final boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onDraw(Canvas c) {
        // The bitmap goes first and the frame drawable on top, both at the window coordinates set
        // in showAt.
        c.drawBitmap(magnifierBitmap, magnifierX, magnifierY, null);

        magnifierDrawable.setBounds(magnifierX, magnifierY, magnifierX
                + magnifierDrawable.getIntrinsicWidth(), magnifierY
                + magnifierDrawable.getIntrinsicHeight());
        magnifierDrawable.draw(c);
    }

}
