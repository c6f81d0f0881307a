/*
 * Keeps one shared set of page view values: a LineDashStyle page, a scale and scroll offsets. It
 * is reached through a lazily created singleton. Setting any of these values calls the single
 * registered ViewManager listener, if one is set, while setListener and setHandler only store
 * their argument.
 */
package cn.norvavio.moffice.presentation.ui.views;

import unnamed.LineDashStyle;

public class PageViewState {
    private static PageViewState instance = null;
    private LineDashStyle page = null;
    private QuickStylePanel handler = null;
    private ViewManager listener = null;
    private float scale;
    private int scrollX;
    private int scrollY;

    public static PageViewState getInstance() {
        if (instance == null) {
            instance = new PageViewState();
        }
        return instance;
    }

    public final LineDashStyle getPage() {
        return this.page;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setPage(LineDashStyle page) {
        this.page = page;
        if (this.listener != null) {
            this.listener.onStateChanged();
        }
    }

    public final void setHandler(QuickStylePanel handler) {
        this.handler = handler;
    }

    public final void setListener(ViewManager listener) {
        this.listener = listener;
    }

    public final void setScale(float scale) {
        this.scale = scale;
        if (this.listener != null) {
            this.listener.onStateChanged();
        }
    }

    /**
     * Only horizontal scrolling reports onScrollXChanged. scrollY, page and scale changes all
     * report onStateChanged.
     */
    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
        if (this.listener != null) {
            this.listener.onScrollXChanged();
        }
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
        if (this.listener != null) {
            this.listener.onStateChanged();
        }
    }
}
