/*
 * Renders map-style sheet data. It pairs a ColorProvider over the workbook styles with a
 * MapCellProvider, which indexes the cells once here.
 */
package unnamed;

/**
 * 将映射数据进行渲染
 */
public final class MapRenderContext extends RenderContextBase {
    
    /**
     * 构造方法
     * @param context 环境上下文
     * @param data 工作表数据
     */
    public MapRenderContext(SheetBook context, SheetData data) {
        this.context = context;
        colorProvider = new ColorProvider(context.getStyles()); // 颜色提供器接口
        cellProvider = new MapCellProvider(context, data); // 单元格提供器
    }
    
    @Override
    public final CellStyle getStyle(short styleIndex) {
        // Looks up the style by index in the workbook's cell style table.
        return context.getCellStyleTable().getStyle(styleIndex);
    }
    
    @Override
    public final boolean hasExtendedSupport() {
        return context.supportsExtension();
    }
    
    private transient SheetBook context;                      ///< 环境上下文
}
