/*
 * Shows an enlarged view of the slide around a selection handle, inside a full-window popup that
 * is not clipped. updateMagnifier reads the handle bounds and the selection rectangle for a handle
 * index. If the rectangle changed or the popup is hidden, it places the frame above the handle
 * (with a larger gap for the start handle), converts that spot to window coordinates and shows the
 * popup when a selection exists. It then renders the slide region around the touch point into an
 * offscreen bitmap clipped to the frame's inner area. onDraw paints that bitmap and the frame
 * drawable at the stored spot.
 */
package cn.norvavio.moffice.presentation.ui.edit.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.ui.views.SlideView;

import unnamed.FloatRect;
import unnamed.CanvasSurface;
import unnamed.HandleBounds;
import unnamed.LayoutUtils;
import unnamed.Orientation;
import unnamed.CanvasOutputDevice;
import unnamed.TabletUtils;
import cn.norvavio.moffice_eng.R;

public class SelectionMagnifier extends View {
   /**
    * One scratch rectangle shared by all instances; each update overwrites it first with the frame
    * placement and then with the source region, so its values hold only within one update.
    */
   private static android.graphics.Rect tempRect;
   private int magnifierX;
   private int magnifierY;
   private int touchX;
   private int touchY;
   /**
    * Reused buffer for getLocationInWindow, so no array is allocated on each update.
    */
   final int[] windowLocation;
   private PopupWindow popupWindow;
   private SlideView slideView;
   private Path clipPath;
   private RectF clipBounds;
   /**
    * Inset between the frame drawable's edge and the magnified area: 5 dp, which is 10 px at
    * density 2.
    */
   private float innerPadding;
   /**
    * Space at the bottom of the frame kept out of the magnified area: 8.8 dp, about 17.6 px at
    * density 2.
    */
   private float bottomOffset;
   /**
    * Horizontal shift subtracted from the frame's left edge; the constructor sets it to 0.
    */
   private float horizontalOffset;
   /**
    * Gap kept between the handle and the frame for the start handle; it is twice offsetBelow.
    */
   private float offsetAbove;
   private float offsetBelow;
   /**
    * Selection rectangle from the last rendered update; if the rectangle is unchanged and the
    * popup is already showing, the update does nothing.
    */
   private FloatRect lastSelection;
   private CanvasSurface canvasTarget;
   private CanvasOutputDevice magnifierPainter;
   private Canvas magnifierCanvas;
   private Bitmap magnifierBitmap;
   private Drawable magnifierDrawable;
   /**
    * Scales the touch x when placing the source region; it stays 1 here, so the x is used as is.
    */
   private float zoomFactor;

    public SelectionMagnifier(SlideView slideView) {
        super(slideView.getContext());
        this.windowLocation = new int[2];
        this.clipPath = new Path();
        this.clipBounds = new RectF();
        this.innerPadding = 5f * OfficeApp.density;
        this.bottomOffset = 8.8f * OfficeApp.density;
        this.lastSelection = new FloatRect();
        this.zoomFactor = 1f;
        this.slideView = slideView;
        this.popupWindow = new PopupWindow(this.slideView.getContext(), null, android.R.attr.textSelectHandleWindowStyle);
        // With clipping off and width and height set to -1 (MATCH_PARENT), the popup spans the
        // window and the frame can be drawn anywhere in it, even partly off-screen.
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setWidth(-1);
        this.popupWindow.setHeight(-1);
        this.popupWindow.setBackgroundDrawable(null);
        this.popupWindow.setAnimationStyle(R.style.phone_ppt_shareplay_dialog_padding_t20dp_b10dp);
        int drawableId = TabletUtils.isTablet(this.getContext()) ? R.drawable.ppt_selection_magnifier_tablet : R.drawable.ppt_selection_magnifier;
        this.magnifierDrawable = this.slideView.getContext().getResources().getDrawable(drawableId);
        // The clip area is the frame's intrinsic size, inset by innerPadding on each side, with
        // bottomOffset also taken off the bottom; a 200×150 frame with padding 10 and offset 17.6
        // gives left 10, top 10, right 190, bottom 122.4.
        this.clipBounds.set(this.innerPadding, this.innerPadding, ((float)this.magnifierDrawable.getIntrinsicWidth()) - this.innerPadding, ((float)this.magnifierDrawable.getIntrinsicHeight()) - this.bottomOffset - this.innerPadding);
        this.clipPath.addRect(this.clipBounds.left, this.clipBounds.top, this.clipBounds.right, this.clipBounds.bottom, Path.Direction.CW);
        this.horizontalOffset = 0f;
        // The bitmap has the frame's intrinsic size, and the canvas, surface and output device all
        // wrap it, so anything rendered through magnifierPainter lands in magnifierBitmap.
        this.magnifierBitmap = Bitmap.createBitmap(this.magnifierDrawable.getIntrinsicWidth(), this.magnifierDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        this.magnifierCanvas = new Canvas(this.magnifierBitmap);
        this.canvasTarget = new CanvasSurface(this.magnifierCanvas, this.magnifierBitmap);
        this.magnifierPainter = new CanvasOutputDevice(this.canvasTarget);
    }

    public final void hide() {
        this.popupWindow.dismiss();
    }

    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    /**
     * idx chooses the handle whose bounds and selection rectangle are read; start chooses the
     * larger gap above the handle. If the handle bounds are null, nothing happens and the popup
     * stays as it was.
     */
    final void updateMagnifier(int idx, boolean start) {
        HandleBounds hb = this.slideView.getSelectionManager().getHandleBoundsAt(idx);
        if(hb != null) {
            FloatRect sel = this.slideView.getSelectionManager().getRectAt(idx);
            // Work happens only when the selection rectangle changed or the popup is not showing,
            // so repeated calls for a handle that has not moved cost little.
            if(!this.lastSelection.equalsRect(sel) || !this.popupWindow.isShowing()) {
                this.lastSelection = sel;
                int launcherWidth = this.magnifierDrawable.getIntrinsicWidth();
                int launcherHeight = this.magnifierDrawable.getIntrinsicHeight();
                // This local hides the static field by name but points to the same shared Rect.
                Rect tempRect = SelectionMagnifier.tempRect;
                // The touch point is the handle's x and its bottom edge; it later centers the
                // source region.
                this.touchX = ((int)hb.x);
                this.touchY = ((int)hb.bottom);
                Orientation orientation = this.slideView.getPresenter().getOrientation();
                // Handle thickness is its height in the HORZ orientation and its width otherwise;
                // it is clamped and then doubled, so a clamped 10 gives offsetBelow 20 and
                // offsetAbove 40.
                this.offsetBelow = LayoutUtils.clampSize(orientation == Orientation.HORZ ? hb.bounds.height() : hb.bounds.width()) * 2f;
                this.offsetAbove = this.offsetBelow * 2f;
                if(hb != null) {
                    // The frame is centered on the handle's x: x 300 with a 200-wide frame gives
                    // left 300 − 100 − 0 = 200.
                    tempRect.left = ((int)(hb.x - ((float)(launcherWidth / 2)) - this.horizontalOffset));
                    // For orientations other than HORZ and EAVERT, top keeps whatever value the
                    // shared Rect held from its last use.
                    switch(orientation) {
                        case HORZ: {
                            if(start) {
                                // Start handle: the frame's bottom sits offsetAbove above the
                                // handle's top, so top 500, frame height 150 and offsetAbove 40
                                // give 310.
                                tempRect.top = ((int)(hb.bounds.top - ((float)launcherHeight) - this.offsetAbove));
                            }
                            else {
                                // End handle: the frame's bottom sits offsetBelow above the
                                // handle's bottom edge, using the handle's height as its length.
                                tempRect.top = ((int)(hb.bounds.top + hb.bounds.height() - ((float)launcherHeight) - this.offsetBelow));
                            }
                            break;
                        }
                        case EAVERT: {
                            if(start) {
                                tempRect.top = ((int)(hb.bounds.top - ((float)launcherHeight) - this.offsetAbove));
                            }
                            else {
                                // Same as the HORZ end case, except the handle's length along y is
                                // its width.
                                tempRect.top = ((int)(hb.bounds.top + hb.bounds.width() - ((float)launcherHeight) - this.offsetBelow));
                            }
                        }
                    }
                    tempRect.right = tempRect.left + launcherWidth;
                    tempRect.bottom = tempRect.top + launcherHeight;
                    int left = tempRect.left;
                    int top = tempRect.top;
                    // These are positions relative to the view; they are shifted next by the slide
                    // view's place in the window, because the popup covers the whole window.
                    this.magnifierX = left;
                    this.magnifierY = top;
                    int[] location = this.windowLocation;
                    this.slideView.getLocationInWindow(location);
                    this.magnifierX += location[0];
                    this.magnifierY += location[1];
                    // The popup is shown only while it is hidden and the selection manager reports
                    // a selection.
                    if(!this.popupWindow.isShowing()) {
                        if(!this.slideView.getSelectionManager().hasSelection()) {
                            this.popupWindow.dismiss();
                        }
                        else {
                            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            this.popupWindow.setContentView(this);
                            // The popup is shown at the window origin with gravity 0; the frame's
                            // spot is applied in onDraw instead.
                            this.popupWindow.showAtLocation(this.slideView, 0, 0, 0);
                        }
                    }
                    if(this.magnifierCanvas != null) {
                        // Render the zoomed region around the touch point into the clipped bitmap
                        this.magnifierCanvas.save();
                        // The clip keeps rendering inside the frame's inner area; save and restore
                        // remove it again, so the next update starts without a clip.
                        this.magnifierCanvas.clipPath(this.clipPath);
                        Rect sourceRect = SelectionMagnifier.tempRect;
                        String positionLog = "touchPositionX:" + this.touchX + " width:" + this.magnifierDrawable.getIntrinsicWidth() + "  factor:" + this.zoomFactor;
                        // The source region is as wide as the frame and centered on the scaled
                        // touch x; touch x 300, factor 1 and width 200 give left 200 and right
                        // 400.
                        sourceRect.left = ((int)(((float)this.touchX) * this.zoomFactor)) - this.magnifierDrawable.getIntrinsicWidth() / 2;
                        sourceRect.right = sourceRect.left + this.magnifierDrawable.getIntrinsicWidth();
                        // Its bottom lies 20 dp below the touch y, and its height is the frame
                        // height minus bottomOffset and both paddings, which matches the clip
                        // area's height.
                        sourceRect.bottom = ((int)(((float)this.touchY) + 20f * OfficeApp.density));
                        sourceRect.top = sourceRect.bottom - Math.round(((float)this.magnifierDrawable.getIntrinsicHeight()) - this.bottomOffset - this.innerPadding * 2f);
                        String rectLog = "touchRect:" + sourceRect;
                        // Renders the region through the output device into magnifierBitmap at
                        // scale 1.2, which makes the content larger.
                        this.slideView.getRenderer().renderRegion(this.magnifierPainter, LayoutUtils.fromRect(sourceRect), 1.2f);
                        this.magnifierCanvas.restore();
                    }

                    // Requests onDraw, so the popup shows the new bitmap at the new spot.
                    this.invalidate();
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn first and the frame drawable second, at the same origin, so the
        // frame sits on top of the enlarged content.
        canvas.drawBitmap(this.magnifierBitmap, ((float)this.magnifierX), ((float)this.magnifierY), null);
        this.magnifierDrawable.setBounds(this.magnifierX, this.magnifierY, this.magnifierX + this.magnifierDrawable.getIntrinsicWidth(), this.magnifierY + this.magnifierDrawable.getIntrinsicHeight());
        this.magnifierDrawable.draw(canvas);
    }

    static {
        SelectionMagnifier.tempRect = new Rect();
    }
}
