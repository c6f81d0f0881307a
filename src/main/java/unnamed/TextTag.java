/*
 * Parses a GBK-encoded text record with an origin and per-character ints, and draws the decoded
 * string at the origin when rendered. How many ints are read depends on how many characters the
 * bytes decode to.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TextTag extends ChunkParser {
    Point3 origin;
    int[] glyphs;
    String text;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        int glyphIndex = 0;
        TextTag tag = new TextTag();
        int endPos = reader.position() + i;
        reader.skip(28);
        tag.origin = reader.readPoint();
        int len = reader.readIntLE();
        // A negative or oversized length gives empty text and no glyphs, and seeking to endPos
        // leaves the reader at the record's end.
        if (len < 0 || len > endPos - reader.position()) {
            tag.text = "";
            tag.glyphs = new int[0];
            reader.seek(endPos);
            return tag;
        }
        reader.skip(28);
        try {
            tag.text = new String(reader.readBytes(len), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Pads the text bytes to a multiple of four, so len 5 skips 3 bytes.
        if (len % 4 != 0) {
            reader.skip(4 - (len % 4));
        }

        int[] args = null;
        // One byte per character, so one int is read per character.
        if (tag.text.length() == len) {
            args = new int[len];
            for (int n = 0; n < len; n++) {
                args[n] = reader.readIntLE();
            }
        } else if (tag.text.length() << 1 == len) {
            len /= 2;
            args = new int[len];

            while(glyphIndex < len) {
                args[glyphIndex] = reader.readIntLE() + reader.readIntLE();
                glyphIndex++;
            }
        } else {
            // In any other case the len * 4 bytes of ints are skipped and glyphs stays null.
            reader.skip(len * 4);
        }

        tag.glyphs = args;
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getRenderer().drawText(this.text, (int) this.origin.x, (int) this.origin.y, this.glyphs);
    }
}
