package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * 布局状态持有者
 * <p>
 * 存储编辑器视图的布局边界信息。
 * </p>
 */
public final class LayoutStateHolder implements ValueChangeListener {

    /** 编辑器引用 */
    public TextEditor editor;

    /** 当前视图边界 */
    public Rect bounds;

    /** 当前视图尺寸 */
    public Bounds extent;

    /**
     * 构造函数
     *
     * @param edt 编辑器引用
     */
    public LayoutStateHolder(TextEditor edt) {
        this.editor = edt;
        // Both holders are created here, so they are never null unless reassigned.
        this.bounds = new Rect();
        this.extent = new Bounds();
    }
}
