package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据记录的集合
 */
public final class DataStore {
    
    /**
     * Immutable key/value pair. The constructor stores the byte array as given and does not copy
     * it.
     */
    public final static class DataEntry {
        
        /**
         * 获取记录数据的值
         * @return 数据值
         */
        public final byte[] getData() {
            return data;
        }
        
        /**
         * 获得记录数据的键
         * @return 数据键
         */
        public final String getKey() {
            return key;
        }
        
        private final String key;           ///< 数据键
        private final byte[] data;          ///< 数据值
        
        DataEntry(String key, byte[] data) {
            this.key = key;
            this.data = data;
        }
    }
    
    /**
     * 添加二进制数据记录
     * @param key 数据键
     * @param data 数据值
     */
    public final void addDataEntry(String key, byte[] data) {
        
        // 数据工作表
        if (dataEntries == null) {
            // The list is created on the first add, so getDataEntries returns null until then.
            // Keys are compared with equals, and a repeated key throws without changing the list.
            dataEntries = new ArrayList<DataEntry>();
        } else {
            // 查找相同的键
            for (DataEntry entry : dataEntries) {
                // 找到
                if (entry.getKey().equals(key)) {
                    // 抛出异常
                    throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
                }
            }
        }
        
        // 添加新记录
        dataEntries.add(new DataEntry(key, data));
    }
    
    /**
     * 获取所有二进制数据
     * @return (List<DataEntry>) 数据列表
     */
    public final List<DataEntry> getDataEntries() {
        // Returns the internal list itself, not a copy, or null if nothing was added.
        return dataEntries;
    }
    
    /**
     * 获取所有数据记录
     * @return (List<Record>) 数据列表
     */
    public final List<Record> getEntries() {
        // Null until setEntries is called.
        return entries;
    }
    
    /**
     * 根据指定关键字添加数据模块
     * @param index 关键字值
     * @param entries 数据列表
     */
    public final void addIndexedList(int index, List<Record> entries) {
        
        // 查看是否重复
        if (getIndexedList(index) != null) {
            // 抛出异常
            throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
        }
        
        // 如果不存在数据工作表
        if (indexedLists == null) {
            // 创建数据工作表
            indexedLists = new ArrayList<IndexedRecordList>();
        }
        
        // 添加数据
        indexedLists.add(new IndexedRecordList(index, entries));
    }
    
    /**
     * 根据关键字查询模块
     * @param index 关键字值
     * @return (List<Record>) 数据列表
     * @see #addIndexedList(int, List)
     */
    public final List<Record> getIndexedList(int index) {
        
        // 如果存在数据工作表
        if (indexedLists != null) {
            // 遍历集合
            for (IndexedRecordList list : indexedLists) {
                // 判断索引相同
                if (list.getIndex() == index) {
                    // 返回记录
                    return list.getRecords();
                }
            }
        }
        
        // 未找到
        return null;
    }
    
    /**
     * 设置数据记录集合
     * @param entries 数据列表
     * @see #getEntries()
     */
    public final void setEntries(List<Record> entries) {
        // 没有重复
        if (this.entries == null) {
            // 设置数据
            this.entries = entries;
        } else {
            // 抛出异常
            throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
        }
    }
    
    /**
     * setEntries accepts only one assignment; any second call throws, even with the same list.
     */
    private List<Record> entries;                 ///< 数据记录集合
    /**
     * Created on the first addIndexedList call. Index values are unique, and getIndexedList
     * returns the matching list or null.
     */
    private List<IndexedRecordList> indexedLists; ///< 数据工作表
    private List<DataEntry> dataEntries;          ///< 二进制数据
}
