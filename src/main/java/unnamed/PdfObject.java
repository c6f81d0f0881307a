package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One object of a PDF file: a boolean, number, string, name, array, dictionary, stream, null or
 * an indirect reference that resolve() looks up in the file's object table. A stream holds its
 * data with its filters already undone.
 */
public final class PdfObject {
    public static final int BOOLEAN = 1;
    public static final int NUMBER = 2;
    public static final int STRING = 3;
    public static final int NAME = 4;
    public static final int ARRAY = 5;
    public static final int DICTIONARY = 6;
    public static final int STREAM = 7;
    public static final int NULL = 8;
    public static final int REFERENCE = 9;

    private final int type;
    private final Object value;
    private final Map<String, PdfObject> dictionary;
    private final byte[] stream;
    private final Map<Integer, PdfObject> objectTable;

    private PdfObject(int type, Object value, Map<String, PdfObject> dictionary, byte[] stream,
                      Map<Integer, PdfObject> objectTable) {
        this.type = type;
        this.value = value;
        this.dictionary = dictionary;
        this.stream = stream;
        this.objectTable = objectTable;
    }

    public static PdfObject ofNumber(double number) {
        return new PdfObject(NUMBER, number, null, null, null);
    }

    public static PdfObject ofBoolean(boolean flag) {
        return new PdfObject(BOOLEAN, flag, null, null, null);
    }

    public static PdfObject ofName(String name) {
        return new PdfObject(NAME, name, null, null, null);
    }

    public static PdfObject ofString(byte[] bytes) {
        return new PdfObject(STRING, bytes, null, null, null);
    }

    public static PdfObject ofArray(PdfObject... items) {
        return new PdfObject(ARRAY, items, null, null, null);
    }

    public static PdfObject ofDictionary(Map<String, PdfObject> entries) {
        return new PdfObject(DICTIONARY, null, new LinkedHashMap<String, PdfObject>(entries), null, null);
    }

    public static PdfObject ofStream(Map<String, PdfObject> entries, byte[] data) {
        return new PdfObject(STREAM, null, new LinkedHashMap<String, PdfObject>(entries), data, null);
    }

    public static PdfObject ofReference(int objectNumber, Map<Integer, PdfObject> objectTable) {
        return new PdfObject(REFERENCE, objectNumber, null, null, objectTable);
    }

    /** The object itself, or for a reference the object it points at (null when absent). */
    public final PdfObject resolve() {
        PdfObject o = this;
        // A chain of references ends at a direct object; a loop of them ends at null.
        for (int hops = 0; o != null && o.type == REFERENCE; hops++) {
            o = hops < 32 ? o.objectTable.get((Integer) o.value) : null;
        }
        return o;
    }

    public final int getType() {
        PdfObject o = resolve();
        return o == null ? NULL : o.type;
    }

    /** The value under key of a dictionary or a stream's dictionary, resolved; else null. */
    public final PdfObject get(String key) {
        Map<String, PdfObject> d = getDictionary();
        PdfObject o = d == null ? null : d.get(key);
        return o == null ? null : o.resolve();
    }

    public final Map<String, PdfObject> getDictionary() {
        PdfObject o = resolve();
        return o == null ? null : o.dictionary;
    }

    public final byte[] getStream() {
        PdfObject o = resolve();
        return o == null ? null : o.stream;
    }

    public final PdfObject[] getArray() {
        PdfObject o = resolve();
        if (o == null || o.type != ARRAY) return null;
        PdfObject[] items = ((PdfObject[]) o.value).clone();
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i] == null ? null : items[i].resolve();
        }
        return items;
    }

    public final double getDoubleValue() {
        PdfObject o = resolve();
        return o != null && o.type == NUMBER ? (Double) o.value : 0;
    }

    public final float getFloatValue() {
        return (float) getDoubleValue();
    }

    public final int getIntValue() {
        return (int) getDoubleValue();
    }

    public final boolean getBooleanValue() {
        PdfObject o = resolve();
        return o != null && o.type == BOOLEAN && (Boolean) o.value;
    }

    /** A name's text, or a string's bytes read as Latin-1; else null. */
    public final String getStringValue() {
        PdfObject o = resolve();
        if (o == null) return null;
        if (o.type == NAME) return (String) o.value;
        if (o.type == STRING) return new String((byte[]) o.value, java.nio.charset.StandardCharsets.ISO_8859_1);
        return null;
    }

    /** A string's bytes, or a stream's data; else null. */
    public final byte[] getBytes() {
        PdfObject o = resolve();
        if (o == null) return null;
        return o.type == STRING ? (byte[]) o.value : o.stream;
    }
}
