package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

import jp.velberia.officekdrive.common.beans.EditScrollView;
import jp.velberia.officekdrive.writer.view.TextEditor;
import jp.velberia.officekdrive.writer.view.ZoomController;

/**
 * Lays out the second writer screen's document with the program's text layout: on pages (layout
 * mode 0) or in one column as wide as the screen (mode 1), at the editor's zoom. Points of the
 * editor view are the layout's content pixels; sizes handed out in document units are points.
 * While the load monitor is still reading, the layout is empty and nothing is hit.
 */
public final class LayoutManager {
    private final TextEditor editor;
    private final TextLayout textLayout;
    private LoadMonitor loadMonitor;
    private float viewportY;
    private boolean dirty = true;
    private float laidZoom;
    private boolean laidPageMode;
    private int laidWidth;

    public LayoutManager(TextEditor editor) {
        this.editor = editor;
        this.textLayout = new TextLayout(editor.getResources().getDisplayMetrics());
        textLayout.setDocument(editor.getDocument());
    }

    public void setLoadMonitor(LoadMonitor loadMonitor) {
        this.loadMonitor = loadMonitor;
    }

    public boolean isLoading() {
        return loadMonitor != null && !loadMonitor.isFinished();
    }

    private Story body() {
        return editor.getDocument() == null ? null : editor.getDocument().getBody();
    }

    /** Reads the body again after it was loaded or changed, and has the editor lay out and draw anew. */
    public void reload() {
        textLayout.setDocument(editor.getDocument());
        textLayout.select(body(), editor.getSelection().getStart(), editor.getSelection().getEnd());
        dirty = true;
        editor.clearCaches();
        editor.requestLayout();
        editor.invalidate();
    }

    public void select(int start, int end) {
        textLayout.select(body(), start, end);
    }

    private float zoom() {
        ZoomController zoomController = editor.getZoomController();
        return zoomController == null || zoomController.zoom <= 0f ? 1f : zoomController.zoom;
    }

    private boolean isPageMode() {
        ZoomController zoomController = editor.getZoomController();
        return zoomController == null || zoomController.layoutMode == 0;
    }

    private int viewportWidth() {
        EditScrollView scrollView = editor.getScrollView();
        int width = scrollView == null ? 0 : scrollView.getWidth();
        return width > 0 ? width : editor.getResources().getDisplayMetrics().widthPixels;
    }

    /** Lays the text out again when the zoom, the mode, the column's width or the text changed. */
    public TextLayout getTextLayout() {
        float zoom = zoom();
        boolean pageMode = isPageMode();
        int width = pageMode ? 0 : viewportWidth();
        if (dirty || zoom != laidZoom || pageMode != laidPageMode || width != laidWidth) {
            textLayout.layout(width, zoom, pageMode);
            dirty = false;
            laidZoom = zoom;
            laidPageMode = pageMode;
            laidWidth = width;
        }
        return textLayout;
    }

    public void draw(Canvas canvas, Rect clip) {
        if (!isLoading()) {
            getTextLayout().draw(canvas, clip.top, clip.bottom);
        }
    }

    /** The whole laid-out content in points, at least as tall as the scroll view shows, so taps below the text land. */
    public PageSize getPageSize() {
        TextLayout layout = getTextLayout();
        float zoom = zoom();
        EditScrollView scrollView = editor.getScrollView();
        int height = Math.max(layout.getContentHeight(), scrollView == null ? 0 : scrollView.getHeight());
        return new PageSize(layout.getContentWidth() / (zoom * UnitConstants.UNIT_TO_PX_X),
                height / (zoom * UnitConstants.UNIT_TO_PX_Y));
    }

    /** The widest the content lays out, in points. */
    public float getMaxLineWidth() {
        return getTextLayout().getContentWidth() / (zoom() * UnitConstants.UNIT_TO_PX_X);
    }

    /** The page size covers the whole content, all pages and the gaps between them. */
    public boolean isContinuous() {
        return true;
    }

    public void setViewportY(float viewportY) {
        this.viewportY = viewportY;
    }

    /** The caret before position: its top, height and line; no height while nothing is laid out. */
    public CaretInfo computeCaret(int position, boolean atLineEnd) {
        CaretInfo caret = new CaretInfo();
        TextLayout layout = getTextLayout();
        PagePoint point = isLoading() || body() == null ? null : layout.getPointAt(body(), position);
        if (point == null) {
            return caret;
        }
        float height = layout.getLineHeightAt(position);
        float zoom = zoom();
        caret.x = point.getX();
        caret.y = point.getY();
        caret.height = height;
        caret.bottom = caret.y + height;
        caret.bounds.set(caret.x, caret.y, caret.x + Math.max(1f, 2f * zoom), caret.bottom);
        caret.lineBounds.set(0f, caret.y, layout.getContentWidth(), caret.bottom);
        caret.lineRect.set(0f, caret.y / (zoom * UnitConstants.UNIT_TO_PX_Y),
                layout.getContentWidth() / (zoom * UnitConstants.UNIT_TO_PX_X), caret.bottom / (zoom * UnitConstants.UNIT_TO_PX_Y));
        return caret;
    }

    public CaretInfo getCaretInfo(int position, boolean atLineEnd) {
        return computeCaret(position, atLineEnd);
    }

    /** The caret at one end of a selection; the end's caret stands at its line's end. */
    public CaretInfo getSelectionCaretInfo(int position, boolean atEnd) {
        return computeCaret(position, atEnd);
    }

    /** The top left of page in view pixels, as a caret as tall as the page. */
    public CaretInfo getPagePosition(int page) {
        TextLayout layout = getTextLayout();
        if (isLoading() || page < 0 || page >= layout.getPageCount()) {
            return null;
        }
        CaretInfo position = new CaretInfo();
        position.x = layout.getPageLeft();
        position.y = layout.getPageTop(page);
        position.height = layout.getPageHeight();
        position.bottom = position.y + position.height;
        return position;
    }

    /**
     * The lines from start to end across the content's width, in view pixels; null when they lie
     * wholly outside area (no area: anywhere).
     */
    public Rect getSelectionBounds(int start, int end, Rect area) {
        CaretInfo first = computeCaret(Math.min(start, end), false);
        CaretInfo last = computeCaret(Math.max(start, end), true);
        if (!first.isValid() || !last.isValid()) {
            return null;
        }
        Rect bounds = new Rect(0, (int) first.y, getTextLayout().getContentWidth(), (int) Math.ceil(last.bottom));
        return area == null || Rect.intersects(bounds, area) ? bounds : null;
    }

    public Rect getRangeRect(int start, int end, Rect area) {
        return getSelectionBounds(start, end, area);
    }

    /** The page that holds the caret. */
    public PageLayout getCurrentPage() {
        return new PageLayout(getTextLayout().getCurrentPage());
    }

    /** Gives page its bounds and the shapes anchored on it; the program's body anchors none. */
    public void layoutPage(PageLayout page) {
        TextLayout layout = getTextLayout();
        int top = layout.getPageTop(page.getIndex());
        page.bounds.set(layout.getPageLeft(), top, layout.getPageLeft() + layout.getPageWidth(), top + layout.getPageHeight());
        page.shapes.clear();
    }

    /** The text position at a view point; at a line's end when the point lies past its last character. */
    public HitResult findHit(int x, int y) {
        Story body = body();
        if (isLoading() || body == null) {
            return null;
        }
        TextLayout layout = getTextLayout();
        int position = layout.getPositionAt(x, y);
        String text = body.getText();
        boolean atLineEnd = position >= text.length() || "\r\n\f\u000b".indexOf(text.charAt(position)) >= 0;
        return new HitResult(ObjectType.TEXT, position, position, atLineEnd, null);
    }
}
