/*
 * Drives the bookmark side panel over the reading view: it loads a document's bookmarks from a
 * store keyed by an encoded file path, lists them through the adapter, and lets the user add one
 * for the current page, rename, delete or jump to one. Changes are not written at once; this
 * object is itself the Runnable that saves, posted three seconds after a change, and dismiss()
 * flushes a queued save immediately. startFadeOut begins an 800 ms fade whose end dismisses the
 * panel, while show() cancels any fade in progress. Add and rename buttons swap with an edit panel
 * to switch the list in and out of edit mode.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.pdf.ScrollReadingView;

public final class BookmarkPanel implements View.OnClickListener, BookmarkAdapter.BookmarkItemListener, BookmarkGestureHandler.GestureListener, ActivityController.OrientationChangeListener, Runnable {
    /**
     * Fades from fully opaque to transparent; created once and reused for every fade-out.
     */
    private AlphaAnimation fadeAnimation;
    private Context mContext;
    private View rootView;
    private ViewGroup listView;
    private View addButton;
    private View renameButton;
    private View editPanel;
    private BookmarkStore bookmarks;
    /**
     * Encoded file path; the same key is used to load the store and to save it.
     */
    private String documentKey;
    private BookmarkAdapter adapter;
    private ScrollReadingView readingView;
    private OnDismissListener dismissListener;
    /**
     * True while a fade-out runs; the reader's touch handling reads it to dismiss at once on a
     * touch during the fade.
     */
    private boolean isDismissing;
    /**
     * True while a save is posted, so several edits within the delay queue only one save.
     */
    private boolean handlerPosted;
    private Handler mHandler;
    /**
     * onAnimationEnd dismisses only if the flag is still set; cancelFade clears it before
     * cancelling, so an end callback that follows a cancel does not dismiss.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationEnd(Animation animation) {
            if (isDismissing) {
                dismiss();
            }
            // Reset in every case so no later check sees a finished fade as still running.
            isDismissing = false;
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
            isDismissing = true;
        }
    };
    /**
     * Touches on the panel re-show it if it is hidden and are always consumed.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            if ((!isShowing())) {
                show();
            }
            return true;
        }
    };
    private BookmarkGestureHandler dragHelper;

    public BookmarkPanel(Activity activity, ScrollReadingView readingView, String str) {
        fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
        this.mContext = activity;
        this.readingView = readingView;
        this.mHandler = new Handler();
        // Reuses the panel if its layout was already inflated into the right overlay; otherwise
        // inflates it once, attached to that overlay.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.right_overlay);
        this.rootView = viewGroup.findViewById(R.id.pad_bookmark_panel);
        if (this.rootView == null) {
            LayoutInflater.from(activity).inflate(R.layout.pad_reader_bookmark, viewGroup, true);
            this.rootView = viewGroup.findViewById(R.id.pad_bookmark_panel);
        }
        this.listView = (ViewGroup) this.rootView.findViewById(R.id.bookmark_list);
        this.addButton = this.rootView.findViewById(R.id.bookmark_add);
        this.renameButton = this.rootView.findViewById(R.id.bookmark_rename);
        this.editPanel = this.rootView.findViewById(R.id.bookmark_edit_panel);
        this.documentKey = HistoryPathCodec.encode(str);
        this.bookmarks = BookmarkStore.load(this.documentKey);
        // No saved store for this document yields null, and an empty store is used instead.
        if (this.bookmarks == null) {
            this.bookmarks = new BookmarkStore();
        }
        this.adapter = new BookmarkAdapter(this.bookmarks, this);
        this.addButton.setOnClickListener(this);
        this.renameButton.setOnClickListener(this);
        this.editPanel.setOnClickListener(this);
        // Starts hidden and out of edit mode: add shown, rename only when at least one bookmark
        // exists, edit panel hidden.
        this.rootView.setVisibility(View.GONE);
        this.addButton.setVisibility(View.VISIBLE);
        this.renameButton.setVisibility(this.bookmarks.size() > 0 ? View.VISIBLE : View.GONE);
        this.editPanel.setVisibility(View.GONE);
        this.fadeAnimation.setAnimationListener(this.animationListener);
        this.fadeAnimation.setDuration(800);
        this.rootView.setOnTouchListener(this.touchListener);
        this.dragHelper = new BookmarkGestureHandler(this.adapter, this.listView, this);
    }

    /**
     * Clears the flag before cancelling (see the animation listener) and detaches the animation
     * from the root view.
     */
    private void cancelFade() {
        this.isDismissing = false;
        this.fadeAnimation.cancel();
        this.rootView.setAnimation(null);
    }

    // 3 秒后保存书签
    private void scheduleAutoDismiss() {
        // The save writes the whole store, so later edits inside the window need no extra post.
        if (!this.handlerPosted) {
            this.mHandler.postDelayed(this, 3000);
            this.handlerPosted = true;
        }
    }

    private void updateWidth() {
        DisplayMetrics displayMetrics = this.rootView.getContext().getResources().getDisplayMetrics();
        // Width is 30% of the screen width when wider than tall, else 45%; e.g. 1280x800 gives 384
        // px and 800x1280 gives 360 px.
        int i = (int) (displayMetrics.widthPixels * (displayMetrics.widthPixels > displayMetrics.heightPixels ? 0.3f : 0.45f));
        ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
        // Requests a layout only when the width actually changes.
        if (layoutParams.width != i) {
            this.rootView.getLayoutParams().width = i;
            this.rootView.requestLayout();
        }
    }

    public final void setDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public final boolean isDismissing() {
        return this.isDismissing;
    }

    /**
     * The flag is set before starting, so isDismissing() is true even before onAnimationStart
     * runs.
     */
    public final void startFadeOut() {
        this.isDismissing = true;
        this.rootView.startAnimation(this.fadeAnimation);
    }

    @Override
    public final boolean isEditing() {
        // Edit mode is read straight from the edit panel's visibility; rows query it when bound.
        return this.editPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * i is a store index; the list is rebound and a save is queued.
     */
    @Override
    public final void delete(int i) {
        OfficeApp.getInstance().trackEvent(this.mContext, "pdf_delete_bookmark");
        this.bookmarks.remove(i);
        this.adapter.notifyDataSetChanged();
        scheduleAutoDismiss();
    }

    /**
     * Only a visible panel is resized; show() sets the width again on the next show.
     */
    public final void didOrientationChanged(int newConfig) {
        if (this.rootView.getVisibility() == View.VISIBLE) {
            updateWidth();
        }
    }

    /**
     * Stops orientation updates, flushes a queued save, cancels the fade, hides the panel and
     * keyboard, then notifies the listener.
     */
    public final void dismiss() {
        if (this.mContext instanceof ActivityController) {
            ((ActivityController) this.mContext).removeOrientationListener(this);
        }
        // run() saves and clears handlerPosted, so the posted copy is removed after the save has
        // happened, not instead of it.
        if (this.handlerPosted) {
            run();
            this.mHandler.removeCallbacks(this);
        }
        cancelFade();
        this.rootView.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(this.rootView);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public final boolean isShowing() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void openBookmark(int i) {
        // Scrolls the reading view to the position stored with the bookmark; i is a store index.
        this.readingView.scrollTo(this.bookmarks.get(i).position);
    }

    @Override
    public final void renameBookmark(int i, String str) {
        OfficeApp.getInstance().trackPageViewNamed("pdf_rename_bookmark");
        // Edits the entry in place; it reaches storage only through the queued save.
        this.bookmarks.get(i).description = str;
        scheduleAutoDismiss();
    }

    @Override
    public final void onClick(View view) {
        if (view == this.addButton) {
            OfficeApp.getInstance().trackEvent(this.mContext, "pdf_add_bookmark");
            PageCursor lNext = this.readingView.getPageCursor(1);
            // When no page cursor is returned, nothing is added.
            if (lNext != null) {
                // Default label is percent, then page/total, with integer division; e.g. page 3 of
                // 8 gives "(37%) 3/8".
                String format = String.format("(%d%%) %d/%d", (lNext.page * 100) / this.readingView.getPageCount(), lNext.page, this.readingView.getPageCount());
                this.bookmarks.add(format, lNext);
                this.adapter.notifyDataSetChanged();
                // At least one bookmark now exists, so renaming is offered.
                this.renameButton.setVisibility(View.VISIBLE);
                scheduleAutoDismiss();
            }
        } else if (view == this.renameButton) {
            // Enters edit mode: only the edit panel remains, and rebinding lets every row pick up
            // isEditing().
            this.editPanel.setVisibility(View.VISIBLE);
            this.renameButton.setVisibility(View.GONE);
            this.addButton.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
        } else if (view == this.editPanel) {
            // Leaves edit mode and restores the buttons, rename only if bookmarks remain.
            this.editPanel.setVisibility(View.GONE);
            this.addButton.setVisibility(View.VISIBLE);
            this.renameButton.setVisibility(this.bookmarks.size() > 0 ? View.VISIBLE : View.GONE);
            this.adapter.notifyDataSetChanged();
            // Posted so the keyboard is hidden after the current click handling completes.
            this.rootView.post(new Runnable() {
                @Override
                public final void run() {
                    if (rootView != null) {
                        KeyboardUtils.hideKeyboard(rootView);
                    }
                }
            });
        }
    }

    @Override
    public final void run() {
        // Called by the handler after the delay and directly by dismiss(); writes the whole store
        // under the document key.
        BookmarkStore.save(this.documentKey, this.bookmarks);
        this.handlerPosted = false;
    }

    public final void show() {
        // Registers for orientation changes only when the context supports them; dismiss() removes
        // the registration.
        if (this.mContext instanceof ActivityController) {
            ((ActivityController) this.mContext).addOrientationListener(this);
        }
        // Cancels a fade in progress, so a panel that was fading shows at once, then sizes and
        // rebinds the list.
        cancelFade();
        this.rootView.setVisibility(View.VISIBLE);
        updateWidth();
        this.adapter.notifyDataSetChanged();
    }

    public final void willOrientationChanged(int newConfig) {
    }

    public static interface OnDismissListener {
        public abstract void onDismiss();
    }
}
