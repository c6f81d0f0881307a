package unnamed;

import java.util.Iterator;
import java.util.Set;

/**
 * 阅读布局状态
 */
public class ReadingLayoutState {
    
    /**
     * 开始读取
     * @param workbook 工作簿
     */
    public final void loadReadingLayout(FormulaWorkbook workbook) {

        // 保存工作簿
        this.workbook = workbook;
        // 获得属性表
        PropertyMap map = workbook.getPropertyMap();
        // 存在表
        if (map != null) {
            // 遍历属性表中的项目
            Iterator iterator = map.values().iterator();
            // Only the first property named KSOReadingLayout is used. If none exists,
            // readingLayout keeps its current value, and loading never marks the context as
            // modified.
            while (iterator.hasNext()) {
                PropertyEntry property = (PropertyEntry) iterator.next();
                // 如果为阅读布局数据
                if (property.getName().equals("KSOReadingLayout")) {
                    // 阅读布局项目类型
                    long type = property.getType();
                    // The type is checked only when assertions are enabled; saveReadingLayout
                    // writes the same type.
                    assert type == 11L;
                    // 保存阅读布局状态
                    readingLayout = (Boolean)property.getValue();
                    // 退出循环
                    break;
                }
            }
        }
    }
    
    /**
     * 是否为阅读布局
     * @return (boolean) true-是 false-否
     */
    public final boolean isReadingLayout() {
        return readingLayout;
    }
    
    /**
     * 获取阅读布局数据
     * @return (byte[])数据
     */
    public final byte[] getLayoutData() {
        return layoutData;
    }
    
    /**
     * 构造方法
     * @param context 环境上下文
     */
    public ReadingLayoutState(SheetBook context) {
        // 保存上下文
        this.context = context;
    }
    
    /**
     * 获取工作簿
     * @return 工作簿
     */
    public final FormulaWorkbook getWorkbook() {
        return workbook;
    }
    
    /**
     * 保存阅读布局
     */
    public final void saveReadingLayout() {
        // 属性项目
        PropertyEntry entry = new PropertyEntry();
        // 属性表
        PropertyMap map = workbook.getPropertyMap() != null ? workbook.getPropertyMap() : new PropertyMap();
        // 属性键
        PropertyKeys keys = workbook.getPropertyKeys();
        
        // 初始索引
        long index = 1;
        // 如果存在键
        if (keys != null) {
            // 遍历键集合
            for (Long key : (Set<Long>) (Set) keys.keySet()) {
                // 保存最大值
                index = key > index ? key : index;
            }
        }
        
        // 设置索引
        entry.setId(index + 1);
        // 设置名称
        entry.setName("KSOReadingLayout");
        // 设置种类
        entry.setType(11L);
        // 设置值
        entry.setValue(readingLayout);
        // 加入到属性表
        map.putProperty(entry.getName(), entry);
        // 属性表放入工作簿
        workbook.setPropertyMap(map);
    }
    
    /**
     * 设置是否为阅读布局
     * @param readingLayout (boolean) true-是 false-不是
     * @see #loadReadingLayout(FormulaWorkbook)
     */
    public final void setReadingLayout(boolean readingLayout) {
        // 赋值
        this.readingLayout = readingLayout;
        // 通知环境上下文
        context.setDirty(true);
    }
    
    /**
     * 设置阅读布局数据
     * @param data (byte[]) 数据值
     */
    public final void setLayoutData(byte[] data) {
        layoutData = data;
    }
    
    /**
     * loadReadingLayout must run before saveReadingLayout, which needs this set. Saving puts the
     * layout entry into the workbook's existing property map, or a new one if none. Its id is the
     * larger of 1 and the largest key, plus 1: keys {3, 7} give 8, and no keys give 2.
     */
    private FormulaWorkbook workbook;         ///< 工作簿
    private boolean readingLayout = false;      ///< 是否为阅读布局
    /**
     * Only held here; load and save neither read nor write it.
     */
    private byte[] layoutData = null;   ///< 阅读布局数据
    /**
     * setReadingLayout marks this context as modified.
     */
    private SheetBook context;               ///< 环境
}
