/*
 * Reads a byte string with its position and, on render, decodes it with the current text style and
 * draws it at x, y.
 */
package unnamed;

public final class TextOut extends ResolvableBase {
    int x;
    int y;
    byte[] bytes;

    public TextOut() {
    }

    public TextOut(byte[] bytes, int x, int y) {
        this();
        this.x = x;
        this.y = y;
        this.bytes = bytes;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        short len = reader.readShort();
        byte[] bytes = reader.readBytes(len);
        // the string is padded to an even length
        if ((len & 1) == 1) {
            reader.skip(1);
        }
        // A 5-byte string takes 6 bytes with its pad, after which y comes before x.
        short y = reader.readShort();
        short x = reader.readShort();
        return (new TextOut(bytes, x, y));
    }

    @Override
    public final void render(PageRenderer renderer) {
        // Any failure in decoding or drawing is dropped, so the string is simply not drawn.
        try {
            LogFont style = renderer.getRenderer().getTextStyle();
            String text = WmfTextDecoder.decode(bytes, style);
            renderer.getRenderer().drawTextAt(text, x, y);
        } catch (Exception ex) {
        }
    }

    @Override
    public final String toString() {
        return "TextOut";
    }
}
