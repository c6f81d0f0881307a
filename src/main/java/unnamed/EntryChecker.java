/*
 * Tests whether an offset in a stream marks an acceptable entry by reading two shorts, 14 and 6
 * bytes past it. Each check first makes sure the offset is not -1 and fits within what remains of
 * the stream. Each read moves the shared stream position.
 */
package unnamed;

public final class EntryChecker {
    public StreamReader stream;
    private StreamReader indexStream;

    public EntryChecker(StreamReader stream, StreamReader indexStream) {
        this.stream = stream;
        this.indexStream = indexStream;
    }

    private static short readShortAt14(StreamReader reader, int baseOffset) {
        reader.seek(baseOffset + 14);
        return reader.readShort();
    }

    private static short readShortAt6(StreamReader reader, int baseOffset) {
        reader.seek(baseOffset + 6);
        return reader.readShort();
    }

    private boolean isValidOffset(int offset) {
        // The distance is measured from the current position, so the result depends on where
        // earlier reads left the stream.
        return offset != -1 && offset - this.stream.getPosition() <= this.stream.available();
    }

    public final boolean isValidEntry(int offset) {
        boolean valid = false;
        if (this.isValidOffset(offset)) {
            short valueAt14 = readShortAt14(this.stream, offset);
            short valueAt6 = readShortAt6(this.stream, offset);
            // Accepted when the short at 14 is 4, 6, 8, 10 or 12, whatever is at 6, or when it is
            // 0 or 2 and the short at 6 is 100.
            if (valueAt14 != 8 && valueAt14 != 4 && valueAt14 != 6 && valueAt14 != 10 && valueAt14 != 12 && (valueAt14 != 0 || valueAt6 != 100) && (valueAt14 != 2 || valueAt6 != 100)) {
                valid = false;
            } else {
                valid = true;
            }
        }

        return valid;
    }

    public final boolean isSpecialEntry(int offset) {
        return this.isValidOffset(offset) && readShortAt14(this.stream, offset) == 14 && readShortAt6(this.stream, offset) == 100;
    }
}
