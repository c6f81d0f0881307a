/*
 * Keeps the document manager's multi-document state and serves it through the event center. The
 * constructor creates one command object per EventId. Each command reads its arguments from an
 * Object array and, for queries, writes its answer into result[0]. The commands share state
 * through the controller's fields: the source activity name and last screenshot set by the tab
 * switch, an animation rectangle written and read by a pair of commands, and a drop list presenter
 * built on first use. Switching to the multi-document tab from DocumentManager captures the
 * window, keeps the shot for later queries and shows a copy of it in the tab's animation view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.documentmanager.DocumentManager;
import unnamed.FileRecord.FileType;

public final class MultiDocController {
    DocumentManager documentManager;

    /**
     * Name of the activity that requested the last tab switch; empty until the first switch event.
     */
    String fromActivity = "";
    /**
     * Owned here: recycled and replaced on each switch from DocumentManager, and null when capture
     * or the memory check failed.
     */
    Bitmap lastTabScreenShot = null;
    RectF animationRectF = null;
    DocumentViewPresenter droplist = null;

    public MultiDocController(DocumentManager documentManager) {
        this.documentManager = documentManager;
        // None of these instances is stored; each command is tied to its event only through its
        // getEventId.
        new SwitchMultiDocTabCommand();
        new RemoveLabelCommand();
        new StartActivityCommand();
        new GetNextLabelRecordCommand();
        new GetScreenShotCommand();
        new GetFromActivityCommand();
        new SetAnimationRectCommand();
        new GetAnimationRectCommand();
        new DismissAnimationCommand();
        new ShowDroplistCommand();
        new DismissDroplistCommand();
    }

    final class SwitchMultiDocTabCommand extends AbstractEventListener {

        @Override
        public void onEvent(Object[] result, Object[] arrayOfObject) {
            // objects[0] must be a String or null; it is stored even when no screenshot is taken,
            // so GetFromActivityCommand reports the latest caller.
            fromActivity = (String) arrayOfObject[0];
            if ("DocumentManager".equals(fromActivity)) {
                // Recycled before capturing, so only one kept screenshot is held at a time.
                if (lastTabScreenShot != null) {
                    lastTabScreenShot.recycle();
                    lastTabScreenShot = null;
                }

                // 截图
                Activity activity = documentManager;
                View decorView = activity.getWindow().getDecorView();
                // Builds the decor view's drawing cache at low quality; the cache is destroyed
                // again only in the branch where getDrawingCache returned a bitmap.
                decorView.setDrawingCacheEnabled(true);
                decorView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                decorView.buildDrawingCache();
                Bitmap drawingCache = decorView.getDrawingCache();
                Bitmap screenShot;
                if (drawingCache == null) {
                    screenShot = null;
                } else {
                    Rect frame = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // top is where the visible display frame starts, and the rows above it are cut
                    // from the shot.
                    int top = frame.top;
                    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                    int height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    int cacheHeight = drawingCache.getHeight();
                    // Example: a display height of 1920, top of 60 and cache height of 1800 give
                    // 1860 here; since 60 + 1860 = 1920 exceeds 1800, the height becomes 1740 and
                    // the crop stays inside the cache.
                    int shotHeight = height - top;
                    // keep the crop inside the drawing cache
                    if (top + shotHeight > cacheHeight) {
                        shotHeight = cacheHeight - top;
                    }
                    // Leaves the shot null instead of copying when MemoryUtils reports too little
                    // memory for a width by shotHeight bitmap.
                    screenShot = drawingCache != null && !MemoryUtils.isMemoryInsufficient(width, shotHeight)
                            ? Bitmap.createBitmap(drawingCache, 0, top, width, shotHeight) : null;
                    decorView.destroyDrawingCache();
                }
                lastTabScreenShot = screenShot;

                Bitmap shot = lastTabScreenShot;
                ImageView animationView = null;
                TabLifecycle tabController = documentManager.getTabController();
                if (tabController instanceof DocumentTabs) {
                    animationView = ((DocumentTabs) tabController).getMultiDocAnimationView();
                }
                // The view gets the result of copyBitmapArgb rather than lastTabScreenShot itself,
                // because replaceBitmap recycles the view's previous bitmap while the kept
                // screenshot is recycled separately above.
                if (animationView != null && shot != null && !shot.isRecycled()) {
                    replaceBitmap(animationView, TabUtils.copyBitmapArgb(shot));
                }
            }

            // Runs for every caller, not just DocumentManager, and skips setCurrentTab when the
            // multi-document tab is already current.
            if (!".multiDocument"
                    .equals(documentManager.getCurrentTabTag())) {
                documentManager
                        .setCurrentTab(".multiDocument");
            }
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_switch_multidoc_tab;
        }
    }

    final class RemoveLabelCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            // Expects a tag String in objects[0] and a non-null Boolean in objects[1]; a null
            // Boolean throws NullPointerException when unboxed.
            String tag = (String) objects[0];
            boolean isSelected = (Boolean) objects[1];
            documentManager.setDocumentSelected(tag, isSelected);
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_remove_label;
        }
    }

    final class GetNextLabelRecordCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            String tag = (String) objects[0];
            boolean current = (Boolean) objects[1];
            // A query: the answer goes into result[0], so the dispatcher must pass a result array
            // of length at least one.
            result[0] = documentManager.getTaskInfoFor(tag, current);
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_get_next_labelrecord;
        }
    }

    final class StartActivityCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            // The arguments are path, FileType, two Booleans and an optional RectF; objects[4]
            // must exist even when there is no rectangle, and any value that is not a RectF there
            // counts as none.
            String path = (String) objects[0];
            FileType type = (FileType) objects[1];
            boolean forceBack = (Boolean) objects[2];
            boolean onBack = (Boolean) objects[3];
            RectF rectF = null;
            if (objects[4] != null && objects[4] instanceof RectF) {
                rectF = (RectF) objects[4];
            }
            documentManager.updateDocument(path, type, forceBack, onBack, rectF);
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_start_activity;
        }
    }

    final class GetScreenShotCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            // Returns the shared bitmap itself, which the next switch from DocumentManager
            // recycles.
            result[0] = lastTabScreenShot;
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_get_last_tab_screen_shot;
        }
    }

    final class GetFromActivityCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            result[0] = fromActivity;
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_get_from_activity;
        }
    }

    final class SetAnimationRectCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            if (objects[0] != null && objects[0] instanceof RectF) {
                // Any value other than a RectF, including null, clears the stored rectangle.
                animationRectF = (RectF) objects[0];
            } else {
                animationRectF = null;
            }
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_set_animation_rectf;
        }
    }

    final class GetAnimationRectCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            result[0] = animationRectF;
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_get_animation_rectf;
        }
    }

    final class DismissAnimationCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            // Passes View.INVISIBLE with both other arguments null.
            documentManager.updateLayout(View.INVISIBLE, null, null);
        }

        @Override
        public EventId getEventId() {
            return EventId.dismiss_document_manager_animation_view;
        }
    }

    final class ShowDroplistCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] args) {
            // Arguments of the wrong type become null instead of throwing ClassCastException, but
            // args still needs two slots.
            View anchorView = (args[0] instanceof View) ? (View) args[0] : null;
            DocumentListPopup.CountListener listener = (args[1] instanceof DocumentListPopup.CountListener) ? (DocumentListPopup.CountListener) args[1] : null;
            // The presenter is built once, with the first listener, and then reused; later calls
            // only swap in the new listener before binding to the new anchor.
            if (droplist == null) {
                droplist = new DocumentViewPresenter(
                        documentManager,
                        FileType.DM,
                        listener
                );
            } else {
                droplist.setBinderListener(listener);
            }
            droplist.bindView(anchorView, "DocumentManager");
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_show_droplist;
        }
    }

    final class DismissDroplistCommand extends AbstractEventListener {
        @Override
        public void onEvent(Object[] result, Object[] objects) {
            // Does nothing if the drop list was never shown.
            if (droplist != null) {
                droplist.viewBinder.dismiss();
            }
        }

        @Override
        public EventId getEventId() {
            return EventId.multidoc_dimiss_droplist;
        }
    }

    /**
     * Sets the new bitmap before recycling the old one, so the view never holds a recycled bitmap.
     * Only a BitmapDrawable's bitmap is recycled, and a null view makes this a no-op.
     */
    public static void replaceBitmap(ImageView imgView, Bitmap bmp) {
        if (imgView != null) {
            Drawable curDrawable = imgView.getDrawable();
            Bitmap curBitmap = null;
            if (curDrawable instanceof BitmapDrawable) {
                curBitmap = ((BitmapDrawable) curDrawable).getBitmap();
            }
            imgView.setImageBitmap(bmp);
            if (curBitmap != null) {
                curBitmap.recycle();
            }
        }
    }
}
