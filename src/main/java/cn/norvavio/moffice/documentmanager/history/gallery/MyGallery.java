package cn.norvavio.moffice.documentmanager.history.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Gallery;

import unnamed.GalleryAdapter;

/**
 * The strip of recent documents on the tablet history page. Besides Gallery it inserts and
 * removes items with a short fade; while one runs, isAnimating is true and the page's commands
 * wait for it.
 */
public class MyGallery extends Gallery {
    private static final long FADE_DURATION = 250L;

    private boolean animating;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Cards are sized from the gallery, so a new size goes to the adapter before the layout. */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0 && getAdapter() instanceof GalleryAdapter) {
            ((GalleryAdapter) getAdapter()).setLayoutSize(width, height);
        }
    }

    public final boolean isAnimating() {
        return this.animating;
    }

    /**
     * Adds path to the adapter and selects it. A favorite goes after the last item; any other
     * copy goes at position, but never among the header slots. thumbPath is kept as the item's
     * tag. onFinished runs once the new item has faded in.
     */
    public final void insertItem(int position, boolean favorite, String path, String thumbPath, Runnable onFinished) {
        GalleryAdapter adapter = (GalleryAdapter) getAdapter();
        int target = favorite ? adapter.getCount() : Math.max(position, adapter.getHeaderCount());
        adapter.insertItem(target, path, thumbPath == null || thumbPath.length() == 0 ? path : thumbPath);
        adapter.notifyDataSetChanged();
        setSelection(adapter.indexOfPath(path));
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        runAnimated(fadeIn, onFinished, null);
    }

    /**
     * Fades the item at position out, then drops it from the adapter and runs onFinished.
     */
    public final void removeItemAsync(final int position, Runnable onFinished) {
        final GalleryAdapter adapter = (GalleryAdapter) getAdapter();
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        runAnimated(fadeOut, onFinished, new Runnable() {
            @Override
            public void run() {
                adapter.removeItemAt(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void runAnimated(Animation animation, final Runnable onFinished, final Runnable atEnd) {
        View target = getSelectedView();
        this.animating = true;
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                MyGallery.this.animating = false;
                if (atEnd != null) {
                    atEnd.run();
                }
                if (onFinished != null) {
                    onFinished.run();
                }
            }
        };
        // With no view on screen there is nothing to show, so the change completes at once.
        if (target == null) {
            finish.run();
            return;
        }
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                post(finish);
            }
        });
        target.startAnimation(animation);
    }
}
