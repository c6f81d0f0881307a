/*
 * Shared base for render contexts. It formats numbers through NumberFormatter, maps format strings
 * to ids, and returns the providers that subclasses assign in their constructors. Every instance
 * shares one bitmap provider and one text measurer.
 */
package unnamed;

import android.graphics.Paint;

/**
 * 对单元格渲染
 */
public class RenderContextBase implements CellRenderer {
    
    /**
     * 对内容进行格式化
     * @param format 格式
     * @param d 数值
     * @param chinese 是否是中文
     * @return (String)格式化后的数据
     */
    @Override
    public final String formatNumber(String format, double d, boolean chinese) {
        String result = null;
        
        // 如果不存在
        if (format == null) {
            // Without a format, Java's default double text is used, so 2.5 becomes "2.5".
            result = d + "";
        } else {
            // 格式化引擎
            NumberFormatter fe = NumberFormatter.getFormatter(ResourceLoader.localeSettings, true);
            // 格式化结果
            FormatResult fr = new FormatResult();
            // 格式化
            fe.format(d, 1000, 0xa5, format, chinese, fr);
            // The formatted text is read from the FormatResult the formatter filled in.
            result = fr.text;
        }
        
        return result;
    }
    
    /**
     * 识别格式
     * @param format 格式字符串
     * @return (int) 索引号
     */
    @Override
    public final int parseFormatId(String format) {
        // 对格式进行识别
        return format == null ? 0 : FormatUtil.getFormatIndex(0xa5, format);
    }
    
    /**
     * 获取单元格样式
     */
    @Override
    public CellStyle getStyle(short styleIndex) {
        // The base has no style table; subclasses override this.
        return null;
    }
    
    /**
     * 获取颜色信息的接口
     */
    @Override
    public final ColorSource getColorProvider() {
        return colorProvider;
    }
    
    /**
     * 获取单元格数据的接口
     */
    @Override
    public final CellSource getCellProvider() {
        return cellProvider;
    }
    
    /**
     * 是否支持扩展
     */
    @Override
    public boolean hasExtendedSupport() {
        return false;
    }
    
    /**
     * 获取位图信息的接口
     */
    @Override
    public final BitmapSource getBitmapProvider() {
        return BitmapProvider.getInstance();
        
    }
    
    /**
     * 获取文本度量组件
     */
    @Override
    public final TextMeasurer getTextMeasurer() {
        return textMeasurer;
    }
    
    /**
     * Static, so every context shares one Paint and any text size set on it.
     */
    protected static TextMeasurer textMeasurer = new PaintMeasurer(new Paint());;     ///< 默认测量器
    /**
     * Stays null unless a subclass constructor assigns it.
     */
    protected ColorSource colorProvider;     ///< 颜色提供器接口
    protected CellSource cellProvider;       ///< 单元格提供器接口
}
