/*
 * Parses a tag short and an int count from a stream. It then reads that many entries, each a user
 * string and a location string, stored as a 16-bit character count followed by two bytes per
 * character. writeString produces the same length-prefixed form.
 */
package unnamed;

import java.io.IOException;

// Reads entries naming who saved a document and where it was saved.
public final class SavedByTable {
    public short tag = -1;
    public SavedByEntry[] entries;

    public SavedByTable(StreamReader someReader, int pos, int length) throws IOException {
        someReader.seek(pos);
        this.tag = someReader.readShort();
        int count = someReader.readInt();
        // The stored value is halved, so a stored 6 gives 3 entries.
        count /= 2;
        // Each entry needs at least 4 bytes for its two length prefixes, which caps the count by
        // the bytes remaining.
        if (count < 0 || (long) count * 4 > someReader.available()) {
            throw new IOException("Invalid entry count: " + count);
        }
        this.entries = new SavedByEntry[count];

        for(int index = 0; index < count; ++index) {
            // The unsigned read allows up to 65535 characters, taking twice that many bytes.
            int charCount = someReader.readUShort();
            byte[] data = new byte[charCount << 1];
            someReader.read(data, 0, charCount << 1);
            String user = StringCodec.decode(data, 0, charCount);
            charCount = someReader.readUShort();
            byte[] data2 = new byte[charCount << 1];
            someReader.read(data2, 0, charCount << 1);
            String location = StringCodec.decode(data2, 0, charCount);
            SavedByEntry entry = new SavedByEntry(user, location);
            this.entries[index] = entry;
        }

    }


    public static void writeString(DocStream stream, String string) throws IOException {
        byte[] bytes = new byte[(string.length() << 1) + 2];
        // The prefix is the string length cut to a short.
        ByteEncoder.putShort(bytes, 0, (short) string.length());
        StringCodec.encode(string, bytes, 2);
        stream.write(bytes);
    }
}
