package cn.norvavio.moffice.common.beans.menu;

import android.view.View;

import cn.norvavio.moffice.common.beans.EditScrollView;

/**
 * Two buttons at the ends of a scrolling tool bar: each scrolls the bar by one width to its side
 * and shows only while there is more of the bar on that side.
 */
public class EditScrollMenu implements EditScrollView.OnEditScrollChangedListener {
    private final EditScrollView scrollView;
    private View backButton;
    private View forwardButton;

    public EditScrollMenu(EditScrollView scrollView) {
        this.scrollView = scrollView;
        scrollView.setOnEditScrollChangedListener(this);
    }

    /** The two buttons are looked up in the window that holds the bar. */
    public void bindScrollAnchors(int backId, int forwardId) {
        View root = scrollView.getRootView();
        backButton = root.findViewById(backId);
        forwardButton = root.findViewById(forwardId);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollView.smoothScrollBy(-scrollView.getWidth(), 0);
                }
            });
        }
        if (forwardButton != null) {
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollView.smoothScrollBy(scrollView.getWidth(), 0);
                }
            });
        }
        updateButtons(scrollView.getScrollX());
    }

    @Override
    public void onEditScrollChanged(int left, int top, int oldLeft, int oldTop) {
        updateButtons(left);
    }

    private void updateButtons(int left) {
        if (backButton != null) {
            backButton.setVisibility(left > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (forwardButton != null) {
            boolean more = left + scrollView.getWidth() < scrollView.computeHorizontalScrollRange();
            forwardButton.setVisibility(more ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
