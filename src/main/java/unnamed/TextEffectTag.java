/*
 * Parses a text record holding a font size, an origin, a UTF-16 string and one int per character;
 * when rendered, it sets the renderer's text size before drawing the string at the origin with
 * those ints.
 */
package unnamed;

public final class TextEffectTag extends ChunkParser {
    Point3 origin;
    int[] glyphs;
    int fontSize;
    String text;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        TextEffectTag tag = new TextEffectTag();
        int endPos = reader.position() + i;
        reader.skip(16);
        tag.fontSize = reader.readInt();
        reader.skip(8);
        tag.origin = reader.readPoint();
        int len = reader.readIntLE();
        // The bytes needed are the 28 skipped, the string padded to a multiple of four, and four
        // per int, so len 3 needs 28 + 8 + 12 = 48; long arithmetic keeps a huge len from
        // overflowing, and a record too short gets empty text and is skipped to its end.
        if (len < 0 || 28L + (2L * len + 3) / 4 * 4 + 4L * len > endPos - reader.position()) {
            tag.text = "";
            tag.glyphs = new int[0];
            reader.seek(endPos);
            return tag;
        }
        reader.skip(28);
        tag.text = reader.readUtf16(len);
        // len 3 means 6 bytes of text, so 2 padding bytes are skipped to reach a four-byte
        // boundary before the ints.
        if ((len * 2) % 4 != 0) {
            reader.skip(4 - ((len * 2) % 4));
        }

        int[] args = new int[len];

        for (int n = 0; n < len; n++) {
            args[n] = reader.readIntLE();
        }

        tag.glyphs = args;
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getRenderer().getTextStyle().size = this.fontSize;
        target.getRenderer().drawText(this.text, (int) this.origin.x, (int) this.origin.y, this.glyphs);
    }
}
