/*
 * Opens a page background colour picker for the writer and applies the picked colour to the text
 * editor. execute reads the fill of the document's first page and turns it into a value to
 * preselect. On tablets it shows a colour panel held in a reused controller. On phones it builds a
 * fresh dialog whose listener writes the colour back and refreshes the shell. update enables the
 * command from the device type, the layout mode and the view-state modes.
 */
package unnamed;

import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

public final class BackgroundColorAction extends WriterCommand
{
    /**
     * Created on the first tablet execute and reused afterwards, so later opens keep the same
     * controller and the panel it holds.
     */
    private BackgroundController colorPicker;

    @Override
    public final void execute(ViewWrapper item)
    {
        KeyboardUtils.hideKeyboard(writer.getTextEditor());
        BackgroundShape page =
            writer.getDocument().findFirstPage();
        ColoredElement style = page == null ? null
                : page.getFill();

        // The value is -2 when there is no page or no fill, and 0 for a fill that is not a
        // ColorStyle. For a ColorStyle the values 0 and -16777216 (0xFF000000) are swapped: a
        // stored 0 preselects 0xFF000000, a stored 0xFF000000 preselects 0, and any other colour
        // passes through.
        int backgroundColor = style == null ? -2
                : (style instanceof ColorStyle) ? (-16777216 == style.getColor()) ? 0
                        : (style.getColor() == 0 ? (0xFF000000 | style.getColor()) : style
                                .getColor()) : 0;

        if (DeviceUtil.isTablet())
        {
            if (colorPicker == null)
            {
                colorPicker = new BackgroundController(writer, writer);
            }
            BackgroundController picker = colorPicker;
            // The panel is also built lazily, on the first show, and kept on the controller.
            if (picker.colorDialog == null)
            {
                picker.colorDialog = new BackgroundColorPanel(picker.activityController, picker);
            }
            picker.colorDialog.show();
            picker.colorDialog.setSelectedColor(backgroundColor);
        }
        else
        {
            final CustomDialog dialog = new CustomDialog(writer, CustomDialog.IconType.none);

            final BackgroundPanel content = new BackgroundPanel(writer);
            content.selectColor(backgroundColor);
            content.setListener(new OnStateChangeListener()
            {
                public void onStateChanged(int newState, boolean force)
                {
                    dialog.dismiss();
                    OfficeApp.getInstance().trackEvent(writer,
                            "writer_background");

                    // This is the reverse mapping: a pick of -16777216 is stored as 0, and
                    // anything else gets its alpha byte forced to 0xFF, e.g. 0x00336699 becomes
                    // 0xFF336699.
                    BackgroundUtil.setBackgroundColor(writer.getTextEditor(), (-16777216 == newState) ? 0 : (0xFF000000 | newState));

                    writer.refreshShell();
                }
            });

            content.setDialog(dialog);
            dialog.setTitle(R.string.writer_page_background);
            dialog.clearCustomPanelPadding();
            // Buttons no longer dismiss on their own, so the cancel listener below dismisses the
            // dialog explicitly.
            dialog.setDismissOnButtonClick(false);
            dialog.setNegativeButton(R.string.public_cancel,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
            dialog.setContent(content.getContentView());
            dialog.show();
            writer.refreshShell();
        }
    }

    @Override
    public final void update(ViewWrapper item)
    {
        // On tablets mode 14 disables the command outright; otherwise it is disabled in layout
        // mode 1 or while mode 12 or mode 4 is on.
        boolean disable = DeviceUtil.isTablet()
                && writer.getViewState().hasMode(14);
        if (disable)
        {
            item.setEnabled(false);
        }
        else
        {
            item.setEnabled(!(writer.getTextEditor().getViewSettings()
                    .getLayoutMode() == 1
                    || writer.getViewState().hasMode(12) || writer
                    .getViewState().hasMode(4)));
        }
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        // Clears the static shared panel reference on PictureSourcePanel after the base disposal.
        PictureSourcePanel.sharedPanel = null;
    }
}
