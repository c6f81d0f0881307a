package unnamed;

import java.util.List;

/**
 * 模块集合
 */
final class IndexedRecordList {
    
    /**
     * 获取索引值
     * @return (int) 索引值
     */
    final int getIndex() {
        return index;
    }
    
    /**
     * 获取记录数据
     * @return (List<Record>) 记录数据列表
     */
    final List<Record> getRecords() {
        return records;
    }
    
    /**
     * 构造方法
     * @param index 索引
     * @param records 数据列表
     */
    IndexedRecordList(int index, List<Record> records) {
        // Pairs an index with its list. The list is kept as given, so later changes to it show
        // through getRecords.
        this.index = index;
        this.records = records;
    }
    
    private final int index;          ///< 模块索引
    private final List<Record> records; ///< 模块数据
}
