/*
 * Table of strings, read from a stream as three header shorts followed by count strings, each a
 * short character count and two bytes per character. It can also be allocated empty for a given
 * size and filled by setStrings. getString returns null for indexes outside the array.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class StringTable {
    public short defaultIndex = -1;
    public short count = 0;
    public short flags = 0;
    public String[] strings;

    public StringTable(int len) {
        this.count = (short)len;
        this.strings = new String[len];
    }

    public StringTable(StreamReader someReader, int pos, int length) throws IOException {
        // A zero length leaves strings null and the header at its defaults.
        if (length != 0) {
            someReader.seek(pos);
            this.defaultIndex = someReader.readShort();
            short readDefaultIndex = this.defaultIndex;
            this.count = someReader.readShort();
            this.flags = someReader.readShort();
            short readFlags = this.flags;
            // Each string needs at least its 2-byte length, so a count whose doubled value exceeds
            // the remaining bytes is rejected.
            if (this.count < 0 || (long) this.count * 2 > someReader.available()) {
                throw new IOException("Invalid string count: " + this.count);
            }
            this.strings = new String[this.count];

            for (int index = 0; index < this.count; ++index) {
                short charCount = someReader.readShort();
                // A negative length would give a negative array size, so it is rejected first.
                if (charCount < 0) {
                    throw new IOException("Invalid string length: " + charCount);
                }
                byte[] data = new byte[charCount << 1];
                someReader.read(data, 0, charCount << 1);
                String text = StringCodec.decode(data, 0, charCount);
                this.strings[index] = text;
            }

        }
    }

    public final void setStrings(ArrayList<String> vals) {
        // Copies the first count items, so vals must hold at least that many.
        for (int index = 0; index < this.count; ++index) {
            this.strings[index] = vals.get(index);
        }

    }

    public final String getString(int index) {
        return index >= 0 && index < this.strings.length ? this.strings[index] : null;
    }
}
