package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * View mode menu commands. Each execute hides the keyboard and makes its change in the callback,
 * while writer.refreshShell() is called right after scheduling, not inside the callback.
 */
public interface LayoutMenuActions
{
    static final class ReaderModeAction extends WriterCommand
    {
        @Override
        public void execute(ViewWrapper viewport)
        {
            KeyboardUtils.hideKeyboardThen(writer.getTextEditor(),
                    new Runnable()
                    {
                        public void run()
                        {
                            // The event is tracked and the toolbar visibility changed only when
                            // reader mode is not already on.
                            if (!writer.getViewState().isReaderMode())
                            {
                                OfficeApp.getInstance().trackEvent(writer,
                                        "writer_readermode_menu");
                                writer.getUiManager().getToolbar().setVisibility(2);
                            }
                        }
                    });

            writer.refreshShell();
        }

        @Override
        public void update(ViewWrapper viewport)
        {
            if (writer.getViewState().isReaderMode())
            {
                viewport.setPressed(true);
            }
            else
            {
                viewport.setPressed(false);
            }

            // Disabled in view mode 12, 4 or 5; the pressed state follows reader mode
            // independently.
            if (writer.getViewState().hasMode(12) ||
                writer.getViewState().hasMode(4) ||
                writer.getViewState().hasMode(5))
            {
                viewport.setEnabled(false);
            }
            else
            {
                viewport.setEnabled(true);
            }
        }
    }

    static final class PageLayoutAction extends WriterCommand
    {
        @Override
        public void execute(ViewWrapper viewport)
        {
            KeyboardUtils.hideKeyboardThen(writer.getTextEditor(),
                    new Runnable()
                    {
                        public void run()
                        {
                            ParagraphFormat format = writer.getTextEditor().getFormat();
                            // Page mode 0 is page layout. When it is already set, nothing happens,
                            // so the layout is not reapplied and the event is not tracked again.
                            if (format.getPageMode() != 0)
                            {
                                format.setPageMode(0);
                                writer.getUiManager().getLayoutController().applyLayout();
                                OfficeApp.getInstance().trackEvent(writer,
                                        "writer_pagelayout");
                            }
                        }
                    });

            writer.refreshShell();
        }

        @Override
        public void update(ViewWrapper viewport)
        {
            ParagraphFormat format = writer.getTextEditor().getFormat();
            if (format.getPageMode() == 0)
            {
                viewport.setPressed(true);
            }
            else
            {
                viewport.setPressed(false);
            }

            // Pressed follows page mode 0; the item is disabled only in view mode 12.
            if (writer.getViewState().hasMode(12))
            {
                viewport.setEnabled(false);
            }
            else
            {
                viewport.setEnabled(true);
            }
        }
    }

    static final class WebLayoutAction extends WriterCommand
    {
        @Override
        public void execute(ViewWrapper viewport)
        {
            KeyboardUtils.hideKeyboardThen(writer.getTextEditor(),
                    new Runnable()
                    {
                        public void run()
                        {
                            ParagraphFormat format = writer.getTextEditor().getFormat();
                            // Page mode 1 is web layout, with the same no-op rule as page layout
                            // when it is already set.
                            if (1 != format.getPageMode())
                            {
                                format.setPageMode(1);
                                writer.getUiManager().getLayoutController().applyLayout();
                                OfficeApp.getInstance().trackEvent(writer,
                                        "writer_weblayout");
                            }
                        }
                    });
            writer.refreshShell();
        }

        @Override
        public void update(ViewWrapper viewport)
        {
            ParagraphFormat format = writer.getTextEditor().getFormat();
            if (format.getPageMode() == 1)
            {
                viewport.setPressed(true);
            }
            else
            {
                viewport.setPressed(false);
            }

            // Pressed follows page mode 1; the item is disabled only in view mode 12.
            if (writer.getViewState().hasMode(12))
            {
                viewport.setEnabled(false);
            }
            else
            {
                viewport.setEnabled(true);
            }
        }
    }
}
