package unnamed;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * Sets the page background of a writer document: a colour, a picture, or none. Each change is one
 * undo step of the document.
 */
public final class BackgroundUtil {

    /** A background filled with the picture at path. */
    public static final class PictureFill extends ColoredElement {
        public final String path;

        public PictureFill(String path) {
            super(0);
            this.path = path;
        }
    }

    private BackgroundUtil() {
    }

    public static void clearBackground(DocumentEditor document) {
        document.setBackground(null);
    }

    public static void setBackgroundColor(DocumentEditor document, int color) {
        document.setBackground(new ColorStyle(color));
    }

    /** Sets the colour of the editor's document and draws it again. */
    public static void setBackgroundColor(TextEditor editor, int color) {
        if (editor.getDocument() != null) {
            setBackgroundColor(editor.getDocument(), color);
            editor.invalidate();
        }
    }

    public static void setBackgroundPicture(DocumentEditor document, String path) {
        document.setBackground(new PictureFill(path));
    }
}
