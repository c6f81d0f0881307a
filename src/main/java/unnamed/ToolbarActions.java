/*
 * Groups three writer toolbar commands as nested classes. FileTabsCommand switches to a tapped
 * file tab, and WrapTextCommand enters view mode 14. TitleSwitchModeCommand switches the view to
 * mode 2 in one of two ways: directly, by scrolling and revealing the title body, or through an
 * animated hand-off that covers the editor with a snapshot while the title panel and list source
 * hide and reappear. TitleSwitchModeCommand also acts as a CommandSink for a single message, and
 * it sets an editor option when that message arrives.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.view.PhoneContentShorcut;

public interface ToolbarActions {
    public static final class FileTabsCommand extends WriterCommand {
        /**
         * The viewWrapper must be a ViewWrapperImpl carrying the tab's data; any other wrapper
         * type throws ClassCastException.
         */
        @Override
        public final void execute(ViewWrapper viewWrapper) {
            OfficeApp.getInstance().trackEvent(this.writer, "writer_filetabs");
            this.writer.onFileTabSelected(((ViewWrapperImpl) viewWrapper).tabData);
            KeyboardUtils.hideKeyboard(this.writer.getTextEditor());
        }
    }

    public static final class WrapTextCommand extends WriterCommand {
        public WrapTextCommand(Writer writer) {
            this.writer = writer;
        }

        @Override
        public final void execute(ViewWrapper viewWrapper) {
            // Only phones log the event and notify the editor with code 327731 and false; every
            // device then sets mode 14.
            if (DeviceUtil.isPhone()) {
                OfficeApp.getInstance().trackEvent(this.writer, this.writer.getViewState().isMobileView() ? "writer_toolbar_mobileview" : "writer_toolbar_wraptext");
                this.writer.getTextEditor().notifyEvent(327731, Boolean.valueOf(false), null);
            }
            this.writer.getViewState().setMode(14);
        }

        @Override
        public final void updateState(ViewWrapper viewWrapper) {
            viewWrapper.setEnabled(this.writer.getDocument().isDirty());
        }
    }

    public static final class TitleSwitchModeCommand extends ToggleCommandBase implements CommandSink {
        /**
         * The one message this sink listens for; the command registers for it only when layout was
         * pending at execute time.
         */
        private static final int[] messageIds = new int[]{262149};
        /**
         * Created on the first execute and reused afterwards; it holds the editor snapshot during
         * the animated switch.
         */
        private PhoneContentShorcut shortcutView;

        /**
         * Handles message 262149 by setting view option 10 and unregistering, so the option is
         * applied once per registration; any other id returns false to report that it was not
         * handled.
         */
        @Override
        public final boolean handleCommand(int i, Object obj, Object[] objArr) {
            boolean z = true;
            switch (i) {
                case 262149:
                    this.writer.getTextEditor().getViewSettings().setOption(10, true);
                    CommandDispatcher.unregister(messageIds, this);
                    break;
                default:
                    z = false;
                    break;
            }
            return z;
        }

        @Override
        public final void onExecute(ViewWrapper viewWrapper) {
            boolean z = true;
            if (this.writer.isSoftInputShown()) {
                KeyboardUtils.hideKeyboard(this.writer.getTextEditor());
            }
            if (this.shortcutView == null) {
                this.shortcutView = new PhoneContentShorcut(this.writer);
            }
            OfficeApp.getInstance().trackEvent(this.writer, "writer_title_switchmode");
            // Id -1007 marks the call as coming from the title bar.
            final boolean fromTitleBar = viewWrapper.getId() == -1007;
            // Captured now so the runnables posted later know whether layout was pending when the
            // switch started.
            final boolean layoutPending = this.writer.getViewState().isLayoutPending();
            // From the title bar in mobile view, a caret scroll task is scheduled, and it clears
            // once the editor's scroll state is finished.
            if (fromTitleBar && this.writer.getViewState().isMobileView()) {
                PendingCaretScroller.PendingTask pendingTask = new PendingCaretScroller.PendingTask() {
                    @Override
                    public final boolean shouldClear() {
                        return TitleSwitchModeCommand.this.writer.getTextEditor().getScrollState().finished;
                    }
                };
                // The task is armed right away only when no layout is pending.
                if (!layoutPending) {
                    pendingTask.armed = true;
                }
                pendingTask.configure(this.writer.getTextEditor());
                this.writer.getTextEditor().getCaretController().getCaretScroller().schedule(pendingTask, true);
            }
            WriterContext writerContext = this.writer.getWriterContext();
            writerContext.getSwitcher().setEnabled(true);
            // The scroll offset is the title body height, negated outside mobile view; for
            // example, a height of 120 gives +120 in mobile view and -120 otherwise.
            int bodyHeight = writerContext.getTitlePanel().getBodyHeight();
            boolean isMobileView = this.writer.getViewState().isMobileView();
            if (!isMobileView) {
                bodyHeight = -bodyHeight;
            }
            boolean isSwitchable = this.writer.getViewState().isSwitchable();
            // Switchable and not in mobile view: apply the offset, show the title body and set
            // mode 2 at once, with no animation or snapshot.
            if (isSwitchable && !isMobileView) {
                this.writer.getTextEditor().setModeSwitchScrollYPlus(bodyHeight);
                writerContext.getTitlePanel().showBody();
                this.writer.getViewState().setMode(2);
            } else {
                final ImmersiveTitlePanel titlePanel = writerContext.getTitlePanel();
                final ListSource listSource = writerContext.getListSource();
                // Otherwise, a snapshot of the editor goes into shortcutView, which is detached
                // from any earlier parent and then added at index 0 of the content view.
                Bitmap snapshot = this.writer.getTextEditor().createSnapshot();
                this.shortcutView.setBitmap(snapshot, 0);
                if (this.shortcutView.getParent() != null) {
                    ((ViewGroup) this.shortcutView.getParent()).removeView(this.shortcutView);
                }
                ((ViewGroup) this.writer.getWriterContext().getContentView()).addView(this.shortcutView, 0);
                this.writer.getWriterContext().getContentView().invalidate();
                // Final copy of the offset so the animation callback can use it.
                final int i = bodyHeight;
                titlePanel.hideWithAnimation(new Runnable() {
                    @Override
                    public final void run() {
                        // All of this work is skipped if the editor is gone by the time the hide
                        // animation ends.
                        if (TitleSwitchModeCommand.this.writer.getTextEditor() != null) {
                            // The snapshot's top padding is set to the negated offset before mode
                            // 2 is set and the title panel animates back in.
                            TitleSwitchModeCommand.this.shortcutView.setPaddingTop(-i);
                            TitleSwitchModeCommand.this.shortcutView.invalidate();
                            TitleSwitchModeCommand.this.writer.getViewState().setMode(2);
                            titlePanel.showWithAnimation(null);
                            TitleSwitchModeCommand.this.writer.getTextEditor().setModeSwitchScrollYPlus(i);
                            if (fromTitleBar) {
                                TitleSwitchModeCommand.this.writer.getTextEditor().post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // If layout was pending at execute time, option 10 waits
                                        // for message 262149 through handleCommand; otherwise it
                                        // is set here.
                                        if (layoutPending) {
                                            CommandDispatcher.register(messageIds, TitleSwitchModeCommand.this);
                                        } else {
                                            TitleSwitchModeCommand.this.writer.getTextEditor().getViewSettings().setOption(10, true);
                                        }
                                    }
                                });
                            }
                            // The snapshot view is removed from the content view 100 ms later.
                            TitleSwitchModeCommand.this.writer.getTextEditor().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    ((ViewGroup) TitleSwitchModeCommand.this.writer.getWriterContext().getContentView()).removeView(TitleSwitchModeCommand.this.shortcutView);
                                }
                            }, 100);
                        }
                    }
                });
                // The list source hides and then shows again, alongside the title panel.
                listSource.hideWithAnimation(new Runnable() {
                    @Override
                    public final void run() {
                        listSource.showWithAnimation(null);
                    }
                });
            }
            // For calls that do not come from the title bar, the editor gets event 327731 with
            // true, or with false when the view was switchable.
            if (!fromTitleBar) {
                if (isSwitchable) {
                    z = false;
                }
                this.writer.getTextEditor().notifyEvent(327731, Boolean.valueOf(z), null);
            }
        }

        /**
         * Support follows the read-only feature check.
         */
        @Override
        public final boolean isSupported() {
            return FeatureChecker.isReadOnly();
        }

        @Override
        public final void onUpdate(ViewWrapper viewWrapper) {
            viewWrapper.setEnabled(this.writer.getDocument().isDirty());
        }
    }
}
