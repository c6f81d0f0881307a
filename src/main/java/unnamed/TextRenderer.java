/*
 * Abstract text and image renderer that keeps drawing state: stroke and fill paints, clip, shadow
 * and outline colors, a text style and an opacity value. Its whole-string methods measureWidth,
 * drawTextAt and drawTextLine pass start 0 and length text.length() to abstract span-based methods
 * that subclasses implement. drawImage sizes the target from the image's EMU dimensions and the
 * pen scale, then draws the full source image through the abstract drawImageRect.
 */
package unnamed;

/**
 * 文本渲染器
 */
public abstract class TextRenderer implements DrawingSurface {

    // 描边
    private Fill strokePaint = new SolidFill(ArgbColor.primary());
    // 填充
    private Fill fillPaint = new SolidFill(ArgbColor.secondary());
    // 剪切
    private ArgbColor clip = ArgbColor.secondary();
    // 阴影
    private ArgbColor shadow = ArgbColor.primary();
    // 轮廓线
    private ArgbColor outline = ArgbColor.secondary();

    // 存储文本格式
    private TextStyle _textStyle = new TextStyle("宋体");
    // 不透明度
    private float _opacity = 4000;

    // region 文本格式与宽度测量

    // region 基础参数

    /**
     * 描边或发光
     */
    @Override
    public final Fill getStroke() {
        return strokePaint;
    }

    /**
     * 描线宽度或发光强度
     */
    @Override
    public final float getLineWidth() {
        // Returns the value stored by setOpacity, initially 4000, since there is no separate
        // line-width field.
        return _opacity;
    }

    /**
     * 填充
     */
    @Override
    public final Fill getFill() {
        return fillPaint;
    }

    /**
     * 文本样式
     */
    @Override
    public final TextStyle getTextStyle() {
        return _textStyle;
    }

    /**
     * 文本重叠色
     */
    public final ArgbColor getClip() {
        return clip;
    }

    /**
     * 阴影色
     */
    public final ArgbColor getShadow() {
        return shadow;
    }

    public final ArgbColor getOutline() {
        return outline;
    }

// endregion

    // 测量字符截取后的宽度

    /**
     * 测量宽度
     */
    @Override
    public final float measureWidth(String _text_, float maxWidth) {
        // A null string throws NullPointerException here, before measureSpan is reached.
        return measureSpan(_text_, 0, _text_.length(), maxWidth);
    }

    /**
     * 测量宽度
     */
    @Override
    public abstract float measureSpan(String text, int start, int length, float maxWidth);

// endregion

// region 文本绘制与图片绘制

    /**
     * 在坐标放置图片
     */
    @Override
    public final void drawImage(Picture image, float x, float y) {
        // Target width is the image width converted from EMU to horizontal pixels with the default
        // screen metrics, truncated to int, then divided by the pen's scaleX; e.g. 200 pixels at
        // scaleX 2 gives 100. Height uses vertical pixels and scaleY. The source rectangle runs
        // from 0,0 to the image's width and height, so the whole image is drawn.
        drawImageRect(image, x, y, (int) MapUnitConverter.convert(
                MapUnit.MAP_EMU, MapUnit.MAP_PIXELX, image.getWidth(), ScreenMetrics.getDefaultInstance()) / getPen().getScaleX(),
                (int) MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELY, image.getHeight(), ScreenMetrics.getDefaultInstance()) / getPen().getScaleY(),
                0, 0, image.getWidth(), image.getHeight());
    }

    /**
     * 放置并重采样图片
     */
    @Override
    public abstract void drawImageRect(Picture image, float x, float y, float width, float height, float x1, float y1, float x2, float y2);

    /**
     * 应用样式
     */
    @Override
    public final void applyTextStyle(TextStyle style) {
        // Stores the given reference, which getTextStyle then returns.
        this._textStyle = style;
    }

    /**
     * 在坐标画字符串
     */
    @Override
    public final void drawTextAt(String text, FloatPoint position, float maxWidth) {
        drawText(text, position, 0, text.length(), maxWidth);
    }

    public abstract void drawText(String text, FloatPoint position, int start, int length, float maxWidth);

    /**
     * 不透明度
     */
    @Override
    public final void setOpacity(float opacity) {
        // Writes the same field that getLineWidth returns.
        _opacity = opacity;
    }

    /**
     * 画单行字符串
     */
    @Override
    public final void drawTextLine(String text, FloatPoint position, float maxWidth) {
        // Forwards the full range, start 0 and length text.length(), to the span overload.
        drawTextLine(text, position, 0, text.length(), maxWidth);
    }

    /**
     * 画单行字符串
     */
    public abstract void drawTextLine(String text, FloatPoint position, int start, int length, float maxWidth);

// endregion

// region 画笔设置

    /**
     * 设置文本重叠色
     */
    @Override
    public final void setClip(ArgbColor color) {
        // Stores the text overlap color that getClip returns, not a clipping region.
        clip = color;
    }

    public final void setShadow(ArgbColor color) {
        shadow = color;
    }

    @Override
    public final void setFillPaint(Fill style) {
        // Replaces the paint that getFill returns.
        this.fillPaint = style;
    }

    @Override
    public final void setStrokePaint(Fill style) {
        // Replaces the paint that getStroke returns.
        strokePaint = style;
    }

// endregion

}
