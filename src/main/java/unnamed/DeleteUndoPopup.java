/*
 * Shows a small popup with an undo button after a delete, placed near the bottom centre of the
 * visible window. Tapping undo calls the callback's onUndo and then dismisses; an outside touch
 * also dismisses. Every dismissal goes through onDismiss, which calls the callback's onDismiss.
 * When the context is an ActivityController, an orientation listener is registered in the
 * constructor and removed later by a runnable that onDismiss posts.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

public final class DeleteUndoPopup extends PopupWindow
        implements PopupWindow.OnDismissListener {
    private DeleteUndoPopup.OrientationListener orientationListener;
    /**
     * Holds the last position computed by showAt, in pixels relative to the visible display frame.
     */
    private Point anchorPoint = new Point();
    private DeleteUndoPopup.DeleteUndoCallback callback;
    private final FrameLayout contentLayout;
    private Context mContext;

    public DeleteUndoPopup(Context context, DeleteUndoCallback callback) {
        super(context);

        this.callback = callback;
        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        int layoutId = R.layout.phone_documents_deleteundo;
        FrameLayout frameLayout = new FrameLayout(this.mContext);
        // With attachToRoot true, inflate returns the root, so contentLayout is the new
        // FrameLayout that wraps the inflated layout.
        contentLayout  = (FrameLayout) inflater.inflate(layoutId, frameLayout, true);

        FrameLayout frameLayout2 = contentLayout;
        View findViewById = frameLayout2.findViewById(R.id.phone_documents_deleteundo_btn);
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (DeleteUndoPopup.this.callback != null) {
                    DeleteUndoPopup.this.callback.onUndo();
                }

                // dismiss runs even without a callback, so onDismiss always follows a tap on undo.
                dismiss();
            }
        });

        // Outside touches reach the popup only when it is outside-touchable. On many platform
        // versions PopupWindow dismisses on an outside touch or the back key only when a
        // background is set, which is why the empty BitmapDrawable is assigned.
        setOutsideTouchable(true);
        frameLayout2.setOnTouchListener(new DeleteUndoPopup.OutsideTouchListener());
        setContentView(frameLayout2);
        setOnDismissListener(this);
        setBackgroundDrawable(new BitmapDrawable());

        // The listener is registered only for an ActivityController context, and onDismiss removes
        // it under the same check.
        if (this.mContext instanceof ActivityController) {
            if (this.orientationListener == null) {
                this.orientationListener = new DeleteUndoPopup.OrientationListener();
            }
            ((ActivityController) this.mContext).addOrientationListener(this.orientationListener);
        }
    }

    public final void showAt(View anchorView) {
        // -2 is WRAP_CONTENT, so the popup takes the size of its content.
        setWidth(-2);
        setHeight(-2);

        View deleteTitle = this.contentLayout.findViewById(R.id.documents_history_deleteundo_title);
        // The placement uses the title view's declared layout width and height, not a measured
        // size.
        int width = deleteTitle.getLayoutParams().width;
        int height = deleteTitle.getLayoutParams().height;
        Rect displayFrame = new Rect();
        this.contentLayout.getWindowVisibleDisplayFrame(displayFrame);
        int screenWidth = displayFrame.width();
        int screenHeight = displayFrame.height();

        // Centered horizontally, 100dp above the bottom, kept inside the visible frame.
        int posX = Math.max(screenWidth / 2 - width / 2, 0);
        int yOffset = (int) (100.0F * OfficeApp.density);
        // Example: a 1080x1920 frame, a 600x120 title and density 2.0 give posX = 540 - 300 = 240,
        // yOffset = 200 and posY = 1920 - 200 - 60 = 1660. Since 1660 + 120 fits within 1920, the
        // clamps below leave the position as it is.
        int posY = Math.max(screenHeight - yOffset - height / 2, 0);

        // The clamps matter only when the title is too large for the space: a height of 2000 in a
        // 1920 frame gives posY 720 above, and 720 + 2000 > 1920, so posY becomes max(-80, 0) = 0.
        if (posY + height > screenHeight) {
            posY = Math.max(screenHeight - height, 0);
        }

        if (posX + width > screenWidth) {
            posX = Math.max(screenWidth - width, 0);
        }

        this.anchorPoint.set(posX, posY);
        // With NO_GRAVITY, x and y are offsets from the top-left of the anchor's window.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, this.anchorPoint.x, this.anchorPoint.y);
    }

    public final void setFileName(String path) {
        View titleView = this.contentLayout.findViewById(R.id.phone_documents_deleteundo_filename);
        TextView textView = (TextView) titleView;
        // The resource string is a format pattern that receives the path as its only argument.
        String str = String.format(this.mContext.getString(R.string.documentmanager_history_delete_file), path);
        textView.setText(str);
    }

    @Override
    public final void onDismiss() {
        if (this.callback != null) {
            this.callback.onDismiss();
        }
        // The listener is removed by a runnable posted to the content view's queue, so the removal
        // runs after this dismiss callback has returned.
        this.contentLayout.post(new Runnable() {
            @Override
            public final void run() {
                if (orientationListener != null) {
                    if (mContext instanceof ActivityController) {
                        ((ActivityController) mContext).removeOrientationListener(orientationListener);
                    }
                }
            }
        });
    }

    /**
     * Attached to the content layout, so the ACTION_OUTSIDE events that outside-touchable enables
     * close the popup.
     */
    final class OutsideTouchListener implements View.OnTouchListener {
        private OutsideTouchListener() {
            super();
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            boolean shouldDismiss = false;
            // Only ACTION_OUTSIDE dismisses and is consumed, and
            // other touches pass on.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                shouldDismiss = true;
                dismiss();
            }
            return shouldDismiss;
        }
    }

    /**
     * The instance registered with the ActivityController and removed after dismissal. Its
     * callbacks take no action.
     */
    final class OrientationListener implements ActivityController.OrientationChangeListener {
        private OrientationListener() {
            super();
        }

        @Override
        public final void willOrientationChanged(int newOrientation) {
        }

        @Override
        public final void didOrientationChanged(int newOrientation) {
        }
    }

    /**
     * Implemented by the caller. onUndo runs when undo is tapped; onDismiss runs on every
     * dismissal, including the one after undo.
     */
    public static interface DeleteUndoCallback {
        public void onUndo();

        public void onDismiss();
    }
}
