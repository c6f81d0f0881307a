package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * EMR_EXTTEXTOUTA: a string of 8-bit characters at a reference point, with the advance of each character.
 */
public final class EmfRecord83 extends ChunkParser {
    Point3 origin;
    int[] advances;
    String text;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        int end = reader.position() + size;
        EmfRecord83 record = new EmfRecord83();
        // bounds, graphics mode and the two scales
        reader.skip(28);
        record.origin = reader.readPoint();
        int length = reader.readIntLE();
        if (length < 0 || 28L + (length + 3L) / 4 * 4 + 4L * length > end - reader.position()) {
            record.text = "";
            record.advances = new int[0];
            reader.seek(end);
            return record;
        }
        // string offset, options, clip rectangle and advance offset
        reader.skip(28);
        record.text = new String(reader.readBytes(length), StandardCharsets.ISO_8859_1);
        if (length % 4 != 0) {
            reader.skip(4 - length % 4);
        }
        record.advances = new int[length];
        for (int i = 0; i < length; i++) {
            record.advances[i] = reader.readIntLE();
        }
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getRenderer().drawText(this.text, (int) this.origin.x, (int) this.origin.y, this.advances);
    }
}
