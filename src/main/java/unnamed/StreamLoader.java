package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Reads a Word binary document (97 and later) into a DocumentEditor: the text of each story from
 * the piece table, the header and footer ranges, each section's page size, margins and
 * first-page flag, and the main story's direct formatting: its runs' bold, italic, underline,
 * size and colour and its paragraphs' alignment (the styles' own formatting is not read).
 */
public final class StreamLoader {
    private static final int FLAG_TABLE_1 = 0x0200;
    private static final int FLAG_ENCRYPTED = 0x0100;
    private static final int FLAG_OBFUSCATED = 0x8000;
    private static final int STORY_COUNT_OFFSET = 0x4C;
    private static final int FC_LCB_OFFSET = 0x9A;
    private static final int PAIR_PLCF_SED = 6;
    private static final int PAIR_PLCF_HDD = 11;
    private static final int PAIR_PLCF_BTE_CHPX = 12;
    private static final int PAIR_PLCF_BTE_PAPX = 13;
    private static final int PAIR_DOP = 31;
    private static final int PAIR_CLX = 33;
    private static final int PAIR_PLF_LST = 73;
    private static final int PAIR_PLF_LFO = 74;

    private DocumentEditor document;
    private InputStream inputStream;
    private OfficeDocument officeDocument;
    private final ProgressListener progressListener;
    private byte[] wordStream;
    private byte[] tableStream;
    private CryptInfo cryptInfo;
    /** Each piece of the text: its first character, its place in the stream, its bytes a character and its length. */
    private final ArrayList<int[]> pieces = new ArrayList<int[]>();
    /** The colours of the colour index and highlight sprms (0 is automatic, or no highlight). */
    static final int[] INDEXED_COLORS = { 0, 0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000,
            0xFFFF00, 0xFFFFFF, 0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0 };

    public StreamLoader(DocumentEditor document, InputStream inputStream, ProgressListener progressListener) {
        this.document = document;
        this.inputStream = inputStream;
        this.progressListener = progressListener;
    }

    public StreamLoader(DocumentEditor document, OfficeDocument officeDocument, ProgressListener progressListener) {
        this.document = document;
        this.officeDocument = officeDocument;
        this.progressListener = progressListener;
    }

    private void openStreams() throws IOException {
        if (wordStream != null) {
            return;
        }
        if (officeDocument == null && inputStream == null) {
            throw new IOException("no Word document to read");
        }
        if (officeDocument == null) {
            officeDocument = new OfficeDocument(inputStream);
        }
        PackageArchive root = officeDocument.getRoot();
        wordStream = StreamReader.readAll(root.openEntry("WordDocument"));
        String tableName = (u16(wordStream, 0x0A) & FLAG_TABLE_1) != 0 ? "1Table" : "0Table";
        tableStream = StreamReader.readAll(root.openEntry(tableName));
    }

    /**
     * Opens the password-protected streams; false when the password is wrong or the protection
     * can't be opened. The streams read afterwards are the decrypted ones.
     */
    public final boolean decrypt(String password) {
        try {
            openStreams();
            int flags = u16(wordStream, 0x0A);
            cryptInfo = new CryptInfo();
            cryptInfo.password = password;
            cryptInfo.type = (flags & FLAG_OBFUSCATED) != 0 ? CryptInfo.TYPE_LEGACY : CryptInfo.TYPE_RC4;
            if ((flags & FLAG_ENCRYPTED) == 0) {
                return true;
            }
            PackageArchive root = officeDocument.getRoot();
            String tableName = (flags & FLAG_TABLE_1) != 0 ? "1Table" : "0Table";
            WordDocumentDecryptor decryptor = new WordDocumentDecryptor(root.openStream("WordDocument"),
                    root.openStream(tableName), root.hasEntry("Data") ? root.openStream("Data") : null, password);
            if (!decryptor.decrypt()) {
                return false;
            }
            wordStream = decryptor.getWordDocumentStream().getBytes();
            tableStream = decryptor.getTable0Stream().getBytes();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The protection of the file as read by decrypt, or null when decrypt was not called. */
    public final CryptInfo getCryptInfo() {
        return cryptInfo;
    }

    /** False when the file is not a Word 97 or later document. */
    public final boolean read() throws IOException, WriterModelException {
        openStreams();
        if (wordStream.length < 0x1AA || u16(wordStream, 0) != 0xA5EC) {
            return false;
        }
        if ((u16(wordStream, 0x0A) & FLAG_ENCRYPTED) != 0 && cryptInfo == null) {
            throw new WriterModelException("the document is protected with a password");
        }
        String text = readPieces();
        // main, footnotes, headers, macros (none since Word 97), comments, endnotes, text boxes,
        // header text boxes, one after another
        int[] slots = { 0, 1, 2, -1, 3, 4, 5, 6 };
        int position = 0;
        for (int i = 0; i < slots.length; i++) {
            int length = i32(wordStream, STORY_COUNT_OFFSET + 4 * i);
            int end = Math.min(text.length(), position + Math.max(length, 0));
            if (slots[i] >= 0 && end > position) {
                document.getOrCreateSection(slots[i]).append(text.substring(position, end));
            }
            position = end;
            progressListener.onProgress(position);
        }
        readFormats();
        readHeaders();
        readSections();
        readDocumentProperties();
        return true;
    }

    /** The text of the whole document, piece by piece. */
    private String readPieces() throws WriterModelException {
        int fcClx = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_CLX);
        int offset = fcClx;
        while (offset < tableStream.length && tableStream[offset] == 1) {
            offset += 3 + u16(tableStream, offset + 1);
        }
        if (offset >= tableStream.length || tableStream[offset] != 2) {
            throw new WriterModelException("no piece table at " + fcClx);
        }
        int lcb = i32(tableStream, offset + 1);
        int start = offset + 5;
        int count = (lcb - 4) / 12;
        StringBuilder text = new StringBuilder();
        try {
            for (int i = 0; i < count; i++) {
                int length = i32(tableStream, start + 4 * (i + 1)) - i32(tableStream, start + 4 * i);
                int fc = i32(tableStream, start + 4 * (count + 1) + 8 * i + 2);
                if ((fc & 0x40000000) != 0) {
                    int byteOffset = (fc & 0x3FFFFFFF) / 2;
                    text.append(new String(wordStream, byteOffset, length, "windows-1252"));
                    pieces.add(new int[] { i32(tableStream, start + 4 * i), byteOffset, 1, length });
                } else {
                    text.append(new String(wordStream, fc, length * 2, "UTF-16LE"));
                    pieces.add(new int[] { i32(tableStream, start + 4 * i), fc, 2, length });
                }
            }
        } catch (UnsupportedEncodingException | IndexOutOfBoundsException e) {
            throw new WriterModelException("broken piece table", e);
        }
        return text.toString();
    }

    /**
     * The properties of the character runs and paragraphs, each formatting page (FKP) of 512 bytes
     * giving the stream's byte ranges and their sprms.
     */
    private void readFormats() {
        for (int pair = PAIR_PLCF_BTE_CHPX; pair <= PAIR_PLCF_BTE_PAPX; pair++) {
            boolean paragraphs = pair == PAIR_PLCF_BTE_PAPX;
            int fc = i32(wordStream, FC_LCB_OFFSET + 8 * pair);
            int count = (i32(wordStream, FC_LCB_OFFSET + 8 * pair + 4) - 4) / 8;
            for (int i = 0; i < count && fc + 8 * count + 4 <= tableStream.length; i++) {
                int page = (i32(tableStream, fc + 4 * (count + 1) + 4 * i) & 0x3FFFFF) * 512;
                int entries = page + 512 <= wordStream.length ? wordStream[page + 511] & 0xFF : 0;
                for (int j = 0; j < entries; j++) {
                    int at = page + 2 * (wordStream[page + 4 * (entries + 1) + (paragraphs ? 13 : 1) * j] & 0xFF);
                    int start = at + 1;
                    int end = at == page ? start : start + (wordStream[at] & 0xFF);
                    if (at != page && paragraphs) {
                        // 2 * count - 1 bytes, or a 0 and then 2 * count bytes; the style's index comes first
                        int words = wordStream[at] & 0xFF;
                        start = at + (words != 0 ? 3 : 4);
                        end = words != 0 ? at + 2 * words : at + 2 + 2 * (wordStream[at + 1] & 0xFF);
                    }
                    applySprms(start, end, i32(wordStream, page + 4 * j), i32(wordStream, page + 4 * j + 4), paragraphs);
                }
            }
        }
    }

    /**
     * Gives the main story's text that the stream's bytes fcStart to fcEnd hold the formats of the
     * sprms from start to end; a paragraph without an alignment is aligned left.
     */
    private void applySprms(int start, int end, int fcStart, int fcEnd, boolean paragraphs) {
        Story main = document.getOrCreateSection(0);
        BitReader reader = new BitReader();
        for (int[] piece : pieces) {
            int cpStart = piece[0] + Math.max(0, fcStart - piece[1]) / piece[2];
            int cpEnd = Math.min(main.getLength(), piece[0] + Math.min(piece[3], (fcEnd - piece[1]) / piece[2]));
            if (paragraphs && cpStart < cpEnd) {
                main.getFormats().set(cpStart, cpEnd, StoryFormats.ALIGNMENT, 0);
            }
            for (int offset = start; cpStart < cpEnd && offset + 2 < end; offset += reader.size()) {
                reader.read(wordStream, offset);
                if (offset + reader.size() > end) {
                    break;
                }
                int operand = reader.getOperand();
                int attribute = -1;
                Object value = null;
                switch (u16(wordStream, offset)) {
                case 0x0835: attribute = StoryFormats.BOLD; value = (operand & 1) != 0; break;
                case 0x0836: attribute = StoryFormats.ITALIC; value = (operand & 1) != 0; break;
                case 0x2A3E: attribute = StoryFormats.UNDERLINE; value = operand != 0; break;
                case 0x4A43: attribute = StoryFormats.FONT_SIZE; value = (operand & 0xFFFF) / 2f; break;
                case 0x2A42:
                    attribute = StoryFormats.TEXT_COLOR;
                    value = operand > 0 && operand < INDEXED_COLORS.length ? 0xFF000000 | INDEXED_COLORS[operand] : null;
                    break;
                case 0x2A0C:
                    attribute = StoryFormats.HIGHLIGHT;
                    value = operand > 0 && operand < INDEXED_COLORS.length ? 0xFF000000 | INDEXED_COLORS[operand] : null;
                    break;
                case 0x6870:
                    // red, green, blue and 0xFF for automatic
                    attribute = StoryFormats.TEXT_COLOR;
                    value = operand >>> 24 == 0xFF ? null
                            : 0xFF000000 | (operand & 0xFF) << 16 | (operand & 0xFF00) | (operand >> 16 & 0xFF);
                    break;
                case 0x2403:
                case 0x2461: attribute = StoryFormats.ALIGNMENT; value = operand; break;
                case 0x460B: attribute = StoryFormats.LIST; value = operand > 0 ? listMark(operand & 0xFFFF) : null; break;
                default: break;
                }
                if (attribute >= 0) {
                    main.getFormats().set(cpStart, cpEnd, attribute, value);
                }
            }
        }
    }

    /**
     * The list mark of a paragraph in the list format ilfo (from 1): a bullet where the first level
     * of its list (PlfLst, each list's levels after the lists) has number format 23, else TRUE.
     */
    private Object listMark(int ilfo) {
        int fcLst = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_PLF_LST);
        int fcLfo = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_PLF_LFO);
        if (fcLst <= 0 || fcLfo <= 0 || fcLfo + 4 + 16 * ilfo > tableStream.length) {
            return Boolean.TRUE;
        }
        int lsid = i32(tableStream, fcLfo + 4 + 16 * (ilfo - 1));
        int count = u16(tableStream, fcLst);
        for (int i = 0, level = fcLst + 2 + 28 * count; i < count && level + 28 <= tableStream.length; i++) {
            if (i32(tableStream, fcLst + 2 + 28 * i) == lsid) {
                return tableStream[level + 4] == 23 ? (Object) "\u2022" : Boolean.TRUE;
            }
            // a simple list has one level, any other nine: each its 28 bytes, its sprms and its text
            for (int l = (tableStream[fcLst + 28 + 28 * i] & 1) != 0 ? 1 : 9; l > 0 && level + 28 <= tableStream.length; l--) {
                level += 28 + (tableStream[level + 24] & 0xFF) + (tableStream[level + 25] & 0xFF);
                level += 2 + 2 * u16(tableStream, level);
            }
        }
        return Boolean.TRUE;
    }

    /** The header story's ranges: six separator stories, then six a section. */
    private void readHeaders() {
        int fc = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_PLCF_HDD);
        int lcb = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_PLCF_HDD + 4);
        int count = lcb / 4;
        if (count < 8 || fc + lcb > tableStream.length) {
            return;
        }
        HeaderContext context = document.getOrCreateSection(2).getHeaderContext();
        for (int i = HeaderContext.STORIES_PER_SECTION; i + 1 < count - 1; i++) {
            context.addStory(i32(tableStream, fc + 4 * i), i32(tableStream, fc + 4 * (i + 1)));
        }
    }

    /** The facing-pages flag and the default tab stop of the document properties (Dop). */
    private void readDocumentProperties() {
        int fcDop = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_DOP);
        int lcbDop = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_DOP + 4);
        if (lcbDop >= 12 && fcDop >= 0 && fcDop + 12 <= tableStream.length) {
            WriterDocumentSettings settings = document.getDocumentSettings();
            settings.setEvenAndOddHeaders((tableStream[fcDop] & 0x01) != 0);
            settings.setDefaultTabStop(u16(tableStream, fcDop + 10) / 20f);
        }
    }

    /**
     * Each section's start and the page setup of its section properties; each section's range is
     * left in the main story's breaks to be laid out with its page once the load is finished.
     */
    private void readSections() {
        int fc = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_PLCF_SED);
        int lcb = i32(wordStream, FC_LCB_OFFSET + 8 * PAIR_PLCF_SED + 4);
        int count = (lcb - 4) / 16;
        Story main = document.getOrCreateSection(0);
        SectionTable sections = main.getSectionTable();
        if (count <= 0 || fc + lcb > tableStream.length) {
            sections.insert(0);
            return;
        }
        for (int i = 0; i < count; i++) {
            int start = i32(tableStream, fc + 4 * i);
            SectionTable.SectionEntry entry = sections.insert(start);
            main.addBreak(start, Math.min(main.getLength(), i32(tableStream, fc + 4 * (i + 1))));
            int fcSepx = i32(tableStream, fc + 4 * (count + 1) + 12 * i + 2);
            if (fcSepx >= 0 && fcSepx + 2 <= wordStream.length) {
                entry.setProperties(readSepx(fcSepx, entry.properties));
            }
        }
    }

    /** Applies the page sprms of the section properties at fcSepx over properties. */
    private PropertySet readSepx(int fcSepx, PropertySet properties) {
        PageMargins page = (PageMargins) properties.getObject(631);
        float[] values = { page.getWidth(), page.getHeight(), page.getMarginLeft(), page.getMarginRight(),
                page.getMarginTop(), page.getMarginBottom() };
        boolean titlePage = properties.getBoolean(639, false);
        int end = Math.min(wordStream.length, fcSepx + 2 + u16(wordStream, fcSepx));
        int offset = fcSepx + 2;
        BitReader reader = new BitReader();
        while (offset + 2 < end) {
            reader.read(wordStream, offset);
            if (offset + reader.size() > end) {
                break;
            }
            int sprm = u16(wordStream, offset);
            int value = reader.size() >= 4 ? (short) reader.getOperand() : (byte) reader.getOperand();
            switch (sprm) {
            case 0xB01F: values[0] = (value & 0xFFFF) / 20f; break;
            case 0xB020: values[1] = (value & 0xFFFF) / 20f; break;
            case 0xB021: values[2] = (value & 0xFFFF) / 20f; break;
            case 0xB022: values[3] = (value & 0xFFFF) / 20f; break;
            case 0x9023: values[4] = Math.abs(value) / 20f; break;
            case 0x9024: values[5] = Math.abs(value) / 20f; break;
            case 0x300A: titlePage = value != 0; break;
            default: break;
            }
            offset += reader.size();
        }
        PropertyBag bag = new PropertyBag(properties);
        bag.put(631, new PageMargins(values[0], values[1], values[2], values[3], values[4], values[5]));
        bag.setBoolean(639, titlePage);
        return bag.getFrozen();
    }

    /** Asks for every story to be laid out again now that the load is done. */
    public final void completeLoad() {
        document.refreshBreaks();
    }

    /** Finds the document's tables, which the load left for later. */
    public final void completeDeferred() {
        document.getTableHelper();
    }

    public final void dispose() {
        wordStream = null;
        tableStream = null;
        officeDocument = null;
        inputStream = null;
        document = null;
    }

    private static int u16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    private static int i32(byte[] data, int offset) {
        return u16(data, offset) | u16(data, offset + 2) << 16;
    }
}
