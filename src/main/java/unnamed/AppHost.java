package unnamed;

import android.content.Context;

/**
 * The panel hub of one spreadsheet screen: the screen's context, and the workbook that the
 * engine sets for it, which the commands act on.
 */
public class AppHost extends PanelEnvironment {
    public final Context context;
    public final DocumentHolder docHolder = new DocumentHolder();

    public AppHost(Context context) {
        this.context = context;
        BookContext.getInstance().getBookStateRegistry().addListener(docHolder);
    }

    @Override
    public SheetController getBook() {
        return docHolder.getDocument();
    }

    /** Keeps the workbook last set by the engine. */
    public static final class DocumentHolder extends EmptyEventListener {
        private SheetController document;

        @Override
        public void onExcelSet(SheetController workbook) {
            document = workbook;
        }

        public SheetController getDocument() {
            return document;
        }
    }
}
