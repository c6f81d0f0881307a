/*
 * Delays pagination of the bound book until its content has stopped changing, using Handler
 * messages with what 0. onExcelSet attaches the loader to the SheetController and to its current
 * BookHolder, and onActiveSheetChanged rebinds to the holder the book reports then. Each
 * onContentChanged restarts the delayed message. When the message fires, handleMessage checks that
 * the book needs pagination and that loading is not paused, sets loadingFlag and posts a
 * ProgressRunnable built from this loader and a completion Runnable that clears the flag. onPause
 * and onDestroy cancel the pending message, and onDestroy also detaches both listeners.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * 其机制是：当翻页后起动一个30秒的timer，如果30秒过程中发生翻页，将重新计时；
 * 如果没有发生翻页则30秒后异步进行一次分页
 */
public final class BookPageLoader extends Handler implements BookListener, BookPageListener, Runnable, BookStateListener {
    // 当前绑定的holder
    private BookHolder bookHolder = null;

    /**
     * True from the moment a pagination is posted until the completion Runnable handed to
     * ProgressRunnable runs.
     */
    boolean loadingFlag = false;

    private SheetController book = null;

    Listener listener;
    /**
     * Copied from the first argument of Working events by pausedObserver. While it is true, an
     * expired timer starts no pagination.
     */
    private boolean pausedFlag = false;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // timer到期后执行异步分页
                if (bookHolder != null) {
                    // The book is taken from the bound holder rather than the book field, so it
                    // follows the most recent bindBookHolder call.
                    SheetController book = bookHolder.getBook();
                    if (book != null && book.needsPagination() && !this.pausedFlag) {
                        this.loadingFlag = true;
                        if (this.listener != null) {
                            Listener listener = this.listener;
                        }
                        Runnable r = new Runnable() {
                            @Override
                            public final void run() {
                                BookPageLoader.this.loadingFlag = false;
                                if (BookPageLoader.this.listener != null) {
                                    Listener listener = BookPageLoader.this.listener;
                                }
                            }
                        };
                        MainThreadRunner.post(new ProgressRunnable(this, r));
                    }
                }
                break;
        }
    }

    @Override
    public final void run() {
        // 计时结束后异步执行的分页
        if (bookHolder != null) {
            SheetController book = bookHolder.getBook();
            if (book != null) {
                try {
                    // An IOException is printed and otherwise ignored, so a failed pagination
                    // leaves no error state in this class.
                    book.paginate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onSheetAdded() {
    }

    @Override
    public final void onSheetRemoved() {
    }

    @Override
    public final void onSheetMoved() {
    }

    @Override
    public final void onSheetRenamed() {
    }

    @Override
    public final void onSheetHidden() {
    }

    @Override
    public final void onBookOpened() {
    }

    @Override
    public final void onActiveSheetChanged() {
        if (this.book != null) {
            bindBookHolder(this.book.getBookHolder());
        }
    }

    /**
     * A null holder is ignored and the old binding is kept. Otherwise the old holder loses this
     * listener before the new one gains it, so re-binding the same holder does not register the
     * loader twice.
     */
    private void bindBookHolder(BookHolder bookHolder) {
        if (bookHolder != null) {
            if (this.bookHolder != null) {
                this.bookHolder.removeListener(this);
            }
            this.bookHolder = bookHolder;
            this.bookHolder.addListener(this);
        }
    }

    /**
     * book must be non-null here. This call has to come first, because onActiveSheetChanged does
     * nothing while book is null.
     */
    @Override
    public final void onExcelSet(SheetController book) {
        this.book = book;
        this.book.addListener(this);
        bindBookHolder(this.book.getBookHolder());
    }

    @Override
    public final void onWorkspaceSet() {
    }

    @Override
    public final void onSheetSet() {
    }

    @Override
    public final void onPageLoaded(int state) {
    }

    /**
     * Each change cancels the pending message and schedules a new one 30000 ms later. With edits
     * at 0 s and 20 s, pagination is considered only at 50 s. Changes made before any holder is
     * bound start no timer.
     */
    @Override
    public final void onContentChanged() {
        if (this.bookHolder != null) {
            if (hasMessages(0)) {
                removeMessages(0);
            }
            sendEmptyMessageDelayed(0, 30000);
        }
    }

    /**
     * Only the pending message is cancelled; the listeners stay attached, so the next content
     * change starts a fresh timer.
     */
    public final void onPause() {
        // 当Activity进入Pause状态后让Loading机制停止
        if (hasMessages(0)) {
            removeMessages(0);
        }
    }

    public final void onDestroy() {
        // 当Activity被销毁后让Loading机制终结
        if (this.book != null) {
            this.book.removeListener(this);
            this.book = null;
        }
        if (this.bookHolder != null) {
            this.bookHolder.removeListener(this);
            this.bookHolder = null;
        }
    }

    /**
     * Declares Working as its event type through eventType(). A true first argument pauses
     * pagination and false resumes it.
     */
    private SpreadsheetEventBus.EventListener pausedObserver = new BaseEventHandler() {
        @Override
        public final SpreadsheetEventBus.EventType eventType() {
            return SpreadsheetEventBus.EventType.Working;
        }

        @Override
        public final void onEvent(Object[] args) {
            BookPageLoader.this.pausedFlag = ((Boolean) args[0]).booleanValue();
        }
    };

    public interface Listener {
    }
}
