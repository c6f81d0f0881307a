/*
 * Gives out int ids that pair a TypeSets kind tag with an index into one of four stores: numbers,
 * texts, byte arrays and a string table. Instance methods add a value and return its id, or turn
 * an id back into its value. The static methods classify or convert ids without touching any
 * store. Numbers are tagged with TypeSets.EMPTY, byte arrays with ERROR, error codes with BYTE and
 * texts with TEXT_ID, whose inner index also carries NUMBER when the text has runs.
 */
package unnamed;

import java.util.Iterator;

/**
 * 值类型池
 * 统一管理数字、文本、字节等多类型数据的存储与索引，为单元格提供值ID
 */
public class ValueTypePool extends ValueTypeBase {
    private NumberPool numbers = new NumberPool(); // 数字池（存储数值）
    private TextPool textPool = new TextPool(); // 文本池（存储文本）
    private BytePool byteValues = new BytePool(); // 字节池（存储二进制数据）
    private StringPool stringTable = new StringPool(); // 字符串表

    public static int boolId(boolean b) {
        return b ? TRUE_ID : FALSE_ID;
    }

    public static int typeOf(int id) {
        // Tests run in order and the first match wins: EMPTY gives 0, NUMBER or TEXT_ID gives 1,
        // ERROR 2, BOOL 4, BYTE 5, STRING_ID 1 again, and anything else 3. So an id from numberId
        // yields 0 and one from bytesId yields 2.
        byte toty = 1;
        if (TypeSets.EMPTY.isSet(id)) {
            toty = 0;
        } else if (!TypeSets.NUMBER.isSet(id) && !TypeSets.TEXT_ID.isSet(id)) {
            if (TypeSets.ERROR.isSet(id)) {
                toty = 2;
            } else if (TypeSets.BOOL.isSet(id)) {
                toty = 4;
            } else if (TypeSets.BYTE.isSet(id)) {
                toty = 5;
            } else if (!TypeSets.STRING_ID.isSet(id)) {
                toty = 3;
            }
        }
        return toty;
    }

    /**
     * 判断ID是否指向数值池
     */
    public static boolean isEmptyId(int id) {
        return TypeSets.EMPTY.isSet(id);
    }

    /**
     * 判断ID是否指向字节池
     */
    public static boolean isErrorType(int id) {
        return TypeSets.ERROR.isSet(id);
    }

    /**
     * 判断是否为字符串类型ID
     */
    public static boolean isStringLike(int id) {
        // Covers both text pool ids and string table ids, the two kinds getString accepts, plus
        // any id with NUMBER set.
        return TypeSets.NUMBER.isSet(id) || TypeSets.TEXT_ID.isSet(id) || TypeSets.STRING_ID.isSet(id);
    }

    public static boolean isZero(int id) {
        // Only the literal 0 counts; no tag is tested.
        return id == 0;
    }

    public static boolean isNumberType(int id) {
        return TypeSets.NUMBER.isSet(id);
    }

    public static int toNumberId(int id) {
        // Strips TEXT_ID and then NUMBER, giving the same text pool index that getString and
        // textIndex compute, but without checking the tag first.
        int textIndex = TypeSets.TEXT_ID.extract(id);
        return TypeSets.NUMBER.extract(textIndex);
    }

    public static boolean isBoolTrue(int id) {
        assert TypeSets.BOOL.isSet(id) : "invalid id type for:" + id;
        // Only TRUE_ID reads as true; any other BOOL id reads as false.
        return id == TRUE_ID;
    }

    /**
     * 错误码转错误ID
     */
    public static int errorCodeId(int errorCode) {
        int id;
        // The seven accepted codes map in ascending order to BYTE slots 0 to 6, so code 23 becomes
        // slot 3; any other code throws IllegalStateException, and getByte reads the slot back
        // through BYTE_VALUES.
        switch (errorCode) {
            case 0:
                id = TypeSets.BYTE.insert(0);
                break;
            case 7:
                id = TypeSets.BYTE.insert(1);
                break;
            case 15:
                id = TypeSets.BYTE.insert(2);
                break;
            case 23:
                id = TypeSets.BYTE.insert(3);
                break;
            case 29:
                id = TypeSets.BYTE.insert(4);
                break;
            case 36:
                id = TypeSets.BYTE.insert(5);
                break;
            case 42:
                id = TypeSets.BYTE.insert(6);
                break;
            default:
                throw new IllegalStateException("没有这个错误类型");
        }
        return id;
    }

    /**
     * 添加双精度浮点数并返回ID
     */
    public final int numberId(double value) {
        // Tags the NumberPool index with EMPTY, the tag that getDouble and isEmptyId test.
        return TypeSets.EMPTY.insert(this.numbers.add(value));
    }

    /**
     * 添加字节数组并返回ID
     */
    public final int bytesId(ValueRecord buf) {
        assert buf != null;
        // Stores the bytes of buf and tags the index with ERROR, the tag that readBytes, setByte
        // and getLastByte expect.
        return TypeSets.ERROR.insert(this.byteValues.add(buf.getBytes()));
    }

    /**
     * 修改字节数据的最后一个字节
     */
    public final void setByte(int id, byte b) {
        byte[] bytes = this.byteValues.get(TypeSets.ERROR.extract(id));
        // An empty stored array makes bytes.length - 1 equal -1 and throws
        // ArrayIndexOutOfBoundsException; getLastByte behaves the same way.
        bytes[bytes.length - 1] = b;
    }

    /**
     * 读取字节数据到RecordBuffer
     */
    public final void readBytes(int id, ValueRecord buf) {
        assert TypeSets.ERROR.isSet(id) : "invalid id type for:" + id;
        assert buf != null;
        int index = TypeSets.ERROR.extract(id);
        byte[] bytes = this.byteValues.get(index);
        // When no array is stored at the index, buf is left as it was, so the caller still sees
        // its earlier contents.
        if (bytes != null) {
            buf.setBytes(bytes);
        }
    }

    /**
     * 批量添加文本
     */
    public final void addTexts(Iterator<StringEntry> textIter, int textCount, int runCount) {
        this.textPool.addTexts(textIter, textCount, runCount);
    }

    /**
     * 获取文本池的迭代器
     */
    public final Iterator<StringEntry> iterator() {
        return new TextPoolIterator(this.textPool);
    }

    /**
     * 添加带格式的文本
     */
    public final void addTextRun(Iterator<StringEntry> textIterator, int runCount) {
        this.textPool.addTextRun(textIterator, runCount);
    }

    /**
     * 添加纯文本并返回ID
     */
    public final int stringId(String str) {
        return TypeSets.TEXT_ID.insert(this.textPool.add(str));
    }

    /**
     * 将字符串加入字符串表，返回ID
     */
    public final int stringTableId(String str) {
        return TypeSets.STRING_ID.insert(stringTable.internString(str));
    }

    /**
     * 根据ID获取双精度浮点数
     */
    public final double getDouble(int id) {
        assert TypeSets.EMPTY.isSet(id) : "invalid id type for:" + id;
        int index = TypeSets.EMPTY.extract(id);
        return this.numbers.getDouble(index);
    }

    /**
     * 根据ID获取错误码
     */
    public final byte getByte(int id) {
        assert TypeSets.BYTE.isSet(id) : "invalid id type for:" + id;
        int index = TypeSets.BYTE.extract(id);
        // Slots past the end of BYTE_VALUES read as 0 instead of throwing.
        return index >= BYTE_VALUES.length ? (byte) 0 : BYTE_VALUES[index];
    }

    /**
     * 根据ID获取纯文本
     */
    public final String getString(int id) {
        if (TypeSets.TEXT_ID.isSet(id)) {
            int index = TypeSets.TEXT_ID.extract(id);
            // NUMBER only marks texts with runs, so removing it gives the same pool index whether
            // or not the text has runs.
            int textId = TypeSets.NUMBER.extract(index);
            return this.textPool.getString(textId);
        } else if (TypeSets.STRING_ID.isSet(id)) {
            // String table ids index the separately interned table, not the text pool.
            return this.stringTable.get(TypeSets.STRING_ID.extract(id));
        } else {
            throw new IllegalArgumentException("获取字符串ID出错，出错ID：" + id);
        }
    }

    /**
     * The index in the text pool, as the shared strings list it, of a text id; -1 for any other
     * id, such as one of the string table.
     */
    public final int textIndex(int id) {
        return TypeSets.TEXT_ID.isSet(id) ? TypeSets.NUMBER.extract(TypeSets.TEXT_ID.extract(id)) : -1;
    }

    /**
     * 根据ID获取富文本
     */
    public final StringEntry getRichText(int id) {
        assert TypeSets.NUMBER.isSet(id);
        // Decoded the same way as the text branch of getString: TEXT_ID is removed first, then the
        // NUMBER marker.
        int index = TypeSets.TEXT_ID.extract(id);
        int valueId = TypeSets.NUMBER.extract(index);
        return this.textPool.getRichText(valueId);
    }

    /**
     * 将文本池索引转换为ID
     */
    public final int toIdIndex(int textIndex) {
        if (!this.textPool.isValid(textIndex)) {
            // Indexes the text pool rejects throw, so no invalid index becomes an id.
            throw new IllegalArgumentException("");
        } else {
            int index = 0;
            // Only texts with runs get the NUMBER marker inside the TEXT_ID tag; a plain text at
            // index 5 becomes TEXT_ID around 5, and one with runs becomes TEXT_ID around NUMBER
            // around 5, and getString removes both.
            if (this.textPool.hasRuns(textIndex)) {
                index = TypeSets.NUMBER.insert(textIndex);
            } else {
                index = textIndex;
            }

            return TypeSets.TEXT_ID.insert(index);
        }
    }

    public final byte getLastByte(int id) {
        byte[] bytes = this.byteValues.get(TypeSets.ERROR.extract(id));
        return bytes[bytes.length - 1];
    }

    /**
     * The texts of the text pool in index order: the shared strings that text cells name.
     */
    public final Iterator<StringEntry> getEntries() {
        // Delegates to iterator, so each call creates a new TextPoolIterator.
        return iterator();
    }
}
