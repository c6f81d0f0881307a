package unnamed;

import android.graphics.Paint;

/**
 * 渲染文本的辅助类
 */
public final class PaintMeasurer implements TextMeasurer
{
    /**
     * 构造方法
     * @param paint 画笔对象
     */
    public PaintMeasurer(Paint paint)
    {
        this.paint = paint;
    }
    
    /**
     * 设置文本尺寸、以像素为单位
     * @param size 字号尺寸
     */
    @Override
    public final void setTextSize(float size)
    {
        paint.setTextSize(size);
    }
    
    /**
     * 测量文本尺寸
     * @param text 文本
     * @return (float) 文本的尺寸、以像素为单位
     */
    @Override
    public final float measureText(String text)
    {
        return paint.measureText(text);
    }
    
    /**
     * 获取文本行高
     * @return 返回行高、以像素为单位
     */
    @Override
    public final float getLineHeight()
    {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative above the baseline, so bottom minus top is the full height, e.g. top -10
        // and bottom 3 give 13.
        float lineHeight = (fm.bottom - fm.top);
        return lineHeight;
    }
    
    /**
     * 对文本分割
     * @param text 文本
     * @param measureForwards 是否从文本开头进行测量
     * @param maxWidth 最大宽度
     * @param measuredWidth 实际宽度
     * @return (int) 分割点的位置
     */
    @Override
    public final int breakText(String text, boolean measureForwards, float maxWidth, float[] measuredWidth)
    {
        // Returns the number of characters that fit in maxWidth. If measuredWidth is given, its
        // first slot receives the measured width.
        return paint.breakText(text, measureForwards, maxWidth, measuredWidth);
    }
    
    // 画笔
    Paint paint = null;
}
