/*
 * Parses the block from the main stream's bytes by walking its variable-length parts: a count of
 * 16-bit words, a count of 32-bit values, a count of offset/length pairs, then an optional
 * newer-version section. Walking them finds where the pair array lies. The raw bytes stay in
 * header, while the pairs are unpacked into an int array that the named getters and setters read
 * and change. load parses again and also looks up, in the table stream, where the first
 * character-run and paragraph-run pages start. writeHeader lays the pairs back over a copy of
 * header, so bytes no setter touched are written out as they were read.
 */
package unnamed;

/**
 * The File Information Block at the start of a Word binary document's WordDocument stream: the
 * base flags, the story lengths and the offset/length pairs (in the table stream) of every table.
 * The whole block is kept as read, so fields this class has no name for are written back as they
 * were; the pairs are named by the tables that WordDocumentWriter reads and writes.
 */
public final class FileInformationBlock {
    /**
     * Fixed byte positions in the base part of the block. All of them end by OFFSET_CSW + 2, so
     * they fall inside header even when read pads a short stream to that size.
     */
    private static final int OFFSET_FLAGS = 0x0A;
    private static final int OFFSET_KEY = 0x0E;
    private static final int OFFSET_ENVIRONMENT = 0x12;
    private static final int OFFSET_FLAGS2 = 0x13;
    private static final int OFFSET_RESERVED3 = 0x14;
    private static final int OFFSET_FC_MIN = 0x18;
    private static final int OFFSET_FC_MAC = 0x1C;
    /**
     * csw, the count of 16-bit words that follows this field. Every later position (cslw, the pair
     * count, cbMac, the story counts) is found by skipping forward from here.
     */
    private static final int OFFSET_CSW = 0x20;
    /**
     * Bits of the 16-bit flags word at OFFSET_FLAGS, changed only through setFlag.
     * FLAG_QUICK_SAVES spans four bits, so clearing it clears all four at once.
     */
    private static final int FLAG_COMPLEX = 0x0004;
    private static final int FLAG_QUICK_SAVES = 0x00F0;
    private static final int FLAG_ENCRYPTED = 0x0100;
    private static final int FLAG_TABLE_1 = 0x0200;
    private static final int FLAG_LOAD_OVERRIDE = 0x2000;
    private static final int FLAG_OBFUSCATED = 0x8000;
    // Places in the Word 97 pair array: 1 Stshf, 15 SttbfFfn, 6 PlcfSed, 12/13 PlcfBteChpx/Papx,
    // 33 Clx, 31 Dop, 32 SttbfAssoc, 73/74 PlfLst/PlfLfo, the note, comment, text box, field and
    // bookmark tables; 127 (AtrdExtra) is in the 2002 block.
    private static final int PAIR_STYLESHEET_TABLE = 1;
    /**
     * Each PAIR_ value is a pair index: its offset is pairs[2 * index] and its length is pairs[2 *
     * index + 1], so index 33 reads ints 66 and 67.
     */
    private static final int PAIR_FONT_TABLE = 15;
    private static final int PAIR_CHARACTER_TABLE = 6;
    private static final int PAIR_ITEM_SEQUENCE1 = 12;
    private static final int PAIR_ITEM_SEQUENCE2 = 13;
    private static final int PAIR_PIECE_TABLE = 33;
    private static final int PAIR_FLAG_TABLE1 = 56;
    private static final int PAIR_LIST_TABLE1 = 75;
    private static final int PAIR_SORTED_TABLE2 = 57;
    private static final int PAIR_SHORT_TABLE1 = 11;
    private static final int PAIR_SHORT_TABLE2 = 34;
    private static final int PAIR_SORTED_TABLE3 = 16;
    private static final int PAIR_STRUCT_TABLE = 41;
    private static final int PAIR_SORTED_TABLE4 = 17;
    private static final int PAIR_FLAG_TABLE2 = 58;
    private static final int PAIR_LIST_TABLE2 = 76;
    private static final int PAIR_SORTED_TABLE5 = 59;
    private static final int PAIR_RECORD_MAP = 4;
    private static final int PAIR_INT_LIST = 5;
    private static final int PAIR_PREFIXED_STRING_LIST = 36;
    private static final int PAIR_BORDER_TABLE = 37;
    private static final int PAIR_ENTRY_TABLE = 42;
    private static final int PAIR_INT_ARRAY = 43;
    private static final int PAIR_SORTED_TABLE1 = 19;
    /**
     * Index 127 needs a pair count of at least 128; a block with fewer pairs gives 0 for it and
     * drops writes to it.
     */
    private static final int PAIR_FIXED_RECORD_LIST = 127;
    private static final int PAIR_INT_SHORT_MAP1 = 2;
    private static final int PAIR_INT_LIST2 = 3;
    private static final int PAIR_SORTED_TABLE6 = 18;
    private static final int PAIR_INT_SHORT_MAP2 = 46;
    private static final int PAIR_INT_LIST3 = 47;
    private static final int PAIR_SORTED_TABLE7 = 48;
    private static final int PAIR_GROUP_TABLE = 21;
    private static final int PAIR_ENTRY_TABLE2 = 22;
    private static final int PAIR_INT_ARRAY2 = 23;
    private static final int PAIR_TABLE_INFO = 31;
    private static final int PAIR_STYLE_NAME_TABLE = 32;
    private static final int PAIR_PRL_TABLE = 30;
    private static final int PAIR_SAVED_BY_TABLE = 71;
    private static final int PAIR_STRING_TABLE = 51;
    private static final int PAIR_INT_ARRAY_TABLE = 85;
    private static final int PAIR_OUTLINE_TABLE = 92;
    private static final int PAIR_SHORT_ARRAY_TABLE = 61;
    private static final int PAIR_RECORD_TABLE = 73;
    private static final int PAIR_RECORD_TABLE_DATA = 74;
    /**
     * The block's bytes as read, cut at the end of the newer-version section or of the stream. It
     * is never shorter than OFFSET_CSW + 2, so the fixed fields can always be written.
     */
    private byte[] header = new byte[0];
    /** Offset of the pair count (cbRgFcLcb); the pairs follow it. */
    private int pairCountOffset;
    /**
     * The unpacked pair array, offset then length for each pair, count * 2 ints in all. Ints past
     * the end of a truncated stream stay 0.
     */
    private int[] pairs = new int[0];
    /**
     * The byte size from computeSize, which writeHeader uses as the least length of the block it
     * writes.
     */
    private int size;
    /**
     * Byte positions in the main stream of the first character-run and paragraph-run pages. Both
     * stay 0 until load runs, since the constructor reads only the main stream.
     */
    private int characterPagesStart;
    private int paragraphPagesStart;

    /**
     * Only the main stream is parsed here, so the page starts stay 0; load must be called with the
     * table stream before they are used.
     */
    public FileInformationBlock(StreamReader mainStream) {
        read(mainStream);
    }

    /** Reads the block again from the (possibly decrypted) main stream; tableStream holds the tables it points to. */
    public final void load(StreamReader mainStream, StreamReader tableStream) {
        // The block is parsed again first, so the bin-table pairs that firstPage reads are the
        // ones from this stream.
        read(mainStream);
        // Both starts are fixed from the pairs as read now; a later setter on these pairs does not
        // move them until load runs again.
        characterPagesStart = firstPage(tableStream, PAIR_ITEM_SEQUENCE1);
        paragraphPagesStart = firstPage(tableStream, PAIR_ITEM_SEQUENCE2);
    }

    /** Where the first 512-byte page that a bin table names starts, or 0 when it names none. */
    private int firstPage(StreamReader tableStream, int pair) {
        // A bin table holds count + 1 four-byte positions followed by count four-byte page
        // numbers, so length = 4 + 8 * count. A length of 28, for example, gives count 3.
        int count = (getLength(pair) - 4) / 8;
        // Lengths under 12, including an absent pair whose length is 0, leave no entries.
        if (count <= 0) {
            return 0;
        }
        // Skips the count + 1 positions to land on the first page number; with count 3 that is
        // offset + 16.
        tableStream.seek(getOffset(pair) + 4 * (count + 1));
        // Page numbers count 512-byte pages, so page 3 starts at byte 1536.
        return tableStream.readInt() * 512;
    }

    public final int getCharacterPagesStart() {
        return characterPagesStart;
    }

    public final int getParagraphPagesStart() {
        return paragraphPagesStart;
    }

    /** cbMac, the count of bytes of the WordDocument stream that the document uses. */
    public final int getStreamLength() {
        // cbMac sits right after the csw words and the 2-byte cslw; with csw 14 it is at 32 + 2 +
        // 28 + 2 = 64. A block read from a too-short stream has pairCountOffset -1 and gives 0.
        return pairCountOffset > 0 ? ByteEncoder.getInt(header, OFFSET_CSW + 2 + u16(header, OFFSET_CSW) * 2 + 2) : 0;
    }

    private void read(StreamReader mainStream) {
        // Takes every byte of the main stream; only the block's part of it is kept.
        byte[] data = mainStream.getBytes();
        // A stream too short to hold csw gets a zero-padded 34-byte header and no pairs.
        // pairCountOffset -1 marks this case for getStreamLength, getVersion and writeHeader.
        if (data.length < OFFSET_CSW + 2) {
            header = java.util.Arrays.copyOf(data, OFFSET_CSW + 2);
            pairCountOffset = -1;
            pairs = new int[0];
            computeSize();
            return;
        }
        // Worked layout: csw 14 puts cslw at 32 + 2 + 28 = 62; cslw 22 puts the pair count at 62 +
        // 2 + 88 = 152; a count of 93 puts cswNew at 152 + 2 + 744 = 898.
        int csw = u16(data, OFFSET_CSW);
        int cslwOffset = OFFSET_CSW + 2 + csw * 2;
        int cslw = u16(data, cslwOffset);
        pairCountOffset = cslwOffset + 2 + cslw * 4;
        int count = u16(data, pairCountOffset);
        int cswNewOffset = pairCountOffset + 2 + count * 8;
        // The block ends after cswNew and its words; with cswNew 2 that is 898 + 2 + 4 = 904. When
        // cswNew itself lies past the stream, only its two bytes are counted.
        int end = cswNewOffset + 2 + (cswNewOffset + 2 <= data.length ? u16(data, cswNewOffset) * 2 : 0);
        // Cut to the stream's length, so a truncated stream yields a shorter header whose missing
        // fields u16 reads as 0.
        header = java.util.Arrays.copyOf(data, Math.min(end, data.length));
        // count counts pairs, and each pair takes two 32-bit values.
        pairs = new int[count * 2];
        // Reads the ints one at a time and stops where the stream ends, leaving the rest of the
        // pairs at 0 rather than failing.
        for (int i = 0; i < pairs.length && pairCountOffset + 2 + i * 4 + 4 <= data.length; i++) {
            pairs[i] = ByteEncoder.getInt(data, pairCountOffset + 2 + i * 4);
        }
        // size must follow header and pairs, since writeHeader pads the block to it.
        computeSize();
    }

    /**
     * Any read that would run past the array gives 0 instead of throwing, so every offset derived
     * in this class still works on truncated data.
     */
    private static int u16(byte[] data, int offset) {
        return offset + 2 <= data.length ? ByteEncoder.readUShortAt(data, offset) : 0;
    }

    /**
     * Pairs past the block's count read as offset 0 here and length 0 in getLength, which
     * firstPage treats as an absent table.
     */
    private int getOffset(int pair) {
        return pair * 2 < pairs.length ? pairs[pair * 2] : 0;
    }

    private int getLength(int pair) {
        return pair * 2 + 1 < pairs.length ? pairs[pair * 2 + 1] : 0;
    }

    /** A pair past the ones this block holds (a later version's table) is not recorded. */
    private void setOffset(int pair, int offset) {
        // Dropping out-of-range writes keeps the pair count, and with it the block's size,
        // unchanged.
        if (pair * 2 < pairs.length) {
            pairs[pair * 2] = offset;
        }
    }

    private void setLength(int pair, int length) {
        if (pair * 2 + 1 < pairs.length) {
            pairs[pair * 2 + 1] = length;
        }
    }

    /**
     * The flags word is read from header each time, so setFlag's changes show up at once in
     * isComplex and the other tests.
     */
    private int getFlags() {
        return u16(header, OFFSET_FLAGS);
    }

    /**
     * Reads, modifies and writes back the whole 16-bit word, so other bits keep their values; a
     * mask of several bits is set or cleared all together.
     */
    private void setFlag(int flag, boolean on) {
        ByteEncoder.putShort(header, OFFSET_FLAGS, (short) (on ? getFlags() | flag : getFlags() & ~flag));
    }

    /** nFib, the version of the file format (Word 97 and later write 193). */
    public final int getFormatVersion() {
        // The 16-bit word at byte 2, the one setVersionCode writes.
        return u16(header, 2);
    }

    /** The newest version the block names: nFibNew where the file has one, else nFib. */
    public final int getVersion() {
        // Lies where read put cswNew, since pairs.length * 4 equals count * 8. When cswNew is 0,
        // or header stops before it, u16 gives 0 and nFib is returned instead.
        int cswNewOffset = pairCountOffset + 2 + pairs.length * 4;
        return pairCountOffset > 0 && u16(header, cswNewOffset) > 0 ? u16(header, cswNewOffset + 2) : getFormatVersion();
    }

    public final void setVersionCode(int version) {
        // Writes go straight into header, so they take effect in the next writeHeader.
        ByteEncoder.putShort(header, 2, (short) version);
    }

    public final void setProductCode(short product) {
        ByteEncoder.putShort(header, 4, product);
    }

    /**
     * These tests and setters work on the flags word in header, so they read and change exactly
     * what writeHeader will write.
     */
    public final boolean isTable1Used() {
        return (getFlags() & FLAG_TABLE_1) != 0;
    }

    public final boolean isComplex() {
        return (getFlags() & FLAG_COMPLEX) != 0;
    }

    public final boolean isEncrypted() {
        return (getFlags() & FLAG_ENCRYPTED) != 0;
    }

    public final void setEncrypted(boolean encrypted) {
        setFlag(FLAG_ENCRYPTED, encrypted);
    }

    public final void setTable1Used(boolean table1) {
        setFlag(FLAG_TABLE_1, table1);
    }

    /** A document that is not fast-saved has no count of fast saves either. */
    public final void setComplex(boolean complex) {
        setFlag(FLAG_COMPLEX, complex);
        // Setting the complex bit leaves the quick-save count as it was; only clearing it resets
        // the four bits.
        if (!complex) {
            setFlag(FLAG_QUICK_SAVES, false);
        }
    }

    public final void setObfuscated(boolean obfuscated) {
        setFlag(FLAG_OBFUSCATED, obfuscated);
    }

    /** lKey: the XOR obfuscation's key and verifier, or the size of the encryption header. */
    public final void setObfuscationKey(int key) {
        ByteEncoder.putInt(header, OFFSET_KEY, key);
    }

    public final void setHeaderFlag(boolean loadOverride) {
        setFlag(FLAG_LOAD_OVERRIDE, loadOverride);
    }

    /** envr, the environment that wrote the file (0 for Windows). */
    public final void setHeaderByte(byte environment) {
        // header is never shorter than 34 bytes, so this index is always in range.
        header[OFFSET_ENVIRONMENT] = environment;
    }

    /** fMac, the bit of the second flag byte that says the file was last saved on a Mac. */
    public final void setExtendedFlag(boolean mac) {
        // Only bit 0 changes; the other seven bits of the byte are kept.
        header[OFFSET_FLAGS2] = (byte) (mac ? header[OFFSET_FLAGS2] | 1 : header[OFFSET_FLAGS2] & ~1);
    }

    public final void setIdcDisplayed(int displayed) {
        // Writes the low 16 bits of displayed; higher bits are dropped by the cast.
        ByteEncoder.putShort(header, OFFSET_RESERVED3, (short) displayed);
    }

    /** fcMin: where the text starts in the main stream, after the block and its padding. */
    public final int getTextStart() {
        // A 32-bit value at 0x18, the same place that setTextStart and setPreDocCorePartLength
        // write.
        return ByteEncoder.getInt(header, OFFSET_FC_MIN);
    }

    public final void setTextStart(int start) {
        ByteEncoder.putInt(header, OFFSET_FC_MIN, start);
    }

    public final void setPreDocCorePartLength(int length) {
        // Writes fcMin rather than a separate field, so this and setTextStart overwrite each
        // other.
        setTextStart(length);
    }

    /** fcMac: where the text ends in the main stream. */
    public final int getTextEnd() {
        return ByteEncoder.getInt(header, OFFSET_FC_MAC);
    }

    public final void setPostDocCorePartLength(int length) {
        // Writes fcMac, the value that getTextEnd and FileInformation.getMiddleStart read back.
        ByteEncoder.putInt(header, OFFSET_FC_MAC, length);
    }

    /** Forgets where every table lies, before a save writes the ones it keeps. */
    public final void clearTables() {
        // Zeros every pair in place, named or not. The array keeps its length, so later setters
        // still land, and writeHeader writes zeros for any table that nothing sets again.
        java.util.Arrays.fill(pairs, 0);
    }

    /** The main story's character count (ccpText) and the header story's (ccpHdd); the other stories are left empty. */
    public final void setTextLength(int count, int headerCount) {
        // The story counts follow cbMac and two more 32-bit values, 12 bytes in all after the cslw
        // count; with csw 14 they begin at 32 + 2 + 28 + 2 + 12 = 76.
        int storyCounts = OFFSET_CSW + 2 + u16(header, OFFSET_CSW) * 2 + 2 + 12;
        // Eight counts are written, index 0 for count and index 2 for headerCount; the loop stops
        // early if header ends first.
        for (int i = 0; i < 8 && storyCounts + 4 * i + 4 <= header.length; i++) {
            ByteEncoder.putInt(header, storyCounts + 4 * i, i == 0 ? count : i == 2 ? headerCount : 0);
        }
    }

    public final void setStreamLength(int length) {
        // The same position that getStreamLength reads, so the value shows up there once the block
        // has pairs.
        ByteEncoder.putInt(header, OFFSET_CSW + 2 + u16(header, OFFSET_CSW) * 2 + 2, length);
    }

    public final void computeSize() {
        // size is at least the end of the pair array. When the stream stopped inside the pairs,
        // header is shorter than that, and the block grows so that every pair has room.
        size = pairCountOffset < 0 ? header.length : Math.max(header.length, pairCountOffset + 2 + pairs.length * 4);
    }

    /** The bytes the block takes, as of the last computeSize. */
    public final int getSize() {
        return size;
    }

    /** Writes the block, with its pairs as they now stand, to the start of buffer (as much as fits). */
    public final void writeHeader(byte[] buffer, DocStream tableStream) {
        // Working on a copy keeps header as read; the copy is padded with zeros up to size.
        byte[] block = java.util.Arrays.copyOf(header, Math.max(header.length, size));
        // Pairs go back in the order they were read, offset then length, starting 2 bytes after
        // the pair count. A block read from a too-short stream has no pairs to write.
        for (int i = 0; pairCountOffset > 0 && i < pairs.length; i++) {
            ByteEncoder.putInt(block, pairCountOffset + 2 + i * 4, pairs[i]);
        }
        // When buffer is smaller than the block, the tail is dropped; when it is larger, the rest
        // of buffer is left untouched.
        System.arraycopy(block, 0, buffer, 0, Math.min(block.length, buffer.length));
    }

    /**
     * Each accessor below maps a named table onto its pair index. When the block holds fewer
     * pairs, getters give 0 and setters do nothing, so a caller cannot tell an absent table from
     * an empty one.
     */
    public final int getStylesheetTableOffset() { return getOffset(PAIR_STYLESHEET_TABLE); }
    public final void setStylesheetTableOffset(int offset) { setOffset(PAIR_STYLESHEET_TABLE, offset); }
    public final int getStylesheetTableLength() { return getLength(PAIR_STYLESHEET_TABLE); }
    public final void setStylesheetTableLength(int length) { setLength(PAIR_STYLESHEET_TABLE, length); }
    public final int getFontTableOffset() { return getOffset(PAIR_FONT_TABLE); }
    public final void setFontTableOffset(int offset) { setOffset(PAIR_FONT_TABLE, offset); }
    public final int getFontTableLength() { return getLength(PAIR_FONT_TABLE); }
    public final void setFontTableLength(int length) { setLength(PAIR_FONT_TABLE, length); }
    public final int getCharacterTableOffset() { return getOffset(PAIR_CHARACTER_TABLE); }
    public final void setCharacterTableOffset(int offset) { setOffset(PAIR_CHARACTER_TABLE, offset); }
    public final int getCharacterTableLength() { return getLength(PAIR_CHARACTER_TABLE); }
    public final void setCharacterTableLength(int length) { setLength(PAIR_CHARACTER_TABLE, length); }
    public final int getItemSequence1Offset() { return getOffset(PAIR_ITEM_SEQUENCE1); }
    public final void setItemSequence1Offset(int offset) { setOffset(PAIR_ITEM_SEQUENCE1, offset); }
    public final int getItemSequence1Length() { return getLength(PAIR_ITEM_SEQUENCE1); }
    public final void setItemSequence1Length(int length) { setLength(PAIR_ITEM_SEQUENCE1, length); }
    public final int getItemSequence2Offset() { return getOffset(PAIR_ITEM_SEQUENCE2); }
    public final void setItemSequence2Offset(int offset) { setOffset(PAIR_ITEM_SEQUENCE2, offset); }
    public final int getItemSequence2Length() { return getLength(PAIR_ITEM_SEQUENCE2); }
    public final void setItemSequence2Length(int length) { setLength(PAIR_ITEM_SEQUENCE2, length); }
    public final int getPieceTableOffset() { return getOffset(PAIR_PIECE_TABLE); }
    public final void setPieceTableOffset(int offset) { setOffset(PAIR_PIECE_TABLE, offset); }
    public final void setPieceTableLength(int length) { setLength(PAIR_PIECE_TABLE, length); }
    public final int getFlagTable1Offset() { return getOffset(PAIR_FLAG_TABLE1); }
    public final void setFlagTable1Offset(int offset) { setOffset(PAIR_FLAG_TABLE1, offset); }
    public final int getFlagTable1Length() { return getLength(PAIR_FLAG_TABLE1); }
    public final void setFlagTable1Length(int length) { setLength(PAIR_FLAG_TABLE1, length); }
    public final int getListTable1Offset() { return getOffset(PAIR_LIST_TABLE1); }
    public final void setListTable1Offset(int offset) { setOffset(PAIR_LIST_TABLE1, offset); }
    public final int getListTable1Length() { return getLength(PAIR_LIST_TABLE1); }
    public final void setListTable1Length(int length) { setLength(PAIR_LIST_TABLE1, length); }
    public final int getSortedTable2Offset() { return getOffset(PAIR_SORTED_TABLE2); }
    public final void setSortedTable2Offset(int offset) { setOffset(PAIR_SORTED_TABLE2, offset); }
    public final int getSortedTable2Length() { return getLength(PAIR_SORTED_TABLE2); }
    public final void setSortedTable2Length(int length) { setLength(PAIR_SORTED_TABLE2, length); }
    public final int getShortTable1Offset() { return getOffset(PAIR_SHORT_TABLE1); }
    public final void setShortTable1Offset(int offset) { setOffset(PAIR_SHORT_TABLE1, offset); }
    public final int getShortTable1Length() { return getLength(PAIR_SHORT_TABLE1); }
    public final void setShortTable1Length(int length) { setLength(PAIR_SHORT_TABLE1, length); }
    public final int getShortTable2Offset() { return getOffset(PAIR_SHORT_TABLE2); }
    public final void setShortTable2Offset(int offset) { setOffset(PAIR_SHORT_TABLE2, offset); }
    public final int getShortTable2Length() { return getLength(PAIR_SHORT_TABLE2); }
    public final void setShortTable2Length(int length) { setLength(PAIR_SHORT_TABLE2, length); }
    public final int getSortedTable3Offset() { return getOffset(PAIR_SORTED_TABLE3); }
    public final void setSortedTable3Offset(int offset) { setOffset(PAIR_SORTED_TABLE3, offset); }
    public final int getSortedTable3Length() { return getLength(PAIR_SORTED_TABLE3); }
    public final void setSortedTable3Length(int length) { setLength(PAIR_SORTED_TABLE3, length); }
    public final int getStructTableOffset() { return getOffset(PAIR_STRUCT_TABLE); }
    public final void setStructTableOffset(int offset) { setOffset(PAIR_STRUCT_TABLE, offset); }
    public final int getStructTableLength() { return getLength(PAIR_STRUCT_TABLE); }
    public final void setStructTableLength(int length) { setLength(PAIR_STRUCT_TABLE, length); }
    public final int getSortedTable4Offset() { return getOffset(PAIR_SORTED_TABLE4); }
    public final void setSortedTable4Offset(int offset) { setOffset(PAIR_SORTED_TABLE4, offset); }
    public final int getSortedTable4Length() { return getLength(PAIR_SORTED_TABLE4); }
    public final void setSortedTable4Length(int length) { setLength(PAIR_SORTED_TABLE4, length); }
    public final int getFlagTable2Offset() { return getOffset(PAIR_FLAG_TABLE2); }
    public final void setFlagTable2Offset(int offset) { setOffset(PAIR_FLAG_TABLE2, offset); }
    public final int getFlagTable2Length() { return getLength(PAIR_FLAG_TABLE2); }
    public final void setFlagTable2Length(int length) { setLength(PAIR_FLAG_TABLE2, length); }
    public final int getListTable2Offset() { return getOffset(PAIR_LIST_TABLE2); }
    public final void setListTable2Offset(int offset) { setOffset(PAIR_LIST_TABLE2, offset); }
    public final int getListTable2Length() { return getLength(PAIR_LIST_TABLE2); }
    public final void setListTable2Length(int length) { setLength(PAIR_LIST_TABLE2, length); }
    public final int getSortedTable5Offset() { return getOffset(PAIR_SORTED_TABLE5); }
    public final void setSortedTable5Offset(int offset) { setOffset(PAIR_SORTED_TABLE5, offset); }
    public final int getSortedTable5Length() { return getLength(PAIR_SORTED_TABLE5); }
    public final void setSortedTable5Length(int length) { setLength(PAIR_SORTED_TABLE5, length); }
    public final int getRecordMapOffset() { return getOffset(PAIR_RECORD_MAP); }
    public final void setRecordMapOffset(int offset) { setOffset(PAIR_RECORD_MAP, offset); }
    public final int getRecordMapLength() { return getLength(PAIR_RECORD_MAP); }
    public final void setRecordMapLength(int length) { setLength(PAIR_RECORD_MAP, length); }
    public final int getIntListOffset() { return getOffset(PAIR_INT_LIST); }
    public final void setIntListOffset(int offset) { setOffset(PAIR_INT_LIST, offset); }
    public final int getIntListLength() { return getLength(PAIR_INT_LIST); }
    public final void setIntListLength(int length) { setLength(PAIR_INT_LIST, length); }
    public final int getPrefixedStringListOffset() { return getOffset(PAIR_PREFIXED_STRING_LIST); }
    public final void setPrefixedStringListOffset(int offset) { setOffset(PAIR_PREFIXED_STRING_LIST, offset); }
    public final int getPrefixedStringListLength() { return getLength(PAIR_PREFIXED_STRING_LIST); }
    public final void setPrefixedStringListLength(int length) { setLength(PAIR_PREFIXED_STRING_LIST, length); }
    public final int getBorderTableOffset() { return getOffset(PAIR_BORDER_TABLE); }
    public final void setBorderTableOffset(int offset) { setOffset(PAIR_BORDER_TABLE, offset); }
    public final int getBorderTableLength() { return getLength(PAIR_BORDER_TABLE); }
    public final void setBorderTableLength(int length) { setLength(PAIR_BORDER_TABLE, length); }
    public final int getEntryTableOffset() { return getOffset(PAIR_ENTRY_TABLE); }
    public final void setEntryTableOffset(int offset) { setOffset(PAIR_ENTRY_TABLE, offset); }
    public final int getEntryTableLength() { return getLength(PAIR_ENTRY_TABLE); }
    public final void setEntryTableLength(int length) { setLength(PAIR_ENTRY_TABLE, length); }
    public final int getIntArrayOffset() { return getOffset(PAIR_INT_ARRAY); }
    public final void setIntArrayOffset(int offset) { setOffset(PAIR_INT_ARRAY, offset); }
    public final int getIntArrayLength() { return getLength(PAIR_INT_ARRAY); }
    public final void setIntArrayLength(int length) { setLength(PAIR_INT_ARRAY, length); }
    public final int getSortedTable1Offset() { return getOffset(PAIR_SORTED_TABLE1); }
    public final void setSortedTable1Offset(int offset) { setOffset(PAIR_SORTED_TABLE1, offset); }
    public final int getSortedTable1Length() { return getLength(PAIR_SORTED_TABLE1); }
    public final void setSortedTable1Length(int length) { setLength(PAIR_SORTED_TABLE1, length); }
    /**
     * Index 127 reads as 0 and is not stored unless the block has at least 128 pairs.
     */
    public final int getFixedRecordListOffset() { return getOffset(PAIR_FIXED_RECORD_LIST); }
    public final void setFixedRecordListOffset(int offset) { setOffset(PAIR_FIXED_RECORD_LIST, offset); }
    public final int getFixedRecordListLength() { return getLength(PAIR_FIXED_RECORD_LIST); }
    public final void setFixedRecordListLength(int length) { setLength(PAIR_FIXED_RECORD_LIST, length); }
    public final int getIntShortMap1Offset() { return getOffset(PAIR_INT_SHORT_MAP1); }
    public final void setIntShortMap1Offset(int offset) { setOffset(PAIR_INT_SHORT_MAP1, offset); }
    public final int getIntShortMap1Length() { return getLength(PAIR_INT_SHORT_MAP1); }
    public final void setIntShortMap1Length(int length) { setLength(PAIR_INT_SHORT_MAP1, length); }
    public final int getIntList2Offset() { return getOffset(PAIR_INT_LIST2); }
    public final void setIntList2Offset(int offset) { setOffset(PAIR_INT_LIST2, offset); }
    public final int getIntList2Length() { return getLength(PAIR_INT_LIST2); }
    public final void setIntList2Length(int length) { setLength(PAIR_INT_LIST2, length); }
    public final int getSortedTable6Offset() { return getOffset(PAIR_SORTED_TABLE6); }
    public final void setSortedTable6Offset(int offset) { setOffset(PAIR_SORTED_TABLE6, offset); }
    public final int getSortedTable6Length() { return getLength(PAIR_SORTED_TABLE6); }
    public final void setSortedTable6Length(int length) { setLength(PAIR_SORTED_TABLE6, length); }
    public final int getIntShortMap2Offset() { return getOffset(PAIR_INT_SHORT_MAP2); }
    public final void setIntShortMap2Offset(int offset) { setOffset(PAIR_INT_SHORT_MAP2, offset); }
    public final int getIntShortMap2Length() { return getLength(PAIR_INT_SHORT_MAP2); }
    public final void setIntShortMap2Length(int length) { setLength(PAIR_INT_SHORT_MAP2, length); }
    public final int getIntList3Offset() { return getOffset(PAIR_INT_LIST3); }
    public final void setIntList3Offset(int offset) { setOffset(PAIR_INT_LIST3, offset); }
    public final int getIntList3Length() { return getLength(PAIR_INT_LIST3); }
    public final void setIntList3Length(int length) { setLength(PAIR_INT_LIST3, length); }
    public final int getSortedTable7Offset() { return getOffset(PAIR_SORTED_TABLE7); }
    public final void setSortedTable7Offset(int offset) { setOffset(PAIR_SORTED_TABLE7, offset); }
    public final int getSortedTable7Length() { return getLength(PAIR_SORTED_TABLE7); }
    public final void setSortedTable7Length(int length) { setLength(PAIR_SORTED_TABLE7, length); }
    public final int getGroupTableOffset() { return getOffset(PAIR_GROUP_TABLE); }
    public final void setGroupTableOffset(int offset) { setOffset(PAIR_GROUP_TABLE, offset); }
    public final int getGroupTableLength() { return getLength(PAIR_GROUP_TABLE); }
    public final void setGroupTableLength(int length) { setLength(PAIR_GROUP_TABLE, length); }
    public final int getEntryTable2Offset() { return getOffset(PAIR_ENTRY_TABLE2); }
    public final void setEntryTable2Offset(int offset) { setOffset(PAIR_ENTRY_TABLE2, offset); }
    public final int getEntryTable2Length() { return getLength(PAIR_ENTRY_TABLE2); }
    public final void setEntryTable2Length(int length) { setLength(PAIR_ENTRY_TABLE2, length); }
    public final int getIntArray2Offset() { return getOffset(PAIR_INT_ARRAY2); }
    public final void setIntArray2Offset(int offset) { setOffset(PAIR_INT_ARRAY2, offset); }
    public final int getIntArray2Length() { return getLength(PAIR_INT_ARRAY2); }
    public final void setIntArray2Length(int length) { setLength(PAIR_INT_ARRAY2, length); }
    public final int getTableInfoOffset() { return getOffset(PAIR_TABLE_INFO); }
    public final void setTableInfoOffset(int offset) { setOffset(PAIR_TABLE_INFO, offset); }
    public final int getTableInfoLength() { return getLength(PAIR_TABLE_INFO); }
    public final void setTableInfoLength(int length) { setLength(PAIR_TABLE_INFO, length); }
    public final int getStyleNameTableOffset() { return getOffset(PAIR_STYLE_NAME_TABLE); }
    public final void setStyleNameTableOffset(int offset) { setOffset(PAIR_STYLE_NAME_TABLE, offset); }
    public final int getStyleNameTableLength() { return getLength(PAIR_STYLE_NAME_TABLE); }
    public final void setStyleNameTableLength(int length) { setLength(PAIR_STYLE_NAME_TABLE, length); }
    public final int getPrlTableOffset() { return getOffset(PAIR_PRL_TABLE); }
    public final void setPrlTableOffset(int offset) { setOffset(PAIR_PRL_TABLE, offset); }
    public final int getPrlTableLength() { return getLength(PAIR_PRL_TABLE); }
    public final void setPrlTableLength(int length) { setLength(PAIR_PRL_TABLE, length); }
    public final int getSavedByTableOffset() { return getOffset(PAIR_SAVED_BY_TABLE); }
    public final void setSavedByTableOffset(int offset) { setOffset(PAIR_SAVED_BY_TABLE, offset); }
    public final int getSavedByTableLength() { return getLength(PAIR_SAVED_BY_TABLE); }
    public final void setSavedByTableLength(int length) { setLength(PAIR_SAVED_BY_TABLE, length); }
    public final int getStringTableOffset() { return getOffset(PAIR_STRING_TABLE); }
    public final void setStringTableOffset(int offset) { setOffset(PAIR_STRING_TABLE, offset); }
    public final int getStringTableLength() { return getLength(PAIR_STRING_TABLE); }
    public final void setStringTableLength(int length) { setLength(PAIR_STRING_TABLE, length); }
    public final int getIntArrayTableOffset() { return getOffset(PAIR_INT_ARRAY_TABLE); }
    public final void setIntArrayTableOffset(int offset) { setOffset(PAIR_INT_ARRAY_TABLE, offset); }
    public final int getIntArrayTableLength() { return getLength(PAIR_INT_ARRAY_TABLE); }
    public final void setIntArrayTableLength(int length) { setLength(PAIR_INT_ARRAY_TABLE, length); }
    public final int getOutlineTableOffset() { return getOffset(PAIR_OUTLINE_TABLE); }
    public final void setOutlineTableOffset(int offset) { setOffset(PAIR_OUTLINE_TABLE, offset); }
    public final int getOutlineTableLength() { return getLength(PAIR_OUTLINE_TABLE); }
    public final void setOutlineTableLength(int length) { setLength(PAIR_OUTLINE_TABLE, length); }
    public final int getShortArrayTableOffset() { return getOffset(PAIR_SHORT_ARRAY_TABLE); }
    public final void setShortArrayTableOffset(int offset) { setOffset(PAIR_SHORT_ARRAY_TABLE, offset); }
    public final int getShortArrayTableLength() { return getLength(PAIR_SHORT_ARRAY_TABLE); }
    public final void setShortArrayTableLength(int length) { setLength(PAIR_SHORT_ARRAY_TABLE, length); }
    /**
     * Indexes 73 and 74 sit next to each other, so their offsets are pairs[146] and pairs[148] and
     * their lengths pairs[147] and pairs[149].
     */
    public final int getRecordTableOffset() { return getOffset(PAIR_RECORD_TABLE); }
    public final void setRecordTableOffset(int offset) { setOffset(PAIR_RECORD_TABLE, offset); }
    public final int getRecordTableLength() { return getLength(PAIR_RECORD_TABLE); }
    public final void setRecordTableLength(int length) { setLength(PAIR_RECORD_TABLE, length); }
    public final int getRecordTableDataOffset() { return getOffset(PAIR_RECORD_TABLE_DATA); }
    public final void setRecordTableDataOffset(int offset) { setOffset(PAIR_RECORD_TABLE_DATA, offset); }
    public final int getRecordTableDataLength() { return getLength(PAIR_RECORD_TABLE_DATA); }
    public final void setRecordTableDataLength(int length) { setLength(PAIR_RECORD_TABLE_DATA, length); }
}
