/*
 * Moves CellRecord values in and out of a CellStore at a row and column, converting through a new
 * byte buffer on each call; row and column are checked only by assertions.
 */
package unnamed;

public class RecordAccessor {
    private CellStore store = null;

    RecordAccessor(CellStore store) {
        this.store = store;
    }

    public final void readCell(int row, int col, CellRecord record) {
        assert CellStore.isValidRow(row) : row;
        assert CellStore.isValidCol(col) : col;
        assert record != null;

        // fromBytes and toBytes require exactly 7 bytes, so the buffer from newBuffer must be that
        // size.
        byte[] buffer = CellStore.newBuffer(); // 新建字节数组
        this.store.readRaw(row, col, buffer); // 读取数据填充buffer
        record.fromBytes(buffer); // 解析buffer填充record
    }

    public final boolean hasCell(int row, int col) {
        assert CellStore.isValidRow(row) : row;
        assert CellStore.isValidCol(col) : col;
        return !this.store.isEmptyAt(row, col);
    }

    public final void writeCell(int row, int col, CellRecord record) {
        assert CellStore.isValidRow(row) : row;
        assert CellStore.isValidCol(col) : col;
        assert record != null;

        byte[] buffer = CellStore.newBuffer(); // 新建字节数组
        record.toBytes(buffer); // 将record转换为字节数组
        this.store.writeRaw(row, col, buffer); // 写入数据
    }
}
