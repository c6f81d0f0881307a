package unnamed;

import android.graphics.Color;

/**
 *  颜色提供器
 */
public final class ColorProvider implements ColorSource
{
    /**
     * 构造方法
     * @param table 单元格式表
     */
    public ColorProvider(StyleTable table)
    {
        this.styleTable = table;
    }
    
    /**
     * 获取颜色数据
     * @param colorIndex 颜色索引
     * @return (int) 颜色数据  
     */
    @Override
    public final int getColor(short colorIndex)
    {
        // 返回颜色
        int color = Color.BLACK;
        
        // 在单元格样式表中查找
        StyleEntry entry = styleTable.getColor(colorIndex);
        // 如果颜色有效
        if (entry != null) {
            // 获取颜色
            short[] c = entry.getRgb();
            // 转换为对应的颜色
            color = Color.rgb(c[0], c[1], c[2]);
        }
        // Black when the style table has no entry for the index. Otherwise the first three values
        // of getRgb are used as red, green and blue.
        return color;
    }
    
    private StyleTable styleTable;
}
