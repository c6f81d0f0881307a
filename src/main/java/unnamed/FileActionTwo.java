package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * The file tab's show-field-codes item: the editor shows the fields' codes instead of their
 * results, or back; pressed while the codes show.
 */
public final class FileActionTwo extends WriterCommand {

    @Override
    public final void execute(ViewWrapper item) {
        OfficeApp.getInstance().trackEvent(writer, "writer_show_fieldcode");
        TextLayout layout = writer.getTextEditor().getTextLayout();
        layout.setFieldCodesShown(!layout.isFieldCodesShown());
        writer.getTextEditor().invalidate();
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(writer.getDocument() != null);
        item.setPressed(writer.getTextEditor().getTextLayout().isFieldCodesShown());
    }
}
