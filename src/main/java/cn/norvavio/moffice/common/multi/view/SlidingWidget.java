package cn.norvavio.moffice.common.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Panel of open documents that slides in over the tablet's document area. Its first child is the
 * view shown when there is no document, its second the list of documents. WrapLayout drags it
 * with slideHorizontally and slideVertically; the first drag that opens it fixes the axis
 * (getSlideOrientation: 0 horizontal, 1 vertical) until it is hidden again.
 */
public class SlidingWidget extends FrameLayout {

    private Runnable willShowListener;
    private boolean showing;
    private boolean expanded;
    private int slideOrientation = -1;

    public SlidingWidget(Context context) {
        this(context, null);
    }

    public SlidingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setWillShowListener(Runnable listener) {
        this.willShowListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getSlideOrientation() {
        return slideOrientation;
    }

    /**
     * Documents in the list child: its adapter's count, or its children when it has no adapter.
     */
    public int getItemCount() {
        View list = getChildCount() > 1 ? getChildAt(1) : null;
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            return adapterView.getAdapter() == null ? 0 : adapterView.getAdapter().getCount();
        }
        if (list instanceof ViewGroup) {
            return ((ViewGroup) list).getChildCount();
        }
        return 0;
    }

    public void showEmptyPanel() {
        showPanel(0);
    }

    public void showFilledPanel() {
        showPanel(1);
    }

    private void showPanel(int index) {
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        open();
        expand();
    }

    /** Back to its full size, fully in view; a hidden panel stays hidden until a drag opens it. */
    public void expand() {
        if (!showing) {
            return;
        }
        expanded = true;
        setTranslationX(0);
        setTranslationY(0);
    }

    /** Keeps only half of the panel in view, on the axis it slides along. */
    public void shrink() {
        if (!showing) {
            return;
        }
        expanded = false;
        if (slideOrientation == 1) {
            setTranslationY(-getHeight() / 2f);
        } else {
            setTranslationX(-getWidth() / 2f);
        }
    }

    public void hide() {
        showing = false;
        expanded = false;
        slideOrientation = -1;
        setTranslationX(0);
        setTranslationY(0);
        setVisibility(View.GONE);
    }

    public void slideHorizontally(int dx) {
        slide(0, dx);
    }

    public void slideVertically(int dy) {
        slide(1, dy);
    }

    /**
     * A drag first opens the panel just outside the edge on the drag's axis; it then follows the
     * finger. Fully in view it counts as expanded, fully out of view it is hidden.
     */
    private void slide(int orientation, int delta) {
        if (showing && slideOrientation != -1 && orientation != slideOrientation) {
            return;
        }
        boolean horizontal = orientation == 0;
        int size = horizontal ? getWidth() : getHeight();
        if (!showing) {
            if (delta <= 0) {
                return;
            }
            open();
            slideOrientation = orientation;
            if (horizontal) {
                setTranslationX(-size);
            } else {
                setTranslationY(-size);
            }
        }
        float offset = (horizontal ? getTranslationX() : getTranslationY()) + delta;
        offset = Math.max(-size, Math.min(0, offset));
        if (horizontal) {
            setTranslationX(offset);
        } else {
            setTranslationY(offset);
        }
        expanded = offset == 0;
        if (size > 0 && offset <= -size) {
            hide();
        }
    }

    private void open() {
        if (!showing) {
            if (willShowListener != null) {
                willShowListener.run();
            }
            showing = true;
            setVisibility(View.VISIBLE);
        }
    }
}
