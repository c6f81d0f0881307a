/*
 * Shows a text-selection magnifier: a full-window, unclipped popup that hosts this view, which
 * draws a lens frame holding a zoomed copy of the editor around the caret. showMagnifier gets the
 * caret geometry for a position and places the lens above the line in window coordinates. If the
 * popup is not yet showing, it is opened only while the editor has a selection. The document is
 * then rendered into an offscreen bitmap clipped to the lens area, and the view is invalidated so
 * onDraw copies that bitmap and the frame to the stored position. The bitmap, canvas and clip path
 * are built once in the constructor and reused on every call.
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

import unnamed.CaretInfo;
import unnamed.DateUtil;
import unnamed.MagnifierRenderer;
import unnamed.UnitConverter;

public class SelectionMagnifier extends View {
    /**
     * Static scratch rect shared by all instances; within one call it first holds the lens
     * rectangle, then the source region passed to the renderer.
     */
    private static Rect scratchRect = new Rect();
    private int cursorPosition;
    private PopupWindow popupWindow;
    private float offsetY;
    private int cursorBottom;
    private int cursorX;
    private float horizontalOffset;
    private TextEditor editor;
    private int windowLocation[] = new int[2];
    private Path clipPath = new Path();
    private Rect clipRect = new Rect();
    /**
     * Paddings are dp scaled to pixels; at density 2 these give 10 and 24 px.
     */
    private int edgePadding = (int)(5f*OfficeApp.density);
    private int handleOffset = (int)(12f*OfficeApp.density);
    private float lineHeight;
    /**
     * Extra magnification multiplied onto the editor's current zoom.
     */
    private float zoomScale = 1.2f;
    private Drawable magnifierDrawable;
    private Bitmap magnifierBitmap;

    private Canvas magnifierCanvas;

    private int windowX;

    private int windowY;

    public SelectionMagnifier(TextEditor textEditor) {
        super(textEditor.getContext());
        editor = textEditor;
        popupWindow = new PopupWindow(editor.getContext(), null, android.R.attr.textSelectHandleWindowStyle);
        popupWindow.setClippingEnabled(false);
        // -1 is MATCH_PARENT for both sizes, so the popup fills the window and onDraw places the
        // lens itself using windowX/windowY.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Reflect);
        int l = R.drawable.text_select_handle_magnifier_select;
        if (DateUtil.isLargeScreen(getContext())) {
            l = R.drawable.text_select_handle_magnifier_select_large;
        }
        magnifierDrawable = editor.getContext().getResources().getDrawable(l);
        // Example: a 100x120 drawable at density 2 gives a lens area of (10, 10, 90, 86).
        clipRect.set(edgePadding, edgePadding, 
                magnifierDrawable.getIntrinsicWidth() - edgePadding,
                magnifierDrawable.getIntrinsicHeight() - handleOffset - edgePadding);
        // Magnified content is clipped to the lens area, excluding the handle at the bottom
        clipPath.addRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, Path.Direction.CW);
        horizontalOffset = 0;
        
        magnifierBitmap = Bitmap.createBitmap(magnifierDrawable.getIntrinsicWidth(),
                magnifierDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        magnifierCanvas = new Canvas(magnifierBitmap);
    }
    
    public final void hide() {
        popupWindow.dismiss();
    }

    public final boolean isShowing() {
        return popupWindow.isShowing();
    }

    final void showMagnifier(int position, boolean left) {
        // Does nothing when asked for the same position while the popup is already visible.
        if ((cursorPosition != position) || !popupWindow.isShowing()) {
            cursorPosition = position;
            
            int w = magnifierDrawable.getIntrinsicWidth();
            int h = magnifierDrawable.getIntrinsicHeight();
            
            Rect clip = scratchRect;
            CaretInfo caretInfo = editor.getLayoutManager().getCaretInfo(position, !left);
            // With no caret info, position, geometry and the bitmap all stay as they were.
            if (caretInfo != null) {
                cursorX = (int)caretInfo.x;
                cursorBottom = (int)caretInfo.bottom;
                // lineHeight is twice the converted line height, and offsetY twice that again, so
                // the lens sits well clear of the finger.
                lineHeight = UnitConverter.toScreenUnits(caretInfo.lineRect.height()) * 2.0f;
                offsetY = lineHeight * 2;
                
                // Centres the lens horizontally on the caret x.
                clip.left = (int)(caretInfo.x - (w / 2) - horizontalOffset);
                if (left) {
                    clip.top = (int)(caretInfo.lineRect.top - h - offsetY);
                } else {
                    float top = caretInfo.lineRect.top;
                    clip.top = (int)(caretInfo.lineRect.height() + top - h - lineHeight);
                }
                clip.right = clip.left + w;
                clip.bottom = clip.top + h;
                
                int contentXLeft = clip.left;
                int contentYTop = clip.top;
                
                windowX = contentXLeft;
                windowY = contentYTop;
                
                int[] coords = windowLocation;
                // Lens coordinates are relative to the editor; adding its window location matches
                // the popup, which is shown at window origin 0,0.
                editor.getLocationInWindow(coords);
                windowX += coords[0];
                windowY += coords[1];
                
                if (!popupWindow.isShowing()) {
                    if (!editor.getSelection().hasSelection()) {
                        popupWindow.dismiss();
                    } else {
                        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        popupWindow.setContentView(this);
                        popupWindow.showAtLocation(editor, Gravity.NO_GRAVITY, 0, 0);
                    }
                }
                
                if (magnifierCanvas != null) {
                    magnifierCanvas.save();
                    magnifierCanvas.clipPath(clipPath);

                
                    // The scratch rect is reused as the source region in zoomed document space.
                    // Example: cursorX 200, width 100 gives left 190 and right 290; cursorBottom
                    // 100 gives bottom 120, and with offset 120-24-20=76 the top is 44.
                    clip.left = (int)(cursorX * zoomScale) - magnifierDrawable.getIntrinsicWidth() / 2;
                    clip.right = clip.left + magnifierDrawable.getIntrinsicWidth();
                    clip.bottom = (int)(cursorBottom * zoomScale);
                    int offset = magnifierDrawable.getIntrinsicHeight() - handleOffset - edgePadding * 2;
                    clip.top = clip.bottom - offset;
                    
                    // Final scale is the editor zoom times 1.2.
                    float scale = editor.getZoomController().getZoom() * zoomScale;
    
                    MagnifierRenderer view = editor.getDragController();
                    view.setMagnifying(true);
                    view.drawMagnified(magnifierCanvas, scale, clip);
                    
                    // Restoring drops the clip so the next call's save and clip start from an
                    // unclipped canvas.
                    magnifierCanvas.restore();
                }
                
                // Triggers onDraw, which copies the freshly rendered bitmap into the popup.
                invalidate();
            }
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap goes first and the lens frame is drawn over it with the same origin and size.
        canvas.drawBitmap(magnifierBitmap, windowX, windowY, null);
        magnifierDrawable.setBounds(windowX, windowY,
                windowX + magnifierDrawable.getIntrinsicWidth(),
                windowY + magnifierDrawable.getIntrinsicHeight());
        magnifierDrawable.draw(canvas);
    }

}
