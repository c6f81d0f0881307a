/*
 * Pending caret-scroll task whose clearing depends on the event hub: the scroller clears it after
 * running only when the hub's suppressed flag is set, otherwise it stays registered.
 */
package unnamed;

/**
 * 待处理任务的实现
 * <p>
 * 继承 {@link PendingCaretScroller.PendingTask}，按事件中心的 suppressed 标志决定执行后是否清除任务。
 * </p>
 */
public final class PendingTaskImpl extends PendingCaretScroller.PendingTask {

    final PendingCaretScroller owner;

    public PendingTaskImpl(PendingCaretScroller scroller) {
        super();
        this.owner = scroller;
    }

    @Override
    public final boolean shouldClear() {
        return this.owner.editor.getEventHub().suppressed;
    }
}
