/*
 * Opens a page setup dialog loaded with the current section's page setup. execute reads the
 * section index from the text layout and asks the document for that section's setup. If there is
 * none, it builds values from the A4 row of PageSettingEnums.pageSizes instead. It then hands the
 * result to the presenter's view. update uses the same enabling rules as BackgroundColorAction.
 */
package unnamed;

public final class ShapeOutlineAction extends WriterCommand
{
    @Override
    public final void execute(ViewWrapper item)
    {
        KeyboardUtils.hideKeyboard(writer.getTextEditor());
        DocumentEditor editor = writer.getDocument();
        PageMargins pageMargins = null;
        int sectionIndex = writer.getTextEditor().getTextLayout().getCurrentSection().getIndex();
        pageMargins = editor.getSectionPageSetup(sectionIndex);
        if (pageMargins == null)
        {
            // When the section has no setup, the first four floats of the A4 row are used.
            final float[] array = PageSettingEnums.pageSizes[PageSettingEnums.PageSizeType.A4.ordinal()];
            pageMargins = new PageMargins(array[0], array[1], array[2], array[3]);
        }
        final PageSetupHolder holder = new PageSetupHolder(writer, new PageSetupHandler(writer));
        final PageSetupPresenter presenter = holder.presenter;
        // The presenter's view may be null, in which case both load and show are skipped.
        if (presenter.view != null)
        {
            presenter.view.load(pageMargins);
        }
        // This is the same presenter as above, read again from the holder.
        final PageSetupPresenter presenter2 = holder.presenter;
        if (presenter2.view != null)
        {
            presenter2.view.show();
        }
        writer.refreshShell();
    }

    @Override
    public final void update(ViewWrapper item)
    {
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
			
			 item.setEnabled(!(writer.getTextEditor().getViewSettings()
                    .getLayoutMode() == 1
                    || writer.getViewState().hasMode(12) || writer
                    .getViewState().hasMode(4)));
        }
    }
}
