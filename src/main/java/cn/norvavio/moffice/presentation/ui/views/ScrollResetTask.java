/*
 * Scrolls the list held by the parent's scrollRunner to its targetPosition, first setting that
 * target to 0 when resetToStart is set.
 */
package cn.norvavio.moffice.presentation.ui.views;

/**
 * 滚动归到原来位置的任务类
 */
final class ScrollResetTask implements Runnable {
    final CustomListView$ScrollRunner$1 parent;

    ScrollResetTask(CustomListView$ScrollRunner$1 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (parent.scrollRunner.resetToStart)
            parent.scrollRunner.targetPosition = 0;
        parent.scrollRunner.listView.scrollToPosition(parent.scrollRunner.targetPosition);
    }
}
