/*
 * Routes touch, hover and key input to the buttons of a floating toolbar. The buttons are fetched
 * from the paragraph indent source by the ids in menuIds and registered as touch targets once,
 * before the first event that needs them. Touch and hover events are shifted by the document
 * scroll into document coordinates for the base dispatcher, then shifted back, so callers see the
 * event unchanged. pendingTarget carries a target chosen by a key or a consumed touch into the
 * next dispatchTouchEvent, where it becomes lastTarget.
 */
package unnamed;

import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * 工具条触摸分发器
 * <p>
 * 管理浮动工具条上所有可触摸元素的命中检测与事件分发。
 * 继承自 BaseTouchDispatcher，将工具按钮注册为触摸目标。
 * </p>
 */
public final class ToolbarTouchDispatcher extends BaseTouchDispatcher {

    /** 工具条管理器引用 */
    private ParagraphIndents toolManager;

    /** 编辑器引用 */
    private TextEditor editor;

    /** 当前即将处理的命中目标 */
    private TouchTarget pendingTarget;

    /**
     * 构造函数
     *
     * @param textEditor 编辑器引用
     */
    public ToolbarTouchDispatcher(TextEditor textEditor) {
        super(0);
        this.editor = textEditor;
        this.toolManager = textEditor.getParagraphIndents();
        // Handling starts disabled.
        this.handlingEnabled = false;
    }

    private static final int[] menuIds = {0xc, 0x2, 0xb, 0x4, 0xd, 0x3, 0x6, 0x5};

    @Override
    protected final boolean handleKey(int key) {
        boolean handled = false;
        int i = 0;
        while (true) {
            if (i >= menuIds.length) {
                break;
            }
            // Linear search over the eight ids; a match selects that button as the next target and
            // consumes the key without asking the base class.
            if (key != menuIds[i]) {
                i++;
            } else {
                TouchTarget target = this.toolManager.getItem(key);
                this.pendingTarget = target;
                handled = true;
                break;
            }
        }
        return handled || super.handleKey(key);
    }

    /**
     * 搜集工具条按钮
     * <p>
     * 尚未添加子项时，将各工具按钮加入触摸目标。
     * </p>
     */
    public final void ensureMenuItems() {
        // Adds targets only while there are none, so repeated calls do not register duplicates.
        if (getChildCount() <= 0) {
            for (int menuId : menuIds) {
                TouchTarget target = this.toolManager.getItem(menuId);
                addTarget(target);
            }
        }
    }

    @Override
    public final boolean onTouchWithOffset(MotionEvent event, HitResult payload) {
        ensureMenuItems();
        int scrollX = this.editor.getDocScrollX();
        int scrollY = this.editor.getDocScrollY();
        // The offset is undone after the base call, so the caller's event keeps view coordinates.
        event.offsetLocation(scrollX, scrollY);
        boolean consumed = super.onTouchWithOffset(event, payload);
        event.offsetLocation(-scrollX, -scrollY);
        if (consumed) {
            // Remembers the target that took the touch, for use by the next dispatchTouchEvent.
            this.pendingTarget = this.activeTarget;
        }
        return consumed;
    }

    @Override
    public final boolean onHoverWithOffset(MotionEvent event, HitResult payload) {
        ensureMenuItems();
        int scrollX = this.editor.getDocScrollX();
        int scrollY = this.editor.getDocScrollY();
        event.offsetLocation(scrollX, scrollY);
        boolean consumed = super.onHoverWithOffset(event, payload);
        event.offsetLocation(-scrollX, -scrollY);
        return consumed;
    }

    @Override
    public final boolean onDefaultEvent(HitResult payload) {
        ensureMenuItems();
        return super.onDefaultEvent(payload);
    }

    @Override
    protected final boolean onFallbackEvent(HitResult payload) {
        return onDefaultEvent(payload);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // 重新映射事件到内容偏移
        int scrollX = this.editor.getDocScrollX();
        int scrollY = this.editor.getDocScrollY();
        event.offsetLocation(scrollX, scrollY);
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        // A new press discards any target chosen earlier.
        if (this.pendingTarget != null && actionCode == MotionEvent.ACTION_DOWN) {
            // 按下时丢弃待处理目标
            this.pendingTarget = null;
        }
        if (this.pendingTarget != null) {
            // 切换目标时先取消旧目标
            if (this.lastTarget != null && this.lastTarget != this.pendingTarget) {
                int origAction = event.getAction();
                event.setAction(MotionEvent.ACTION_CANCEL);
                this.lastTarget.dispatchTouchEvent(event);
                event.setAction(origAction);
            }
            this.lastTarget = this.pendingTarget;
            this.pendingTarget = null;
        }
        boolean consumed = super.dispatchTouchEvent(event);
        // Restores the event's original coordinates before returning.
        event.offsetLocation(-scrollX, -scrollY);
        return consumed;
    }

    @Override
    public final void dispose() {
        // References are released before the base class disposes.
        this.toolManager = null;
        this.pendingTarget = null;
        this.editor = null;
        super.dispose();
    }
}
