/*
 * Reads a font's name string from a TrueType or OpenType file through a RandomAccessFile, parsing
 * big-endian fields by hand. findFontName scans the table directory for the name table, then
 * visits each name record and decodes the matching ones by their platform and encoding. readShort
 * and readInt supply the integer fields, and the small nested classes hold parsed directory
 * entries and records.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

class FontNameReader {


    /**
     * The file must be positioned at the first 16-byte table directory entry, and buffer must hold
     * at least 16 bytes; the result is null when there is no name table or no record matches.
     */
    static String findFontName(final int tableCount, final RandomAccessFile randomAccessFile, final byte[] buffer) throws IOException {
        String s = null;
        final byte[] nameBuffer = new byte[1024];
        final TableEntry tableEntry = new TableEntry();
        int i = 0;
        int found = 0;
        while (i < tableCount) {
            randomAccessFile.read(buffer, 0, 16);
            System.arraycopy(buffer, 0, tableEntry.tag, 0, 4);
            tableEntry.checksum = readInt(buffer, 4);
            tableEntry.offset = readInt(buffer, 8);
            tableEntry.length = readInt(buffer, 12);
            // "name" table
            if (tableEntry.tag[0] == 110 && tableEntry.tag[1] == 97 && tableEntry.tag[2] == 109 && tableEntry.tag[3] == 101) {
                found = 1;
                break;
            }
            ++i;
        }
        if (found != 0) {
            randomAccessFile.seek(tableEntry.offset);
            final NameTable nameTable = new NameTable();
            randomAccessFile.read(buffer, 0, 6);
            nameTable.version = readShort(buffer, 0);
            nameTable.recordCount = readShort(buffer, 2);
            nameTable.storageOffset = readShort(buffer, 4);
            final NameRecord nameRecord = new NameRecord();
            for (int j = 0; j < nameTable.recordCount; ++j) {
                // Each 12-byte record is located explicitly, because decoding a match moves the
                // file pointer into the string storage.
                randomAccessFile.seek(tableEntry.offset + 6L + j * 12);
                if (randomAccessFile.read(buffer, 0, 12) != 12) {
                    break;
                }
                nameRecord.platformId = readShort(buffer, 0);
                nameRecord.encodingId = readShort(buffer, 2);
                nameRecord.languageId = readShort(buffer, 4);
                nameRecord.nameId = readShort(buffer, 6);
                nameRecord.length = readShort(buffer, 8);
                nameRecord.offset = readShort(buffer, 10);
                // The loop does not stop at a match, so the last matching record in the table
                // decides the result.
                if ((nameRecord.languageId == 2052 || (nameRecord.languageId & 0x3FF) == 0x9) && nameRecord.nameId == 4) {
                    randomAccessFile.seek(tableEntry.offset + nameTable.storageOffset + nameRecord.offset);
                    // The record's length must fit in the 1024-byte name buffer.
                    if (randomAccessFile.read(nameBuffer, 0, nameRecord.length) != nameRecord.length) {
                        break;
                    }
                    if (nameRecord.platformId == 3) {
                        if (nameRecord.encodingId == 3) {
                            // Keeps the second byte of each two-byte unit and decodes those bytes
                            // as GBK; length 8 gives 4 bytes taken from positions 1, 3, 5 and 7.
                            final byte[] bytes = new byte[nameRecord.length / 2];
                            for (int k = 0; k < bytes.length; ++k) {
                                bytes[k] = nameBuffer[(k << 1) + 1];
                            }
                            s = new String(bytes, "GBK");
                        }
                        else {
                            // Java's UTF-16 decoder reads big-endian when no byte order mark is
                            // present.
                            s = new String(nameBuffer, 0, nameRecord.length, "utf-16");
                        }
                    }
                    else {
                        // Records from other platforms are decoded with the platform default
                        // charset.
                        s = new String(nameBuffer, 0, nameRecord.length);
                    }
                }
            }
        }
        return s;
    }

    static int readShort(final byte[] bytes, int offset) {
        // Combines two bytes big-endian into a value from 0 to 65535; bytes 0x01, 0x02 give 258.
        return (short)(bytes[offset] & 0xFF) << 8 | (short)(bytes[offset + 1] & 0xFF);
    }

    static long readInt(final byte[] bytes, int offset) {
        // Combines four bytes big-endian in int arithmetic, then widens the result to long.
        return (short)(bytes[offset++] & 0xFF) << 24 | (short)(bytes[offset++] & 0xFF) << 16 | (short)(bytes[offset++] & 0xFF) << 8 | (short)(bytes[offset] & 0xFF);
    }

    /**
     * One 16-byte table directory entry: a four-byte tag, then checksum, offset and length.
     */
    static final class TableEntry
    {
        byte[] tag;
        long checksum;
        long offset;
        long length;

        TableEntry() {
            this.tag = new byte[4];
        }
    }

    /**
     * One 12-byte name record; its offset is relative to the name table's string storage.
     */
    static final class NameRecord
    {
        int platformId;
        int encodingId;
        int languageId;
        int nameId;
        int length;
        int offset;
    }

    static final class NameTable
    {
        int version;
        int recordCount;
        int storageOffset;
    }

    static final class MetricsRecord
    {
        int firstShort;
        int secondShort;
        int thirdShort;
        int fourthShort;
        int fifthShort;
        int sixthShort;

        /**
         * Reads six consecutive 16-bit values from the first 12 bytes of bytes.
         */
        final void readFields(final byte[] bytes, final int offset)
        {
            this.firstShort = FontNameReader.readShort(bytes, 0);
            this.secondShort = FontNameReader.readShort(bytes, 2);
            this.thirdShort = FontNameReader.readShort(bytes, 4);
            this.fourthShort = FontNameReader.readShort(bytes, 6);
            this.fifthShort = FontNameReader.readShort(bytes, 8);
            this.sixthShort = FontNameReader.readShort(bytes, 10);
        }
    }
}
