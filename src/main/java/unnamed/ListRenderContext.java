/*
 * Renders list-style sheet data. It pairs a ColorProvider over the workbook styles with a
 * ListCellProvider, and answers style and extension queries from the SheetBook.
 */
package unnamed;

/**
 * 将列表数据进行渲染
 */
public final class ListRenderContext extends RenderContextBase {
    
    /**
     * 构造方法
     * @param context 环境上下文
     * @param sheetData 工作表数据
     */
    public ListRenderContext(SheetBook context, SheetData sheetData) {
        colorProvider = new ColorProvider(context.getStyles()); // 颜色提供器接口
        // The sheet data's records are sorted once, here, when the provider is built.
        cellProvider = new ListCellProvider(context, sheetData); // 单元格提供器
        this.context = context; // 环境上下文
    }
    
    @Override
    public final CellStyle getStyle(short styleIndex) {
        return context.getCellStyleTable().getStyle(styleIndex);
    }
    
    @Override
    public final boolean hasExtendedSupport() {
        return context.supportsExtension();
    }
    
    private transient SheetBook context;                   ///< 环境上下文
}
