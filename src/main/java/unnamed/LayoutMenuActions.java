/*
 * Three view-mode menu commands. Reader mode sets view mode 2, while page layout and web layout
 * set layout mode 0 and 1 on the editor's view settings and re-initialise the layout. Each change,
 * and its tracked event, happens only when the target mode differs from the current one, so a
 * repeated tap changes nothing. Each update sets the pressed state from the mode it owns and
 * disables the item while view mode 12 is on; reader mode is also disabled for modes 4 and 5.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.view.editor.ViewSettings;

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
                            // The event is tracked and reader mode (view mode 2) set only when it
                            // is not already on.
                            if (!writer.getViewState().hasMode(2))
                            {
                                OfficeApp.getInstance().trackEvent(writer,
                                        "writer_readermode_menu");
                                writer.getViewState().setMode(2);
                            }
                        }
                    });

            writer.refreshShell();
        }

        @Override
        public void update(ViewWrapper viewport)
        {
            // Pressed only while mode 2 is on; the layout mode does not affect this item.
            if (writer.getViewState().hasMode(2))
            {
                viewport.setPressed(true);
            }
            else
            {
                viewport.setPressed(false);
            }

            // Disabled while any of modes 12, 4 or 5 is on.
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
                            ViewSettings format = writer.getTextEditor().getViewSettings();
                            // Work happens only when switching from another layout mode: set 0,
                            // re-initialise, then track the event.
                            if (format.getLayoutMode() != 0)
                            {
                                format.setLayoutMode(0);
                                // initLayoutMode receives the value read back from the settings,
                                // which is the 0 just set.
                                writer.getTextEditor().initLayoutMode(format.getLayoutMode());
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
            ViewSettings format = writer.getTextEditor().getViewSettings();
            // Pressed when the layout mode is 0; as in WebLayoutAction, only mode 12 disables it.
            if (format.getLayoutMode() == 0)
            {
                viewport.setPressed(true);
            }
            else
            {
                viewport.setPressed(false);
            }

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
                            ViewSettings format = writer.getTextEditor().getViewSettings();
                            if (1 != format.getLayoutMode())
                            {
                                // Layout mode 1 also disables BackgroundColorAction and
                                // ShapeOutlineAction through their update checks.
                                format.setLayoutMode(1);
                                writer.getTextEditor().initLayoutMode(format.getLayoutMode());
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
            ViewSettings format = writer.getTextEditor().getViewSettings();
            // Pressed when the layout mode is 1.
            if (format.getLayoutMode() == 1)
            {
                viewport.setPressed(true);
            }
            else
            {
                viewport.setPressed(false);
            }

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
