/*
 * At the end of the /fonts element, opens the current element and hands it to the writer as Fonts
 * inside a FontTable; the start does nothing.
 */
package unnamed;

/**
 * Reads the font table part.
 */
public final class FontTableHandler extends TagHandler {
    private static final String TAG = null;

    private ElementVisitor writer;

    public FontTableHandler(ElementVisitor writer) {
        this.writer = writer;
    }

    @Override
    public final void handleStart(StreamReader reader) {
    }

    @Override
    public final void handleEnd(StreamReader reader) {
        XmlNode element = reader.currentElement();
        element.open();
        FontTable font = new FontTable(new Fonts(element));
        writer.visit(font);
    }

    @Override
    public final String tagName() {
        return "/fonts";
    }
}
