/*
 * Single-method callback through which a view is asked to redraw.
 */
package unnamed;

/**
 * 窗口重绘回调
 */
public interface EditorRedrawer {

    void redraw();

}
